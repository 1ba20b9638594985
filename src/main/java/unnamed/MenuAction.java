package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MenuAction extends AbstractAction {
    private DocumentEditor entry;
    final ClockSync screen;

    public MenuAction(ClockSync screen, DocumentEditor entry) {
        // The menu label is the entry's document name.
        super(entry.getDocumentName());
        this.screen = screen;
        this.entry = entry;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Does nothing unless the open document was closed. After opening the entry, a
        // ScreenRefresh task is queued.
        if (this.screen.closeDocument()) {
            ClockSync.openEntry(this.screen, this.entry);
            this.screen.post(new ScreenRefresh(this));
        }
    }
}
