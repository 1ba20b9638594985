package unnamed;

/**
 * Callback that receives a LoginResult3 through handleInput.
 */
public interface InputListener extends Callback3 {

	public void handleInput(LoginResult3 input);
}
