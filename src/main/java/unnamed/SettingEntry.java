/*
 * Holds a label and an enabled flag, with a shared SettingCodec instance as the default
 * ObjectCodec.
 */
package unnamed;

public class SettingEntry {
	public static final ObjectCodec DEFAULT = new SettingCodec();
	private String label;
	private boolean enabled;

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String configurationName) {
		this.label = configurationName;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
