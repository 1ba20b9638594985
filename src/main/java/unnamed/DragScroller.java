/*
 * A repeating timer that, while the slider is pressed and the mouse is over it but off the thumb,
 * reports which side of the thumb the mouse is on.
 */
package unnamed;

class DragScroller extends CountdownTimer {
	final Slider owner;

	DragScroller(Slider owner, Scalar frames, boolean autoReset) {
		super(frames, autoReset);
		this.owner = owner;
	}

	@Override
	public void onExpire() {
		if ((owner.isPressed()) && (owner.isMouseOver())
				&& (!owner.thumb.isMouseOver())) {
			boolean incrementField = false;
			if (((owner.orientation == Orientation.HORIZONTAL) && (owner.localMouseX > owner.thumb
					.getLocation().x))
					|| ((owner.orientation == Orientation.VERTICAL) && (owner.localMouseY > owner.thumb
							.getLocation().y))) {
				incrementField = true;
			}
			// A report is sent only when that side matches owner.pastThumb.
			if ((owner.listener != null) && (owner.pastThumb == incrementField)) {
				owner.listener.onViewChanged(owner.localMouseX, owner.localMouseY, incrementField);
			}
		}
		// tickMs is read again on each expiry, so a changed rate takes effect from the next
		// period.
		setDuration(TimeUtil.msToFrames(owner.tickMs));
		reset();
	}
}
