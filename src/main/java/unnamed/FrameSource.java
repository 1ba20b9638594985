package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * Editor of animated polys: a list of frames, each a textured poly shown for a delay. The frame
 * panel picks the frame; that frame's poly is edited with the poly editor, whose tools and menus
 * come along while this editor is active.
 */
public class FrameSource extends DocumentEditor
{
    private PlaylistEditor framePanel;
    private PolyTool frameEditor;

    public FrameSource(ClockSync app)
    {
        super(app);
        framePanel = new PlaylistEditor(JOptionPane.getRootFrame(), this);
        DialogPlacer.place("animated-poly-frames", framePanel, framePanel.getLocation(),
                framePanel.getSize(), getResources());
        getDialogs().put(framePanel, Boolean.TRUE);
        List menus = new ArrayList();
        JMenu window = new JMenu("Frames");
        window.setMnemonic('R');
        window.add(framePanel.getMenuItem());
        menus.add(window);
        setEntries(menus);
    }

    /** The poly editor that edits the frames; it shares the application's. */
    private PolyTool getFrameEditor()
    {
        if (frameEditor == null)
            frameEditor = (PolyTool) getApp().findEditorFor(TypedList.class);
        return frameEditor;
    }

    public ItemCollection getData()
    {
        return (ItemCollection) getDocumentData();
    }

    public Object createInitialState()
    {
        return new ItemCollection();
    }

    public String getDocumentName()
    {
        return "Animated Poly";
    }

    public String getFileExtension()
    {
        return "animatedpoly";
    }

    public ConfigSerializer2 getFileFormat()
    {
        return new AnimatedPolyCodec(getSettings());
    }

    /** The poly editor's menus follow this editor's own. */
    public List getEntries()
    {
        List all = new ArrayList(super.getEntries());
        if (getFrameEditor() != null)
            all.addAll(getFrameEditor().getEntries());
        return all;
    }

    /** A new document starts on its first frame. */
    public void setDocumentData(Object data)
    {
        super.setDocumentData(data);
        if (framePanel != null && data != null)
        {
            selectFrame(getData().getFirst());
            framePanel.refreshState();
        }
    }

    /** Edits the frame's poly. */
    void selectFrame(SpawnInfo frame)
    {
        framePanel.list.setSelectedFrame(frame);
        if (getFrameEditor() != null)
            getFrameEditor().setModel(frame.getState());
        framePanel.refreshState();
    }

    public void onInit()
    {
        getFrameEditor().ensureInitialized();
    }

    /** Keeps the edited frame one of the document's (undo may have replaced them). */
    public void onReset()
    {
        SpawnInfo frame = framePanel.list.getSelectedFrame();
        if (frame == null || !getData().getItems().contains(frame))
        {
            int index = Math.max(0, framePanel.getSelectedMapIndex());
            List frames = getData().getItems();
            selectFrame((SpawnInfo) frames.get(Math.min(index, frames.size() - 1)));
        }
        framePanel.refreshState();
        getFrameEditor().onReset();
    }

    public void render(float delta)
    {
        getFrameEditor().render(delta);
    }

    /** Input goes to the poly editor; each finished mouse gesture is an undo step. */
    public void onMouseEvent(MouseEvent e, Point point)
    {
        panOffset = new Point(point);
        getFrameEditor().onMouseEvent(e, point);
        if (e.getID() == MouseEvent.MOUSE_RELEASED)
            recordUndoStep(true);
    }

    public void onKeyPressed(KeyEvent e)
    {
        getFrameEditor().onKeyPressed(e);
        if (e.getID() == KeyEvent.KEY_PRESSED)
            recordUndoStep(false);
    }

    public void setDialogsVisible(boolean visible)
    {
        super.setDialogsVisible(visible);
        getFrameEditor().setDialogsVisible(visible);
    }

    public void repaintView()
    {
        super.repaintView();
        if (getData() != null)
            selectFrame(getData().getFirst());
    }
}
