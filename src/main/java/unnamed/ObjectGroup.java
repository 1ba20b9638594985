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

    /**
     * Number of direct children.
     */
    public int getCount() {
        return this.children.size();
    }

    /**
     * Nesting depth below this group: 0 for a leaf.
     */
    public int getLayer() {
        int depth = 0;
        for (Iterator i = this.children.iterator(); i.hasNext();) {
            depth = Math.max(depth, ((ObjectGroup) i.next()).getLayer() + 1);
        }
        return depth;
    }

    public abstract void render(float delta, int x, int y, int width, int height);

    /**
     * Measures the part (layout, computeWidth); call after its content changed.
     */
    public void update() {
        layout();
    }

    public void layout() {
        computeWidth();
    }

    public void computeWidth() {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getBorderWidth() {
        return 0;
    }

    /**
     * The pieces this part breaks into for a line of the given width; by default the part itself.
     */
    public List getChildren(int index) {
        return split(index);
    }

    public List split(int width) {
        return asList(width);
    }

    public List asList(int width) {
        return java.util.Arrays.asList(new ObjectGroup[] { this });
    }

    /**
     * Mouse input at a position relative to the part's left edge (handleMouse, handleEvent and
     * updateFocus are the steps subclasses override; the last one keeps the active state).
     */
    public void handleInput(MouseInputEvent event) {
        handleMouse(event);
    }

    public void handleMouse(MouseInputEvent event) {
        handleEvent(event);
    }

    public void handleEvent(MouseInputEvent event) {
        updateFocus(event);
    }

    public void updateFocus(MouseInputEvent event) {
        handleMouseEvent(event);
    }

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
