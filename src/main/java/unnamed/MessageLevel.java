/*
 * Severity of a shown message: plain information or an error.
 */
package unnamed;

public enum MessageLevel
{
    INFORMATION, ERROR;
}
