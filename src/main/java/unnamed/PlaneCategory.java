package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The kinds of unlockables a player can look through: planes and the three perk colors.
 * byName gives the unlockables of each (from PerkRegistry, as registered when asked).
 */
public class PlaneCategory {
	public static final PlaneCategory PLANES = new PlaneCategory("Planes", UnlockCategory.PLANE);
	public static final PlaneCategory RED_PERKS = new PlaneCategory("Red Perks", UnlockCategory.PERK_RED);
	public static final PlaneCategory GREEN_PERKS = new PlaneCategory("Green Perks", UnlockCategory.PERK_GREEN);
	public static final PlaneCategory BLUE_PERKS = new PlaneCategory("Blue Perks", UnlockCategory.PERK_BLUE);

	public static final List values = Arrays.asList(new PlaneCategory[] { PLANES, RED_PERKS, GREEN_PERKS,
			BLUE_PERKS });

	/** Category to its list of unlockables. */
	public static final java.util.Map byName = new AbstractMap() {
		public Object get(Object key) {
			if (!(key instanceof PlaneCategory))
				return null;
			List list = (List) PerkRegistry.perksByType.get(((PlaneCategory) key).type);
			return list != null ? list : new ArrayList();
		}

		public Set entrySet() {
			Set entries = new java.util.LinkedHashSet();
			for (int i = 0; i < values.size(); i++)
				entries.add(new SimpleImmutableEntry(values.get(i), get(values.get(i))));
			return entries;
		}
	};

	public final String displayName;
	private final UnlockCategory type;

	private PlaneCategory(String displayName, UnlockCategory type) {
		this.displayName = displayName;
		this.type = type;
	}

	public String toString() {
		return displayName;
	}
}
