package unnamed;

/**
 * Looks up an account by game key on a background thread; the answer goes to the handler on the
 * game loop.
 */
class RetrieveAccountTask extends VaporRequestTask {

	private final RetrieveAccountRequest request;
	private final EventHandler callback;

	RetrieveAccountTask(VaporClient owner, TaskErrorLog queue, RetrieveAccountRequest request, EventHandler callback) {
		super(owner, queue, "Unable to connect to account retrieval server. Please try again in 5 minutes.");
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected Object send() {
		return owner.retrieveAccount(request);
	}

	@Override
	protected void onResult(Object result) {
		callback.handle((Option) result);
	}

	@Override
	protected void onError(ValueHolder error) {
		callback.call(error);
	}
}
