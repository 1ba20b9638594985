package unnamed;

/**
 * Generic interface for a handler for InputEvents.
 */
public interface InputHandler
{
    /**
     * Invoked when an InputEvent occurs.
     * @param ev the occuring InputEvent.
     */
    void onEvent(KeyEventInfo ev);
}
