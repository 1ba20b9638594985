/*
 * Draws a charge effect for its MirandaPlane scaled by the plane's animation key, and picks its
 * layer from the stored height.
 */
package unnamed;

class SizeAdjuster implements TimeListener {
	private float width;
	private float height;
	final MirandaPlane owner;

	SizeAdjuster(MirandaPlane partner) {
		this.owner = partner;
	}

	public void setSize(float newSize, float max) {
		width = newSize;
		height = max;
	}

	public void onTime(float elapsed) {
		float scale = owner.getAnimationKey();
		// E.g. key 0.5 and width 30 pass 8 and 15.
		owner.drawChargeEffect(elapsed, 16.0F * scale,
				width * scale);
	}

	public int getFrame() {
		return height < 4.0F ? LayerIds.getBottomLayer(null) : LayerIds
				.getOverlayLayer((Texture2) null);
	}
}
