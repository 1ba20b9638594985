/*
 * Draws turning-hint arrows beside a plane toward a target angle. setTargetAngle arms the hint
 * once the target is over 10 degrees off the plane's angle, onTime disarms it within 5 degrees
 * either way, and collide forwards to the superclass only while the plane is active, not disabled
 * and the hint armed. Each frame draws an arrow per side the angle falls on, bright and opaque
 * when that side's input is held, else dark and pulsing; it is done once the plane is removed.
 */
package unnamed;

public class StallOverlay extends BoundedEntity {

	private Plane plane;
	private int offsetY;
	private float targetAngle;
	private boolean rotated = false;
	private SpriteImage brightArrow, darkArrow;

	public StallOverlay(Plane p) {
		plane = p;
		offsetY = Math.round(p.getLabelOffset());
		ResourceManager d = p.getGame().getHost();
		brightArrow = d.getDescriptor("effects/stall_helper/arrow_right.png");
		darkArrow = d.getDescriptor("effects/stall_helper/arrow_right_dark.png");
	}
	
	
	public void setTargetAngle(float f) {
		targetAngle = f;
		if (Math.abs(MathUtil.wrap(targetAngle - plane.getAngle(), -180, 180)) > 10) {
			rotated = true;
		}
	}
	
	@Override
	public int getValue() {
		return LayerIds.getUiLayer(10, brightArrow.getTextures()[0]);
	}
	
	@Override
	public boolean isDone() {
		return plane.isRemoved();
	}
	
	@Override
	public void update() {
		pulse.stop();
	}
	
	@Override
	public void collide(Rect arg0, IndexedCallback arg1) {
		if (plane.isActive()) {
			if (!plane.isDisabled()) {
				if (rotated) {
					super.collide(arg0, arg1);
				}
			}
		}
	}
	private Tween pulse = new Oscillator(0, 0.5f, 1, TimeUtil.secondsToFrames(0.27f));
	
	public void onTime(float delta) {
		
		int x = plane.snapX(delta);
		int y = plane.snapY(delta);
		
		GlRenderer.pushMatrix();
		GlRenderer.translate(x, y);

		// Difference wrapped into -180..180: target 350 with plane angle 10 gives -20, so only the
		// left arrow shows.
		float angle = MathUtil.wrap(targetAngle - plane.getAngle(), -180, 180);
		boolean right = angle > 5;
		boolean rightDown = plane.getInputs()[ControlKey.LEFT.ordinal()];
		boolean left = angle < -5;
		boolean leftDown = plane.getInputs()[ControlKey.RIGHT.ordinal()];
		if (right == false && left == false) {
			rotated = false;
		}
		
		int offset = 8;
		float alpha;
		float pulse = this.pulse.ease(delta);
		
		if (leftDown && left) {
			alpha = 1;
		} else {
			if (left) {
				alpha = pulse;
			} else {
				alpha = 0.5f;
			}
		}
		if (left) {
			GlRenderer.setColorRgb(alpha, alpha, alpha);
			GlRenderer.pushMatrix();
			GlRenderer.translate(offset + offsetY, 0f);
			GlRenderer.scaleUniform(arrowScale(angle));
			if (leftDown) {
				brightArrow.drawAll();
			} else {
				darkArrow.drawAll();
			}
			GlRenderer.popMatrix();
		}
		
		if (rightDown && right) {
			alpha = 1;
		} else {
			if (right) {
				alpha = pulse;
			} else {
				alpha = 0.5f;
			}
		}
		if (right) {
			GlRenderer.setColorRgb(alpha, alpha, alpha);
			
			GlRenderer.pushMatrix();
			// Mirroring before the offset puts the same arrow art on the other side, facing the
			// other way.
			GlRenderer.scale(-1f, 1f);
			GlRenderer.translate(offset + offsetY, 0f);
			GlRenderer.scaleUniform(arrowScale(angle));
			if (rightDown) {
				brightArrow.drawAll();
			} else {
				darkArrow.drawAll();
			}
			GlRenderer.popMatrix();
		}
		
		GlRenderer.popMatrix();
	}
	
	private float arrowScale(float angle) {
		float scale = 0.7f;
		float min = 0.2f;
		// Scale grows with how far off the target is: 0.14 at 0 degrees, 0.42 at 90, 0.7 at 180.
		return scale * (min + (1 - min) * Math.abs(angle) / 180f);
	}
}
