package unnamed;

import java.util.List;

/**
 * The window of a customization panel: over its entries it draws a padlock on each locked one
 * and a "new" mark on each newly unlocked one.
 */
class DirectionalPanel extends FocusableWindow {
	final PlaneCustomizationPanel owner;

	DirectionalPanel(PlaneCustomizationPanel owner, FocusableWindow parent) {
		super(parent);
		this.owner = owner;
	}

	protected void renderContent(float lag) {
		super.renderContent(lag);
		if (children.isEmpty())
			return;
		UiComponent entries = (UiComponent) children.get(0);
		GlRenderer.pushMatrix();
		GlRenderer.translate(entries.offset.x - offset.x, entries.offset.y - offset.y);
		GlRenderer.setColor(Color2.WHITE);
		if (owner.lockIcon != null) {
			for (Point2 p : (List<Point2>) owner.lockedPositions) {
				GlRenderer.pushMatrix();
				GlRenderer.translate(p.x, p.y);
				GlRenderer.scaleUniform(owner.lockScale);
				owner.lockIcon.drawAligned(0, 0, 0x10);
				GlRenderer.popMatrix();
			}
		}
		if (owner.newIcon != null) {
			for (Point2 p : (List<Point2>) owner.newPositions)
				owner.newIcon.drawAligned(p.x, p.y, 0);
		}
		GlRenderer.popMatrix();
	}
}
