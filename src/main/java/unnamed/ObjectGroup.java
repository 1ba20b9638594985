package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for a tree of groups. children must hold only ObjectGroup instances, since resetAll casts
 * them.
 */
public abstract class ObjectGroup {

    protected List children;
    private boolean active;

    public ObjectGroup() {
        this.children = new ArrayList();
    }

    @Override
    public String toString() {
        return this.getClass().getName();
    }

    public abstract int getCount();

    public abstract int getLayer();

    public abstract void render(float delta, int x, int y, int width, int height);

    public abstract void update();

    public abstract List getChildren(int index);

    public void handleMouseEvent(MouseInputEvent event) {
        // Button 0 sets the active state to pressed or released. Any other event clears it once
        // button 0 is no longer held.
        if (event.getButton() == 0) {
            this.active = event.isPressed();
        } else if (this.active && !event.isKeyHeld(0)) {
            this.active = false;
        }

    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Recurses depth-first, clearing this group and then every descendant.
     */
    public void resetAll() {
        this.setActive(false);
        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            ObjectGroup child = (ObjectGroup)iterator.next();
            child.resetAll();
        }

    }
}
