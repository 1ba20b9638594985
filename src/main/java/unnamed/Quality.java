/*
 * Three quality levels declared from highest to lowest, so HIGH has ordinal 0.
 */
package unnamed;

public enum Quality
{
    HIGH,
    MEDIUM,
    LOW;
}
