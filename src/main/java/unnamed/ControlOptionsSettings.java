package unnamed;

/**
 * Load and save must use the same keys for each section to round-trip.
 */
class ControlOptionsSettings implements ConfigSerializer2
{
    private String altitudeKey = "AltitudeControls";
    private String chatRoomKey = "ChatRoomControls";

    public String getSettingsName()
    {
        return "ControlOptions";
    }

    public ControlBindings load(XmlAttributeReader xml)
    {
        ControlBindings settings = new ControlBindings();
        // The freshly built defaults are passed as the fallback for each section.
        settings.setAltitudeControls(xml.getObject(altitudeKey, ControlSettings.SERIALIZER, settings.getAltitudeControls()));
        settings.setChatRoomControls(xml.getObject(chatRoomKey, ChatRoomControls.SERIALIZER, settings.getChatRoomControls()));
        return settings;
    }

    public void save(ControlBindings object, XmlWriter xml)
    {
        xml.writeObject(altitudeKey, object.getAltitudeControls(), ControlSettings.SERIALIZER);
        xml.writeObject(chatRoomKey, object.getChatRoomControls(), ChatRoomControls.SERIALIZER);
    }

    public void save(Object object, XmlWriter xml)
    {
        // Untyped entry point; anything other than ControlBindings fails the cast.
        save((ControlBindings)object, xml);
    }
}
