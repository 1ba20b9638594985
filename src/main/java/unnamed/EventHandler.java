package unnamed;

/**
 * Handler notified with an option.
 */
public interface EventHandler extends Callback3 {
    /**
     * Called with the option that raised the event.
     */
    public void handle(Option pSource);
}
