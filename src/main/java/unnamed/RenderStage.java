package unnamed;

/**
 * One stage in a singly linked chain; next is null on the last stage.
 */
public abstract class RenderStage {
    private LevelScreen context;
    /**
     * Starts at -1 so that the first id, 0, is accepted.
     */
    private int lastFillLayer = -1;
    private int lastStrokeLayer = -1;
    private RenderStage next;
    /**
     * Four seconds in frames, computed once when the class loads.
     */
    private static final float defaultSpacing = TimeUtil.secondsToFrames(4.0F).getValue();

    public RenderStage(LevelScreen context) {
        this.context = context;
    }

    public LevelScreen getContext() {
        return context;
    }

    public void setNext(RenderStage stage) {
        this.next = stage;
    }

    public boolean isLast() {
        return next == null;
    }

    public RenderStage getNext() {
        return next;
    }

    /**
     * Get whether this stage can or should be selected.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Get the spacing for this strategy.
     */
    public float getSpacing() {
        return defaultSpacing;
    }

    public abstract boolean tryEnter(ClientSession session, int type);

    public abstract boolean canHandle(int type);

    public abstract void renderFront(BitOutputStream context);

    public abstract void renderBack(BitOutputStream context);

    /**
     * Enter an attempt at a fill.
     */
    public void enterFill(BitInputStream list, int aspectId) {
        // Each id is taken only when it is higher than any seen before. Other ids skip straight to
        // the next stage's fill without updating its tracking. On the last stage getNext() is
        // null, so a repeated id throws there.
        if (aspectId > lastFillLayer) {
            lastFillLayer = aspectId;
            fill(list);
        } else {
            // Layer already seen - continue down the chain.
            getNext().fill(list);
        }
    }

    /**
     * Enter an attempt at a stroke.
     */
    public void enterStroke(BitInputStream list, int aspectId) {
        if (aspectId > lastStrokeLayer) {
            lastStrokeLayer = aspectId;
            stroke(list);
        } else {
            // Layer already seen - continue down the chain.
            getNext().stroke(list);
        }
    }

    /**
     * Fill out aspects data.
     */
    public abstract void fill(BitInputStream sink);

    /**
     * Stroke out aspects data.
     */
    public abstract void stroke(BitInputStream sink);

    /**
     * Reset any tracking performed by this strategy.
     */
    public void reset() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(120);
        sb.append(super.toString());
        sb.append(" [");
        sb.append(this.isLast());
        sb.append(", ");
        sb.append(context);
        sb.append("]");
        return sb.toString();
    }
}
