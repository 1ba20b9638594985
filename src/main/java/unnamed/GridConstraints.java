package unnamed;

/**
 * Places one skin layer of a widget. Levels are nested rectangles: level 0 is the widget's
 * bounds, and the rectangle of level k is the bounds shrunk by the insets of every layer whose
 * insetLevel is below k. A layer is painted in the rectangle of its level; layers are painted in
 * order of depth, lowest first, and layers of equal depth in the order they were added.
 * For example a border at (0, 2, 6) is painted over the whole widget on top of a fill at (1, 1, 1),
 * while a label at (4, 4, 6) is painted inside the border's insets.
 */
public class GridConstraints implements Cloneable {
	public int level;
	public int insetLevel;
	public int depth;

	public GridConstraints() {
	}

	public GridConstraints(int level, int insetLevel, int depth) {
		this.level = level;
		this.insetLevel = insetLevel;
		this.depth = depth;
	}

	/**
	 * Sets all three values and returns this, so a reused object can be cloned in one line.
	 */
	public GridConstraints set(int level, int insetLevel, int depth) {
		this.level = level;
		this.insetLevel = insetLevel;
		this.depth = depth;
		return this;
	}

	public GridConstraints at(int level, int insetLevel, int depth) {
		return set(level, insetLevel, depth);
	}

	public GridConstraints clone() {
		return new GridConstraints(level, insetLevel, depth);
	}

	public String toString() {
		return "GridConstraints[level=" + level + ", insetLevel=" + insetLevel + ", depth=" + depth + "]";
	}
}
