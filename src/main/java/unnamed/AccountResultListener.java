package unnamed;

/**
 * Callback3 subtype that receives the answer to an account update.
 */
public abstract interface AccountResultListener extends Callback3
{
   public abstract void onUpdateResult(LoginStatus status);
}
