/*
 * On a button click, deactivates the main menu and shows the server launcher beside the root
 * panel.
 */
package unnamed;

class RepositionButtonListener implements InputListener2
{
    
    RepositionButtonListener(MainMenuScreen owner)
    {
        this.owner = owner;
    }
    
    public void onEvent(GuiAction action)
    {
        if (action.getType() == UiEvent.BUTTON_CLICKED)
        {
            owner.deactivate();
            owner.serverLauncher.setVisible(true);
            // x is the root's right edge. y centres the launcher in a 768-pixel height, so a
            // height of 300 gives 234.
            owner.serverLauncher.setLocation(
                owner.root.getLocation().x + owner.root.getSize().width,
                (768 - owner.serverLauncher.getSize().height) / 2);
            owner.serverLauncher.validate();
        }
    }
    
    final MainMenuScreen owner;
}
