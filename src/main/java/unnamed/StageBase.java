/*
 * Base for stages: subclasses must implement update, while onEnter and onExit default to doing
 * nothing.
 */
package unnamed;

public abstract class StageBase {

    public void onEnter() {
    }

    public abstract void update();

    public void onExit() {
    }
}
