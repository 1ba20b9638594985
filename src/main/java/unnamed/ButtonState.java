/*
 * Five interaction states a button can be in, including disabled.
 */
package unnamed;

public enum ButtonState
{
    DEFAULT,
    MOUSE_OVER,
    FOCUSED,
    PRESSED,
    DISABLED
}
