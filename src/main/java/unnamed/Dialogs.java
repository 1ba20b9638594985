package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

/**
 * Message, confirmation and button-bar helpers for the editor's Swing dialogs.
 */
public class Dialogs
{
    public static void showError(Component parent, String title, String message)
    {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * True when the user answers Yes.
     */
    public static boolean confirm(Component parent, String title, String message)
    {
        return JOptionPane.showConfirmDialog(parent, message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Asks before a file is overwritten; a file that does not exist yet needs no answer.
     */
    public static boolean confirm(Component parent, File file)
    {
        if (!file.exists())
            return true;
        return confirm(parent, "Confirm Overwrite", "<html>" + file +
                " already exists.<BR>Overwrite it?</html>");
    }

    /**
     * The buttons sit right-aligned and equally sized.
     */
    public static JPanel buttonRow(JButton... buttons)
    {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setBorder(Borders.DLU4_BORDER);
        builder.addGlue();
        builder.addGriddedButtons(buttons);
        return builder.getPanel();
    }
}
