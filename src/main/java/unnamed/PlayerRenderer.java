/*
 * Per-frame callback that draws the BomberPlane's gunPoly. It moves the GL matrix to the plane's
 * screen position and angle for this frame, shifts to an offset, turns by aimHeading, sets the
 * plane's tint and updates the polygon.
 */
package unnamed;

class PlayerRenderer implements TimeListener {

	final BomberPlane player;

	PlayerRenderer(BomberPlane player) {
		this.player = player;
	}

	@Override
	public void onTime(float dt) {
		int x = player.screenX(dt);
		int y = player.screenY(dt);
		int angle = player.screenAngle(dt);
		GlRenderer.pushMatrix();
		GlRenderer.translate(x, y);
		GlRenderer.rotate(angle);
		float scale = player.getScale();
		// offset from the plane's center
		GlRenderer.translate(-17 * scale, -7 * MathUtil.sin(player.getHeadingValue()) * scale);
		GlRenderer.rotate(player.aimHeading);
		GlRenderer.setColor(player.getTint());
		player.gunPoly.update();
		// Popping the matrix keeps these transforms from affecting later drawing.
		GlRenderer.popMatrix();
	}

}
