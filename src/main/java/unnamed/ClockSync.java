package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The map editor application and its main window: the GL canvas with the menu bar and tool bar,
 * the editors (maps, textured polys, animated polys), the open document and its resources, the
 * preferences, recent files and the grid settings.
 *
 * Two resource sets are in play: the game's own resources (host), which every document may use,
 * and the resources of the open document (current map), which are the map folder's for a map.
 */
public class ClockSync
{
    static final Logger LOG = Logger.getLogger(ClockSync.class);
    static final Logger LOGGER = LOG;
    /** Folder of the last opened file; file choosers start there. */
    static File lastDirectory;

    JFrame frame;
    /** The game's resources. */
    ResourceManager host;
    private ResourceManager currentMap;
    private final Owner preferences;
    private GameInputAdapter canvas;
    private EditorMenuBar menuBar;
    private EditToolBar toolBar;
    private RecentFilesMenu recentFiles;
    private GridConfigDialog gridDialog;
    private AutoSaver autoSaver;
    private final List editors = new ArrayList();
    /** Editor of the open document; null when none is open. */
    private DocumentEditor currentDocument;
    /** Editor receiving input: the document's editor, or the delegate it handed editing to. */
    private DocumentEditor activeEditor;

    /**
     * Entry point: opens the main window, then the file named by the first argument if any.
     * The update information is not needed by the editor and may be null.
     */
    public static void run(UpdateInfo updateInfo, final String[] args)
    {
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    ClockSync app = new ClockSync();
                    app.start(args);
                }
            });
        }
        catch (Exception e)
        {
            LOG.error(e, e);
            showError("Editor Failed To Start", String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

    ClockSync()
    {
        preferences = new Owner(new File(AltitudeGame.editorDir, "editor-preferences.xml"));
        lastDirectory = preferences.getSettings().getFile("last-directory", AltitudeGame.mapsDir);
    }

    private void start(String[] args)
    {
        host = AltitudeGame.createHost();
        host.refreshResources();
        currentMap = host;

        frame = new JFrame("Altitude Editor");
        JOptionPane.setRootFrame(frame);
        Image icon = AltitudeGame.loadIconImage();
        if (icon != null)
            frame.setIconImage(icon);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowCloseListener2(this));
        try
        {
            canvas = new GameInputAdapter(this);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Cannot create the OpenGL canvas", e);
        }
        canvas.setPreferredSize(new Dimension(800, 600));
        gridDialog = new GridConfigDialog(frame, 'G', 0, this);
        gridDialog.loadSettings();
        DialogPlacer.place("grid-config-dialog", gridDialog, preferences);

        editors.add(new LevelEditor(this));
        editors.add(new PolyTool(this));
        editors.add(new FrameSource(this));
        activeEditor = (DocumentEditor) editors.get(0);

        recentFiles = new RecentFilesMenu(this);
        menuBar = new EditorMenuBar(this, recentFiles);
        for (Iterator it = editors.iterator(); it.hasNext(); )
            menuBar.getNewMenu().add(new JMenuItem(new MenuAction(this, (DocumentEditor) it.next())));
        frame.setJMenuBar(menuBar);
        toolBar = new EditToolBar(this);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(canvas, BorderLayout.CENTER);
        frame.pack();
        DialogPlacer.place("editor-main-window", frame, new Point(40, 40), new Dimension(1024, 768),
                preferences);
        refreshControls();
        frame.setVisible(true);
        canvas.startRepaintLoop();
        canvas.requestFocus();

        autoSaver = new AutoSaver(this);
        autoSaver.start();
        // The undo history changes with every edit; the buttons follow twice a second.
        new Timer(500, new ControlRefresher(this)).start();

        if (args != null && args.length > 0)
        {
            File file = new File(args[0]);
            if (file.exists())
                setController(new Controller(this, file));
            else
                showError("Open Failed", file + " does not exist.");
        }
    }

    ///////////////
    // accessors //
    ///////////////

    public JFrame getFrame()
    {
        return frame;
    }

    public EditorCanvas getCanvas()
    {
        return canvas;
    }

    /** Tasks given to the canvas run one at a time with the GL context current. */
    public EditorCanvas getTaskExecutor()
    {
        return getCanvas();
    }

    public Component getFocusTarget()
    {
        return canvas;
    }

    public Component getToggleState()
    {
        return getFocusTarget();
    }

    public Owner getPreferences()
    {
        return preferences;
    }

    public Owner getSettings()
    {
        return getPreferences();
    }

    public GridConfigDialog getGridDialog()
    {
        return gridDialog;
    }

    /** The game's resources, shared by every document. */
    public ResourceManager getResources()
    {
        return host;
    }

    public ResourceManager getResourceFactory()
    {
        return getResources();
    }

    public ResourceManager getExportDir()
    {
        return getResources();
    }

    public ResourceManager getContext()
    {
        return getResources();
    }

    public FontCache getFonts()
    {
        return host.getAssetStage();
    }

    /** The resources of the open document: its map folder's, or the game's. */
    public ResourceManager getCurrentMap()
    {
        return currentMap;
    }

    public ResourceManager getProject()
    {
        return getCurrentMap();
    }

    public void setCurrentMap(ResourceManager map)
    {
        currentMap = map != null ? map : host;
    }

    /**
     * The editor receiving input and drawing frames: the open document's editor, which hands both
     * on to a delegate while one edits part of the document. With no document open, an editor
     * that does nothing (see DocumentEditor.renderFrame).
     */
    public DocumentEditor getActiveStage()
    {
        return currentDocument != null ? currentDocument : activeEditor;
    }

    public void setActiveEditor(DocumentEditor editor)
    {
        activeEditor = editor;
        menuBar.setRecentFiles(editor.getEntries());
        menuBar.revalidate();
        menuBar.repaint();
        refreshControls();
    }

    /** The editor of the open document, or null. */
    public DocumentEditor getCurrentDocument()
    {
        return currentDocument;
    }

    public DocumentEditor getDocument()
    {
        return getCurrentDocument();
    }

    /** The editor for documents of the given class (or a subclass), or null. */
    public DocumentEditor findEditorFor(Class documentClass)
    {
        for (Iterator it = editors.iterator(); it.hasNext(); )
        {
            DocumentEditor editor = (DocumentEditor) it.next();
            if (editor.createInitialState().getClass().isAssignableFrom(documentClass))
                return editor;
        }
        return null;
    }

    /** The editor for files with the given extension, or null. */
    public DocumentEditor findEditorForFile(File file)
    {
        String extension = FileUtils.getExtension(file);
        for (Iterator it = editors.iterator(); it.hasNext(); )
        {
            DocumentEditor editor = (DocumentEditor) it.next();
            if (editor.getFileExtension().equalsIgnoreCase(extension))
                return editor;
        }
        return null;
    }

    public ImageIcon loadIcon(String name)
    {
        File file = new File(AltitudeGame.iconsDir, name);
        if (!file.exists())
        {
            LOG.warn("Missing icon " + file);
            return null;
        }
        return new ImageIcon(file.getPath());
    }

    ////////////////////////
    // document lifecycle //
    ////////////////////////

    /**
     * Makes the editor the open document's editor (its document left as it is) and shows its
     * dialogs and menus.
     */
    public static void openEntry(ClockSync app, DocumentEditor editor)
    {
        app.currentDocument = editor;
        editor.setParent(null);
        editor.setDialogsVisible(true);
        app.setActiveEditor(editor);
        app.canvas.requestFocus();
    }

    /**
     * Asks to save the open document, then closes it. False when the user cancelled.
     */
    public boolean closeDocument()
    {
        if (currentDocument == null)
            return true;
        if (!currentDocument.confirmSave())
            return false;
        reset();
        return true;
    }

    /** Closes the open document without asking; with none open, nothing happens. */
    public void reset()
    {
        if (currentDocument == null)
            return;
        if (activeEditor != null && activeEditor != currentDocument)
            activeEditor.setDialogsVisible(false);
        if (currentDocument != null)
        {
            currentDocument.setDialogsVisible(false);
            activeEditor = currentDocument;
        }
        currentDocument = null;
        currentMap = host;
        menuBar.setRecentFiles(new ArrayList());
        refreshControls();
    }

    /**
     * Opens the file in the editor for its extension, with the resources of the folder it is in.
     * False when there is no such editor or the file cannot be read.
     */
    public boolean openFile(File file)
    {
        DocumentEditor editor = findEditorForFile(file);
        if (editor == null || !file.exists())
        {
            showError("Open Failed", "Cannot open " + file);
            return false;
        }
        try
        {
            setCurrentMap(findResources(file));
            openEntry(this, editor);
            editor.loadFile(file);
            return true;
        }
        catch (Throwable t)
        {
            LOG.error(t, t);
            showError("Open Failed", "Failed to open " + file + ": " + t.getMessage());
            return false;
        }
    }

    /**
     * A map's resources are its folder. Other files use the closest enclosing folder that has a
     * _config folder, and the game's resources when there is none.
     */
    private ResourceManager findResources(File file)
    {
        File folder = file.getAbsoluteFile().getParentFile();
        if (!"alte".equalsIgnoreCase(FileUtils.getExtension(file)))
        {
            for (File dir = folder; dir != null; dir = dir.getParentFile())
            {
                if (new File(dir, "_config").isDirectory())
                {
                    folder = dir;
                    break;
                }
                if (dir.equals(host.getRootDir()))
                    return host;
            }
            if (folder.equals(host.getRootDir()) || !new File(folder, "_config").isDirectory())
                return host;
        }
        ResourceManager resources = new ResourceManager(folder, false);
        resources.refreshResources();
        return resources;
    }

    /** Runs an open action: it opens its file, or asks for one. */
    public void setController(Controller controller)
    {
        controller.actionPerformed(null);
    }

    public void addRecentFile(File file)
    {
        recentFiles.add(file);
    }

    /** Queues a task on the canvas. */
    public void post(Runnable task)
    {
        canvas.dispatch(task);
    }

    /** Save As for the open document. */
    public void saveAs()
    {
        if (currentDocument != null)
            currentDocument.saveAs();
    }

    /**
     * Asks to save the open document, then saves the preferences and quits.
     */
    public void exit()
    {
        if (!closeDocument())
            return;
        preferences.getPreferences().put("last-directory", lastDirectory);
        preferences.save();
        frame.dispose();
        System.exit(0);
    }

    ///////////////////
    // undo and redo //
    ///////////////////

    public UndoHistory getHistory()
    {
        return currentDocument == null ? null : currentDocument.getUndoHistory();
    }

    public void undo()
    {
        if (currentDocument != null)
        {
            currentDocument.getUndoHistory().undo();
            refreshControls();
        }
    }

    public void redo()
    {
        if (currentDocument != null)
        {
            currentDocument.getUndoHistory().redo();
            refreshControls();
        }
    }

    /** Keeps the title, the save buttons and the undo/redo buttons in step with the document. */
    void onDocumentStateChanged(DocumentEditor editor)
    {
        if (editor == currentDocument)
            refreshControls();
    }

    void refreshControls()
    {
        if (frame == null || menuBar == null || toolBar == null)
            return;
        boolean open = currentDocument != null;
        String title = open ? "Altitude " + currentDocument.getDocumentName() + " Editor - "
                + currentDocument.getTitle() : "Altitude Editor";
        if (!title.equals(frame.getTitle()))
            frame.setTitle(title);
        menuBar.setSaveEnabled(open);
        toolBar.setSaveEnabled(open);
        UndoHistory history = getHistory();
        boolean undo = history != null && history.canUndo();
        boolean redo = history != null && history.canRedo();
        menuBar.setUndoRedoEnabled(undo, redo);
        toolBar.setUndoRedoEnabled(undo, redo);
    }

    ///////////////
    // resources //
    ///////////////

    /**
     * Reloads the resources from disk (F5): the game's and, when a map is open, the map's. The open
     * document is then loaded again from its file if it has one and is unchanged.
     */
    public void sync() throws IOException
    {
        host.prepare();
        if (currentMap != host)
            currentMap.prepare();
        if (currentDocument != null && currentDocument.hasFile() && !currentDocument.isModified())
            currentDocument.loadFile(currentDocument.getFile());
    }

    /////////////
    // dialogs //
    /////////////

    /**
     * Asks for an existing file. Null when cancelled.
     */
    public File chooseFile(String title, String key, ExtensionFileFilter filter, File directory)
    {
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        if (filter != null)
            chooser.setFileFilter(filter);
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile();
    }

    /**
     * Asks where to save the editor's document. The file gets the editor's extension when it has
     * none, and an existing file is only replaced after asking. Null when cancelled.
     */
    public File chooseSaveFile(DocumentEditor editor)
    {
        JFileChooser chooser = new JFileChooser(editor.hasFile()
                ? editor.getFile().getAbsoluteFile().getParentFile() : lastDirectory);
        chooser.setDialogTitle("Save " + editor.getDocumentName() + " As");
        chooser.setFileFilter(new ExtensionFileFilter(editor.getDocumentName(), editor.getFileExtension()));
        if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
            return null;
        File file = chooser.getSelectedFile();
        if (FileUtils.getExtension(file).length() == 0)
            file = new File(file.getPath() + "." + editor.getFileExtension());
        if (!Dialogs.confirm(frame, file))
            return null;
        lastDirectory = file.getAbsoluteFile().getParentFile();
        return file;
    }

    /** Asks which file to open, among those the editors can open. Null when cancelled. */
    File chooseOpenFile()
    {
        OpenFileChooser chooser = new OpenFileChooser(this);
        if (lastDirectory != null)
            chooser.setCurrentDirectory(lastDirectory);
        for (Iterator it = editors.iterator(); it.hasNext(); )
        {
            DocumentEditor editor = (DocumentEditor) it.next();
            chooser.addChoosableFileFilter(new ExtensionFileFilter(editor.getDocumentName(),
                    editor.getFileExtension()));
        }
        chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile();
    }

    public static void showError(String title, String message)
    {
        EventQueue.invokeLater(new ErrorMessage(title, message));
    }

    /** Keeps the title and the save, undo and redo buttons in step with the document. */
    static class ControlRefresher implements ActionListener
    {
        final ClockSync app;

        ControlRefresher(ClockSync app)
        {
            this.app = app;
        }

        public void actionPerformed(ActionEvent e)
        {
            app.refreshControls();
        }
    }

    /** Shows an error message on the event thread. */
    static class ErrorMessage implements Runnable
    {
        private final String title, message;

        ErrorMessage(String title, String message)
        {
            this.title = title;
            this.message = message;
        }

        public void run()
        {
            Dialogs.showError(JOptionPane.getRootFrame(), title, message);
        }
    }
}
