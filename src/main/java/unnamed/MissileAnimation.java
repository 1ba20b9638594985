package unnamed;

/**
 * Missile animation.
 */
public class MissileAnimation extends PowerUp
{
    /**
     * Creates a new animation.
     * @param game the game
     */
    public MissileAnimation(AltitudeGame game)
    {
        // attachToWorld is static because it runs inside the super call, before any instance
        // exists.
        super(game, attachToWorld(game), TWO_PI);
    }
    
    /**
     * Snaps frames of animation.
     * @param deltaTime number of seconds transpired
     */
    @Override
    public void snapZ(float deltaTime)
    {
        // Push and pop limit the 90 degree rotation to this animation's frame.
        GlRenderer.pushMatrix();
        GlRenderer.rotate(90);
        super.snapZ(deltaTime);
        GlRenderer.popMatrix();
    }
    
    /**
     * Returns the animation file for the local player's team.
     * @param game the game
     * @return the animation file path
     */
    public static final String attachToWorld(AltitudeGame game)
    {
        PlayerSlot slot = game.getGameState().getStateManager().getLocalSlot();
        Team team;
        
        // With no local slot, or a spectator slot, the team at index 0 is used.
        if ((slot != null) && (slot.getProfile().getTeam() != Team.SPECTATOR))
        {
            team = slot.getProfile().getTeam();
        }
        else
        {
            team = Team.fromIndex(0);
        }
        
        // The file name is the team colour code, for example
        // render/powerups/missile/X.animatedpoly for code X.
        String animationFile = "render/powerups/missile/" + team.getColorCode() + ".animatedpoly";
        return animationFile;
    }

    /**
     * Creates the effect handler for a plane.
     * @param plane the plane
     * @return the handler
     */
    @Override
    public StateHandler applyEffect(Plane plane)
    {
        return new MissileStateHandler(this, getGame(), plane);
    }
}
