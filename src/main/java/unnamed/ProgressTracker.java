package unnamed;

import java.util.List;

/**
 * Runs WeightedTask items under a time budget. The item cost it reports is taken from the most
 * recent subtask update.
 */
public class ProgressTracker extends WeightedTask {
    //--------------------------------------------------
    // Instance Data
    //--------------------------------------------------

    /** The remaining progress of the last updated subtask; zero once it
     *  is complete. */
    private double penalty;

    //--------------------------------------------------
    // Constructors
    //--------------------------------------------------

    /**
     * Creates a new task with equally weighted subtasks.
     *
     * @param   subTasks        the list of subtasks for this task; all
     *                          tasks are equally weighted.
     */
    public ProgressTracker(List subTasks) {
        super(subTasks);
    }
    
    /**
     * Creates a new task with weighted subtasks.
     *
     * @param   subTasks        the list of subtasks for this task. Lists
     *                          must be the same length.
     * @param   weights         the weights for each subtask.
     */
    public ProgressTracker(List subTasks, List weights) {
        super(subTasks, weights);
    }

    //--------------------------------------------------
    // Object Services
    //--------------------------------------------------

    /**
     * Runs a subtask for the specified amount of time.
     *
     * @param   nextStatus      the subtask to run.
     *
     * @param   timeBudget      the amount of time to work.
     *
     * @return  true if the updated task is complete, false if not.
     */
    public boolean updateFrom(WeightedTask nextStatus, double timeBudget) {
        // penalty is overwritten on every call, so it reflects only the subtask run last. It is
        // zero if that subtask finished and its getProgress value if not.
        boolean complete = nextStatus.runWithBudget(timeBudget);
        if (complete) {
            this.penalty = 0;
        } else {
            this.penalty = nextStatus.getProgress();
        }
        return complete;
    }

    //--------------------------------------------------
    // WeightedTask Services
    //--------------------------------------------------
    
    /**
     * {@inheritDoc}
     */
    @Override
    public double getItemCost() {
        return this.penalty;
    }
    
    /**
     * Works through every subtask with no time limit (a loader built where nothing is drawn
     * meanwhile, e.g. a headless server's map load).
     */
    public void runToCompletion() {
        while (!isDone()) {
            runWithBudget(-1.0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean processItem(Object item, double timeBudget) {
        // Every item must be a WeightedTask. Any other object fails the cast with
        // ClassCastException.
        return this.updateFrom((WeightedTask)item, timeBudget);
    }
}
