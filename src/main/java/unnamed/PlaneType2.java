package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Plane type meta-data. Defines plane 'type' information such as the plane's name, class and
 * description.
 */
public enum PlaneType2
{
	BIPLANE( Biplane2.class, "Biplane", "well-rounded" ),
	BOMBER( BomberPlane.class, "Bomber", "bomber-desc" ),
	EXPLODET( Rocket.class, "Explodet", "boom" ),
	LOOPY( LoopyPlane.class, "Loopy", "quick" ),
	MIRANDA( MirandaPlane.class, "Miranda", "tech" );

	/** The matching Game instance class for this type. */
	public final Class type;

	/** The player visible string for this type. */
	public final String displayName;

	/** The player visible description for this type. */
	public final String description;

	/** Easy access to the type enumeration values. */
	public static final PlaneType2[] VALUES =
		values();

	/** The number of types defined. */
	public static final int COUNT =
		VALUES.length;

	/** A reference to the registered planeTypes, indexed by class. */
	private static final Map BY_CLASS =
		new HashMap();

	/**
	 * Enum constants are built before this block runs, so values() is complete here. Two constants
	 * with the same class would leave only the later one in the map.
	 */
	static
	{
		PlaneType2[] types = values();

		for ( int i = 0, length = types.length; i < length; i++ )
		{
			PlaneType2 t = types[i];
			BY_CLASS.put(
				t.type,
				t
			);
		}
	}

	/**
	 * @param type The matching plane class.
	 * @param displayName The display name of the plane type.
	 * @param description The description associated with the plane type.
	 */
	PlaneType2(
		Class type, String displayName, String description )
	{
		this.type = type;
		this.displayName = displayName;
		this.description = description;
	}

	/**
	 * Finds the planetype by class.
	 * 
	 * @param clazz The class to search on
	 * @return The planetype or null
	 */
	public static PlaneType2 fromClass( Class clazz )
	{
		// Returns null for any class not listed in the constants.
		return (PlaneType2)PlaneType2.BY_CLASS.get( clazz );
	}

	/**
	 * Create a plane of the appropriate type.
	 * 
	 * @param game Game the plane is being created in.
	 * @param loadout The loadout to extract information from.
	 * @param planeId The id to assign to the resulting plane.
	 * @param team The team to assign to the plane.
	 * @return The plane.
	 */
	public static Plane create( AltitudeGame game, Loadout loadout, int planeId, Team team )
	{
		Plane plane = null;

		// A random or empty loadout always gives a DefaultPlane, whatever getPlane() returns.
		if ( loadout.isRandom() || loadout.isNone() )
		{
			plane =
				new DefaultPlane( game );
		}
		else
		{
			// Each constant needs a case here. An unmatched value leaves plane null for
			// setPlaneId.
			switch ( loadout.getPlane() )
			{
				case BIPLANE:
					plane =
						new Biplane2( game );
				break;

				case BOMBER:
					plane =
						new BomberPlane( game );
				break;

				case EXPLODET:
					plane =
						new Rocket( game );
				break;

				case LOOPY:
					plane =
						new LoopyPlane( game );
				break;

				case MIRANDA:
					plane =
						new MirandaPlane( game );
				break;
			}
		}

		plane.setPlaneId( planeId );
		plane.setTeam( team );
		plane.setSkinSet( loadout );

		return plane;
	}
}
