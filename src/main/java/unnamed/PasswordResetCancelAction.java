/*
 * Cancel handler for the account wizard: stops the progress indicator and the request sender, and
 * tells the user a reset cannot be undone when the wizard is on the reset step.
 */
package unnamed;

class PasswordResetCancelAction implements FormContent
{
   final AccountInfoWizard passwordPanel;

   PasswordResetCancelAction(AccountInfoWizard hwSendForm)
   {
      passwordPanel = hwSendForm;
   }

   public void onCancel()
   {
      passwordPanel.progress.setRunning(false);
      passwordPanel.requestSender.cancel();
      if (passwordPanel.currentStep == passwordPanel.resetStep)
         passwordPanel.messages.show(passwordPanel.frame,
               "Once a password reset request has been sent it cannot be canceled. Please check your email for the new password.",
               "Cannot cancel", MessageLevel.ERROR);
   }
}
