package unnamed;

class ButtonClickListener3 implements InputListener2
{
	/** The respawn dialog window to which this listener refers. */
	final RespawnWindow owner;

	/**
	 * Initializes state for the listener.
	 * 
	 * @param owner The respawn window that links to the listener.
	 */
	ButtonClickListener3( RespawnWindow owner )
	{
		this.owner = owner;
	}

	/**
	 * Handle the respawn window button.
	 * 
	 * @param action The action event
	 */
	public void onEvent( GuiAction action )
	{
		// Only clicks act. They work like pressing the team selection key.
		if ( action.getType() == UiEvent.BUTTON_CLICKED )
		{
			owner.controller.visit(
				owner.game.getOptions().getGameplay().getAltitudeControls().teamKey
			);
		}
	}
}
