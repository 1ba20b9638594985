package unnamed;

/**
 * Updates level.
 */
class LevelUpdater implements IntValueListener
{
    final RenderTaskImpl owner;

    /**
     * The source.
     */
    private final IntResolver source;
    
    /**
     * The game.
     */
    private final AltitudeGame level;
    
    /**
     * Threshold to trigger render.
     */
    private final int threshold;
    
    /**
     * Creates a new updater.
     * @param source            the source
     * @param level             the level
     * @param threshold         the threshold to trigger render
     */
    LevelUpdater(RenderTaskImpl owner, IntResolver source, AltitudeGame level, int threshold)
    {
        this.owner = owner;
        this.source = source;
        this.level = level;
        this.threshold = threshold;
    }
    
    /**
     * Receives update.
     * @param value
     */
    public void accept(int value)
    {
        // With no source, the pushed value is used. Otherwise the value is ignored and the level
        // is resolved from the game.
        if (source == null)
        {
            owner.level = value;
        }
        else
        {
            owner.level = source.resolve(level);
        }
        
        // The task is enqueued on every update at or above the threshold, not only the first one.
        if (owner.level >= threshold)
        {
            level.getCurrentGameState().enqueue(owner.getTask());
        }
    }
}
