/*
 * Keeps the recently used files, loaded from the preferences when built, and mirrors them as a
 * menu whose items each carry a Controller for one file. add moves a file to the front, trims the
 * list, writes the paths back to the preferences and rebuilds the menu.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The File > Recent Files menu: the last files opened or saved, newest first, kept in the
 * preferences under "recent-files".
 */
public class RecentFilesMenu
{
    private static final int MAX_FILES = 8;
    private final ClockSync app;
    private final JMenu menu = new JMenu("Recent Files");
    private final List files;

    public RecentFilesMenu(ClockSync app)
    {
        this.app = app;
        List stored = app.getPreferences().getSettings().getList("recent-files", new ArrayList());
        files = new ArrayList();
        for (Iterator it = stored.iterator(); it.hasNext(); )
            files.add(new File(String.valueOf(it.next())));
        rebuild();
    }

    public JMenu getMenu()
    {
        return menu;
    }

    /** Moves the file to the top of the list. */
    public void add(File file)
    {
        File absolute = file.getAbsoluteFile();
        // Removing before inserting keeps a file from appearing twice; both steps use the absolute
        // form so equal paths match.
        files.remove(absolute);
        files.add(0, absolute);
        // With MAX_FILES at 8, adding a ninth file drops the last, oldest entry.
        while (files.size() > MAX_FILES)
            files.remove(files.size() - 1);
        List paths = new ArrayList();
        for (Iterator it = files.iterator(); it.hasNext(); )
            paths.add(((File) it.next()).getPath());
        app.getPreferences().getPreferences().put("recent-files", paths);
        app.getPreferences().save();
        rebuild();
    }

    private void rebuild()
    {
        menu.removeAll();
        int number = 1;
        for (Iterator it = files.iterator(); it.hasNext(); number++)
        {
            File file = (File) it.next();
            JMenuItem item = new JMenuItem(new Controller(app, file));
            item.setText(number + " " + file.getName());
            item.setToolTipText(file.getPath());
            // Only items 1 to 9 can get a digit mnemonic.
            if (number < 10)
                item.setMnemonic('0' + number);
            menu.add(item);
        }
        // An empty list leaves the menu disabled.
        menu.setEnabled(files.size() > 0);
    }
}
