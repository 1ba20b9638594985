package unnamed;

import java.util.List;

/**
 * Runs several tutorial steps as one: their texts show together and the group is done once every
 * step is done; then each is destroyed in order.
 */
class TaskGroup extends Actor2 {
	final TutorialScreen2 owner;
	private final List tasks;
	private int ticks;

	TaskGroup(TutorialScreen2 owner, List tasks) {
		super(joinNames(tasks));
		this.owner = owner;
		this.tasks = tasks;
	}

	private static String joinNames(List tasks) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < tasks.size(); i++) {
			String name = ((Actor2) tasks.get(i)).getName();
			if (name.length() > 0) {
				if (text.length() > 0) {
					text.append("\n");
				}
				text.append(name);
			}
		}
		return text.toString();
	}

	@Override
	public void update() {
		ticks++;
		for (int i = 0; i < tasks.size(); i++) {
			((Actor2) tasks.get(i)).update();
		}
	}

	@Override
	public boolean isSolid() {
		for (int i = 0; i < tasks.size(); i++) {
			if (!TutorialHelper.isDone((Actor2) tasks.get(i), ticks)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDestroyed() {
		for (int i = 0; i < tasks.size(); i++) {
			((Actor2) tasks.get(i)).onDestroyed();
		}
	}
}
