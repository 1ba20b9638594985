/*
 * Runs loginScreen.login on a worker thread and then calls submit, after which execute hands the
 * result to the callback.
 */
package unnamed;

import java.io.IOException;

class LoginTask extends CancellableThread {

	final VaporClient loginScreen;
	
	private final LoginRequest request;
	
	private final LoginCallback callback;
	
	LoginTask(VaporClient loginScreen,TaskErrorLog queue,LoginRequest request, LoginCallback callback) {
		super(queue);
		this.loginScreen = loginScreen;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			loginScreen.login(request);
			
			// A login that leaves neither session nor valueHolder set is treated like an I/O
			// failure.
			if (loginScreen.session == null && loginScreen.valueHolder == null) {
				throw new IOException("Unknown error occurred.");
			}
			
			submit();
		} catch (IOException e) {
			VaporClient.log.error(e,e);
			
			// Under lock, and only if the task was not cancelled, a failed LoginResult2 carrying a
			// retry message is stored and submitted, so the callback still gets an answer.
			synchronized (lock) {
				if(!cancelled) {
					loginScreen.session = new LoginResult2();
					loginScreen.session.setMessage("Unable to connect to login server. Please try again in 5 minutes");
					loginScreen.session.setSuccessful(false);
					loginScreen.session.setUdpLoginSuccessful(false);
					submit();
				}
			}
		}
	}

	@Override
	public void execute() {
		// A session goes to onLoginResponse and then dumpStorage; otherwise valueHolder goes to
		// onIpBlock.
		if (loginScreen.session != null) {
			callback.onLoginResponse(loginScreen.session);
			
			loginScreen.dumpStorage();
		} else {
			callback.onIpBlock(loginScreen.valueHolder);
		}
	}
}
