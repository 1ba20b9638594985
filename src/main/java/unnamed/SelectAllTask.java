package unnamed;

import javax.swing.JCheckBox;

class SelectAllTask implements Runnable {
  final ObjectListPanel owner;

  SelectAllTask(ObjectListPanel owner) {
    this.owner = owner;
  }

  public void run() {
    // Disabled boxes in checkBoxes stay as they are, while boxesByKey boxes are enabled and then
    // selected.
    for (JCheckBox checkBox : this.owner.checkBoxes) {
      if (checkBox.isEnabled())
        checkBox.setSelected(true);
    }
    for (JCheckBox checkBox : this.owner.boxesByKey.values()) {
      checkBox.setEnabled(true);
      checkBox.setSelected(true);
    }
    this.owner.state.dirty = true;
  }
}
