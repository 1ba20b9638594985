package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One action the player can bind: its title, a tooltip, and the keys and mouse buttons
 * (KeyBindings) that trigger it, with the defaults to reset to.
 */
public class InputBinding {
	private final String title;
	private final String tooltip;
	private final List defaults;
	private final List keys = new ArrayList();

	public InputBinding(String title, String tooltip, KeyBinding[] keys) {
		this.title = title;
		this.tooltip = tooltip;
		this.defaults = Arrays.asList(keys.clone());
		this.keys.addAll(this.defaults);
	}

	public String getTitle() {
		return title;
	}

	public String getTooltip() {
		return tooltip;
	}

	/** The live list of bound inputs. */
	public List getKeys() {
		return keys;
	}

	public List getBindings() {
		return keys;
	}

	public List getKeyBindings() {
		return keys;
	}

	public void setKeys(List newKeys) {
		if (newKeys == keys)
			return;
		keys.clear();
		keys.addAll(newKeys);
	}

	public void copyFrom(InputBinding other) {
		setKeys(other.keys);
	}

	public void set(InputBinding other) {
		copyFrom(other);
	}

	public void resetToDefault() {
		setKeys(defaults);
	}

	/** Whether the input (source and key code or button) triggers this action. */
	public boolean matches(InputSource source, int code) {
		for (int i = 0; i < keys.size(); i++) {
			KeyBinding k = (KeyBinding) keys.get(i);
			if (k.getSource() == source && k.getCode() == code)
				return true;
		}
		return false;
	}

	public boolean matchesCode(InputSource source, int code) {
		return matches(source, code);
	}

	/** The name of the first bound input, or "" when nothing is bound. */
	public String getKeyName() {
		return keys.isEmpty() ? "" : keys.get(0).toString();
	}

	public String toString() {
		return title + keys;
	}
}
