package unnamed;

class PolygonRenderer implements TimeListener {
    final LoopyPlane plane;

    PolygonRenderer(LoopyPlane plane) {
        this.plane = plane;
    }

    public void onTime(float dt) {
        GlRenderer.setColor(Color2.WHITE);
        // Push and pop enclose the translate and scale steps so they do not leak into later
        // drawing. The scale makes (crosshair width - 10) span twice the target's radius: width 74
        // and radius 16 give 32/64 = 0.5.
        GlRenderer.pushMatrix();
        
        // center it
        GlRenderer.translate(this.plane.target.getX(dt),
                this.plane.target.getY(dt));
        
        // scale to the object
        GlRenderer.scaleUniform(2.0f *
                this.plane.target.getLabelOffset() /
                (this.plane.crosshair.getWidth() - 10));
        GlRenderer.setColor(Color2.RED);
        // Shifting by half the crosshair size after scaling centers the image on the target.
        GlRenderer.translate(-this.plane.crosshair.getWidth() / 2,
                -this.plane.crosshair.getHeight() / 2);
        this.plane.crosshair.drawAll();
        GlRenderer.popMatrix();
    }
}
