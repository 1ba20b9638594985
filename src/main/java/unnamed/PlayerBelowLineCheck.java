/*
 * Actor used by the tutorial that reports itself solid while the tutorial's tracked object is
 * alive and lies more than a fixed margin past the map's height.
 */
package unnamed;

class PlayerBelowLineCheck extends Actor2
{
	final TutorialScreen2 owner;

	PlayerBelowLineCheck(final TutorialScreen2 parentComp, String name)
	{
		super(name);
		owner = parentComp;
	}

	@Override
	public boolean isSolid()
	{
		// Threshold is 300 units short of the map height: for a map 1000 high it is 700, so an
		// alive object at y 750 makes this true and one at y 650 does not.
		int yOffset = owner.getGame().getMapWorld().getWorldData().getSize().height
				- 300;

		// A missing or dead object always yields false.
		if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive()
				&& owner.tutorialWorld.getPosition().y > yOffset)
		{
			return true;
		}
		return false;
	}
}
