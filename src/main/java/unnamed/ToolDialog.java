/*
 * Pairs a dialog with a check-box menu item whose action, built with the given shortcut, toggles
 * the dialog through ToggleToolDialogListener. setVisible keeps the item's tick in step with
 * visibility, then asks focusTarget, if set, for focus on hiding as well as showing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JCheckBoxMenuItem;

public class ToolDialog extends BaseDialog {
  JCheckBoxMenuItem menuItem;
  private Component focusTarget;

  public ToolDialog(Frame parent, String title, boolean modal, Component focusOnShow, int shortcutKey,
      int shortcutMod) {
    super(parent, title, modal);
    focusTarget = focusOnShow;

    menuItem = new JCheckBoxMenuItem();
    menuItem.setAction(ActionUtils.createAction("Show " + title, shortcutKey, shortcutMod, new ToggleToolDialogListener(this)));
  }

  @Override
  public void setVisible(boolean enabled) {
    menuItem.setSelected(enabled);

    super.setVisible(enabled);

    if (focusTarget != null) {
      focusTarget.requestFocus();
    }
  }

  public JCheckBoxMenuItem getMenuItem() {
    return menuItem;
  }
}
