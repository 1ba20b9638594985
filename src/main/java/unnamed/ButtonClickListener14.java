package unnamed;

/**
 * Toggles the header row when the button is clicked.
 */
class ButtonClickListener14 implements InputListener2
{
    ButtonClickListener14(ListView listview)
    {
        owner = listview;
    }

    public void onEvent(GuiAction action)
    {
        // Only clicks toggle the header row; other button events are ignored.
        if (action.getType() == UiEvent.BUTTON_CLICKED)
        {
            owner.headerRow.toggle();
        }
    }

    final ListView owner;
}
