/*
 * Maps a turret to and from the attributes of one map element: load builds a fresh Turret and
 * reads each attribute with that turret's own value as fallback, while save writes the same keys
 * back. read and write are the untyped entry points and only delegate to load and save.
 */
package unnamed;

/**
 * Reads and writes the turrets of a map file: position, team, facing (orientation) and the
 * left and right arcs and range of the gun.
 */
public class TurretDefinition extends NamedElement
{
	public TurretDefinition(ResourceManager primary, ResourceManager secondary)
	{
		super("Turret", primary, secondary);
	}

	public Turret load(XmlAttributeReader data)
	{
		// Built without a game, so attach must still run before it plays; missing attributes keep
		// the field defaults, e.g. no range leaves 400.
		Turret result = new Turret();
		result.setTeam((Team) data.getObject("team", Team.HELPER, result.getTeam()));
		result.setPosition(data.getInteger("x", Integer.valueOf(0)).intValue(), data.getInteger("y", Integer.valueOf(0)).intValue());
		result.setLayer(data.getInteger("layer", Integer.valueOf(result.getLayer())).intValue());
		result.setLeftArc(data.getFloat("leftArc", Float.valueOf(result.getLeftArc())).floatValue());
		result.setRightArc(data.getFloat("rightArc", Float.valueOf(result.getRightArc())).floatValue());
		result.setRange(data.getFloat("range", Float.valueOf(result.getRange())).floatValue());
		// setOrientation runs refreshTransform, so the bounds are computed from the position
		// already read.
		result.setOrientation((TransformState) data.getObject("transformation", TransformState.CODEC, result.getOrientation()));
		return result;
	}

	public Object read(XmlAttributeReader data)
	{
		return load(data);
	}

	public void save(Turret turret, XmlWriter data)
	{
		data.put("team", turret.getTeam(), Team.HELPER);
		// Rounded to whole units: a turret at x = 10.6 is saved, and later loaded, as 11.
		data.put("x", Math.round(turret.getPosition().x));
		data.put("y", Math.round(turret.getPosition().y));
		data.put("layer", turret.getLayer());
		data.put("leftArc", turret.getLeftArc());
		data.put("rightArc", turret.getRightArc());
		data.put("range", turret.getRange());
		data.put("transformation", turret.getOrientation(), TransformState.CODEC);
	}

	public void write(Object value, XmlWriter data)
	{
		save((Turret) value, data);
	}
}
