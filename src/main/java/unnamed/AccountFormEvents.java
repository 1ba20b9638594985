package unnamed;

/**
 * Receives the answer to a password reset (VaporClient.resetPassword); errors arrive through call.
 */
public interface AccountFormEvents extends Callback3
{
    public void onResetResult(ResetPasswordResponse result);
}
