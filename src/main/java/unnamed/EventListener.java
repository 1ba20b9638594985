/*
 * Callback for a dialog event, given the source object, a command string and an integer code.
 */
package unnamed;

public interface EventListener {
    public void onEvent(MessageDialog dialog, Object source, String command, int code);
}
