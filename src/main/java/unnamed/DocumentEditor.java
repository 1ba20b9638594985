package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Base of the editors (maps, textured polys, animated polys). An editor owns one document object,
 * the file it came from, its undo history, its tool dialogs and the menus it adds to the menu bar.
 * The application hands it input and asks it to draw a frame; both happen in document space on the
 * application's canvas. An editor can also work as a delegate inside another editor (a map editor
 * editing the polygon of one of its pieces); it then has a parent and does not draw the grid.
 */
public abstract class DocumentEditor implements UndoHost
{
    static final Logger log = Logger.getLogger(DocumentEditor.class);
    private final ClockSync app;
    private Object documentData;
    private File file;
    private DocumentEditor parent;
    private boolean initialized;
    /** Tool dialogs, each with whether it shows when the editor first comes up. */
    private final Map dialogs = new LinkedHashMap();
    /** Dialogs that were showing when the editor's dialogs were last hidden. */
    private List hiddenDialogs;
    private List entries = new ArrayList();
    private final UndoHistory undoHistory;
    private boolean modified;
    /** The mouse position in document space, updated by every mouse event. */
    protected Point panOffset = new Point();
    /** Last canvas point of a Shift+right-button drag, while one is under way. */
    private Point panAnchor;

    public DocumentEditor(ClockSync app)
    {
        this.app = app;
        setDocumentData(createInitialState());
        undoHistory = new UndoHistory(this);
    }

    public ClockSync getApp()
    {
        return app;
    }

    public ClockSync getMainWindow()
    {
        return getApp();
    }

    public EditorCanvas getCanvas()
    {
        return app.getCanvas();
    }

    public JFrame getFrame()
    {
        return app.getFrame();
    }

    /** The editor's preference store (window places, colors). */
    public Owner getResources()
    {
        return app.getPreferences();
    }

    public Owner getPreferences()
    {
        return getResources();
    }

    /** The resource set of the document being edited: the open map's, or the game's. */
    public ResourceManager getSettings()
    {
        return app.getCurrentMap();
    }

    public Map getDialogs()
    {
        return dialogs;
    }

    public List getEntries()
    {
        return entries;
    }

    /** The editor's own menus, which the menu bar shows while the editor is active. */
    public void setEntries(List entries)
    {
        this.entries = entries;
    }

    public UndoHistory getUndoHistory()
    {
        return undoHistory;
    }

    public Object getDocumentData()
    {
        return documentData;
    }

    public void setDocumentData(Object data)
    {
        this.documentData = data;
    }

    /** A document that was never saved has a placeholder file without a folder. */
    public File getFile()
    {
        return file != null ? file : new File("untitled." + getFileExtension());
    }

    public boolean hasFile()
    {
        return file != null;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public String getTitle()
    {
        return getFile().getName() + (isModified() ? " *" : "");
    }

    public DocumentEditor getParent()
    {
        return parent;
    }

    public void setParent(DocumentEditor parent)
    {
        this.parent = parent;
    }

    /** False while the editor works as a delegate of another editor. */
    public boolean isRoot()
    {
        return parent == null;
    }

    public boolean isModified()
    {
        return modified;
    }

    public abstract Object createInitialState();

    public abstract String getDocumentName();

    public abstract String getFileExtension();

    public abstract ConfigSerializer2 getFileFormat();

    /////////////////
    // life cycle  //
    /////////////////

    /** Runs onInit once, the first time the editor is used with a GL context. */
    public void ensureInitialized()
    {
        if (!initialized)
        {
            initialized = true;
            onInit();
        }
    }

    /** One-time set-up that needs the GL context, such as loading fonts. */
    public void onInit()
    {
    }

    /** Per-frame update before render. */
    public void onReset()
    {
    }

    /** Draws the document; the canvas is already in document space. */
    public void render(float delta)
    {
    }

    /** Called by the canvas for each frame while this editor is active. */
    public void renderFrame(float delta)
    {
        if (app.getCurrentDocument() == null)
            return;
        ensureInitialized();
        onReset();
        render(delta);
    }

    /** Resets the view after a document is loaded or created. */
    public void repaintView()
    {
        getCanvas().resetView();
    }

    public void updateView()
    {
        getCanvas().repaint();
    }

    /**
     * Records an undo step. A forced call records the state now; otherwise states are recorded
     * at most once a second while edits go on.
     */
    public void recordUndoStep(boolean forced)
    {
        undoHistory.tickTimer(forced);
    }

    /**
     * Shows or hides this editor's tool dialogs. Hiding remembers which were showing, and showing
     * brings those back; the first time, each dialog's own default applies.
     */
    public void setDialogsVisible(boolean visible)
    {
        if (visible)
        {
            for (Iterator it = dialogs.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) it.next();
                JDialog dialog = (JDialog) entry.getKey();
                boolean show = hiddenDialogs != null ? hiddenDialogs.contains(dialog)
                        : ((Boolean) entry.getValue()).booleanValue();
                if (show)
                    dialog.setVisible(true);
            }
        }
        else
        {
            hiddenDialogs = new ArrayList();
            for (Iterator it = dialogs.keySet().iterator(); it.hasNext(); )
            {
                JDialog dialog = (JDialog) it.next();
                if (dialog.isVisible())
                    hiddenDialogs.add(dialog);
                dialog.setVisible(false);
            }
        }
    }

    ///////////
    // input //
    ///////////

    /**
     * Input reaches the editor only while a document is open. Edits made with keys and mouse
     * clicks become undo steps (at most one a second while they go on).
     */
    public void handleKey(KeyEvent e)
    {
        if (app.getCurrentDocument() == null)
            return;
        onKeyPressed(e);
        if (e.getID() == KeyEvent.KEY_PRESSED)
            recordUndoStep(false);
    }

    public void handleMouse(MouseEvent e, Point p)
    {
        if (app.getCurrentDocument() == null)
            return;
        onMouseEvent(e, p);
        if (e.getID() == MouseEvent.MOUSE_RELEASED)
            recordUndoStep(false);
    }

    /**
     * Wheel zooms; Shift with the right button held pans.
     */
    public void onMouseEvent(MouseEvent e, Point point)
    {
        panOffset = new Point(point);
        if (e.getID() == MouseEvent.MOUSE_WHEEL)
        {
            getCanvas().zoomBy(-((MouseWheelEvent) e).getWheelRotation());
            return;
        }
        if (SwingUtilities.isRightMouseButton(e) && e.isShiftDown())
        {
            if (e.getID() == MouseEvent.MOUSE_PRESSED)
                panAnchor = e.getPoint();
            else if (e.getID() == MouseEvent.MOUSE_DRAGGED && panAnchor != null)
            {
                float zoom = getCanvas().getZoom();
                getCanvas().pan(Math.round((panAnchor.x - e.getX()) / zoom),
                        Math.round((e.getY() - panAnchor.y) / zoom));
                panAnchor = e.getPoint();
            }
        }
        if (e.getID() == MouseEvent.MOUSE_RELEASED)
            panAnchor = null;
    }

    /**
     * + and - zoom, the arrow keys pan a quarter of the view, and space centres the view on the
     * document origin.
     */
    public void onKeyPressed(KeyEvent e)
    {
        if (e.getID() != KeyEvent.KEY_PRESSED)
            return;
        EditorCanvas canvas = getCanvas();
        Rect view = canvas.getViewport();
        switch (e.getKeyCode())
        {
            case KeyEvent.VK_PLUS:
            case KeyEvent.VK_ADD:
            case KeyEvent.VK_EQUALS:
                canvas.zoomBy(1);
                break;
            case KeyEvent.VK_MINUS:
            case KeyEvent.VK_SUBTRACT:
                canvas.zoomBy(-1);
                break;
            case KeyEvent.VK_LEFT:
                canvas.pan(-view.getWidth() / 4, 0);
                break;
            case KeyEvent.VK_RIGHT:
                canvas.pan(view.getWidth() / 4, 0);
                break;
            case KeyEvent.VK_UP:
                canvas.pan(0, view.getHeight() / 4);
                break;
            case KeyEvent.VK_DOWN:
                canvas.pan(0, -view.getHeight() / 4);
                break;
            case KeyEvent.VK_SPACE:
                canvas.centerOn(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Grid lines every grid-size units in the grid color. When lines would be closer than four
     * pixels, every second line is dropped until they are not.
     */
    public void drawGrid()
    {
        GridConfigDialog grid = app.getGridDialog();
        int step = grid.getGridSize();
        if (step <= 0)
            return;
        float zoom = getCanvas().getZoom();
        while (step * zoom < 4)
            step *= 2;
        Rect view = getCanvas().getViewport();
        GlRenderer.setColor(grid.getGridColor());
        GlRenderer.begin(org.lwjgl.opengl.GL11.GL_LINES);
        for (int x = view.left - MathUtil.wrap(view.left, 0, step - 1); x <= view.right; x += step)
        {
            GlRenderer.vertexFloat(x, view.top);
            GlRenderer.vertexFloat(x, view.bottom);
        }
        for (int y = view.top - MathUtil.wrap(view.top, 0, step - 1); y <= view.bottom; y += step)
        {
            GlRenderer.vertexFloat(view.left, y);
            GlRenderer.vertexFloat(view.right, y);
        }
        GlRenderer.end();
    }

    ///////////
    // files //
    ///////////

    /** Starts a new, empty document. */
    public void newDocument()
    {
        setDocumentData(createInitialState());
        setFile(null);
        resetHistory();
        repaintView();
    }

    public void loadFile(File file)
    {
        getCanvas().restoreContext();
        Object data = XmlUtil.load(file, getFileFormat());
        setFile(file);
        setDocumentData(data);
        resetHistory();
        repaintView();
    }

    /** Writes the document to the file, which becomes the document's file. */
    protected void saveFile(File targetFile)
    {
        targetFile.getAbsoluteFile().getParentFile().mkdirs();
        XmlUtil.save(targetFile, getDocumentData(), getFileFormat());
        setFile(targetFile);
        UndoState state = undoHistory.captureState();
        undoHistory.setCurrent(state);
        undoHistory.record(state);
        setUnchanged(true);
    }

    /** Saves to the document's file, or asks for one when it has none. */
    public void save()
    {
        if (hasFile())
            saveFile(getFile());
        else
            saveAs();
    }

    public void saveAs()
    {
        File target = app.chooseSaveFile(this);
        if (target != null)
        {
            saveFile(target);
            app.addRecentFile(getFile());
        }
    }

    /**
     * For a modified document, asks whether to save it first. False means the user cancelled.
     */
    public boolean confirmSave()
    {
        if (!isModified())
            return true;
        int answer = JOptionPane.showConfirmDialog(getFrame(),
                "Save changes to " + getFile().getName() + "?", "Save " + getDocumentName(),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION)
        {
            save();
            return !isModified();
        }
        return answer == JOptionPane.NO_OPTION;
    }

    /** The image chooser over the document's resources. */
    public ResourceChooserDialog getResourceChooser()
    {
        return new ResourceChooserDialog(getSettings());
    }

    //////////
    // undo //
    //////////

    final void resetHistory()
    {
        UndoState state = undoHistory.captureState();
        // The new base is the saved state before it is recorded, so the history sees it as
        // unchanged and the first edit marks the document modified.
        undoHistory.setCurrent(state);
        undoHistory.reset(state);
        setUnchanged(true);
    }

    /** Extra editor state kept with each undo step (which view, which delegate); none here. */
    public void saveStream(OutputStream outputStream)
    {
    }

    /** Restores what saveStream wrote; null when the step has no extra state. */
    public void loadStream(InputStream inputStream)
    {
    }

    public void writeState(PacketWriter out) throws IOException
    {
        XmlUtil.saveCompact(out, getDocumentData(), getFileFormat());
    }

    public void writeExtraState(PacketWriter out) throws IOException
    {
        saveStream(out);
    }

    public void loadState(Blob in) throws IOException
    {
        setDocumentData(XmlUtil.load(in, getFileFormat()));
    }

    public void loadExtraState(Blob in) throws IOException
    {
        loadStream(in.available() > 0 ? in : null);
    }

    public void setUnchanged(boolean unchanged)
    {
        modified = !unchanged;
        app.onDocumentStateChanged(this);
    }
}
