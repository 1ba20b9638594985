/*
 * Picks a team-coloured big-bomb model when built and swaps it whenever the team changes. When
 * applied to a plane, it returns an AnchoredBody handler bound to this power-up and that plane.
 */
package unnamed;

public class BigBombPowerup extends PowerUp {

    /** Time between drops of the bomb launcher the power-up gives (it holds one bomb). */
    static final Scalar SPEED = TimeUtil.secondsToFrames(0.5f);

    public BigBombPowerup(AltitudeGame altitudegame) {
        super(altitudegame, getBombModelPath(altitudegame), TWO_PI);
    }

    /**
     * Uses the team at index 0 when there is no local slot or the local player is a spectator. The
     * path is render/powerups/big_bomb/ followed by the team's colour code and .animatedpoly.
     */
    public static final String getBombModelPath(AltitudeGame altitudegame) {
        PlayerSlot playerslot = altitudegame.getGameState().getStateManager().getLocalSlot();
        Team team;
        if(playerslot != null && playerslot.getProfile().getTeam() != Team.SPECTATOR)
            team = playerslot.getProfile().getTeam();
        else
            team = Team.fromIndex(0);
        return (new StringBuilder()).append("render/powerups/").append("big_bomb").append("/").append(team.getColorCode()).append(".animatedpoly").toString();
    }

    @Override
    public void setState(Team team) {
        // The model is reloaded only on a real team change. This has to happen before
        // super.setState, because getState() still returns the old team here.
        if(team != getState())
            setModel(getGame().getHost().getPolygonStage().loadAnimatedPolygon((new StringBuilder()).append("render/powerups/").append("big_bomb").append("/").append(team.getColorCode()).append(".animatedpoly").toString()).getFirst().getState().getSettings());
        super.setState(team);
    }

    @Override
    public StateHandler applyEffect(Plane plane) {
        return new AnchoredBody(this, getGame(), plane);
    }
}
