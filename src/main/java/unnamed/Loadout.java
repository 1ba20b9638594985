/*
 * Holds a player's plane choice and one index for each perk colour. Red indexes a list specific to
 * the plane, while green and blue index lists per category in PerkRegistry. The RANDOM and NONE
 * constants are recognised by identity rather than by their -10 and -9 values, and for them the
 * getters return registry placeholders instead of indexing a list. Equality and hashing use all
 * four fields.
 */
package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a loadout selection by the user.
 */
public class Loadout implements Cloneable {
	private static final Logger log = Logger.getLogger(Loadout.class);

	public static final Loadout DEFAULT = new Loadout(PlaneType2.LOOPY, 0, 0, 0);
	/**
	 * isRandom compares references, so a copy made by copyFrom or clone that holds the same -10
	 * values is not treated as random.
	 */
	public static final Loadout RANDOM = new Loadout(PlaneType2.LOOPY, -10, -10, -10);
	public static final Loadout NONE = new Loadout(PlaneType2.LOOPY, -9, -9, -9);

	PlaneType2 plane;

	int redPerk;
	int greenPerk;
	int bluePerk;

	public Loadout() {
	}

	public Loadout(PlaneType2 plane, int redPerk, int greenPerk, int bluePerk) {
		this.plane = plane;
		this.redPerk = redPerk;
		this.greenPerk = greenPerk;
		this.bluePerk = bluePerk;
	}

	public boolean isRandom() {
		if (this == RANDOM)
			return true;
		return false;
	}

	public boolean isNone() {
		if (this == NONE)
			return true;
		return false;
	}

	public void copyFrom(Loadout loadout) {
		this.plane = loadout.plane;
		this.redPerk = loadout.redPerk;
		this.greenPerk = loadout.greenPerk;
		this.bluePerk = loadout.bluePerk;
	}

	public PlaneType2 getPlane() {
		return plane;
	}

	public void setPlane(PlaneType2 plane) {
		this.plane = plane;
	}

	public void setRedPerkIndex(int redPerk) {
		this.redPerk = redPerk;
	}

	public void setRedPerk(Unlockable perk) {
		// indexOf gives -1 when the perk is not in this plane's red list, so the plane must be set
		// before the red perk.
		this.redPerk = ((List) PerkRegistry.redPerksByPlane.get(plane)).indexOf(perk);
	}

	public void setGreenPerkIndex(int greenPerk) {
		this.greenPerk = greenPerk;
	}

	public void setGreenPerk(Unlockable perk) {
		this.greenPerk = ((List) PerkRegistry.perksByType.get(UnlockCategory.PERK_GREEN)).indexOf(perk);
	}

	public void setBluePerkIndex(int bluePerk) {
		this.bluePerk = bluePerk;
	}

	public void setBluePerk(Unlockable perk) {
		this.bluePerk = ((List) PerkRegistry.perksByType.get(UnlockCategory.PERK_BLUE)).indexOf(perk);
	}

	public Unlockable getRedPerk() {
		if (isRandom())
			return PerkRegistry.randomRed;
		if (isNone())
			return PerkRegistry.configRandomRed;
		// The list used depends on the current plane, so changing the plane after the red perk is
		// set can select a different perk with the same index.
		return (Unlockable) ((List) PerkRegistry.redPerksByPlane.get(plane)).get(redPerk);
	}

	public Unlockable getGreenPerk() {
		if (isRandom())
			return PerkRegistry.randomGreen;
		if (isNone())
			return PerkRegistry.configRandomGreen;
		return (Unlockable) ((List) PerkRegistry.perksByType.get(UnlockCategory.PERK_GREEN)).get(greenPerk);
	}

	public Unlockable getBluePerk() {
		if (isRandom())
			return PerkRegistry.randomBlue;
		if (isNone())
			return PerkRegistry.configRandomBlue;
		return (Unlockable) ((List) PerkRegistry.perksByType.get(UnlockCategory.PERK_BLUE)).get(bluePerk);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("plane=`").append(plane).append("'");
		builder.append(", redPerk=`").append(redPerk).append("'");
		builder.append(", greenPerk=`").append(greenPerk).append("'");
		builder.append(", bluePerk=`").append(bluePerk).append("'");
		return builder.toString();
	}

	/**
	 * super.clone copies the fields shallowly. It cannot throw here because the class implements
	 * Cloneable, so null is never returned.
	 */
	public Loadout clone() {
		Loadout o = null;
		try {
			o = (Loadout) super.clone();
		} catch (CloneNotSupportedException e) {
			log.error(e, e);
		}
		return o;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + redPerk;
		result = prime * result + greenPerk;
		result = prime * result + bluePerk;
		// Needs a non-null plane; the no-argument constructor leaves plane null.
		result = prime * result + plane.ordinal();
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		Loadout other = (Loadout) obj;
		if (redPerk != other.redPerk)
			return false;
		if (greenPerk != other.greenPerk)
			return false;
		if (bluePerk != other.bluePerk)
			return false;
		if (!ObjectUtils.equal(this.plane, other.plane))
			return false;

		return true;
	}

	public static final ObjectCodec CODEC = new LoadoutCodec();
}
