package unnamed;

/**
 * Takes the input the player pressed while a binding was being changed.
 */
public interface KeyBindingAcceptor {
	void accept(KeyBinding binding);
}
