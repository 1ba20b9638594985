/*
 * Runs a password reset request and then hands the outcome to the form callback. run() calls the
 * owner's resetPassword and then submit(), and execute() delivers either the reset response or the
 * owner's valueHolder. An IOException is turned into an unsuccessful response.
 */
package unnamed;

import java.io.IOException;

class PasswordResetTask2 extends CancellableThread {
    final VaporClient owner;
    private ResetPasswordResponse resetResponse;
    private final ResetPasswordRequest request;
    private final AccountFormEvents callback;

    PasswordResetTask2(VaporClient owner, TaskErrorLog queue, ResetPasswordRequest request, AccountFormEvents callback) {
        super(queue);
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A null response counts as an error only when the owner also has no valueHolder;
            // otherwise execute() passes that valueHolder on.
            if ((this.resetResponse = this.owner.resetPassword(this.request)) == null && this.owner.valueHolder == null) {
                throw new IOException("Unknown error occurred.");
            }

            this.submit();
        } catch (IOException e) {
            VaporClient.log.error(e, e);
            // A connection failure becomes an unsuccessful response with a fixed message, so
            // submit() is still reached and the callback still gets a result.
            this.resetResponse = new ResetPasswordResponse();
            this.resetResponse.setMessage("Unable to connect to password reset server. Please try again in 5 minutes.");
            this.resetResponse.setSuccess(false);
            this.submit();
        }
    }

    @Override
    public void execute() {
        // With no request or no reply, the callback gets lastResponse instead of resetResponse.
        if (this.request != null && this.resetResponse != null) {
            this.callback.onResetResult(this.resetResponse);
        } else {
            this.callback.call(this.owner.valueHolder);
        }
    }
}
