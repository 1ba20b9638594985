package unnamed;

/**
 * The plane of a player without a plane choice (a random or empty loadout): the generic "random"
 * model with the base flight values and no weapons.
 */
public class DefaultPlane extends Plane
{
	public DefaultPlane(AltitudeGame game)
	{
		super(game);
		setDisplayName("Random");
		setTypeName("random");
		setTurnLimit(30.0F);
	}
}
