package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Apply" of a transform dialog: closing applies the transform.
 */
class ApplyTransformListener implements ActionListener
{
    final TransformDialog dialog;

    ApplyTransformListener(TransformDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.close();
    }
}
