package unnamed;

/**
 * Applies the selected slot when its button is clicked.
 */
class ServerButtonListener implements InputListener2
{
    final PlaneSelectionUI owner;

    /**
     * Server index.
     */
    private final int serverIndex;
    
    /**
     * The server.
     */
    private final AnimatedButton server;
    
    /**
     * Creates a new listener.
     * @param serverIndex   the server index
     * @param server        the server
     */
    ServerButtonListener(PlaneSelectionUI owner, int serverIndex, AnimatedButton server)
    {
        this.owner = owner;
        this.serverIndex = serverIndex;
        this.server = server;
    }
    
    /**
     * Called when the button is pressed.
     */
    public void onEvent(GuiAction event) 
    {
        if (event.getType() == UiEvent.BUTTON_CLICKED)
        {
            // Clicks on a locked slot are ignored.
            if (!owner.isLockedSlot(serverIndex))
            {
                // The window is hidden before the new mode is applied.
                owner.setWindowVisible(false);
                owner.mode.handle(server.fireFocusLost());
            }
        }
    }
}
