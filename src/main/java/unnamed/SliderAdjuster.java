package unnamed;

/**
 * Maps canvas events onto gamma. View changes step the owner's gamma slider up or down by one, and
 * zoom sets gamma to delta / 100, so 150 gives 1.5.
 */
class SliderAdjuster implements CanvasListener {
	final VideoOptions owner;

	SliderAdjuster(VideoOptions owner) {
		this.owner = owner;
	}

	@Override
	public void onViewChanged(int deltaX, int deltaY, boolean increase) {
		if(increase) {
			owner.gammaSlider.setValue(owner.gammaSlider.getValue() + 1.0f);
		}
		else {
			owner.gammaSlider.setValue(owner.gammaSlider.getValue() - 1.0f);
		}
	}

	@Override
	public void onZoom(float delta) {
		owner.options.setGamma(delta / 100.0f);
	}
}
