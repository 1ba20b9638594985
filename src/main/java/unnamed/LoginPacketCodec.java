package unnamed;

/**
 * Serializer of a spawn point (element "spawnPoint"): its team, place and layer.
 */
public class LoginPacketCodec extends NamedElement
{
    public LoginPacketCodec(ResourceManager resources)
    {
        super("spawnPoint", resources);
    }

    public LoginPacket read(XmlAttributeReader reader)
    {
        LoginPacket spawnPoint = new LoginPacket();
        spawnPoint.setTeam((Team) reader.getObject("team", Team.HELPER, spawnPoint.getTeam()));
        spawnPoint.setPosition(new Vector22(reader.getInteger("x", Integer.valueOf(0)).intValue(),
                reader.getInteger("y", Integer.valueOf(0)).intValue()));
        spawnPoint.setLayer(reader.getInteger("layer", Integer.valueOf(spawnPoint.getLayer())).intValue());
        return spawnPoint;
    }

    /** Writes the attributes read reads; the place is rounded to whole units. */
    public void write(LoginPacket spawnPoint, XmlWriter writer)
    {
        writer.put("team", spawnPoint.getTeam(), Team.HELPER);
        writer.put("x", Math.round(spawnPoint.getPosition().x));
        writer.put("y", Math.round(spawnPoint.getPosition().y));
        writer.put("layer", spawnPoint.getLayer());
    }

    public void write(Object value, XmlWriter writer)
    {
        write((LoginPacket) value, writer);
    }
}
