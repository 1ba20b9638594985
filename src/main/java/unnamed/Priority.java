/*
 * Three priority levels, declared from highest (ordinal 0) to lowest.
 */
package unnamed;

public enum Priority
{
    HIGH, MEDIUM, LOW
}
