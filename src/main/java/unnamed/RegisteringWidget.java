/*
 * Animated loadout button that, on gaining focus, has the plane selection UI update its hint for
 * this widget.
 */
package unnamed;

class RegisteringWidget extends AnimatedButton
{
	final PlaneSelectionUI selectionUi;

	RegisteringWidget(PlaneSelectionUI selectionUi, AltitudeGame game, Loadout loadout, int index)
	{
		super(game, loadout, index);
		this.selectionUi = selectionUi;
	}

	@Override
	public void onFocusGained()
	{
		super.onFocusGained();
		selectionUi.updateHint((TextField)this);
	}
}
