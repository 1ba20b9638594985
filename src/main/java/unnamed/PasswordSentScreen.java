/*
 * Screen with a fixed message that a new password was emailed; it sizes the label and then itself
 * to their preferred sizes, and executing closes the parent.
 */
package unnamed;

class PasswordSentScreen extends PairedTask {
  private TextLabel infoLabel =
      createLabel("A new password has been sent to your email.",
          Layout.getRenderer(),
          Layout.getErrorColor(), 0, 0);

  public PasswordSentScreen(AccountInfoWizard accountInfoWizard, VaporClient vaporClient) {
    super(accountInfoWizard, vaporClient);
    infoLabel.applySize(infoLabel.getPreferredSize());
    applySize(getPreferredSize());
  }

  /**
   * Nothing to finish on this screen.
   */
  public void finish() {
  }

  public void execute() {
    parent.close();
  }
}
