package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Cancel": hides the window it belongs to, either the editor's resource chooser (a Swing button)
 * or the game's create-server window (a toolkit button).
 */
class CancelListener implements ActionListener, InputListener2
{
    private final ResourceChooserDialog chooser;
    private final CreateServerScreen screen;

    CancelListener(ResourceChooserDialog chooser)
    {
        this.chooser = chooser;
        this.screen = null;
    }

    CancelListener(CreateServerScreen screen)
    {
        this.chooser = null;
        this.screen = screen;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (chooser != null)
            chooser.setVisible(false);
    }

    public void onEvent(GuiAction event)
    {
        if (screen != null && event.getType() == UiEvent.BUTTON_CLICKED)
            screen.setVisible(false);
    }
}
