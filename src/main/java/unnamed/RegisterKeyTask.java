package unnamed;

/**
 * Registers a game key on a background thread; the answer goes to the listener on the game loop.
 */
class RegisterKeyTask extends VaporRequestTask {

	private final GameSession request;
	private final RegisterKeyListener callback;

	RegisterKeyTask(VaporClient owner, TaskErrorLog queue, GameSession request, RegisterKeyListener callback) {
		super(owner, queue, "Unable to connect to key registration server. Please try again in 5 minutes.");
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected Object send() {
		return owner.registerKey(request);
	}

	@Override
	protected void onResult(Object result) {
		callback.onRegisterResult((AuthStatus) result);
	}

	@Override
	protected void onError(ValueHolder error) {
		callback.onRegisterError(error);
	}
}
