/*
 * Opens a color picker dialog over the button, seeded with its current color, and stores the
 * chosen color back on it.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Color button action. Displays the color picker dialog. */
class ColorPickerAction implements ActionListener {
  final ColorButton owner;
  private final String title;

  ColorPickerAction(ColorButton owner, String title) {
    this.owner = owner;
    this.title = title;
  }

  public void actionPerformed(ActionEvent event) {
    ColorPickerDialog colorPicker = new ColorPickerDialog(title, owner.getColor());
    colorPicker.setLocationRelativeTo(owner);
    colorPicker.setVisible(true);

    // A null result leaves the button's color unchanged.
    Color newColor = colorPicker.getResult();
    if (newColor != null) {
      owner.setColor(newColor);
    }
  }
}
