/*
 * Power-up effect that, when started, marks itself inactive, adds a ShieldPowerup for the plane to
 * the map world and plays the wall-fire sound. stop and the load and change hooks do nothing.
 */
package unnamed;

class WallFireEffect implements StateHandler
{
    private boolean active;

    private Plane plane;

    private Vector22 position;

    final ShieldPowerup2 powerup;

    public WallFireEffect(ShieldPowerup2 powerup, Plane plane)
    {
        this.powerup = powerup;
        this.active = true;
        this.position = new Vector22();
        this.plane = plane;
    }

    public void start()
    {
        this.active = false;

        ShieldPowerup wall = new ShieldPowerup(powerup.getGame(), plane);
        powerup.getGame().getMapWorld().add(wall);

        WaveSound ws = powerup.getGame().getHost().getMeta("powerup/wall_fire.wav");
        // The sound plays at the position vector created in the constructor, which nothing here
        // changes.
        powerup.getGame().getAudio().createSoundAt(ws, position).play();
    }

    public void stop()
    {
    }

    public String getName()
    {
        return null;
    }

    public boolean isActive()
    {
        return active;
    }

    public void onLoad(BitOutputStream writer)
    {
    }

    public void onChange(BitInputStream reader)
    {
    }
}
