/*
 * Wraps one LabeledText; the copy constructor gives the new holder its own LabeledText, and
 * createDefault starts one with empty name and value.
 */
package unnamed;

public class SettingsHolder {
	
	public static final ConfigSerializer2 factory = new ClientConfigSerializer();
     
    private LabeledText settings;
     
    protected SettingsHolder() {
    }
     
    /**
         * Copy constructor.
         *
         * @param settingsHolder to copy.
         */
    protected SettingsHolder(SettingsHolder settingsHolder) {
        // The copy is a new LabeledText built from the source's, not shared with it.
        this.settings = new LabeledText(settingsHolder.settings);
    }
     
    @Override
    public String toString() {
        // Always yields the two characters < and >; no field is included.
        final StringBuilder builder = new StringBuilder("");
        builder.append("<");
        builder.append(">");
        return builder.toString();
    }

	public LabeledText getSettings() {
		return settings;
	}

	public void setSettings(LabeledText settings) {
		this.settings = settings;
	}
	
	public static SettingsHolder createDefault() {
		final SettingsHolder factory = new SettingsHolder();
		final LabeledText settings = new LabeledText();
		        settings.setName("");
		        settings.setValue("");
		factory.setSettings(settings);
		return factory ;
	}



     
}
