/*
 * Maps MultiplayerSettings to and from XML attributes under four keys: help stall, chat enabled,
 * swear-word filtering and the filter file. Reading starts from a new settings object, so any
 * attribute that is missing keeps that object's default.
 */
package unnamed;

class GeneralOptions implements ConfigSerializer2 {

    /**
     * read and write use the same key fields, so a key change stays consistent for newly written
     * data but no longer reads older files.
     */
    private String showHelpStallKey = "showHelpStall";
    private String chatEnabledKey = "chatEnabled";
    private String swearWordFilterFileKey = "swearWordFilterFilename";
    private String filterSwearWordsKey = "filterSwearWords";

    @Override
    public String getName() {
        return "GeneralOptions";
    }

    @Override
    public MultiplayerSettings read(XmlAttributeReader reader) {
        MultiplayerSettings settings = new MultiplayerSettings();

        settings.setShowHelpStall(reader.getBoolean(showHelpStallKey, settings.isShowHelpStall()));
        settings.setChatEnabled(reader.getBoolean(chatEnabledKey, settings.isChatEnabled()));
        settings.setFilterSwearWords(reader.getBoolean(filterSwearWordsKey, settings.isFilterSwearWords()));
        settings.setSwearWordFilterFile(reader.getFile(swearWordFilterFileKey, settings.getSwearWordFilterFile()));

        return settings;
    }

    public void write(MultiplayerSettings options, XmlWriter writer) {
        writer.put(showHelpStallKey, options.isShowHelpStall());
        writer.put(chatEnabledKey, options.isChatEnabled());
        writer.put(filterSwearWordsKey, options.isFilterSwearWords());
        writer.put(swearWordFilterFileKey, options.getSwearWordFilterFile());
    }


    @Override
    public void write(Object object, XmlWriter writer) {
        // The object must be a MultiplayerSettings, or the cast throws ClassCastException.
        write((MultiplayerSettings) object, writer);
    }
}
