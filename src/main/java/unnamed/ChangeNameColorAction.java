/*
 * Shows a color picker seeded with the map's current foreground color and writes any chosen color
 * back to the map, then returns focus to the editor canvas.
 */
package unnamed;

import java.awt.Color;

class ChangeNameColorAction extends AbstractTask
{
	final LevelEditor owner;

	ChangeNameColorAction(LevelEditor owner, DocumentEditor screen)
	{
		super(screen);
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		// The map must be a GameScreenManager, or this cast fails before the dialog opens.
		Color initialColor = ((GameScreenManager) owner.getMap()).getForegroundColor().toAwt();
		ColorPickerDialog colorDialog = new ColorPickerDialog("Change Name Text Color", initialColor, false);
		colorDialog.setVisible(true);
		Color newColor = colorDialog.getResult();
		// A null result leaves the current color unchanged.
		if (newColor != null)
		{
			owner.getMap().setForegroundColor(new Color2(newColor));
		}
		owner.getCanvas().requestFocus();
	}
}
