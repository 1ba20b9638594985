/*
 * Copies one of two flip check boxes into the owning dialog's transform settings and redraws its
 * preview on every change.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxListener
  implements ChangeListener
{
  final TransformDialog owner;
  private final JCheckBox checkBox;
  private final boolean isPrimary;

  CheckBoxListener(TransformDialog owner, JCheckBox checkBox, boolean isX)
  {
    this.owner = owner;
    this.checkBox = checkBox;
    this.isPrimary = isX;
  }

  public void stateChanged(ChangeEvent arg0)
  {
    boolean selected = this.checkBox.isSelected();
    // isPrimary routes this box to flipX, otherwise to flipY; the preview refresh below runs after
    // either write.
    if (this.isPrimary) this.owner.settings.flipX = selected; else {
      this.owner.settings.flipY = selected;
    }
    this.owner.updatePreview();
  }
}
