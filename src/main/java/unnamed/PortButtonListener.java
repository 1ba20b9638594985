package unnamed;

import java.net.BindException;

/**
 * The OK button of the port dialog: opens the network connection on the typed port. On success
 * the port is kept in the options, the dialog closes and the main menu opens; otherwise the dialog
 * says why and stays.
 */
class PortButtonListener implements InputListener2
{
  private final AltitudeGame game;
  private final EditableTextField portField;
  private final LabelComponent messageLabel;
  private final String originalPort;
  private final FocusableWindow dialog;

  PortButtonListener(AltitudeGame game, EditableTextField portField, LabelComponent messageLabel,
      String originalPort, FocusableWindow dialog)
  {
    this.game = game;
    this.portField = portField;
    this.messageLabel = messageLabel;
    this.originalPort = originalPort;
    this.dialog = dialog;
  }

  public void onEvent(GuiAction event)
  {
    if (event.getType() != UiEvent.BUTTON_CLICKED)
    {
      return;
    }
    String text = portField.getText().trim();
    int port;
    try
    {
      port = Integer.parseInt(text);
    }
    catch (NumberFormatException e)
    {
      messageLabel.setText("'" + text + "' is not a port number.");
      return;
    }
    if (port < 1 || port > 65535)
    {
      messageLabel.setText("Ports run from 1 to 65535.");
      return;
    }
    try
    {
      game.connect(port);
    }
    catch (BindException e)
    {
      messageLabel.setText("Port " + port + " is not available.");
      return;
    }
    game.getOptions().getGraphics().setPort(port);
    AltitudeGame.log.info("port changed from " + originalPort + " to " + port);
    dialog.setVisible(false);
    game.showMainMenu();
  }
}
