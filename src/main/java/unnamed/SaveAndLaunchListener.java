/*
 * On a click, copies the server list into the server config, stamps the config with the session's
 * username, writes it, and launches the server. Failures are shown as error dialogs and do not
 * escape the listener.
 */
package unnamed;

import java.io.IOException;

/**
 * Saves server and attempts to launch it.
 */
class SaveAndLaunchListener implements InputListener2
{
    final CreateServerScreen owner;

    SaveAndLaunchListener(CreateServerScreen owner)
    {
        this.owner = owner;
    }
    
    /**
     * Called when the button is pressed.
     */
    public void onEvent(GuiAction event) 
    {
        if (event.getType() == UiEvent.BUTTON_CLICKED)
        {
            try
            {
                // The config is filled before it is written, and written before createServer, so a
                // failed write stops the launch.
                owner.serverList.readFrom(owner.serverConfig);
                owner.serverConfig.setVaporUsername(owner.model.getSession().getUserInfo().getUsername());
                owner.writeConfig(owner.serverConfig);
                owner.createServer(owner.serverConfig, owner.model);
            }
            catch (IOException e)
            {
                // IOException is caught before Exception, so save failures get the config-file
                // message and any other failure gets the launch message.
                CreateServerScreen.LOG.error(e, e);
                owner.dialog.show(
                    owner.frame,
                    "Saving of config file " + owner.getServerDir() + 
                        " failed. " + e.getMessage(), 
                    "Error saving config",
                    MessageLevel.ERROR);
            }
            catch (Exception e)
            {
                CreateServerScreen.LOG.error(e, e);
                owner.dialog.show(owner.frame, e.getMessage(), 
                    "Error launching server",
                    MessageLevel.ERROR);
            }
        }
    }
}
