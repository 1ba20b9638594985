/*
 * A collectable power-up that heals the plane collecting it through a HealPowerUp effect and steps
 * through its animated polygon's frames once per update. Its health amount, from 0 to 100, and its
 * visibility travel after the superclass fields in network messages. A full 100 turns on the
 * container display.
 */
package unnamed;

import java.util.List;

public class HealthPack extends PowerUp
{
    static final Scalar PULSE_SCALE = TimeUtil.secondsToFrames(0.7f);

    static final float PULSE_TIME = TimeUtil.secondsToFrames(0.25f).getValue();

    private List items;

    private int frameIndex;

    private SpawnInfo currentFrame;

    int health;

    boolean visible;

    public HealthPack(AltitudeGame game)
    {
        this(game, 100, true);
    }

    public HealthPack(AltitudeGame game, int health, boolean visible)
    {
        super(game, "planes/powerup/health/healthpack.animatedpoly", TWO_PI, Color2.RED);
        items = game.getHost().getPolygonStage().loadAnimatedPolygon("planes/powerup/health/healthpack.animatedpoly").getItems();
        // Item 0 is read straight away, so the loaded polygon must have at least one frame.
        currentFrame = (SpawnInfo) items.get(0);
        setHealth(health);
        this.visible = visible;
    }

    /**
     * The container is shown only at exactly 100 health; 99, for example, hides it.
     */
    private void setHealth(int health)
    {
        this.health = health;
        setShowContainer(health == 100);
    }

    @Override
    public void handleMessage(BitInputStream reader)
    {
        super.handleMessage(reader);
        // Read order mirrors handleRawPacket: superclass fields, then health in 0..100, then
        // visibility.
        setHealth(reader.readRange(0, 100));
        visible = reader.readBoolean();
    }

    @Override
    public void handleRawPacket(BitOutputStream writer)
    {
        super.handleRawPacket(writer);
        writer.writeBoundedInt(0, 100, health);
        writer.writeBoolean(visible);
    }

    @Override
    public StateHandler applyEffect(Plane plane)
    {
        return new HealPowerUp(this, plane);
    }

    @Override
    public boolean isCollectable()
    {
        return true;
    }

    /**
     * With 3 items, frameIndex runs 0 to 5 and shows items 0, 0, 1, 1, 2, 2 before wrapping to the
     * start.
     */
    final void advanceFrame()
    {
        // each frame is shown for two updates
        frameIndex = (frameIndex + 1) % (2 * items.size());
        currentFrame = (SpawnInfo) items.get(frameIndex / 2);
    }

    @Override
    public void update()
    {
        super.update();
        advanceFrame();
    }

    /**
     * Enlarges the superclass radius by 5 percent.
     */
    @Override
    public float getRadius2()
    {
        return super.getRadius2() * 1.05f;
    }

    /**
     * Only updates the current frame's drawable settings; nothing is drawn here.
     */
    @Override
    public void snapZ(float localTime)
    {
        SpawnInfo sprite = currentFrame;
        DrawableTransform model = sprite.getState().getSettings();
        model.update();
    }
}
