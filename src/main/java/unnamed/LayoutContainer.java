package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a widget's skin: a border, a fill, a label or an image painted into the area the
 * widget gives it. A layer may hold child layers and reports its insets, which push the layers
 * placed inside it further in.
 */
public abstract class LayoutContainer {

	/** Child layers, painted before this one. */
	protected List children = new ArrayList();

	/** The insets this layer adds; basePadding plus those of the children. */
	protected Insets padding = new Insets(0, 0, 0, 0);

	/** The insets of this layer alone. */
	protected Insets basePadding = new Insets(0, 0, 0, 0);

	protected Dimension preferredSize = new Dimension();

	/** Scratch result of computeSize. */
	protected Dimension computedSize = new Dimension();

	/** Scratch area handed to the children while painting. */
	protected Dimension childArea = new Dimension();

	/** Transform applied around this layer; null for none. */
	protected TransformState layoutPos;

	public void add(LayoutContainer child) {
		children.add(child);
		updateSizes();
		updateLayout();
	}

	/**
	 * Paints the children into the same area, then this layer.
	 */
	public void paint(float elapsedFrames, Dimension available, UiComponent item) {
		for (int i = 0; i < children.size(); i++) {
			((LayoutContainer) children.get(i)).paint(elapsedFrames, available, item);
		}
		paintSelf(elapsedFrames, available, item);
	}

	/**
	 * Paints this layer alone at the origin, filling the given size, in the look of the item's
	 * state.
	 */
	public abstract void paintSelf(float elapsedFrames, Dimension available, UiComponent item);

	/**
	 * The size this layer wants. The hint is the widget being painted, so a text layer can
	 * measure the widget's text.
	 */
	public Dimension computeSize(Dimension available, Object hint) {
		computedSize.setSize(preferredSize);
		for (int i = 0; i < children.size(); i++) {
			Dimension d = ((LayoutContainer) children.get(i)).computeSize(available, hint);
			if (d.width > computedSize.width)
				computedSize.width = d.width;
			if (d.height > computedSize.height)
				computedSize.height = d.height;
		}
		return computedSize;
	}

	public Dimension measure(Dimension available, Object hint) {
		return computeSize(available, hint);
	}

	/**
	 * Recomputes padding from basePadding and the children's insets, and the preferred size as
	 * at least the padding.
	 */
	public void updateSizes() {
		padding.set(basePadding.top, basePadding.left, basePadding.bottom, basePadding.right);
		for (int i = 0; i < children.size(); i++) {
			Insets in = ((LayoutContainer) children.get(i)).getInsets();
			padding.top += in.top;
			padding.left += in.left;
			padding.bottom += in.bottom;
			padding.right += in.right;
		}
		if (preferredSize.width < padding.left + padding.right)
			preferredSize.width = padding.left + padding.right;
		if (preferredSize.height < padding.top + padding.bottom)
			preferredSize.height = padding.top + padding.bottom;
	}

	/**
	 * Runs layout on this layer and its children. Widgets call it on every update tick.
	 */
	public void updateLayout() {
		layout();
		for (int i = 0; i < children.size(); i++) {
			((LayoutContainer) children.get(i)).updateLayout();
		}
	}

	public abstract void layout();

	public Insets getInsets() {
		return padding;
	}

	public TransformState getLayoutBounds() {
		return layoutPos;
	}
}
