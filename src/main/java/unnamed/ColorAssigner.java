/*
 * Gives each distinct key a colour from a 14-entry palette and stores the choice in assignments,
 * so later calls with an equal key return the same colour.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to assign colors to keys. Each new key gets the least used
 * color of the palette.
 * 
 */
public class ColorAssigner {

	private PaletteEntry[] palette = new PaletteEntry[] {
			new PaletteEntry(Color2.GREEN), new PaletteEntry(Color2.BLUE),
			new PaletteEntry(Color2.BLACK), new PaletteEntry(Color2.YELLOW),
			new PaletteEntry(Color2.CYAN), new PaletteEntry(new Color2(-7667457)),
			new PaletteEntry(new Color2(-5230496)), new PaletteEntry(new Color2(-33024)),
			new PaletteEntry(new Color2(-9359578)), new PaletteEntry(new Color2(-8388608)),
			new PaletteEntry(new Color2(-16744448)), new PaletteEntry(new Color2(-16777088)),
			new PaletteEntry(new Color2(-8355712)), new PaletteEntry(Color2.MAGENTA), };

	private Map assignments = new HashMap();

	public Color2 getColorFor(Object key) {
		PaletteEntry clr = (PaletteEntry) assignments.get(key);

		if (clr == null) {
			int idx = 0;
			int min = Integer.MAX_VALUE;

			// Picks the entry with the lowest use count; the strict comparison sends ties to the
			// lowest index, and counts are never lowered here, so colours get shared once every
			// entry is in use.
			for (int i = 0; i < palette.length; i++) {
				if (palette[i].getUseCount() < min) {
					min = palette[i].getUseCount();
					idx = i;
				}
			}

			clr = palette[idx];
			clr.markUsed();

			assignments.put(key, clr);
		}

		return clr.getColor();
	}
}
