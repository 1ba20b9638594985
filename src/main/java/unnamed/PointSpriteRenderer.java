/*
 * Draws the image once per point in white. Each copy is translated so its centre lies on the
 * point, rounded to whole pixels: a 16x8 image at (10, 10) is drawn from (2, 6).
 */
package unnamed;

import java.util.List;

/**
 * Draws an image centred on each of a list of points.
 */
public class PointSpriteRenderer extends BoundedEntity {
    private final Plane owner;
    private final SpriteImage image;
    /**
     * The list is held by reference and read on every onTime, so points added to it later are
     * drawn.
     */
    private final List points;

    /**
     * @param aPlane Owning plane
     */
    public PointSpriteRenderer(Plane aPlane, SpriteImage aImage, List animationPoints) {
        owner = aPlane;
        image = aImage;
        points = animationPoints;
    }

    @Override
    public int getValue() {
		return LayerIds.getSpriteLayer(4, image.getTextures()[0]);
    }


    @Override
    public boolean isDone() {
        return owner.isAlive();
    }


    @Override
    public void update() {}

    public void onTime(float pTime) {
        GlRenderer.setColor(Color2.WHITE);
        for (int loop = 0; loop < points.size(); ++loop) {
            Vector22 p = (Vector22) points.get(loop);
            GlRenderer.pushMatrix();
            GlRenderer.translate(Math.round(p.x - (image.getWidth() / 2.0f)),
                    Math.round(p.y - (image.getHeight() / 2.0f)));
            image.drawAll();
            GlRenderer.popMatrix();
        }
    }
}
