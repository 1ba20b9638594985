package unnamed;

public class SaveAsAction extends SubWidget {
    final ClockSync owner;

    public SaveAsAction(ClockSync clockSync) {
        super(clockSync, "Save As...");
        this.owner = clockSync;
    }

    /**
     * Saves the open document to a file the user picks.
     */
    @Override
    public void execute() {
        this.owner.saveAs();
    }
}
