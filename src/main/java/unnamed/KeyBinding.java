package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * One input bound to an action: a keyboard key code or a mouse button index, or nothing (NULL).
 */
public class KeyBinding
{
	private final InputSource source;
	private final int code;

	public KeyBinding(InputSource source, int code)
	{
		this.source = source;
		this.code = code;
	}

	public InputSource getSource()
	{
		return source;
	}

	public int getCode()
	{
		return code;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof KeyBinding))
			return false;
		KeyBinding other = (KeyBinding) o;
		return source == other.source && code == other.code;
	}

	public int hashCode()
	{
		return source.hashCode() * 31 + code;
	}

	/**
	 * The name shown to the player: the key's name, "Mouse 3" for mouse button index 2, or "" when
	 * unbound.
	 */
	public String toString()
	{
		switch (source)
		{
		case KEYBOARD:
			String name = Keyboard.getKeyName(code);
			return name != null ? name : "Key " + code;
		case MOUSE:
			return "Mouse " + (code + 1);
		default:
			return "";
		}
	}
}
