package unnamed;

import java.io.IOException;

/**
 * Looks up an account by game key on a background thread; the answer goes to the handler on the
 * game loop.
 */
class RetrieveAccountTask extends CancellableThread {

	final VaporClient owner;
	private final RetrieveAccountRequest request;
	private final EventHandler callback;
	private Option result;

	RetrieveAccountTask(VaporClient owner, TaskErrorLog queue, RetrieveAccountRequest request, EventHandler callback) {
		super(queue);
		this.owner = owner;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			result = owner.retrieveAccount(request);
			// A null result with no error value counts as a connection failure.
			if (result == null && owner.valueHolder == null) {
				throw new IOException("Unknown error occurred.");
			}
			submit();
		} catch (IOException e) {
			VaporClient.log.error(e, e);
			ValueHolder error = new ValueHolder();
			error.setValue("Unable to connect to account retrieval server. Please try again in 5 minutes.");
			owner.valueHolder = error;
			result = null;
			submit();
		}
	}

	@Override
	public void execute() {
		if (result != null) {
			callback.handle(result);
		} else {
			callback.call(owner.valueHolder);
		}
	}
}
