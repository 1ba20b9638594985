/*
 * On a button click, copies the filter control's current value into the settings' swear-word
 * filter flag.
 */
package unnamed;

class ButtonClickHandler2
	implements InputListener2
{
	final GeneralOptionsPanel host;

	ButtonClickHandler2(GeneralOptionsPanel host)
	{
		this.host = host;
	}

	@Override
	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			host.settings.setFilterSwearWords(host.filterSpacer.getValue());
		}
	}
}
