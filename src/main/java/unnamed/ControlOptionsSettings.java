/*
 * XML settings codec for GameplaySettings that stores the altitude and chat room controls under
 * two fixed keys, each with its own serializer. read starts from a fresh GameplaySettings and
 * passes each current value as the default argument to getObject.
 */
package unnamed;

class ControlOptionsSettings implements ConfigSerializer2
{
    /**
     * The keys are shared by read and write; renaming one makes values stored under the old name
     * unreadable.
     */
    private String altitudeKey = "AltitudeControls";
    private String chatRoomKey = "ChatRoomControls";

    public String getName()
    {
        return "ControlOptions";
    }

    public GameplaySettings read(XmlAttributeReader xml)
    {
        GameplaySettings settings = new GameplaySettings();
        settings.setAltitudeControls((ControlSettings) xml.getObject(altitudeKey, ControlSettings.SERIALIZER, settings.getAltitudeControls()));
        settings.setChatRoomControls((ChatRoomControls) xml.getObject(chatRoomKey, ChatRoomControls.SERIALIZER, settings.getChatRoomControls()));
        return settings;
    }

    public void write(GameplaySettings object, XmlWriter xml)
    {
        xml.put(altitudeKey, object.getAltitudeControls(), ControlSettings.SERIALIZER);
        xml.put(chatRoomKey, object.getChatRoomControls(), ChatRoomControls.SERIALIZER);
    }

    public void write(Object object, XmlWriter xml)
    {
        // Untyped entry point; anything other than GameplaySettings fails the cast.
        write((GameplaySettings)object, xml);
    }
}
