package unnamed;

public class SaveAsAction extends SubWidget {
    final ClockSync owner;

    public SaveAsAction(ClockSync clockSync) {
        super(clockSync, "Save As...");
        this.owner = clockSync;
    }

    /**
     * Only destroys the owner's window.
     */
    @Override
    public void execute() {
        this.owner.getWindow().destroy();
    }
}
