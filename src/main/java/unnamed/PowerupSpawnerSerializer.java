/*
 * XML mapping between the "powerupSpawner" element and PowerupCrate. read starts from a new crate
 * and fills each property from its attribute or a default. save writes the same attributes, and
 * write casts its argument to reach save.
 */
package unnamed;

public class PowerupSpawnerSerializer extends NamedElement
{
    public PowerupSpawnerSerializer(final ResourceManager resourceManager)
    {
        super("powerupSpawner", resourceManager);
    }

    public PowerupCrate read(final XmlAttributeReader reader)
    {
        final PowerupCrate powerupSpawner = new PowerupCrate();
        // The pairings are as follows: layer goes through setLevel, spawnTime through snapZ on
        // read and getSize on write, and neverFade through the activated flag.
        powerupSpawner.setLevel(reader.getInteger("layer", powerupSpawner.capacity));
        powerupSpawner.setPosition(reader.getInteger("x", 0), reader.getInteger("y", 0));
        powerupSpawner.setAngle2(reader.getFloat("orientation", 0f));
        // Team.HELPER is passed as the default both here and when writing.
        powerupSpawner.setTeam((Team) reader.getObject("team", Team.HELPER, powerupSpawner.team));
        powerupSpawner.snapZ(reader.getFloat("spawnTime", powerupSpawner.getSize()));
        powerupSpawner.setChoices(PowerUpType.fromLabels(reader.getList("selectedPowerups", StringSerializer.INSTANCE, PowerUpType.DEFAULT_LABELS)));
        powerupSpawner.setActivated(reader.getBoolean("neverFade", powerupSpawner.isActivated()));

        return powerupSpawner;
    }

    public void save(final PowerupCrate powerupSpawner, final XmlWriter writer)
    {
        writer.put("layer", powerupSpawner.getLevel());
        // Positions are truncated to int, so an x of 12.7 is saved as 12.
        writer.put("x", (int) powerupSpawner.getPosition().x);
        writer.put("y", (int) powerupSpawner.getPosition().y);
        writer.put("orientation", powerupSpawner.getAngle());
        writer.put("team", powerupSpawner.getTeam(), Team.HELPER);
        writer.put("spawnTime", powerupSpawner.getSize());
        writer.put("selectedPowerups", PowerUpType.toLabels(powerupSpawner.getChoices()), StringSerializer.INSTANCE);
        writer.put("neverFade", powerupSpawner.isActivated());
    }

    public void write(final Object powerupSpawner, final XmlWriter writer)
    {
        save((PowerupCrate) powerupSpawner, writer);
    }
}
