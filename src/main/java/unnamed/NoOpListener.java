/*
 * An audio control for a scroll panel whose four handlers all do nothing; the owner is stored but
 * never read.
 */
package unnamed;

class NoOpListener implements AudioControl
{
    final ScrollPanel owner;

    NoOpListener(ScrollPanel owner)
    {
        this.owner = owner;
    }

    public void onIncrease(GuiAction event)
    {
    }

    public void onToggle(boolean toggle)
    {
    }

    public void onDecrease(GuiAction event)
    {
    }

    public void onScroll(float value)
    {
    }
}
