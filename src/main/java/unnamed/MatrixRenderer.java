/*
 * On each time tick, draws the owner's animation with its offset, rotation and tint for that
 * delta, inside its own pushed matrix.
 */
package unnamed;

class MatrixRenderer implements TimeListener {
    final Rocket owner;

    MatrixRenderer(Rocket z) {
        owner = z;
    }

    /** {@inheritDoc} */
    public void onTime(float dt) {
        int offX = owner.getOffsetX(dt);
        int offY = owner.getOffsetY(dt);
        int angle = owner.snapZ(dt);

        // The push and pop around the transforms keep them from carrying over into later drawing.
        GlRenderer.pushMatrix();
        GlRenderer.translate(offX, offY);
        GlRenderer.rotate((float)angle);
        GlRenderer.translateBy(owner.posCenter);
        GlRenderer.setColor(owner.getTint());

        owner.animation.draw();

        GlRenderer.popMatrix();
    }
}
