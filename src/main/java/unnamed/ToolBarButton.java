package unnamed;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Tool bar button showing one icon while enabled and another while disabled.
 */
public class ToolBarButton extends JButton
{
    public ToolBarButton(Action action, ImageIcon enabledIcon, ImageIcon disabledIcon)
    {
        super(action);
        setIcon(enabledIcon);
        setDisabledIcon(disabledIcon);
        setFocusable(false);
    }
}
