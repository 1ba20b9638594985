/*
 * On a button-click event, hides the plane selection window and hands Loadout.RANDOM to the menu's
 * mode; other events are ignored.
 */
package unnamed;

class MenuClickListener implements InputListener2
{
    final PlaneSelectionUI menu;

    MenuClickListener(final PlaneSelectionUI menu)
    {
        this.menu = menu;
    }

    public void onEvent(final GuiAction action)
    {
        if(action.getType() == UiEvent.BUTTON_CLICKED)
        {
            menu.setWindowVisible(false);
            menu.mode.handle(Loadout.RANDOM);
        }
    }
}
