package unnamed;

import javax.swing.JCheckBox;

class SelectAllTask implements Runnable {
  final OptionsForm owner;

  SelectAllTask(OptionsForm owner) {
    this.owner = owner;
  }

  public void run() {
    // Disabled boxes in checkBoxes stay as they are, while checkBoxMap boxes are enabled and then
    // selected.
    for (JCheckBox checkBox : this.owner.checkBoxes) {
      if (checkBox.isEnabled())
        checkBox.setSelected(true);
    }
    for (JCheckBox checkBox : this.owner.checkBoxMap.values()) {
      checkBox.setEnabled(true);
      checkBox.setSelected(true);
    }
    this.owner.state.allSelected = true;
  }
}
