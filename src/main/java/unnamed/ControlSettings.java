package unnamed;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The in-game key bindings: flying, weapons, menus, chat and the plane setup screens. The
 * direction bindings also move the focus in menus, and the fire bindings (extras) press the
 * focused button.
 */
public class ControlSettings extends KeyBindings {
	public static final ConfigSerializer2 SERIALIZER = new Type(KeyBindings.EMPTY);

	public final InputBinding up;
	public final InputBinding down;
	public final InputBinding left;
	public final InputBinding right;
	public final InputBinding firePrimary;
	public final InputBinding fireSecondary;
	public final InputBinding usePowerup;
	/** Bindings that press the focused button in menus. */
	public final List extras;
	public final InputBinding menuKey;
	public final InputBinding chatKey;
	public final InputBinding teamChatKey;
	/** Opens and closes the console (the chat window, where commands are executed). */
	public final InputBinding consoleKey;
	public final InputBinding scoreboardKey;
	public final InputBinding screenshotKey;
	/** Opens the plane selection. */
	public final InputBinding keyMap;
	/** Opens the team selection (the respawn window shows it). */
	public final InputBinding teamKey;
	/** Changes the plane in the plane customization. */
	public final InputBinding changePlaneBinding;
	/** Changes a perk in the plane customization. */
	public final InputBinding perkControl;
	/** Saves the plane customization. */
	public final InputBinding bindings;

	public ControlSettings() {
		up = addBinding("Thrust", "Speeds your plane up.", true, Keyboard.KEY_UP);
		down = addBinding("Reverse", "Slows your plane down.", true, Keyboard.KEY_DOWN);
		left = addBinding("Turn left", "Turns your plane counter-clockwise.", true, Keyboard.KEY_LEFT);
		right = addBinding("Turn right", "Turns your plane clockwise.", true, Keyboard.KEY_RIGHT);
		firePrimary = addBinding("Fire primary", "Fires your plane's main weapon.", true, Keyboard.KEY_Z);
		fireSecondary = addBinding("Fire secondary", "Fires your plane's second weapon.", true, Keyboard.KEY_X);
		usePowerup = addBinding("Use powerup", "Uses the powerup you carry.", true, Keyboard.KEY_C);
		extras = Arrays.asList(new InputBinding[] { firePrimary, fireSecondary });
		menuKey = addBinding("Menu", "Opens and closes the menu.", true, Keyboard.KEY_ESCAPE);
		chatKey = addBinding("Chat", "Opens the chat to talk to everyone.", true, Keyboard.KEY_RETURN);
		teamChatKey = addBinding("Team chat", "Opens the chat to talk to your team.", true, Keyboard.KEY_T);
		consoleKey = addBinding("Console", "Opens the console to execute commands.", true, Keyboard.KEY_GRAVE);
		scoreboardKey = addBinding("Scoreboard", "Shows the scores while held.", true, Keyboard.KEY_TAB);
		screenshotKey = addBinding("Screenshot", "Saves a picture of the screen in the screenshots folder.", true,
				Keyboard.KEY_F12);
		keyMap = addBinding("Plane selection", "Opens the plane selection.", true, Keyboard.KEY_F1);
		teamKey = addBinding("Team selection", "Opens the team selection.", true, Keyboard.KEY_F2);
		changePlaneBinding = addBinding("Change plane", "Changes the plane while customizing it.", true,
				Keyboard.KEY_1);
		perkControl = addBinding("Change perk", "Changes the selected perk while customizing a plane.", true,
				Keyboard.KEY_2);
		bindings = addBinding("Save plane", "Saves the plane customization.", true, Keyboard.KEY_S);
	}

	public String getName() {
		return "Altitude";
	}

	/**
	 * Takes the inputs of the other set's bindings, matched by title.
	 */
	public void copyFrom(ControlSettings other) {
		List mine = getBindings();
		List theirs = other.getBindings();
		for (int i = 0; i < mine.size(); i++) {
			InputBinding b = (InputBinding) mine.get(i);
			for (int j = 0; j < theirs.size(); j++) {
				InputBinding o = (InputBinding) theirs.get(j);
				if (o.getTitle().equals(b.getTitle()))
					b.copyFrom(o);
			}
		}
	}

	/**
	 * The serializer node of this set; the bindings themselves are saved by the parent node.
	 */
	private static class Type extends OptionsNode {
		Type(OptionsNode parent) {
			super(parent);
		}

		public String getName() {
			return "AltitudeControls";
		}

		public Object createDefault() {
			return new ControlSettings();
		}

		public void saveNode(Object object, XmlWriter writer) {
		}

		public void loadNode(Object object, XmlAttributeReader reader) {
		}
	}
}
