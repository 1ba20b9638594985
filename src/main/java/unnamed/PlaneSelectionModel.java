/*
 * buildLists gathers what the local player may use: every plane in offline mode, or otherwise only
 * those that getFsmSubsystem() reports as unlocked. It wraps the planes, plane preset indices and
 * per-category perk index lists in RandomPickers. applySelection reads those pickers, so
 * buildLists must run first. A random loadout gets a picked plane plus red, green and blue perk
 * indices, and a none loadout gets a picked preset. The plane is then created, placed at the spawn
 * target's position, sent to the world state and, on a local instance, given a speedometer
 * overlay.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Holds random pickers for the planes and perks available to the local player.

public class PlaneSelectionModel {

	private ChatPanel2 state;
	private RandomPicker planeList;
	private RandomPicker planeIndexList;
	private Map perksByPlane;
	private RandomPicker greenPerkList;
	private RandomPicker bluePerkList;

	public PlaneSelectionModel(ChatPanel2 state) {
		this.state = state;
	}

	public void buildLists() {
		AltitudeGame context = state.getContext();
		List validPlanes = new ArrayList();
		List validIndices = new ArrayList();

		List allPlanes = (List) PerkRegistry.perksByType
				.get(UnlockCategory.PLANE);
		for (int i = 0; i < allPlanes.size(); ++i) {
			Unlockable unlock = (Unlockable) allPlanes.get(i);
			if (context.isOfflineMode()
					|| context.getFsmSubsystem().isUnlocked(unlock)) {
				PlaneType2 plane = (PlaneType2) PerkRegistry.perkPlanes.get(unlock);
				validPlanes.add(plane);
				validIndices.add(Integer.valueOf(i));
				// Each usable plane adds two preset indices, i and i plus the plane count. With 4
				// planes, plane 1 adds 1 and 5, so presets are read at indices up to twice the
				// plane count minus one.
				validIndices.add(Integer.valueOf(i + allPlanes.size()));
			}
		}
		planeList = new RandomPicker(validPlanes, false);
		planeIndexList = new RandomPicker(validIndices, false);
		perksByPlane = new HashMap();
		Iterator its = validPlanes.iterator();

		while (its.hasNext()) {
			PlaneType2 list = (PlaneType2) its.next();
			List list2 = (List) PerkRegistry.redPerksByPlane.get(list);
			List filtered = filterAvailable(list2);
			perksByPlane.put(list, new RandomPicker(filtered,
					false));
		}
		greenPerkList = new RandomPicker(filterAvailable(
				(List) PerkRegistry.perksByType
						.get(UnlockCategory.PERK_GREEN)),
				false);
		bluePerkList = new RandomPicker(filterAvailable(
				(List) PerkRegistry.perksByType
						.get(UnlockCategory.PERK_BLUE)),
				false);
	}

	/**
	 * Returns positions in list, not the perks themselves. If more than one position qualifies,
	 * the first is dropped, so [0, 2, 3] becomes [2, 3]. A single qualifying position such as [0]
	 * is kept, and an empty result stays empty.
	 */
	private List filterAvailable(List list) {
		AltitudeGame context = this.state.getContext();
		List indices = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			if (context.isOfflineMode()
					|| context.getFsmSubsystem().isUnlocked(
							(Unlockable) list.get(i))) {
				indices.add(Integer.valueOf(i));
			}
		}

		if (indices.size() > 1) {
			indices.remove(0);
		}

		return indices;
	}

	public void clear() {

	}

	/**
	 * Random loadouts are resolved here, each time a selection is applied. Then the plane is built
	 * at the spawn point's position and queued into the world.
	 */
	public void applySelection() {
		
		Plane e = null;
		AltitudeGame context = state.getContext();
		PlayerSlot slot = state.getLocalSlot();
		Loadout loadout = slot.getProfile()
				.getLoadout();
		if (loadout.isRandom()) {
			PlaneType2 plane = (PlaneType2) planeList
					.pick();
			int red = ((Integer) ((RandomPicker) this.perksByPlane
					.get(plane)).pick()).intValue();
			int green = ((Integer) greenPerkList.pick())
					.intValue();
			int blue = ((Integer) bluePerkList.pick()).intValue();
			loadout = new Loadout(plane, red, green, blue);
		} else if (loadout.isNone()) {
			int index = ((Integer) planeIndexList.pick())
					.intValue();
			loadout = state.getLoadoutPresets()[index];
		}


		e = PlaneType2.create(context, loadout, slot.getPlayerId(),
				slot.getProfile().getTeam());

		LoginPacket pkt = state.getMatch().findTarget(slot);
		e.setPosition(pkt.getPosition().x, pkt.getPosition().y);
		context.getWorldState().send(new NetworkAction(context,
				e));
		if (context.isLocalInstance()) {
			context.getMapWorld()
					.addOverlay(new SpeedometerOverlay(e));
		}

	}
}
