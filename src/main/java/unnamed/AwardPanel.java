/*
 * Widget container that loads one background image when constructed and draws it, with the colour
 * set to white, on every render.
 */
package unnamed;

public class AwardPanel extends WidgetContainer {
    private SpriteImage background;

    public AwardPanel(ResourceManager resourceManager) {
        this.background = resourceManager.getDescriptor("images/altitude_ui_images/award_background.png");
    }

    @Override
    protected void render(float f) {
        GlRenderer.setColor(Color2.WHITE);
        this.background.drawAll();
    }
}
