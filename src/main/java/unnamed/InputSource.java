/*
 * Input origins: keyboard, mouse and a NULL constant.
 */
package unnamed;

public enum InputSource {
    KEYBOARD,
    MOUSE,
    NULL
}
