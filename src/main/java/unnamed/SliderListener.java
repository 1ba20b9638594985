/*
 * Turns the slider's zoom percent into the sound-effects volume, so 50 becomes 0.5; view changes
 * are ignored.
 */
package unnamed;

class SliderListener implements CanvasListener {
	final SoundOptionsPanel owner;

	SliderListener(SoundOptionsPanel panel) {
		owner = panel;
	}

	public void onViewChanged(int x, int y, boolean preserve) {
	}

	public void onZoom(float percent) {
		owner.menuHost.setSoundEffectsVolume(percent / 100.0F);
	}
}
