/*
 * Keeps a set of challenges whose lock state may have changed. On each setRenderTarget call it
 * creates or destroys their reward components to match the unlock tracker. Components that report
 * updating are attached to the current plane on every call. The same call rotates three stat
 * trackers across the most recently targeted planes; once more than three planes are held, the
 * oldest plane's tracker passes to the new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Updates the render state of objects, and selects the appropriate
 * components to render based upon the state of the game.
 */
public class RenderTaskManager {

	private final AltitudeGame context;

	private final Set dirtyObjects = new TreeSet();
	private final Map activeTasks = new HashMap();
	private final List updatingTasks = new ArrayList();
	private final List batches = new ArrayList();

	private List recentTargets = new ArrayList();

	public RenderTaskManager(AltitudeGame context) {
		this.context = context;

		for (int i = 0; i < 3; i++) {
			batches.add(new StatTracker());
		}

		// Marking every registry entry dirty makes the first setRenderTarget call build components
		// for all of them.
		dirtyObjects.addAll(AchievementRegistry.entries);
	}

	public void setRenderTarget(Plane plane) {

		if (dirtyObjects.size() > 0) {
			refresh(dirtyObjects);
			dirtyObjects.clear();
		}

		for (int i = 0, size = updatingTasks.size(); i < size; i++) {
			((ComponentSpec) updatingTasks.get(i)).attachTo(plane);
		}

		if(plane != null) {
			// A plane only gets a tracker when it differs from the current head of the list. While
			// at most three planes are listed, the n-th entry takes tracker n-1. For example,
			// after planes A, B and C, targeting D removes A and gives D A's tracker, leaving D,
			// C, B.
			if(recentTargets.size() == 0 || recentTargets.get(0) != plane) {
				recentTargets.add(0, plane);

				int numTarget = recentTargets.size();
				StatTracker tracker;
				if(numTarget <= batches.size()) {
					tracker = (StatTracker)batches.get(numTarget-1);
				} else {
					Plane oldTarget = (Plane) recentTargets.remove(numTarget-1);
					tracker = oldTarget.getStatTracker();					
					oldTarget.setStatTracker(null);
				}
				plane.setStatTracker(tracker);
				tracker.attachPlayer(plane);
			}
		}
	}

	public void markAllDirty() {
		dirtyObjects.addAll(AchievementRegistry.entries);
	}

	public void markDirty(Challenge w) {
		dirtyObjects.add(w);
	}

	private void refresh(Collection updateList) {

		final UnlockTracker tracker = this.context.getFsm().getUnlockTracker();

		for (Iterator i = updateList.iterator(); i.hasNext();) {
			Challenge w = (Challenge) i.next();

			boolean locked = tracker.isLocked(w);
			boolean active = activeTasks.containsKey(w);

			// Work happens only when the locked flag and having a component disagree: a locked
			// challenge without a component gets one, and an active challenge that is no longer
			// locked loses its component.
			if (locked != active) {
				if (locked) {
					addTask(w);
				} else {
					removeTask(w);
				}
			}
		}
	}

	private void addTask(Challenge w) {

		ComponentSpec u = w.getReward().createComponent(this.context);
		u.initialize();

		this.activeTasks.put(w, u);

		if (u.isUpdating()) {
			this.updatingTasks.add(u);
		}
	}

	private void removeTask(Challenge w) {
		ComponentSpec u = (ComponentSpec) activeTasks.remove(w);
		u.destroy();

		if (u.isUpdating()) {
			this.updatingTasks.remove(u);
		}
	}

	/**
	 * Destroys every active component, but leaves them in activeTasks and updatingTasks.
	 */
	public void updateAll() {
		for (Iterator i = this.activeTasks.values().iterator(); i.hasNext();) {
			ComponentSpec u = (ComponentSpec) i.next();
			u.destroy();
		}
	}

	/**
	 * Returns one output per stat tracker, in the order the trackers were created.
	 */
	public RenderOutput[] collectBuffers(LargeTextField bf) {
		final RenderOutput [] outs = new RenderOutput[batches.size()];

		for(int i = 0; i < outs.length; i++) {
			StatTracker stats = (StatTracker)batches.get(i);

			outs[i] = stats.getStat(bf);
		}

		return outs;
	}

}
