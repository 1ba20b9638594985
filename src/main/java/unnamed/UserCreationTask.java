/*
 * Requests account creation from the client and hands the outcome to a callback. run makes the
 * request, and execute passes on either the returned result or, when there is none, the client's
 * valueHolder.
 */
package unnamed;

import java.io.IOException;

class UserCreationTask extends CancellableThread {

    private LoginResult3 result;
    final VaporClient creator;
    private final UserAccount request;
    private final InputListener callback;

    UserCreationTask(VaporClient creator, TaskErrorLog dispatcher, UserAccount request, InputListener callback) {
        super(dispatcher);
        this.creator = creator;
        this.request = request;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            result = creator.createAccount(request);

            // Failure requires both values to be null. A null result with valueHolder set goes on
            // to execute's second branch.
            if (result == null && creator.valueHolder == null) {
                throw new IOException("Unknown error occurred.");
            } else
                submit();

        } catch (IOException e) {
            VaporClient.log.error(e, e);

            // On an IOException, a failure result marks every credential invalid and the
            // connection as timed out, so execute always has a result to pass.
            result = new LoginResult3();
            result.setMessage("Unable to connect to user creation server. Please try again in 5 minutes.");
            result.setUsernameValid(false);
            result.setPasswordValid(false);
            result.setSecretTokenValid(false);
            result.setSecretTokenValidFlag(false);
            result.setConnectionTimedOut(true);

            submit();
        }
    }

    @Override
    public void execute() {
        if (result != null) {
            callback.handleInput(result);
        } else {
            callback.call(creator.valueHolder);
        }
    }
}
