/*
 * An actor that ticks a countdown on each update and reports solid once the countdown has expired,
 * the local loadout has a red perk, or the scene player's tutorial world is dead.
 */
package unnamed;

class DelayedAction extends Actor2
{
	final HintContext scene;
	private final CountdownTimer trigger;

	DelayedAction(HintContext scene1, String name, CountdownTimer trigger1)
	{
		super(name);

		scene = scene1;

		trigger = trigger1;
	}

	public void update()
	{
		trigger.tick();
	}

	public boolean isSolid()
	{
		boolean redPlane = scene.getGame().getGameState().getStateManager().getLocalSlot().getProfile().getLoadout().redPerk > 0;

		if ((!trigger.isExpired()) && (!redPlane) && (!scene.player.tutorialWorld.isDead()))
		{
			return false;
		}
		return true;
	}
}
