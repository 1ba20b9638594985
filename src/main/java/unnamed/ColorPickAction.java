/*
 * Opens the background color dialog on the map's current color; a chosen color replaces it, a
 * cancelled dialog leaves it unchanged, and keyboard focus then returns to the canvas.
 */
package unnamed;

import java.awt.Color;

class ColorPickAction extends AbstractTask {

	ColorPickAction(LevelEditor editor, DocumentEditor editor2) {
		super(editor2);
		this.owner = editor;
	}

	@Override
	public void execute() {
		this.owner.bgColorDialog.setColor(this.owner.getMap().getBackgroundColor().toAwt());
		this.owner.bgColorDialog.setVisible(true);
		Color color = this.owner.bgColorDialog.getResult();
		if (color != null) {
			this.owner.getMap().setBackgroundColor(
					new Color2(color));
		}

		this.owner.getCanvas().requestFocus();
	}

	final LevelEditor owner;
}
