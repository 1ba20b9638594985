/*
 * Hint that appears when the context is ready, the plane has a positive pending health change, and
 * health is above the threshold. It shows a fixed message at a fixed position.
 */
package unnamed;

/**
 * A hint shown after the player grabs a health pack.
 */
class HealthPackHint extends HintBase
{
    HealthPackHint(HintContext owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean shouldShow()
    {       
        // The threshold is cast to float and multiplied by 1, so this is a strict greater-than
        // against the plain threshold value.
        if (owner.isReady() && owner.plane.getPendingHealthDelta() > 0 && 
            (owner.getHealth() > ((float)HintContext.HEALTH_THRESHOLD * 1)))
        {
            return true;
        }
        return false;
    }

    @Override
    public void show()
    {
        HintPosition position = new HintPosition(877, 91, 0);
        owner.showHint("You grabbed a health pack.  Health packs restore\n" +
                "one third of your plane's life over a few seconds.",
            position);
    }

    final HintContext owner;
}
