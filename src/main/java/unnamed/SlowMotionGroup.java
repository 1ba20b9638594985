package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SlowMotionGroup extends ObjectGroup {
	
    protected List items;
    /**
     * Entities whose tint alpha setTimeScale rewrites; filled by update().
     */
    protected List trackedEntities = new ComponentList();
    float timeScale;

    /**
     * Default constructor.
     * @param items list of item groups
     */
    public SlowMotionGroup(List items) {
        this.items = items;
    }

    /** {@inheritDoc} */
    @Override
    public void update() {
        // Every TintedEntity in items is tracked, and timeScale ends up as the alpha of the last
        // one found.
        for (ObjectGroup p : (List<ObjectGroup>)items) {
            if (p instanceof TintedEntity) {
                TintedEntity ed = (TintedEntity)p;
                this.timeScale = ed.getTint().alpha;
                trackedEntities.add(ed);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getWidth() {
    	// Zero size, an empty render and ignored mouse input: this group only holds and retints
    	// entities.
    	return 0;
    }

    /** {@inheritDoc} */
    @Override
    public int getHeight() {
    	return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void render(float dt, int x, int y, int width, int height) { }

    /** {@inheritDoc} */
    @Override
    public void handleEvent(MouseInputEvent evt) { }

    /** {@inheritDoc} */
    @Override
    public List getChildren(int i) {
        // ignore parameter
        return Arrays.asList(new ObjectGroup[] { this });
    }

    /**
     * Returns the items this group contains.
     * @return as named
     */
    public List getItems() {
        return items;
    }

    /**
     * Sets the time scale and applies it to the tint alpha of all tracked
     * entities; negative values are clamped to zero.
     * @param newTimeScale new time scale
     */
    public void setTimeScale(float newTimeScale) {
        this.timeScale = newTimeScale;
        // Clamped below at zero only; values above 1 reach the alpha unchanged.
        if (this.timeScale < 0) {
            this.timeScale = 0;
        }

        Iterator it = this.trackedEntities.iterator();
        while (it.hasNext()) {
            TintedEntity e = (TintedEntity)it.next();
            e.getTint().alpha = timeScale;
        }
    }
}
