package unnamed;

/**
 * Every callback is empty, so all events it receives are discarded.
 */
class NoOpListener implements AudioControl
{
    final ScrollPanel owner;

    NoOpListener(ScrollPanel owner)
    {
        this.owner = owner;
    }

    public void onEvent(GuiAction event)
    {
    }

    public void onToggle(boolean toggle)
    {
    }

    public void onRelease(GuiAction event)
    {
    }

    public void onTime(float value)
    {
    }
}
