package unnamed;

import java.io.IOException;

/**
 * Registers a game key on a background thread; the answer goes to the listener on the game loop.
 */
class RegisterKeyTask extends CancellableThread {

	final VaporClient owner;
	private final GameSession request;
	private final RegisterKeyListener callback;
	private AuthStatus result;

	RegisterKeyTask(VaporClient owner, TaskErrorLog queue, GameSession request, RegisterKeyListener callback) {
		super(queue);
		this.owner = owner;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			result = owner.registerKey(request);
			// A null result with no error value counts as a connection failure.
			if (result == null && owner.valueHolder == null) {
				throw new IOException("Unknown error occurred.");
			}
			submit();
		} catch (IOException e) {
			VaporClient.log.error(e, e);
			// Reported as an error, never as a status: a status without failure flags would read
			// as a registered key.
			ValueHolder error = new ValueHolder();
			error.setValue("Unable to connect to key registration server. Please try again in 5 minutes.");
			owner.valueHolder = error;
			result = null;
			submit();
		}
	}

	@Override
	public void execute() {
		if (result != null) {
			callback.onRegisterResult(result);
		} else {
			callback.onRegisterError(owner.valueHolder);
		}
	}
}
