/*
 * Static catalog of every unlockable, filled during class initialization. Each entry goes through
 * register, which appends it to allPerks, to its category's list in perksByType and to its index's
 * list in perksByIndex. The add helpers also file planes, red perks and challenges in extra maps.
 * The icon methods load an entry's image or fall back to a color-coded placeholder, and
 * isPerkEligible compares a profile level with an entry's level.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PerkRegistry {
	private static final Logger log = Logger.getLogger(PerkRegistry.class);

	/**
	 * Every entry in registration order: the six random entries first, then the placeholders and
	 * the rest in static block order.
	 */
	public static final List allPerks = new ArrayList();
	public static final Map perksByType = new HashMap();
	public static final Map challengeCards = new HashMap();
	public static final Map planePerks = new HashMap();
	public static final Map perkPlanes = new HashMap();
	public static final Map redPerksByPlane = new HashMap();
	/**
	 * These collections must stay declared above the randomRed initializer. Static initializers
	 * run in source order, so register would otherwise reach a null collection during class load.
	 */
	private static final Map perksByIndex = new HashMap();

	/**
	 * Files the entry only under its category and index, with an empty unlock history.
	 */
	private static Unlockable addUnlockable(UnlockCategory type, String title, String description, int level) {
		return register(type, title, description, level, new ArrayList());
	}

	private static Unlockable addChallenge(UnlockCategory type, MissionLevel level, int index) {
		Unlockable result = register(type, level.displayName, level.displayName + "-chgroupdesc", index, new ArrayList());
		challengeCards.put(level, result);
		return result;
	}

	/**
	 * Besides the PERK_RED category list, each plane type gets its own list, created on first use.
	 * The order of calls sets the order within that list.
	 */
	private static Unlockable addRedPerk(PlaneType2 planeType, String title, String description, int level) {
		Unlockable perk = register(UnlockCategory.PERK_RED, title, description, level, new ArrayList());
		List perks = (List) redPerksByPlane.get(planeType);
		if (perks == null) {
			perks = new ArrayList();
			redPerksByPlane.put(planeType, perks);
		}
		perks.add(perk);
		return perk;
	}

	/**
	 * Keeps the plane type and its entry mapped both ways. A second call for the same type would
	 * replace the planePerks value but leave both entries in perkPlanes.
	 */
	private static Unlockable addPlane(PlaneType2 planeType, int index) {
		Unlockable result = register(UnlockCategory.PLANE, planeType.displayName, planeType.description, index, new ArrayList());
		planePerks.put(planeType, result);
		perkPlanes.put(result, planeType);
		return result;
	}

	/**
	 * Each call creates a new entry; matching names such as "??1" are not merged. The level
	 * argument is the perksByIndex key.
	 */
	private static Unlockable register(UnlockCategory type, String name, String description, int level, List unlockHistory) {
		Unlockable result = new Unlockable(type, name, description, level, unlockHistory);
		allPerks.add(result);
		List perks = (List) perksByType.get(type);
		if (perks == null) {
			perks = new ArrayList();
			perksByType.put(type, perks);
		}
		perks.add(result);
		perksForIndex(level).add(result);
		return result;
	}

	/**
	 * These run before the static block, all in the NULL category at index 0.
	 */
	public static final Unlockable randomRed = addUnlockable(UnlockCategory.NULL, "Random Red", "Random", 0);
	public static final Unlockable randomGreen = addUnlockable(UnlockCategory.NULL, "Random Green", "Random", 0);
	public static final Unlockable randomBlue = addUnlockable(UnlockCategory.NULL, "Random Blue", "Random", 0);
	public static final Unlockable configRandomRed = addUnlockable(UnlockCategory.NULL, "Config Random Red", "Random", 0);
	public static final Unlockable configRandomGreen = addUnlockable(UnlockCategory.NULL, "Config Random Green", "Random", 0);
	public static final Unlockable configRandomBlue = addUnlockable(UnlockCategory.NULL, "Config Random Blue", "Random", 0);
	public static final Unlockable planeLoopy;
	public static final Unlockable planeExplodet;
	public static final Unlockable planeBomber;
	public static final Unlockable planeBiplane;
	public static final Unlockable planeMiranda;
	public static final Unlockable doubleFire;
	public static final Unlockable unknownLoopy1;
	public static final Unlockable unknownLoopy2;
	public static final Unlockable mineEjector;
	public static final Unlockable unknownExplodet1;
	public static final Unlockable unknownExplodet2;
	public static final Unlockable grenadier;
	public static final Unlockable unknownBomber2;
	public static final Unlockable unknownBomber3;
	public static final Unlockable heavyCannon;
	public static final Unlockable unknownBiplane2;
	public static final Unlockable unknownBiplane3;
	public static final Unlockable bouncyShot;
	public static final Unlockable unknownMiranda2;
	public static final Unlockable unknownMiranda3;
	public static final Unlockable rubberizedHull;
	public static final Unlockable heavyArmor;
	public static final Unlockable repairDrone;
	public static final Unlockable unknownGreen2;
	public static final Unlockable unknownGreen3;
	public static final Unlockable superburner;
	public static final Unlockable ultracapacitor;
	public static final Unlockable unknownBlue1;
	public static final Unlockable unknownBlue2;
	public static final Unlockable unknownBlue3;
	public static final Unlockable challengeLoopy1;
	public static final Unlockable challengeExplodet1;
	public static final Unlockable challengeBomber1;
	public static final Unlockable challengeBiplane1;
	public static final Unlockable challengeMiranda1;
	public static final Unlockable challengeLoopy2;
	public static final Unlockable challengeExplodet2;
	public static final Unlockable challengeBomber2;
	public static final Unlockable challengeBiplane2;
	public static final Unlockable challengeMiranda2;
	public static final Unlockable challengeBasicTraining1;
	public static final Unlockable challengeBasicTraining2;
	public static final Unlockable challengeBasicTraining3;
	public static final Unlockable challengeTodo1;
	public static final Unlockable challengeTodo2;
	public static final Unlockable challengeTodo3;
	public static final Unlockable challengeTodo4;
	public static final Unlockable challengeTodo5;
	public static final Unlockable challengeTodo6;
	public static final Unlockable challengeTodo7;

	static {
		// Registers one distinct "No Red Perk" entry per plane type. Because these come before any
		// named red perk, each plane's red list starts with its placeholder.
		PlaneType2[] planeTypes = PlaneType2.VALUES;
		int count = planeTypes.length;
		for (int index = 0; index < count; ++index) {
			PlaneType2 type = planeTypes[index];
			addRedPerk(type, "No Red Perk", "No red perk selected", 0);
		}
		// Like the red ones, these placeholders come first in their category lists.
		addUnlockable(UnlockCategory.PERK_GREEN, "No Green Perk", "No green perk selected", 0);
		addUnlockable(UnlockCategory.PERK_BLUE, "No Blue Perk", "No blue perk selected", 0);
		// Across this block every index from 1 to 50 is used exactly once, so perksForIndex(n)
		// gives one entry for each of them. Index 0 holds the six random entries, the green and
		// blue placeholders and one red placeholder per plane type.
		planeLoopy = addPlane(PlaneType2.LOOPY, 1);
		planeExplodet = addPlane(PlaneType2.EXPLODET, 8);
		planeBomber = addPlane(PlaneType2.BOMBER, 11);
		planeBiplane = addPlane(PlaneType2.BIPLANE, 16);
		planeMiranda = addPlane(PlaneType2.MIRANDA, 21);
		doubleFire = addRedPerk(PlaneType2.LOOPY, "Double Fire", "Fire two rockets at once for higher damage but lower energy efficiency.", 2);
		unknownLoopy1 = addRedPerk(PlaneType2.LOOPY, "??1", "???", 26);
		unknownLoopy2 = addRedPerk(PlaneType2.LOOPY, "??2", "???", 42);
		mineEjector = addRedPerk(PlaneType2.EXPLODET, "Mine Ejector", "Propels mines backwards as they deploy.", 10);
		unknownExplodet1 = addRedPerk(PlaneType2.EXPLODET, "??1", "???", 29);
		unknownExplodet2 = addRedPerk(PlaneType2.EXPLODET, "??2", "???", 44);
		grenadier = addRedPerk(PlaneType2.BOMBER, "Grenadier", "Replaces bombs with forward launching grenades", 13);
		unknownBomber2 = addRedPerk(PlaneType2.BOMBER, "??2", "???", 32);
		unknownBomber3 = addRedPerk(PlaneType2.BOMBER, "??3", "???", 46);
		heavyCannon = addRedPerk(PlaneType2.BIPLANE, "Heavy Cannon", "Replaces long-range gun with a high recoil, piercing, 75mm cannon", 18);
		unknownBiplane2 = addRedPerk(PlaneType2.BIPLANE, "??2", "???", 35);
		unknownBiplane3 = addRedPerk(PlaneType2.BIPLANE, "??3", "???", 48);
		bouncyShot = addRedPerk(PlaneType2.MIRANDA, "Bouncy Shot", "Replaces laser oscillator with a plasmoid stabilizer, allowing shots to bounce", 23);
		unknownMiranda2 = addRedPerk(PlaneType2.MIRANDA, "??2", "???", 38);
		unknownMiranda3 = addRedPerk(PlaneType2.MIRANDA, "??3", "???", 50);
		rubberizedHull = addUnlockable(UnlockCategory.PERK_GREEN, "Rubberized Hull", "Reduces damage from collisions.", 3);
		heavyArmor = addUnlockable(UnlockCategory.PERK_GREEN, "Heavy Armor", "Reduces damage from weapons at the cost of speed.", 15);
		repairDrone = addUnlockable(UnlockCategory.PERK_GREEN, "Repair Drone", "Repairs damage automatically.", 25);
		unknownGreen2 = addUnlockable(UnlockCategory.PERK_GREEN, "??2", "???", 31);
		unknownGreen3 = addUnlockable(UnlockCategory.PERK_GREEN, "??3", "???", 37);
		superburner = addUnlockable(UnlockCategory.PERK_BLUE, "Superburner", "Increases afterburner power.", 5);
		ultracapacitor = addUnlockable(UnlockCategory.PERK_BLUE, "Ultracapacitor", "Increases maximum energy.", 20);
		unknownBlue1 = addUnlockable(UnlockCategory.PERK_BLUE, "??1", "???", 28);
		unknownBlue2 = addUnlockable(UnlockCategory.PERK_BLUE, "??2", "???", 34);
		unknownBlue3 = addUnlockable(UnlockCategory.PERK_BLUE, "??3", "???", 40);
		challengeLoopy1 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.LOOPY_1, 6);
		challengeExplodet1 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.EXPLODET_1, 9);
		challengeBomber1 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.BOMBER_1, 12);
		challengeBiplane1 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.BIPLANE_1, 17);
		challengeMiranda1 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.MIRANDA_1, 22);
		challengeLoopy2 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.LOOPY_2, 27);
		challengeExplodet2 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.EXPLODET_2, 30);
		challengeBomber2 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.BOMBER_2, 33);
		challengeBiplane2 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.BIPLANE_2, 36);
		challengeMiranda2 = addChallenge(UnlockCategory.CHALLENGE_PLANE, MissionLevel.MIRANDA_2, 39);
		challengeBasicTraining1 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.BASIC_TRAINING_1, 4);
		challengeBasicTraining2 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.BASIC_TRAINING_2, 7);
		challengeBasicTraining3 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.BASIC_TRAINING_3, 14);
		challengeTodo1 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 19);
		challengeTodo2 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 24);
		challengeTodo3 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 41);
		challengeTodo4 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 43);
		challengeTodo5 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 45);
		challengeTodo6 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 47);
		challengeTodo7 = addChallenge(UnlockCategory.CHALLENGE_GENERAL, MissionLevel.TODO, 49);
	}

	/**
	 * Even a lookup stores a new empty list for an unused index: perksForIndex(51) adds a key.
	 * Callers get the live list, so adding to it changes the registry.
	 */
	public static List perksForIndex(int level) {
		List result = (List) perksByIndex.get(level);
		if (result == null) {
			result = new ArrayList();
			perksByIndex.put(level, result);
		}
		return result;
	}

	/**
	 * Any exception from the primary load selects a placeholder by category: green, blue, or red
	 * for all others, including planes, challenges and NULL entries. The fallback load is outside
	 * the try, so a failure there propagates.
	 */
	public static SpriteImage getPerkIcon(ResourceManager resManager, Unlockable perk) {
		SpriteImage result = null;
		try {
			result = resManager.getDescriptor(perk.getImagePath());
		} catch (Exception e) {
			if (perk.getType() == UnlockCategory.PERK_GREEN) {
				result = resManager.getDescriptor("images/experience_system/unlockable/null/missing_green.png");
			} else if (perk.getType() == UnlockCategory.PERK_BLUE) {
				result = resManager.getDescriptor("images/experience_system/unlockable/null/missing_blue.png");
			} else {
				result = resManager.getDescriptor("images/experience_system/unlockable/null/missing_red.png");
			}
		}

		return result;
	}

	/**
	 * Same fallback rule as getPerkIcon, using the scaled image path and the scale44 placeholders.
	 */
	public static SpriteImage getPerkIconScaled(ResourceManager resManager, Unlockable perk) {
		SpriteImage result = null;
		try {
			result = resManager.getDescriptor(perk.getScaledImagePath());
		} catch (Exception e) {
			if (perk.getType() == UnlockCategory.PERK_GREEN) {
				result = resManager.getDescriptor("images/experience_system/unlockable/scale44/null/missing_green.png");
			} else if (perk.getType() == UnlockCategory.PERK_BLUE) {
				result = resManager.getDescriptor("images/experience_system/unlockable/scale44/null/missing_blue.png");
			} else {
				result = resManager.getDescriptor("images/experience_system/unlockable/scale44/null/missing_red.png");
			}
		}

		return result;
	}

	// Unlocked above level 1 within the last three levels, and the profile is not at the top rank
	public static boolean isPerkEligible(Command2 profile, Unlockable perk) {
		// With a perk at level 18, a profile at 20 passes, since 20 >= 18, 18 > 1 and 21 >= 20,
		// unless 20 is the last rank. A profile at 22 fails because 21 < 22. Level 0 and level 1
		// entries never pass.
		return profile.getLevel() >= perk.getLevel() && perk.getLevel() > 1 && perk.getLevel() + 3 >= profile.getLevel() && profile.getLevel() != RankTable.getLastLevel().getLevel();
	}
}
