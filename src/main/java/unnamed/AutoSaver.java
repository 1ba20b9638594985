package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Every five minutes, writes a modified open document to a backup next to its file
 * ("arena.alte" gets "arena.alte.autosave"). The document and its file are left as they are.
 */
class AutoSaver implements ActionListener
{
    static final Logger LOG = Logger.getLogger(AutoSaver.class);
    private static final int PERIOD_MS = 5 * 60 * 1000;
    private final ClockSync app;
    private final Timer timer;

    AutoSaver(ClockSync app)
    {
        this.app = app;
        timer = new Timer(PERIOD_MS, this);
    }

    void start()
    {
        timer.start();
    }

    public void actionPerformed(ActionEvent e)
    {
        DocumentEditor editor = app.getCurrentDocument();
        if (editor != null && editor.hasFile() && editor.isModified())
            app.post(new SafeUpdateTask(this, editor));
    }

    /** Writes the backup of the open document, if it still has unsaved changes. */
    void save() throws IOException
    {
        DocumentEditor editor = app.getCurrentDocument();
        if (editor == null || !editor.hasFile() || !editor.isModified())
            return;
        File backup = new File(editor.getFile().getPath() + ".autosave");
        XmlUtil.save(backup, editor.getDocumentData(), editor.getFileFormat());
        LOG.info("Autosaved " + backup);
    }
}
