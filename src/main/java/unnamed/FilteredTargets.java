package unnamed;

import java.util.List;

class FilteredTargets extends PlayerIdArgument
{
	/** The unmute command to which this completer refers. */
	final UnmuteCommand owner;

	/**
	 * Construct initial state for the completer.
	 * 
	 * @param owner The unmute command to which this completer refers
	 * @param game The game in which the completer will work
	 */
	FilteredTargets( UnmuteCommand owner, AltitudeGame game )
	{
		super(
			game
		);
		this.owner = owner;
	}

	@Override
	protected LabeledValue[] getOptions()
	{
		List items =
			collectPlayerItems();

		// Removes players that are not ignored, and the local player. The i-- keeps the
		// index on the element that shifted into the removed slot.
		for ( int i = 0; i < items.size(); i++ )
		{
			PlayerSlot tmp =
				(PlayerSlot)((LabeledValue)items.get( i )).getValue();

			if ( (!game.getGameState().getWorld().isIgnored( tmp )) ||
				(game.getGameState().getWorld().getLocalSlot().equals( tmp )) )
			{
				items.remove( i-- );
			}
		}

		return (LabeledValue[])items.toArray(
			new LabeledValue[items.size()]
		);
	}
}
