/*
 * Swing toolbar with save, undo and redo buttons, built from actions on the given app. The setter
 * methods let the editor enable or disable those buttons later.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Basic editor toolbar.
 */
@SuppressWarnings("serial")
public class EditToolBar extends JToolBar {  
  private JButton saveButton;
  private JButton undoButton;
  private JButton redoButton;
    
  public EditToolBar(ClockSync app) {
    add(saveButton = createButton(
        app, new SaveAction(app), "save_edit.gif"));
    add(undoButton = createButton(
        app, new UndoAction(app), "undo_edit.gif"));
    add(redoButton = createButton(
        app, new RedoAction(app), "redo_edit.gif"));
  }
  
  /**
   * Loads the enabled icon from the etool folder and the disabled icon from dtool, using the same
   * file name for both. A null icon name gives no images.
   */
  private ToolBarButton createButton(ClockSync app, Action action, String icon) {
    ImageIcon selectedImage = icon == null ? null :
      app.loadIcon("etool/" + icon);
    ImageIcon disabledImage = icon == null ? null :
      app.loadIcon("dtool/" + icon);
    ToolBarButton button = new ToolBarButton(action,
        selectedImage, disabledImage);
    // Moves the action's text into the tooltip and then blanks the label, so the button shows only
    // its icon. The text has to be read before it is cleared.
    button.setToolTipText(button.getText());
    button.setText("");
    
    return button;
  }
  
  /**
   * Sets whether the save button is enabled.
   */
  public void setSaveEnabled(boolean enable) {
    saveButton.setEnabled(enable);
  }
  
  /**
   * Sets whether the undo/redo buttons are enabled.
   */
  public void setUndoRedoEnabled(boolean undoEnable, boolean redoEnable) {
    undoButton.setEnabled(undoEnable);
    redoButton.setEnabled(redoEnable);
  }
}
