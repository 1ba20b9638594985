/*
 * Tutorial hint that congratulates the player on level 3. It fires once the rank level has stayed
 * above 2 for more than 11 seconds of ticks, while a plane exists and the owner's counter is
 * positive.
 */
package unnamed;

class Level3Achievement extends HintBase {

    final HintContext owner;

    /**
     * -1 means the moment the level passed 2 has not been recorded yet.
     */
    int startTick = -1;

    Level3Achievement(HintContext owner) {
        this.owner = owner;
    }

    public boolean shouldShow() {
        if (owner.plane == null) {
            return false;
        }

        if (startTick == -1) {
            // remember when the level first exceeds 2
            if (owner.game.getFsmSubsystem().getCurrentRank().getLevel() > 2) {
                startTick = owner.tick;
            }
        }
        else {
            final int diff = owner.tick - startTick;
            // If ticksPerSecond were 30, the hint would show from 331 ticks after startTick.
            if (owner.counter > 0 && diff > 11.0f*HintContext.ticksPerSecond) {
                return true;
            }
        }

        return false;
    }

    public void show() {
        final String s = "Congratulations on achieving level 3!\n"
                        + "Don't forget to equip your new perk\n"
                        + "in the plane customization menu.";
        HintContext.showMessage(owner, s);

        // Registers a TimedTrigger for this hint at the current tick.
        final int future = owner.tick;
        owner.triggers.add(new TimedTrigger(this, future));
    }
}
