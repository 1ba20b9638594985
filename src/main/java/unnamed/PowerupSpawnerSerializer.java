package unnamed;

public class PowerupSpawnerSerializer extends Entity
{
    public PowerupSpawnerSerializer(final ResourceManager resourceManager)
    {
        super("powerupSpawner", resourceManager);
    }

    public PowerupCrate read(final XmlAttributeReader reader)
    {
        final PowerupCrate powerupSpawner = new PowerupCrate();
        powerupSpawner.setLevel(reader.getInteger("layer", powerupSpawner.capacity));
        powerupSpawner.setPosition(reader.getInteger("x", 0), reader.getInteger("y", 0));
        powerupSpawner.setOrientation(reader.getFloat("orientation", 0f));
        powerupSpawner.setTeam((Team) reader.getObject("team", Team.HELPER, powerupSpawner.team));
        powerupSpawner.snapZ(reader.getFloat("spawnTime", powerupSpawner.getSize()));
        powerupSpawner.setChoices(PowerUpType.fromLabels(reader.getList("selectedPowerups", StringSerializer.INSTANCE, PowerUpType.DEFAULT_LABELS)));
        powerupSpawner.setActivated(reader.getBoolean("neverFade", powerupSpawner.isActivated()));

        return powerupSpawner;
    }

    public void save(final PowerupCrate powerupSpawner, final XmlWriter writer)
    {
        writer.setInteger("layer", powerupSpawner.getLevel());
        writer.setInteger("x", (int) powerupSpawner.getPosition().x);
        writer.setInteger("y", (int) powerupSpawner.getPosition().y);
        writer.setFloat("orientation", powerupSpawner.getOrientation());
        writer.setObject("team", powerupSpawner.getTeam(), Team.HELPER);
        writer.setFloat("spawnTime", powerupSpawner.getSize());
        writer.setList("selectedPowerups", PowerUpType.toLabels(powerupSpawner.getChoices()), StringSerializer.INSTANCE);
        writer.setBoolean("neverFade", powerupSpawner.isActivated());
    }

    public void save(final Object powerupSpawner, final XmlWriter writer)
    {
        save((PowerupCrate) powerupSpawner, writer);
    }
}
