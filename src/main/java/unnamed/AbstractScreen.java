/*
 * Abstract base type that adds nothing of its own to BaseRecord.
 */
package unnamed;

public abstract class AbstractScreen extends BaseRecord {

}
