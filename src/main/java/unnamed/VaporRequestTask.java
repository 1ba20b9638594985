package unnamed;

import java.io.IOException;

/**
 * Sends one request to the account service on a background thread; the answer, or the error when
 * there is none, goes to the caller on the game loop.
 */
abstract class VaporRequestTask extends CancellableThread {

	final VaporClient owner;
	private final String failureMessage;
	private Object result;

	VaporRequestTask(VaporClient owner, TaskErrorLog queue, String failureMessage) {
		super(queue);
		this.owner = owner;
		this.failureMessage = failureMessage;
	}

	/** Sends the request and returns the answer; null when the service answered with an error value. */
	protected abstract Object send() throws IOException;

	protected abstract void onResult(Object result);

	protected abstract void onError(ValueHolder error);

	@Override
	public void run() {
		try {
			result = send();
			// A null result with no error value counts as a connection failure.
			if (result == null && owner.valueHolder == null) {
				throw new IOException("Unknown error occurred.");
			}
			submit();
		} catch (IOException e) {
			VaporClient.log.error(e, e);
			// Reported as an error, never as a result: a key status without failure flags would read
			// as a registered key.
			ValueHolder error = new ValueHolder();
			error.setValue(failureMessage);
			owner.valueHolder = error;
			result = null;
			submit();
		}
	}

	@Override
	public void execute() {
		if (result != null) {
			onResult(result);
		} else {
			onError(owner.valueHolder);
		}
	}
}
