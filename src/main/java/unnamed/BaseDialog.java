package unnamed;

import java.awt.Frame;

/**
 * Titled editor dialog; Escape hides it (through TrackedDialog).
 */
public class BaseDialog extends TrackedDialog
{
    public BaseDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
    }
}
