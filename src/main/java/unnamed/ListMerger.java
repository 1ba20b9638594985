package unnamed;

import java.util.List;

/**
 * A countdown timer that adds all text labels of its owner to the owner's children
 */
class ListMerger extends CountdownTimer {
	final UnlockNotice source;

	ListMerger(UnlockNotice source, Scalar delay) {
		super(delay);
		this.source = source;
	}

	/**
	 * Each label is added to children; textLabels itself keeps all its entries.
	 */
	@Override
	public void onExpire() {
		for (TimedEffect o : (List<TimedEffect>) source.textLabels) {
			source.children.add(o);
		}
	}
}
