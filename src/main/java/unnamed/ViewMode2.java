/*
 * Enumeration with three constants: NONE, POINTS and VIEW.
 */
package unnamed;

public enum ViewMode2
{
    NONE, POINTS, VIEW
}
