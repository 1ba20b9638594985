/*
 * Background task that sends a password change request through VaporClient and hands the outcome
 * to a callback after submit. execute passes a LoginResult to onEvent, or owner.valueHolder to
 * call when there is no result. An IOException becomes a LoginResult marked not valid, carrying a
 * retry message.
 */
package unnamed;

import java.io.IOException;

class PasswordResetTask extends CancellableThread
{
    private LoginResult result;
    final VaporClient owner;
    private final LabelHolder request;
    private final ValueListener callback;

    PasswordResetTask(VaporClient holder, TaskErrorLog monitor, LabelHolder request,
           ValueListener callback)
    {
        super(monitor);
        this.owner = holder;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try {
            // run the actual request
            this.result = owner.requestPasswordChange(request);

            // This is an error only when both are null; a null result with a value holder is
            // passed on in execute.
            if (result == null && owner.valueHolder == null) {
                throw new IOException("Unknown error occurred.");
            }

            // the callback is called when execute is (later) called
            submit();
        }
        catch (IOException e) {
            // report the failure to the callback
            VaporClient.log.error(e, e);
            result = new LoginResult();
            result.setMessage("Unable to connect to password reset server. " +
                    "Please try again in 5 minutes.");
            result.setServerValid(false);
            submit();
        }
    }

    @Override
    public void execute()
    {
        if (result != null) {
            callback.onEvent(result);
        }
        else {
            callback.call(owner.valueHolder);
        }
    }
}
