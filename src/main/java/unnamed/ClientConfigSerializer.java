package unnamed;

class ClientConfigSerializer implements ConfigSerializer2 {

    @Override
    public String getName() {
        return "VaporClientConfig";
    }

    @Override
    public SettingsHolder read(XmlAttributeReader reader) {
        SettingsHolder settings = new SettingsHolder();

        // Load and save must use the same "loginWindow" key and LabeledText.SERIALIZER, so that
        // saved settings read back.
        settings.setSettings((LabeledText) reader.getObject("loginWindow", LabeledText.SERIALIZER, new LabeledText()));

        return settings;
    }

    public void saveConfig(SettingsHolder settings, XmlWriter writer) {
        writer.put("loginWindow", settings.getSettings(), LabeledText.SERIALIZER);
    }

    @Override
    public void write(Object data, XmlWriter writer) {
        // This is an unchecked cast. Anything other than a SettingsHolder throws
        // ClassCastException.
        saveConfig((SettingsHolder) data, writer);
    }
}
