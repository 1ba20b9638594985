/*
 * Reports its maximum value as the capacity of the owner game's player model.
 */
package unnamed;

class CountProvider extends WidgetContainer {
	final PlayerContext owner;

	CountProvider(PlayerContext owner) {
		this.owner = owner;
	}

	public int getMaxValue() {
		return owner.game.getPlayerModel().getCapacity();
	}
}
