/*
 * A click on the save button closes the selector and saves the cloned plane through the owner's
 * listener. Gaining focus shows the first save binding's key in the title.
 */
package unnamed;

/**
 * Saves user changes.
 */
class SaveButtonListener implements InputListener2
{
    final PerkSelector owner;

    SaveButtonListener(PerkSelector owner)
    {
        this.owner = owner;
    }

    /**
     * Handles button and window events.
     * @param event the event
     */
    public void onEvent(GuiAction event)
    {
        if (event.getType() == UiEvent.BUTTON_CLICKED)
        {
            owner.setActive(false);
            owner.listener.save(owner.planeClone);
        }
        else if (event.getType() == UiEvent.FOCUSED)
        {
            // get(0) needs at least one key bound; an empty list throws here.
            owner.titleLabel.setText(
                "Press " + owner.planeDesign.bindings.getKeys().get(0).toString() + " to save changes");
        }
    }
}
