/*
 * Sends an account update through the owner client in run and stores the outcome; execute then
 * hands it to the listener. A LoginStatus goes to onUpdateResult, or, when none came back, the
 * owner's valueHolder goes to call.
 */
package unnamed;

import java.io.IOException;

class UserCreateTask extends CancellableThread {
    final VaporClient owner;
    private LoginStatus result;
    private final ServerConfig2 request;
    private final AccountResultListener callback;

    UserCreateTask(VaporClient owner, TaskErrorLog queue, ServerConfig2 request, AccountResultListener callback) {
      super (queue);
      this.owner=owner;
      this.request=request;
      this.callback=callback;
    }

    @Override
    public void run() {
        try {
            result = owner.updateAccount(request);
            
            // A null status is accepted only when the owner holds a value for call; with neither,
            // it is treated as an I/O failure.
            if (result==null&&owner.valueHolder==null) {
            	throw new IOException("Unknown error occurred.");
            }
            
            submit();
        }
        catch (IOException ex) {
            VaporClient.log.error(ex, ex);
            
            // A failure becomes a status with every validity flag true and only the timeout flag
            // set, carrying a retry message.
            result = new LoginStatus();
            result.setMessage("Unable to connect to user creation server. Please try again in 5 minutes.");
            result.setAccountValid(true);
            result.setPasswordValid(true);
            result.setSecretTokenValid(true);
            result.setUsernameValid(true);
            result.setConnectionTimedOut(true);
            
            submit();
        }
      }

    @Override
    public void execute() {
        // A non-null result always wins, including the timeout status built in run.
        if (result!=null)
        callback.onUpdateResult(result);
        else {
        	callback.call(owner.valueHolder);
        }
    }

}
