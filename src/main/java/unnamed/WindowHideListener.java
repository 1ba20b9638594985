package unnamed;

/**
 * Listener that refreshes the menu when hidden.
 */
class WindowHideListener implements InputListener2
{
    final MainMenuHolder owner;

    WindowHideListener(MainMenuHolder owner)
    {
        this.owner = owner;
    }

    /**
     * Handles window events.
     * @param event the event
     */
    public void onEvent(GuiAction event)
    {
        // Only WINDOW_INVISIBLE triggers refresh, which reactivates the chat panel.
        if (event.getType() == UiEvent.WINDOW_INVISIBLE)
        {
            owner.screen.refresh();
        }
    }
}
