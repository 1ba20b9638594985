package unnamed;

import java.io.IOException;

class UserCreationTask extends CancellableThread {

    private Shape result;
    final VaporClient creator;
    private final UserAccount request;
    private final InputListener callback;

    UserCreationTask(VaporClient creator, TaskDispatcher dispatcher, UserAccount request, InputListener callback) {
        super(dispatcher);
        this.creator = creator;
        this.request = request;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
            result = creator.createUser(request);

            // A null result with lastError set is passed on via execute. A null result with no
            // error goes through the IOException path.
            if (result == null && creator.lastError == null) {
                throw new IOException("Unknown error occurred.");
            } else
                submit();

        } catch (IOException e) {
            VaporClient.log.error(e, e);

            // Any IO failure becomes a result with every field flagged as an error.
            result = new Shape();
            result.setMessage("Unable to connect to user creation server. Please try again in 5 minutes.");
            result.setUsernameError(true);
            result.setPasswordError(true);
            result.setError(true);
            result.setEmailError(true);
            result.setConfirmError(true);

            // submit runs on every path, so execute always delivers either a result or lastError.
            submit();
        }
    }

    @Override
    public void execute() {
        // lastError is used only when result is null.
        if (result != null) {
            callback.handleInput(result);
        } else {
            callback.handleInput(creator.lastError);
        }
    }
}
