/*
 * Acts as a solid obstacle only while the owner's tutorial world exists, is alive and lies past a
 * line derived from the map height.
 */
package unnamed;

class AltitudeTrigger extends Actor2 {

    final TutorialScreen owner;

    AltitudeTrigger(TutorialScreen screen, String name) {
        super(name);
        this.owner = screen;
    }

    public boolean isSolid() {
        final int seaLevel = owner.getMap().getSize().height;
        // The line sits 300 below the map height: with a height of 1000 the world is solid once
        // its y exceeds 700.
        final int test = seaLevel - 300;
        if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive() &&
               owner.tutorialWorld.getPosition().y > test)
        {
            return true;
        }

        return false;
    }

}
