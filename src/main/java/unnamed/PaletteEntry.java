package unnamed;

/**
 * A palette color and how many keys use it.
 */
class PaletteEntry {
	private final Color2 color;
	private int useCount;

	PaletteEntry(Color2 color) {
		this.color = color;
	}

	public Color2 getColor() {
		return color;
	}

	public int getUseCount() {
		return useCount;
	}

	public void markUsed() {
		useCount++;
	}
}
