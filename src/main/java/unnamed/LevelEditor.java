/*
 * Edits a map document: a GameScreenManager holding several GameWorld views, each with per-type
 * entity lists. getLuons wraps every entity in a Descriptor ("luon") built by a registered
 * reflective constructor. refreshVisibleLuons filters these by layer into the selectable list
 * (hit-testing) and the grid layer (drawing). Mouse and key events drive a mode state machine, and
 * opening a luon's editable value hands input to another editor (the delegate) until Enter or
 * Escape commits it. The dirty flag is shared: addLuon, removeLuon, removeBrokenGeometry and
 * setMap set it, onReset checks it, and refreshVisibleLuons clears it.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.GL11;

public class LevelEditor extends DocumentEditor
{
    static final Logger log = Logger.getLogger(LevelEditor.class);
    /**
     * Oscillates between 0 and 1; drawSelection multiplies the selected-point size by its ease(0)
     * value, so highlighted dots pulse, and onReset stops it.
     */
    private static final Tween pulse = new Oscillator(0, 1, 1.5f,
            TimeUtil.secondsToFrames(0.2857142857f));
    /**
     * Null until onInit loads it; drawOverlay uses it, so rendering must not start before onInit.
     */
    private Font2 font;
    /**
     * Usually changed through setMode, but clearSelection and the MANIPULATE_SELECTED mouse branch
     * assign it directly to avoid setMode's side effects.
     */
    private EditorMode mode = EditorMode.PREVIEW;
    /** Luons that we may both select and see. */
    private List selectable = new ArrayList();
    /** Visible luons and layer tints to render. */
    private AbstractLayer grid = new AbstractLayer(10, 10);
    /**
     * Set by addLuon, removeLuon, removeBrokenGeometry and setMap, cleared by refreshVisibleLuons;
     * onReset rebuilds the visible luons only while it is set.
     */
    protected boolean dirty;
    /** Currently-selected luons. */
    Set selection = new HashSet();
    /** List of entities to place on the next mouse click. */
    PairList pendingPlacements = new PairList();
    /**
     * Non-null while another editor edits one value of a luon; onMouseEvent, onKeyPressed and
     * render all branch on it, and endDelegateEdit is the only place that clears it.
     */
    DocumentEditor delegate;
    /**
     * World point where the delegate edit began; mouse positions passed to the delegate are made
     * relative to it, Space recentres on it, and the banner prints it.
     */
    Point dragOrigin;
    /**
     * Id of the edited value, in the "luon,index,key" form made by makeLuonId; captureState saves
     * it so applyState can reopen the same edit.
     */
    private String delegateTarget;
    /**
     * Descriptor rebuilt from delegateTarget; commitMove uses it to find the luon to replace.
     */
    private Descriptor focusedLuon;
    private Object delegateValue;
    /**
     * Sprite image for the next geometry created in CREATE_GEOM_USING_SELECTED_TEXTURE mode.
     */
    private SpriteImage pendingTexture;
    private JMenu mapMenu, selectionMenu, viewMenu;
    TransformLuonsDialog transformDialog;
    private CreateGeomDialog createGeomDialog;
    private CreateSpecialDialog createSpecialDialog;
    private FilterDialog filterDialog;
    ViewEditorDialog viewDialog;
    ColorPickerDialog bgColorDialog;
    /**
     * Its checked state is synced from the map's isEnabled() in setMap.
     */
    JCheckBoxMenuItem alwaysClearItem;
    /**
     * Non-null only while openSelectDialog shows the group dialog; drawSelection then highlights
     * only the luons that dialog has selected.
     */
    private DescriptorGroup selectDialog;
    private SelectionTool selectionTool = new SelectionTool();
    TransformHandles moveTool = new TransformHandles();
    /**
     * Rebuilt by onReset with buildRenderList: either the grid itself or, during a transform drag,
     * a copy showing counterparts.
     */
    private AbstractLayer renderList;
    /**
     * Added to the render list on each render call while a delegate edit is active.
     */
    private TimeListener camera = new RenderCallback(this);

    /**
     * Each tool dialog is registered in getDialogs() before createMenus runs, because the Window
     * menu is built by iterating that map; reordering would leave dialogs without menu entries.
     */
    public LevelEditor(final ClockSync app)
    {
        super(app);
        transformDialog = new TransformLuonsDialog();
        DialogPlacer.place(XmlUtil.toSlug("level-editor-luon-xform"),
                transformDialog, getResources());
        createGeomDialog = new CreateGeomDialog(JOptionPane.getRootFrame(),
                KeyEvent.VK_G, KeyEvent.VK_G, this);
        getDialogs().put(createGeomDialog, false);
        createSpecialDialog = new CreateSpecialDialog(JOptionPane.getRootFrame(),
                KeyEvent.VK_A, KeyEvent.VK_A, this);
        getDialogs().put(createSpecialDialog, false);
        filterDialog = new FilterDialog(JOptionPane.getRootFrame(),
                KeyEvent.VK_F, KeyEvent.VK_F, this);
        getDialogs().put(filterDialog, true);
        viewDialog = new ViewEditorDialog(JOptionPane.getRootFrame(),
                KeyEvent.VK_B, KeyEvent.VK_B, this);
        getDialogs().put(viewDialog, true);
        bgColorDialog = new ColorPickerDialog("Change Background Color",
                Color.WHITE, false);
        DialogPlacer.place("level-bg-color-dialog", bgColorDialog, getResources());
        // Must come after all dialogs exist: createMenus reads getDialogs() and the canvas.
        setEntries(createMenus());
    }

    public FilterDialog getFilterDialog()
    {
        return filterDialog;
    }

    /**
     * Builds the Map, Selection, Window, Test and Export menus. Most actions are wrapped in a
     * TaskRunnable bound to the canvas. The items added to selectionMenu are enabled by setMode
     * and disabled by clearSelection through getMenuComponents.
     */
    protected List createMenus()
    {
        final List list = new ArrayList();
        mapMenu = new JMenu("Map");
        mapMenu.setMnemonic('M');
        list.add(mapMenu);
        mapMenu.add(new JMenuItem(ActionUtils.createAction(
                "Change Background Color", KeyEvent.VK_C, 0,
                new TaskRunnable(getCanvas(), new ColorPickAction(this, this)))));
        mapMenu.add(new JMenuItem(ActionUtils.createAction(
                "Change Name Text Color", 0, 0,
                new TaskRunnable(getCanvas(),
                        new ChangeNameColorAction(this, this)))));
        mapMenu.add(alwaysClearItem =
                new JCheckBoxMenuItem(ActionUtils.createAction(
                        "Always Clear Background", 0, 0,
                        new TaskRunnable(getCanvas(), new CheckboxToggleAction(this, this)))));
        list.add(mapMenu);
        selectionMenu = new JMenu("Selection");
        selectionMenu.setMnemonic('S');
        list.add(selectionMenu);
        selectionMenu.add(new JMenuItem(ActionUtils.createAction("Cut",
                KeyEvent.VK_X, KeyEvent.VK_X,
                new TaskRunnable(getCanvas(), new EnableAction(this, this)))));
        selectionMenu.add(new JMenuItem(ActionUtils.createAction("Copy",
                KeyEvent.VK_C, KeyEvent.VK_C,
                new TaskRunnable(getCanvas(), new CopyAction(this, this)))));
        selectionMenu.add(new JMenuItem(ActionUtils.createAction("Transform",
                KeyEvent.VK_T, KeyEvent.VK_T,
                new TaskRunnable(getCanvas(),
                        new CameraFocusAction(this, this)))));
        // Its items are one entry per view, filled in later by rebuildViewMenu.
        viewMenu = new JMenu(ActionUtils.createAction(new NamedAction(getApp(),
                "Move to View"),
                KeyEvent.VK_M, KeyEvent.VK_M));
        // viewMenu is a JMenu, which is itself a JMenuItem, so the casts over selectionMenu's
        // components in setMode and clearSelection still hold for it.
        selectionMenu.add(viewMenu);
        // Window menu
        final JMenu windowMenu = new JMenu("Window");
        windowMenu.setMnemonic('W');
        list.add(windowMenu);
        // Only dialogs that are ToolDialog instances get a Window menu item; others stay in the
        // map without one.
        for (Iterator it = getDialogs().keySet().iterator(); it.hasNext(); )
        {
            final JDialog dialog = (JDialog) it.next();
            if (dialog instanceof ToolDialog)
                windowMenu.add(((ToolDialog) dialog).getMenuItem());
        }
        windowMenu.add(new JMenuItem(ActionUtils.createAction("Place Sprite",
                KeyEvent.VK_E, KeyEvent.VK_E,
                new TaskRunnable(getCanvas(),
                        new OpenInventoryTask(this, this)))));
        // Test menu
        final JMenu testMenu = new JMenu("Test");
        testMenu.setMnemonic('T');
        list.add(testMenu);
        testMenu.add(new JMenuItem(ActionUtils.createAction(new MapErrorHost(this),
                KeyEvent.VK_R, KeyEvent.VK_R)));
        // Export
        final JMenu exportMenu = new JMenu("Export");
        exportMenu.setMnemonic('X');
        list.add(exportMenu);
        exportMenu.add(new JMenuItem(ActionUtils.createAction(
                "Export Downloadable Map", 0, 0,
                new CallbackRunner(this))));
        return list;
    }

    /**
     * Returns human-readable problems with the map's current screen (not the active view); an
     * empty list means no problems were found. Bases are optional, but if any exist there must be
     * exactly two, on different teams, each in Team.PLAYABLE. For example, three bases yield only
     * the "must have 2 bases" message, and the team checks are skipped.
     */
    final List getValidationErrors()
    {
        final List list = new ArrayList();
        GameWorld view = getMap().getCurrentScreen();
        if (view.getSecondTypeList().size() == 0)
            list.add("No spawn points defined");
        // TBD
        List bases = view.getFourthTypeList();
        if (bases.size() > 0)
        {
            if (bases.size() == 2)
            {
                Team bronze = ((BaseTarget) bases.get(0)).getTeam(),
                        silver = ((BaseTarget) bases.get(1)).getTeam();
                if (bronze.equals(silver))
                    list.add("TBD bases must be on different teams");
                if (!Team.PLAYABLE.contains(bronze))
                    list.add("TBD bases cannot have team=" + bronze);
                if (!Team.PLAYABLE.contains(silver))
                    list.add("TBD bases cannot have team=" + silver);
            }
            else
                list.add("TBD maps must have 2 bases");
        }
        return list;
    }

    @Override public void onInit()
    {
        font = getApp().getFonts()
                .loadFontFor(FontPreset.Verdana_11_bold_outline);
    }

    /**
     * After the base repaint it resets zoom, centres the canvas on the middle of the active view
     * (800x600 centres on 400,300), syncs the view dialog to the map's current screen, refreshes
     * the creation dialogs, and removes broken geometry logged under "load".
     */
    @Override public void repaintView()
    {
        super.repaintView();
        getCanvas().zoomBy(-3);
        getCanvas().centerOn(getActiveView().getSize().width / 2,
                getActiveView().getSize().height / 2);
        viewDialog.selectView(getMap().getCurrentScreen());
        refreshButtons();
        removeBrokenGeometry("load");
    }

    public void refreshButtons()
    {
        createGeomDialog.refresh();
        createSpecialDialog.rebuild();
    }

    /**
     * The export file is named after the map, so "arena.alte" becomes "arena.altx", the name the
     * server's map rotation and the importer expect.
     */
    final void exportMap()
    {
        // A declined or failed save aborts the export before any file or thread is made.
        if (!confirmSave())
            return;
        String name = FileUtils.getBaseName(getFile());
        File exportDir = AltitudeGame.externalMapsDir;
        File file = new File(exportDir,
                name + "." + "altx");
        // The user confirms the target file before the export thread is created.
        if (!Dialogs.confirm(JOptionPane.getRootFrame(), file))
            return;
        // Modal, so setVisible(true) at the end blocks the calling thread until the dialog closes.
        final JDialog dialog = new JDialog(JOptionPane.getRootFrame(), true);
        // Create the export thread and the progress dialog.
        final Thread thread = ThreadUtil.newDaemonThread(new MapExportTask(this,
                dialog, file));
        JLabel label = new JLabel("File: " + FileUtils.getDisplayName(file));
        JProgressBar field = new JProgressBar();
        field.setIndeterminate(true);
        field.setString("  Compressing Resources -- this may take several minutes  ");
        field.setStringPainted(true);
        // Cancel and closing the window both stop the export thread through the same thread
        // reference.
        JButton cancel = new JButton(ActionUtils.createAction("Cancel",
                KeyEvent.VK_A, 0,
                new ThreadStopper(this, thread)));
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setBorder(Borders.DLU4_BORDER);
        builder.addGlue();
        builder.addGriddedButtons(new JButton[]{cancel});
        JPanel buttons = builder.getPanel();
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(Borders.DLU4_BORDER);
        label.setBorder(Borders.DLU4_BORDER);
        center.add(label, BorderLayout.NORTH);
        field.setBorder(new BevelBorder(BevelBorder.RAISED));
        center.add(field, BorderLayout.CENTER);
        center.add(buttons, BorderLayout.SOUTH);
        dialog.addWindowListener(new ThreadStopOnClose(this, thread));
        dialog.setTitle("Exporting Map");
        dialog.getContentPane().add(center);
        dialog.pack();
        dialog.setLocationRelativeTo(JOptionPane.getRootFrame());
        // The thread starts before the modal setVisible call, which blocks; started after, the
        // export would not begin until the dialog closed.
        thread.start();
        dialog.setVisible(true);
    }

    /**
     * Drops every geometry entity with fewer than 2 points from every screen's first-type list and
     * marks the map dirty if any go. The work sits between two recordUndoStep(true) calls. The
     * reason string only labels the log line.
     */
    void removeBrokenGeometry(String reason)
    {
        recordUndoStep(true);
        for (GameWorld screen : (List<GameWorld>) getMap().getScreens())
        {
            List list = screen.getFirstTypeList();
            for (int i = 0; i < list.size(); ++i)
            {
                TileMapRenderer rend = (TileMapRenderer) list.get(i);
                if (rend.getModel().getPointCount() < 2)
                {
                    log.warn("[" + reason + "] Removing broken geometry " +
                            screen.getName() + "[" + i + "]");
                    // Decrementing i re-tests the element that slid into slot i; with [a(1 point),
                    // b(3 points)], a is removed at i=0, i becomes -1 and then 0, and b is checked
                    // next. The logged index is the position at removal time, after earlier
                    // removals.
                    list.remove(i--);
                    dirty = true;
                }
            }
        }
        recordUndoStep(true);
    }

    /**
     * Refreshes the filter dialog's object list, then recreates one numbered item per view,
     * starting at 1 ("1: main", "2: cave"). The item for the view now being edited is disabled.
     * The mnemonic is the label's first character, so views 10 and up share '1' with view 1.
     */
    public void rebuildViewMenu()
    {
        filterDialog.getObjectList().rebuildList();
        filterDialog.validate();
        viewMenu.removeAll();
        int num = 1;
        for (GameWorld gameWorld : (List<GameWorld>) getMap().getScreens())
        {
            String label = num++ + ": " + gameWorld.getName();
            GameWorld view = gameWorld;
            JMenuItem item = new JMenuItem(ActionUtils.createAction(label,
                    label.charAt(0), 0,
                    new TaskRunnable(getCanvas(),
                            new ApplyLayoutTask(this, this, view))));
            item.setEnabled(view != getActiveView());
            viewMenu.add(item);
        }
    }
    
    /**
     * Maps a world point in bounds linearly onto a viewport of size vBounds. For example,
     * bounds.left 100 and width 200 with viewport width 800 send world x 150 to (150-100)*800/200
     * = 200. The arithmetic is float, so a zero-size bounds yields infinite or NaN results instead
     * of an exception.
     */
    Vector22 toViewport(final Vector22 world, final Dimension vBounds,
                              final Rect bounds)
    {
        float x = (world.x - bounds.left) * vBounds.width / bounds.getWidth();
        float y = (world.y - bounds.top) * vBounds.height / bounds.getHeight();
        return new Vector22(x, y);
    }
    
    /**
     * Inverse of toViewport: viewport x 200 with the same numbers gives 100 + 200*200/800 = 150.
     */
    final Vector22 toWorld(final Vector22 viewport, final Dimension vBounds,
                                  final Rect bounds)
    {
        float x = bounds.left + viewport.x * bounds.getWidth() / vBounds.width;
        float y = bounds.top + viewport.y * bounds.getHeight() / vBounds.height;
        return new Vector22(x, y);
    }

    public void refreshLayers()
    {
        filterDialog.getObjectList().refresh();
    }

    /**
     * Every mode change first ends any delegate edit without committing it and cancels a move
     * drag. mode is assigned before clearSelection runs, so clearSelection's own fallback to
     * PREVIEW never fires here. Entering MANIPULATE_SELECTED points the move tool at the current
     * selection and enables the Selection menu.
     */
    private void setMode(EditorMode newMode)
    {
        endDelegateEdit();
        mode = newMode;
        moveTool.clearDrag();
        // Reset the selection marquee when entering select mode.
        if (newMode == EditorMode.SELECT)
            selectionTool.clear();
        // Clear the selection when switching to a mode that doesn't use it.
        if (newMode != EditorMode.SELECT &&
                newMode != EditorMode.MANIPULATE_SELECTED)
            clearSelection();
        if (newMode == EditorMode.MANIPULATE_SELECTED)
        {
            moveTool.setTargets(selection);
            for (final Component component : selectionMenu.getMenuComponents())
                ((JMenuItem) component).setEnabled(true);
        }
    }

    /**
     * Applies a finished delegate edit. It takes fresh descriptors for the active view and removes
     * all their entities. It swaps the edited descriptor for a copy, or drops it if it is not
     * replaceable, then re-adds everything in order. After that it reselects the luon that wraps
     * the same actor.
     */
    private void commitMove()
    {
        // Remove the element under edit.
        Descriptor editedLuon = focusedLuon;
        // The field is read into a local first because endDelegateEdit below sets focusedLuon to
        // null.
        if (editedLuon != null)
        {
            List newControls = getLuons(getActiveView());
            // Normal mode: remove from list, add edited value.
            for (final Descriptor luon : (List<Descriptor>) newControls)
                removeLuon(luon, getActiveView());
            {
                // contains and indexOf match by Descriptor.equals, because newControls holds newly
                // built descriptors rather than focusedLuon itself.
                if (newControls.contains(editedLuon))
                {
                    final int j = newControls.indexOf(editedLuon);
                    if (editedLuon.isReplaceable())
                    {
                        editedLuon = editedLuon.copy();
                        newControls.set(j, editedLuon);
                    }
                    else
                        newControls.remove(j);
                }
            }
            // Rebuild elements.
            for (final Descriptor luon : (List<Descriptor>) newControls)
                addLuon(luon, getActiveView());
            // Rebuilds selectable before the reselection loop below, so that loop searches the new
            // descriptors.
            refreshVisibleLuons();
        }
        endDelegateEdit();
        // Matching by actor identity finds the rebuilt descriptor for the same entity; the first
        // match wins, and setSelection switches to MANIPULATE_SELECTED.
        if (editedLuon != null && editedLuon.isReplaceable())
            for (final Descriptor luon : (List<Descriptor>) selectable)
                if (luon.getActor() == editedLuon.getActor())
                {
                    setSelection(CollectionUtils.listOf(new Descriptor[]{luon}), false);
                    break;
                }
        removeBrokenGeometry("CDCAC");
    }

    /**
     * Does nothing when no delegate is active. Otherwise it hides and detaches the delegate and
     * clears every delegate field. It then shows this editor's dialogs, makes it the active editor
     * and takes focus back. setDialogsVisible(true) does not call setMode, so this cannot recurse.
     */
    private void endDelegateEdit()
    {
        if (delegate != null)
        {
            delegate.setDialogsVisible(false);
            delegate.setParent(null);
            delegate = null;
            dragOrigin = null;
            delegateTarget = null;
            delegateValue = null;
            focusedLuon = null;
            setDialogsVisible(true);
            getApp().setActiveEditor(this);
            getApp().getFocusTarget().requestFocus();
            getCanvas().requestFocus();
            removeBrokenGeometry("CD");
        }
    }

    public Descriptor getFocusedLuon()
    {
        return focusedLuon;
    }

    /**
     * Builds the id that findLuon and findLuonValue parse; index 3 with key "texture" gives
     * "luon,3,texture".
     */
    private String makeLuonId(final int controlIndex, final String elementName)
    {
        return "luon" + "," + controlIndex + "," + elementName;
    }

    /**
     * The index refers to the order getLuons produces now, so an id stays valid only while the
     * view's lists are unchanged. A first field other than "luon" returns null, a non-numeric
     * index throws NumberFormatException, and an out-of-range one throws from List.get.
     */
    public Descriptor findLuon(GameWorld map, final String id)
    {
        final String[] s = id.split(",");
        if (s[0].equals("luon"))
        {
            final int i = Integer.parseInt(s[1]);
            return (Descriptor) getLuons(map).get(
                    i);
        }
        return null;
    }

    /**
     * Builds a fresh descriptor for the indexed entity and returns the entry for the key after the
     * second comma in its editable values.
     */
    public Object findLuonValue(GameWorld map, final String id)
    {
        final String[] s = id.split(",");
        if (s[0].equals("luon"))
        {
            final int i = Integer.parseInt(s[1]);
            final String prop = s[2];
            return ((Descriptor) getLuons(map).get(
                    i)).getEditableValues()
                    .get(prop);
        }
        return null;
    }

    /**
     * Finds the luon's index in the active view by actor identity and the value's key by identity
     * in its editable values. It throws if either is missing or no editor handles the value's
     * class. A GameWorld value only switches the view dialog to that view. Otherwise it makes the
     * matching editor the delegate and hands it the value found again through the id.
     */
    public void selectDelegate(Point point, Descriptor luon,
                               Object value)
    {
        final Actor target = luon.getActor();
        // Rebuilds selectable and grid before the index search; this also clears the current
        // selection.
        refreshVisibleLuons();
        int index = -1;
        final List list = getLuons(getActiveView());
        for (int i = 0; i < list.size(); ++i)
            if (((Descriptor) list.get(i)).getActor() == target)
            {
                index = i;
                break;
            }
        if (index == -1)
            throw new RuntimeException("Unrecognized luon-entity; no " + target +
                    " in " + list);
        String key = null;
        Map map = luon.getEditableValues();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() == value)
            {
                key = (String) entry.getKey();
                break;
            }
        }
        if (key == null)
            throw new RuntimeException("Unrecognized editable " + value +
                    " for luon " + luon + " -> " + map);
        // Open internal view.
        if (value instanceof GameWorld)
        {
            viewDialog.selectView((GameWorld) value);
            return;
        }
        DocumentEditor newDelegate = getApp().findEditorFor(
                value.getClass());
        if (newDelegate == null)
            throw new RuntimeException(
                    "Unrecognized delegate editable class: " +
                            value.getClass());
        String delegateTarget = makeLuonId(index, key);
        if (delegateTarget == null)
            throw new RuntimeException(
                    "Unidentifiable delegate target object: " + value);
        if (newDelegate != delegate)
        {
            endDelegateEdit();
            // Hiding dialogs calls setMode(PREVIEW), which calls endDelegateEdit again; delegate
            // is already null after the call above, so that nested call does nothing.
            setDialogsVisible(false);
            delegate = newDelegate;
            delegate.setParent(this);
            delegate.setDialogsVisible(true);
            delegate.ensureInitialized();
            getApp().setActiveEditor(delegate);
            getApp().getFocusTarget().requestFocus();
            getCanvas().requestFocus();
        }
        // Copied because Point is mutable and the caller's instance may change later.
        dragOrigin = new Point(point);
        this.delegateTarget = delegateTarget;
        // The value and luon are looked up again through the id rather than taken from the
        // arguments, so the delegate receives what the id resolves to.
        this.delegateValue = findLuonValue(getActiveView(), delegateTarget);
        this.focusedLuon = findLuon(getActiveView(), delegateTarget);
        delegate.setDocumentData(this.delegateValue);
    }

    /**
     * Hiding this editor's dialogs also forces PREVIEW, which ends any delegate edit and clears
     * the selection.
     */
    @Override public void setDialogsVisible(final boolean visible)
    {
        super.setDialogsVisible(visible);
        if (!visible)
            setMode(EditorMode.PREVIEW);
    }

    public void setPendingTexture(final SpriteImage texture)
    {
        pendingTexture = texture;
        setMode(EditorMode.CREATE_GEOM_USING_SELECTED_TEXTURE);
    }

    /**
     * setMode runs before the list is filled, and it clears the selection. The placements are
     * copied into pendingPlacements, so the caller's list is not kept. An empty list only returns
     * to PREVIEW.
     */
    public void setPlacements(PairList placements)
    {
        if (placements.size() > 0)
        {
            setMode(EditorMode.PLACE_LUONS);
            pendingPlacements.clear();
            pendingPlacements.addAll(placements);
        }
        else
            setMode(EditorMode.PREVIEW);
    }

    /**
     * Rebuilds the render list, sizes it to the viewport, and picks the background: the picker's
     * colour while its dialog is active, otherwise the map's. It then refreshes visible luons if
     * dirty, moves pending placements under the mouse, and leaves placement or geometry modes on a
     * parallax layer.
     */
    @Override public void onReset()
    {
        if (delegate != null)
            delegate.onReset();
        pulse.stop();
        // When no transform is being edited this is the grid object itself, so the refresh below
        // still reaches what gets rendered.
        renderList = buildRenderList();
        renderList.setBounds(getCanvas().getViewport());
        renderList.update();
        // set background color
        if (bgColorDialog.isActive())
            getCanvas().setBackground(bgColorDialog.getCurrentColor());
        else
            getCanvas().setBackground(getMap().getBackgroundColor().toAwt());
        if (dirty)
            refreshVisibleLuons();
        // Move my sprites.
        if (mode == EditorMode.PLACE_LUONS) for (final Iterator iter = pendingPlacements.toPairs()
                .iterator(); iter.hasNext(); )
        {
            final Map.Entry entry = (Map.Entry) iter.next();
            Vector22 pos = new Vector22((Point) entry.getKey());
            pos.x += panOffset.x;
            pos.y += panOffset.y;
            ((Descriptor) entry.getValue()).setPosition(pos);
        }
        // Layers 0 and 10 hold the parallax entries (see isParallaxLayer), so modes that add
        // entities are cancelled there.
        if (isParallaxLayer() && (mode ==
                EditorMode.CREATE_GEOM_USING_SELECTED_TEXTURE ||
                mode == EditorMode.PLACE_LUONS))
        {
            log.info("Invalide mode; cannot place elements in parallax layer");
            setMode(EditorMode.PREVIEW);
        }
    }

    /**
     * The actor's exact runtime class must be one of the view's types; a subclass of a listed type
     * is rejected with an exception before dirty is set. GameWorld actors are not stored in any
     * list but still mark the map dirty.
     */
    void addLuon(final Descriptor addedLuon, GameWorld mapDialog)
    {
        Actor actor = addedLuon.getActor();
        Class theClass = actor.getClass();
        if (theClass == GameWorld.class)
        {
            // nothing to do
        }
        else if (mapDialog.getTypes().contains(theClass))
            mapDialog.getList(theClass).add(actor);
        else
            throw new RuntimeException("Unsupported entity type: " +
                    actor.getClass());
        dirty = true;
    }

    /**
     * Mirrors addLuon: List.remove(Object) drops the first element equal to the actor, and
     * GameWorld actors only mark the map dirty.
     */
    void removeLuon(Descriptor removedLuon, GameWorld mapDialog)
    {
        Actor actor = removedLuon.getActor();
        Class theClass = actor.getClass();
        if (theClass == GameWorld.class)
        {
            // nothing to do
        }
        else if (mapDialog.getTypes().contains(theClass))
            mapDialog.getList(theClass).remove(actor);
        else
            throw new RuntimeException("Unsupported entity type: " +
                    actor.getClass());
        dirty = true;
    }

    public void setDirty(boolean dirty0)
    {
        this.dirty = dirty0;
    }

    /**
     * Wraps every entity of every type in a Descriptor built by the type's registered constructor
     * with (this, entity). If construction fails, the error is logged and only that type's
     * remaining entities are skipped. For the active view it then appends one ParallaxEntity per
     * other view. The resulting order is what makeLuonId indexes refer to.
     */
    public List getLuons(GameWorld gameWorld)
    {
        final List result = new ArrayList();
        for (Class aClass : (Set<Class>) gameWorld.getTypes())
        {
            final List list = gameWorld.getList(aClass);
            if (list.size() > 0)
            {
                final Constructor compiler = ConstructorRegistry.getConstructor(
                        aClass);
                try
                {
                    if (compiler == null)
                        throw new IllegalStateException(
                                "No constructor for type " + aClass);
                    for (final Object anEntityList : list)
                    {
                        result.add((Descriptor) compiler.newInstance(this, anEntityList));
                    }
                }
                catch (Exception exception)
                {
                    log.error(exception, exception);
                }
            }
        }
        if (getActiveView() == gameWorld)
        {
            List screens = getMap().getScreens();
            int ix = screens.indexOf(gameWorld);
            for (int i = 0; i < screens.size(); ++i)
            {
                GameWorld view = (GameWorld) screens.get(i);
                if (view != gameWorld)
                {
                    // Views listed before the active one go on layer 0 and views after it on layer
                    // 10. With screens [A, B, C] and B active (ix=1), A gets layer 0 and C gets
                    // layer 10, with layerBase plus its screen index as the last argument.
                    int layer = i < ix ? 0 : 10;
                    int layerBase = LayerIds.getNextLayer(layer, null);
                    result.add(new ParallaxEntity(this, view, layer,
                            layerBase + i));
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Rebuilds selectable and grid from the filtered luons of the active view. A luon is
     * selectable and drawn if it is on the current layer, or if all layers are shown and its layer
     * is in the selected set. Other luons are only drawn if their layer is in the set. Parallax
     * entries are never selectable while the active view is not the map's current screen. It
     * always clears the selection and the dirty flag.
     */
    final void refreshVisibleLuons()
    {
        final List luons = filterDialog.filterObjects(
                getLuons(getActiveView()));
        final Set filteredTypes =
                filterDialog.getObjectList().getSelectedTypes();
        selectable.clear();
        grid.clear();
        boolean isAllLayers = filterDialog.getObjectList().isAllLayers();
        for (final Iterator iterator = luons.iterator(); iterator.hasNext(); )
        {
            final Descriptor luon = (Descriptor) iterator.next();
            final int luonLayer = luon.getLayer();
            boolean showViewportAndHideParallax =
                    getActiveView() != getMap().getCurrentScreen() &&
                    luon.getClass() == ParallaxEntity.class;
            // For example, with current layer 3 and all layers off, a luon on layer 5 whose layer
            // is in the set is drawn but cannot be picked.
            if ((luonLayer == getCurrentLayer() ||
                    (isAllLayers && filteredTypes.contains(
                            luonLayer))) &&
                    !showViewportAndHideParallax)
            {
                // Editing the current layer? Use it for hit-detection.
                selectable.add(luon);
                grid.add(luon);
            }
            else if (filteredTypes.contains(luonLayer))
                grid.add(luon);
        }
        // Layer tints are added only when one layer is shown, not in all-layers mode.
        if (!isAllLayers) for (TintedFill tint : (List<TintedFill>)
                filterDialog.getObjectList().getTints())
        {
            grid.add(tint);
        }
        grid.update();
        clearSelection();
        dirty = false;
    }

    public Font2 getFont()
    {
        return font;
    }

    /**
     * Union of the selected luons' bounds; it iterates the set once to fill the array in set
     * order.
     */
    final Rect getSelectionBounds()
    {
        Rect[] bounds = new Rect[selection.size()];
        int index = 0;
        for (Descriptor luon : (Set<Descriptor>) selection)
            bounds[index++] = luon.getBounds();
        return new Rect(bounds);
    }

    /**
     * Takes each duplicable luon's offset from the centre of the selection bounds, rounded to
     * whole points, and starts placement. setPlacements clears the selection, so all placements are
     * built first. If nothing is duplicable, the list is empty and the mode returns to PREVIEW.
     */
    final void duplicateSelection(boolean moveMode)
    {
        final Rect bounds = getSelectionBounds();
        // Centre of the selection bounds: left 0, right 100, top 0, bottom 50 gives (50,25), so a
        // luon at (80,10) is stored with offset (30,-15).
        final Vector22 axis = new Vector22((bounds.left + bounds.right) / 2.0f,
                (bounds.top + bounds.bottom) / 2.0f);
        final PairList placements = new PairList();
        for (final Descriptor luon : (Set<Descriptor>) selection)
            if (luon.isDuplicable())
            {
                final Vector22 position =
                        luon.getPosition().minus(axis);
                placements.add(new Point(Math.round(position.x), Math.round(position.y)),
                        luon.copy());
                // In move mode the originals leave the view now, so placing the copies moves them
                // rather than duplicating.
                if (moveMode)
                    removeLuon(luon, getActiveView());
            }
        setPlacements(placements);
    }

    /**
     * Sets mode directly instead of through setMode, which itself calls clearSelection. Only
     * SELECT and MANIPULATE_SELECTED fall back to PREVIEW; other modes are kept. It also disables
     * every Selection menu item.
     */
    private void clearSelection()
    {
        selection.clear();
        moveTool.clearDrag();
        if (mode == EditorMode.SELECT || mode == EditorMode.MANIPULATE_SELECTED)
            mode = EditorMode.PREVIEW;
        for (Component component : selectionMenu.getMenuComponents())
            ((JMenuItem) component).setEnabled(false);
    }

    /**
     * Tests each selectable luon's position point, not its bounds, so a luon overlapping the
     * rectangle with its position outside is left out.
     */
    public List luonsIn(final Rect rectangle)
    {
        final List result = new ArrayList();
        for (final Iterator iter = selectable.iterator(); iter.hasNext(); )
        {
            final Descriptor luon = (Descriptor) iter.next();
            Vector22 position = luon.getPosition();
            if (rectangle.containsPoint(position.x, position.y))
                result.add(luon);
        }
        return result;
    }

    /**
     * Without extend it replaces the selection. With extend it toggles each listed luon, so {a}
     * extended by [a, b] becomes {b}. The resulting size decides the mode: MANIPULATE_SELECTED if
     * anything is selected, otherwise PREVIEW with the marquee cleared.
     */
    public void setSelection(final List list, final boolean extendSelection)
    {
        if (!extendSelection)
            clearSelection();
        for (final Iterator iter = list.iterator(); iter.hasNext(); )
        {
            final Descriptor luon = (Descriptor) iter.next();
            if (extendSelection && selection.contains(luon))
                selection.remove(luon);
            else
                selection.add(luon);
        }
        if (selection.size() > 0)
            setMode(EditorMode.MANIPULATE_SELECTED);
        else
        {
            selectionTool.clear();
            setMode(EditorMode.PREVIEW);
        }
    }

    /**
     * Picks the selectable luon with the smallest bounds area containing the point, so a 10x20
     * luon inside a 100x100 one wins (200 < 10000); ties keep the earlier luon because the test is
     * strict. A miss with Shift held passes an empty list in extend mode, which leaves the
     * selection unchanged.
     */
    public void selectAt(MouseEvent e, Point panOffset)
    {
        int minArea = Integer.MAX_VALUE;
        Descriptor match = null;
        for (final Iterator iter = selectable.iterator(); iter.hasNext(); )
        {
            final Descriptor luon = (Descriptor) iter.next();
            final Rect bounds = luon.getBounds();
            int area = bounds.getWidth() * bounds.getHeight();
            if (area < minArea && bounds.containsPoint((float) panOffset.x,
                    (float) panOffset.y))
            {
                minArea = area;
                match = luon;
            }
        }
        if (match == null)
            setSelection(new ArrayList(), e.isShiftDown());
        else
            setSelection(CollectionUtils.listOf(new Descriptor[]{match}), e.isShiftDown());
    }

    /**
     * The delegate receives positions relative to dragOrigin: origin (100,100) and mouse (130,90)
     * give (30,-10). Each event records a non-forced undo step and stores the mouse as panOffset.
     */
    private void dragDelegate(MouseEvent e, Point mousePos)
    {
        recordUndoStep(false);
        panOffset = new Point(mousePos);
        delegate.onMouseEvent(e, new Point(mousePos.x - dragOrigin.x,
                mousePos.y - dragOrigin.y));
    }

    /**
     * Dispatches by mode after the base class has seen the event; while a delegate is active every
     * event goes to it instead. Some branches change mode and call this method again so the same
     * press is handled under the new mode.
     */
    @Override public void onMouseEvent(MouseEvent e,
                                        final Point mousePos)
    {
        if (delegate != null)
        {
            dragDelegate(e, mousePos);
            return;
        }
        super.onMouseEvent(e, mousePos);
        final boolean mPressed = (e.getID() == MouseEvent.MOUSE_PRESSED),
                mDragged = (e.getID() == MouseEvent.MOUSE_DRAGGED),
                mReleased = (e.getID() == MouseEvent.MOUSE_RELEASED),
                lButton = SwingUtilities.isLeftMouseButton(e),
                rButton = SwingUtilities.isRightMouseButton(e),
                shift = e.isShiftDown();
        switch (mode)
        {
            case PREVIEW:
                if (lButton)
                {
                    if (mPressed)
                    {
                        // Shift skips the hit test, so the marquee starts with the selection kept,
                        // and its release extends the selection.
                        if (!shift)
                            selectAt(e, mousePos);
                        // A successful hit moves to MANIPULATE_SELECTED; re-dispatching the same
                        // press lets the move tool start a drag at once.
                        if (mode == EditorMode.MANIPULATE_SELECTED)
                            onMouseEvent(e, mousePos);
                        else
                        {
                            setMode(EditorMode.SELECT);
                            selectionTool.start(mousePos);
                        }
                    }
                }
                else if (rButton)
                {
                    if (mPressed && !shift)
                    {
                        selectAt(e, mousePos);
                        if (mode == EditorMode.MANIPULATE_SELECTED)
                            openSelectDialog(selection);
                    }
                }
                break;
            case SELECT:
                if (lButton)
                {
                    if (mReleased && selectionTool.getOrigin() != null)
                    {
                        // A release at the press point is a click rather than a drag, so it does a
                        // point selection instead of an empty rectangle test.
                        if (selectionTool.getOrigin().equals(mousePos))
                        {
                            selectAt(e, mousePos);
                            selectionTool.clear();
                        }
                        else
                        {
                            selectionTool.drag(mousePos);
                            final List matches = luonsIn(selectionTool
                                    .getRectangle());
                            setSelection(matches, shift);
                        }
                    }
                }
                else if (rButton)
                {
                    if (mPressed)
                    {
                        selectionTool.clear();
                        setMode(EditorMode.PREVIEW);
                    }
                }
                break;
            case MANIPULATE_SELECTED:
                if (mPressed)
                {
                    if (lButton)
                    {
                        // With Shift the move tool is not offered the press, so isDragging stays
                        // false and the press falls through to PREVIEW, where Shift starts an
                        // extending marquee.
                        if (!shift)
                            moveTool.onMouseDown(mousePos);
                        if (moveTool.isDragging())
                        {
                            // The transform dialog works on a copy of the selection around the
                            // centre of its bounds, and it is told the move tool's transform at
                            // once.
                            final Rect bounds = getSelectionBounds();
                            final Vector22 anchor = new Vector22(
                                    (bounds.left + bounds.right) / 2.0f,
                                    (bounds.top + bounds.bottom) / 2.0f);
                            transformDialog.initialize(anchor,
                                    new ArrayList(selection));
                            transformDialog.applySettings(moveTool
                                    .getTransform());
                        }
                        else
                        {
                            mode = EditorMode.PREVIEW;// bypass the setMode
                            // call that clears selection
                            onMouseEvent(e, mousePos);
                        }
                    }
                    else if (rButton)
                        if (getSelectionBounds().containsPoint(
                                (float) mousePos.x, (float) mousePos.y))
                            openSelectDialog(selection);
                        else
                            setMode(EditorMode.PREVIEW);
                }
                else if (mDragged && lButton && moveTool.isDragging())
                {
                    moveTool.onDrag(mousePos);
                    transformDialog.applySettings(moveTool.getTransform());
                }
                else if (mReleased)
                {
                    // On release after a drag the dialog closes, the tool is retargeted at the
                    // selection and a forced undo step is recorded.
                    if (moveTool.isDragging())
                    {
                        transformDialog.close();
                        moveTool.setTargets(selection);
                        recordUndoStep(true);
                    }
                    moveTool.clearDrag();
                }
                break;
            case PLACE_LUONS:
                if (mPressed) if (lButton)
                {
                    // Each click adds a fresh copy of every pending luon; their positions were set
                    // in onReset. The mode stays PLACE_LUONS, so repeated clicks keep placing
                    // until a right click.
                    for (final Iterator iter =
                            pendingPlacements.getValues().iterator(); iter
                            .hasNext(); )
                    {
                        final Descriptor luon = (Descriptor)
                                iter.next();
                        Descriptor addedLuon = luon.copy();
                        addedLuon.setLayer(getDrawLayer(addedLuon));
                        addLuon(addedLuon, getActiveView());
                    }
                }
                else if (rButton)
                    setMode(EditorMode.PREVIEW);
                break;
            case CREATE_GEOM_USING_SELECTED_TEXTURE:
                // Builds a one-sprite geometry from pendingTexture at the mouse position, adds it
                // on the draw layer, and opens its sprite list in a delegate editor at once.
                if (mPressed && lButton)
                {
                    final Point point = new Point(panOffset);
                    final TypedList sprites = new TypedList();
                    TransformState localTransform =
                            new TransformState();
                    localTransform.offset = new
                            Vector22(panOffset).copy();
                    sprites.setSettings(
                            new DrawableTransform(pendingTexture,
                                    localTransform));
                    final TileMapRenderer geometry = new
                            TileMapRenderer();
                    geometry.loadModel(sprites);
                    // align origin with click point
                    geometry.setLocation(point.x, point.y);
                    StaticGeometry newGeom = new StaticGeometry(this, geometry);
                    newGeom.setLayer(getDrawLayer(newGeom));
                    addLuon(newGeom, getActiveView());
                    selectDelegate(point, newGeom, sprites);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the group dialog centred horizontally on the mouse's screen position and 15 pixels
     * above it, with forced undo steps before and after. isApplied is read right after setVisible
     * returns. If it is true, the dialog's chosen luons replace the selection.
     */
    private void openSelectDialog(final Set selection)
    {
        recordUndoStep(true);
        selectDialog = new DescriptorGroup(this, selection);
        Point param = getCanvas().toScreen(panOffset);
        Point point = new Point(param.x - selectDialog.getWidth() / 2,
                param.y - 15);
        selectDialog.setLocation(point);
        selectDialog.setVisible(true);
        if (selectDialog.isApplied())
            setSelection(new ArrayList(selectDialog.getSelectedLuons()),
                    false);
        selectDialog = null;
        recordUndoStep(true);
    }

    /**
     * Forwards every key event to the delegate. Space recentres the canvas on the edit origin, and
     * Enter or Escape presses commit. commitMove may reselect the edited luon; only when it did
     * not does the mode return to PREVIEW.
     */
    private void handleDelegateKey(KeyEvent e)
    {
        recordUndoStep(false);
        final int keyCode = e.getKeyCode();
        delegate.onKeyPressed(e);
        if (keyCode == KeyEvent.VK_SPACE)
            getCanvas().centerOn(dragOrigin.x, dragOrigin.y);
        if (e.getID() == KeyEvent.KEY_PRESSED &&
                (keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_ENTER))
        {
            commitMove();
            if (mode != EditorMode.MANIPULATE_SELECTED)
                setMode(EditorMode.PREVIEW);
        }
    }

    @Override public void onKeyPressed(KeyEvent e) {
        if (delegate != null)
        {
            handleDelegateKey(e);
            return;
        }
        super.onKeyPressed(e);
        final boolean keyPressed = e.getID() == KeyEvent.KEY_PRESSED;
        final int keyCode = e.getKeyCode();
        final boolean ctrlDown = e.isControlDown();
        // Only key presses go further; releases and typed events stop here after the base class
        // has handled them.
        if (!keyPressed)
            return;
        // L does nothing unless a marquee is in progress; otherwise it closes the marquee at the
        // mouse and appends an 800x600 view whose bounds are the rectangle.
        if (keyCode == KeyEvent.VK_L)
            // End the selection rectangle, and add a view covering it.
            if (selectionTool.getOrigin() != null)
            {
                selectionTool.drag(panOffset);
                final GameWorld view = new GameWorld(getApp()
                        .getResourceFactory(), getSettings());
                view.setSize(new Dimension(800, 600));
                view.setBounds(new Rect(selectionTool.getRectangle()));
                getMap().getScreens().add(view);
                log.info("View Count = " + getMap().getScreens().size());
            }
        // Number keys: switch layer, or switch view with Ctrl.
        if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9)
        {
            int index = keyCode - KeyEvent.VK_0;
            // With Ctrl the digit picks a view numbered from 1 and clamped to the list: Ctrl+0
            // gives the first view, and Ctrl+9 with three views gives the third. Without Ctrl the
            // digit is the layer number itself, 0 to 9.
            if (ctrlDown)
            {
                final List maps = getMap().getScreens();
                index = MathUtil.clamp(index - 1, 0, maps.size() - 1);
                viewDialog.selectView((GameWorld) maps.get(index));
            }
            else
                filterDialog.getObjectList().setLayer(index);
        }
        // && binds tighter than ||, so this is Delete alone or Ctrl+D.
        if (keyCode == KeyEvent.VK_DELETE || ctrlDown && keyCode ==
                KeyEvent.VK_D)
        {
            // An unfinished marquee is first turned into a selection, which switches to
            // MANIPULATE_SELECTED when it matched anything, so the block below deletes it.
            if (mode == EditorMode.SELECT && selectionTool.getOrigin() != null)
            {
                selectionTool.drag(panOffset);
                final List<Descriptor> matches = luonsIn(selectionTool.getRectangle());
                setSelection(matches, false);
            }
            if (mode == EditorMode.MANIPULATE_SELECTED)
            {
                for (final Iterator iter = selection.iterator(); iter.hasNext();
                        )
                {
                    final Descriptor luon =
                            (Descriptor) iter.next();
                    removeLuon(luon, getActiveView());
                }
                clearSelection();
            }
            setMode(EditorMode.PREVIEW);
            recordUndoStep(true);
        }
        if (keyCode == KeyEvent.VK_ESCAPE)
        {
            setMode(EditorMode.PREVIEW);
            clearSelection();
        }
    }

    /**
     * Draws the status text, or the delegate banner, between the canvas begin and end calls.
     */
    private void drawOverlay()
    {
        getCanvas().begin();
        GlRenderer.setColor(Color2.WHITE);
        if (delegate == null)
        {
            // Normal overlay
            int indent = 10, y = getCanvas().getHeight() + indent;
            String owner = "*";
            if (getApp().getCurrentDocument() != null)
                owner = getApp().getCurrentDocument().getTitle().toString();
            // y is lowered by 20 before each line, so a canvas 600 high puts the four lines at
            // 590, 570, 550 and 530.
            font.draw(getDocumentName() + " Editor - " + owner, indent, (y -=
                    20), 20);
            final String layerDescr = filterDialog.getObjectList().isAllLayers()
                    ? "All" :
                    String.valueOf(getCurrentLayer());
            font.draw("Editing View \"" + getActiveView().getName() +
                    "\", Layer " + layerDescr, indent, (y -= 20), 20);
            font.draw("Mode: " + mode.toString(), indent, (y -= 20), 20);
            String notes = "";
            font.draw("Zoom x " + getCanvas().getScale() +
                    ", Mouse at (" + Integer.toString(panOffset.x) +
                    ", " + Integer.toString(panOffset.y) + ")" + notes,
                    indent, (y -= 20), 20);
        }
        else
        {
            // Banner showing which delegate editor is active.
            int width = getCanvas().getWidth(), height = 30;
            // During a delegate edit a magenta band 30 pixels high spans the canvas width, with
            // the message centred in it.
            GlRenderer.setColor(Color2.MAGENTA);
            GlRenderer.fillRectExact(0, 0, width, height);
            GlRenderer.setColor(Color2.WHITE);
            font.draw("Editing " + delegate.getDocumentName() + " at (" +
                    dragOrigin.x + ", " + dragOrigin.y +
                    "), press Enter " + "or Escape to return to Map Editor",
                    width / 2, height / 2, 3);
        }
        getCanvas().end();
    }

    /**
     * Dot size in pixels from the zoom: above 1 it is half the zoom but at least 5 (zoom 16 gives
     * 8, zoom 4 gives 5), from above 0.25 up to 1 it is 5, and otherwise 4.
     */
    private float getPointSize()
    {
        final float zoom = getCanvas().getZoom();
        if (zoom > 1.0f)
            return Math.max(5.0f, zoom / 2);
        if (zoom > 0.25f)
            return 5.0f;
        return 4.0f;
    }

    /**
     * Point size and smoothing are reset to 1 and off afterwards so later GL drawing is
     * unaffected.
     */
    private void drawPoints(List points, final float pixels)
    {
        GL11.glPointSize(pixels);
        GL11.glEnable(GL11.GL_POINT_SMOOTH);
        GlRenderer.begin(GL11.GL_POINTS);
        for (final Iterator iter = points.iterator(); iter.hasNext(); )
        {
            Vector22
             p = (Vector22) iter.next();
            GlRenderer.vertex(p);
        }
        GlRenderer.end();
        GL11.glDisable(GL11.GL_POINT_SMOOTH);
        GL11.glPointSize(1);
    }

    /**
     * During a transform, elements in transformDialog.createButtonBar() count as selected too;
     * getCounterpart pairs that list by index with the dialog's refresh() list.
     */
    public boolean isSelected(Descriptor element)
    {
        return selection.contains(element) ||
                isEditingTransform() && transformDialog.createButtonBar()
                        .contains(element);
    }

    /**
     * In SELECT mode every visible selectable luon is outlined and dotted in white; otherwise only
     * the selection is, in translucent white. Selected luons then get pulsing orange dots, drawn
     * at their counterparts during a transform. Finally comes the dashed marquee, or the move
     * handles.
     */
    private void drawSelection()
    {
        final Rect viewport = getCanvas().getViewport();
        GlRenderer.setColor(mode == EditorMode.SELECT ? Color2.WHITE :
                new Color2(1.0f, 1.0f, 1.0f, 0.3f));
        final List points = new ArrayList(selectable.size());
        for (final Iterator<Descriptor> iter =
                (mode == EditorMode.SELECT ? selectable : selection)
                .iterator(); iter.hasNext(); )
        {
            final Descriptor luon = iter.next();
            final Rect bounds = luon.getBounds();
            // Draw if visible
            if (viewport.intersects(bounds))
            {
                points.add(luon.getPosition());
                GlRenderer.drawRectOutlineOf(bounds);
            }
        }
        GlRenderer.setColor(mode == EditorMode.SELECT ? Color2.WHITE :
                new Color2(1.0f, 1.0f, 1.0f, 0.6f));
        drawPoints(points, getPointSize());
        points.clear();
        GlRenderer.setColorRgb(1.0f, 0.58125f, 0.2f);
        for (Iterator<Descriptor> iterator = selection.iterator(); iterator.hasNext(); )
        {
            Descriptor element = iterator.next();
            // While the group dialog is open, only the luons it currently has selected are
            // highlighted.
            if (selectDialog != null && !selectDialog.getSelectedLuons().contains(element))
                continue;
            if (isEditingTransform())
                element = getCounterpart(element);
            points.add(element.getPosition());
            if (!isEditingTransform())
                GlRenderer.drawRectOutlineOf(element.getBounds());
        }
        drawPoints(points, pulse.ease(0) * getPointSize());

        GlRenderer.setColor(Color2.YELLOW);
        GL11.glLineStipple(4, (short) 0xAAAA);
        GL11.glEnable(GL11.GL_LINE_STIPPLE);
        final Point origin = selectionTool.getOrigin();
        // Draw the selection tool wireframe...
        if (origin != null)
            GlRenderer.drawRectOutline(origin.x, origin.y, panOffset.x,
                    panOffset.y);
        else if (mode == EditorMode.MANIPULATE_SELECTED)
            moveTool.draw();
        GL11.glDisable(GL11.GL_LINE_STIPPLE);
    }

    /**
     * The luon must appear in transformDialog.refresh(); the counterpart is the element at the
     * same index of createButtonBar(), and a missing luon gives index -1, which makes get throw.
     */
    private Descriptor getCounterpart(final Descriptor luon)
    {
        final int index = transformDialog.refresh().indexOf(luon);
        return (Descriptor) transformDialog.createButtonBar().get(
                index);
    }

    /**
     * Each call lays the pending luons out in a new throwaway layer, advances it by the elapsed
     * time, and draws one green dashed box around the union of their bounds. The local grid hides
     * the field of the same name.
     */
    private void drawPlacements(final float elapsed)
    {
        final AbstractLayer grid = new AbstractLayer(0, 0);
        List rectangles = new ArrayList();
        for (final Iterator iterator = pendingPlacements.getValues().iterator();
             iterator.hasNext(); )
        {
            final Descriptor luon = (Descriptor) iterator.next();
            luon.applyPlacement(getCanvas().getViewport(), grid);
            rectangles.add(luon.getBounds());
        }
        grid.advance(elapsed);
        GlRenderer.setColor(Color2.GREEN);
        GL11.glLineStipple(4, (short) 0xAAAA);
        GL11.glEnable(GL11.GL_LINE_STIPPLE);
        GlRenderer.drawRectOutlineOf(new Rect((Rect[])
                rectangles.toArray(new Rect[rectangles.size()])));
        GL11.glDisable(GL11.GL_LINE_STIPPLE);
    }

    /**
     * Fills four bands around innerBounds: left and right bands between its top and bottom, then
     * full-width bands above and below. Each band edge is clamped to the viewport with max or min,
     * so a side of innerBounds beyond the viewport leaves no area to fill on that side.
     */
    private void drawDimmedOutside(final Rect innerBounds,
                                          final Color2 gray)
    {
        final Rect viewport = getCanvas().getViewport();
        GlRenderer.setColor(gray);
        GlRenderer.fillRect(viewport.left, innerBounds.top, Math.max(
                viewport.left,
                innerBounds.left), innerBounds.bottom);
        GlRenderer.fillRect(viewport.right, innerBounds.top, Math.min(
                innerBounds.right,
                viewport.right), innerBounds.bottom);
        GlRenderer.fillRect(viewport.left, viewport.top, viewport.right,
                Math.max(viewport.top, innerBounds.top));
        GlRenderer.fillRect(viewport.left, viewport.bottom, viewport.right,
                Math.min(innerBounds.bottom, viewport.bottom));
    }

    /**
     * The active view occupies (0,0) to its size; everything outside it is darkened with 60% black
     * and the view edge is outlined in light gray.
     */
    private void drawBackdrop()
    {
        final Rect drawBounds = new Rect(new Rect(0, 0,
                getActiveView().getSize().width,
                getActiveView().getSize().height));
        drawDimmedOutside(drawBounds, new Color2(
                0, 0, 0, 0.6f));
        GlRenderer.setColor(Color2.LIGHT_GRAY);
        GlRenderer.drawRectOutlineOf(drawBounds);
    }

    /**
     * In all-layers mode the luon keeps its own layer, otherwise it takes the current one, clamped
     * to 1..9: current layer 0 gives 1, and a luon layer of 12 gives 9.
     */
    private int getDrawLayer(final Descriptor luon)
    {
        // Put it on a 1-9 layer, not in the Parallax Layer.
        return Math.max(1, Math.min(9,
                filterDialog.getObjectList().isAllLayers() ? luon
                        .getLayer() :
                        getCurrentLayer()));
    }

    private int getCurrentLayer()
    {
        return filterDialog.getObjectList().getLayer();
    }

    /**
     * 0 and 10 are the layers getLuons gives to the other views' parallax entries.
     */
    private boolean isParallaxLayer()
    {
        return getCurrentLayer() == 0 || getCurrentLayer() == 10;
    }

    private boolean isEditingTransform()
    {
        return transformDialog.isShowing() || moveTool.isDragging();
    }

    /**
     * During a transform it renders a copy of the grid with each selected item swapped for its
     * counterpart, so the preview shows the transformed shapes. Otherwise it returns the grid
     * itself, not a copy.
     */
    private AbstractLayer buildRenderList()
    {
        if (isEditingTransform())
        {
            AbstractLayer result = new AbstractLayer(grid.getSize().getWidth(),
                    grid.getSize().getHeight());
            for (Actor actor : (List<Actor>) grid.getItems())
                if (!selection.contains(actor))
                    result.add(actor);
                else
                    result.add(getCounterpart((Descriptor) actor));
            return result;
        }
        return grid;
    }

    /**
     * During a delegate edit the camera callback goes on the debug layer in all-layers mode,
     * otherwise just below the base layer following the current one. Overlays are drawn after the
     * scene, and the status text comes last so it sits on top.
     */
    @Override public void render(float time)
    {
        if (delegate != null)
        {
            int layer = filterDialog.getObjectList().isAllLayers() ?
                    LayerIds.getDebugLayer(null)
                    : LayerIds.getNextBaseLayer(
                    getCurrentLayer()) - 1;
            renderList.add(camera, layer);
        }
        renderList.advance(time);
        drawGrid();
        drawBackdrop();
        if (mode == EditorMode.SELECT || mode == EditorMode.MANIPULATE_SELECTED)
            drawSelection();
        if (mode == EditorMode.PLACE_LUONS)
            drawPlacements(time);
        drawOverlay();
    }

    /**
     * Starts from an empty map and asks for its details; cancelling closes the document. On
     * confirm, the map file is named after its chosen directory inside that directory, so a
     * directory "arena" holds arena.alte. It is saved without the save-as copy, the resource
     * directories are created, and the saved file is loaded back.
     */
    @Override public void newDocument()
    {
        setMap(createInitialState());
        final NewMapDialog dialog = new
                NewMapDialog((GameScreenManager) getDocumentData());
        dialog.setVisible(true);
        if (!dialog.isConfirmed())
            getApp().closeDocument();
        else
        {
            // Create the dir and file.
            File parent = dialog.getMapDirectory();
            File file = new File(parent, dialog.getMapDirectory()
                    .getName());
            final File standardized = FileUtils.withExtension(file,
                    getFileExtension());
            saveTo(standardized, false);
            final ResourceManager mapData = new ResourceManager(
                    parent, false);
            mapData.createDirs();
            getApp().setCurrentMap(mapData);
            loadFile(standardized);
        }
    }

    @Override public GameScreenManager createInitialState()
    {
        return new GameScreenManager(getApp()
                .getResourceFactory(), getSettings());
    }

    @Override public String getDocumentName()
    {
        return "Map";
    }

    @Override public String getFileExtension()
    {
        return "alte";
    }

    @Override public ConfigSerializer2 getFileFormat()
    {
        return new LevelElement(getApp()
                .getResourceFactory(), getSettings());
    }

    /**
     * Normal saves go through saveTo with warn on, so moving to another folder copies resources.
     */
    @Override protected void saveFile(final File targetFile)
    {
        saveTo(targetFile, true);
    }

    /**
     * Keeps a map file inside a folder of the same base name. Saving as /maps/new.alte from
     * /maps/old/old.alte redirects to /maps/new/new.alte. Renaming within /maps/old to other.alte
     * gives /maps/other/other.alte. When the folder changes and warn is on, the folder is cleared
     * and filtered resources are copied over before writing. The saved copy is then reopened.
     */
    protected void saveTo(File targetFile, boolean warn)
    {
        File folder = targetFile.getAbsoluteFile().getParentFile();
        String name = FileUtils.getBaseName(targetFile);
        File oldFile = getFile().getAbsoluteFile();
        File oldParent = oldFile.getParentFile();
        String oldName = FileUtils.getBaseName(oldFile);
        if (!folder.equals(oldParent) && !folder.getName().equals(name))
        {
            // Save-as in a difff folder, without requisting a folder.
            // Folder name: always take the name that matches the file.
            folder = new File(targetFile.getParentFile(), name);
            targetFile = new File(folder, name + "." + getFileExtension());
        }
        if (folder.equals(oldParent) && !name.equals(oldName))
        {
            // Rename.
            folder = new File(oldParent.getParentFile(), name);
            targetFile = new File(folder, name + "." + getFileExtension());
        }
        boolean saveAs = !folder.equals(oldParent) && warn;
        if (saveAs)
        {
            // A non-empty target folder is cleared only after the user confirms; declining aborts
            // the whole save.
            if (folder.exists() && FileUtils.listFiles(folder, true).size() >
                    0)
            {
                String message = "<html>" + folder +
                        " already exists.<BR>Clear f" + "this directory for " +
                        name + "?" + "</html>";
                if (!Dialogs.confirm(getCanvas(), "Confirm Overwrite", message))
                    return;
            }
            FileUtils.clearDirectory(folder);
            FileUtils.createDirectory(folder);
            try
            {
                if (false)
                    throw new IOException();
                File src = getSettings().getResourcesDir();
                List<File> relativePaths = FileUtils.listFiles(oldParent,
                        new ExportFileFilter(
                                this, src), true);
                // Relative paths are kept, so the new folder mirrors the old folder's layout for
                // the files the filter accepts.
                for (File fileorDirectory : relativePaths)
                {
                    String relativePath = FileUtils.relativePath(oldParent,
                            fileorDirectory);
                    FileUtils.copyFile(fileorDirectory,
                            new File(folder, relativePath));
                }
            }
            catch (IOException e)
            {
                log.error(e, e);
            }
            // The copied old document file is removed; super.saveFile below writes the document
            // under the target name, which also covers the case where both names are equal.
            new File(folder, oldName + "." + getFileExtension())
                    .delete();
        }
        super.saveFile(targetFile);
        if (saveAs)
        {
            getApp().addRecentFile(targetFile);
            // The editor switches to the newly saved copy and its folder's resources.
            getApp().openFile(targetFile);
        }
    }

    /**
     * Selects the saved view by name. An anchored state reopens the delegate edit at its saved
     * point and id, resolved against that view; otherwise any delegate edit ends.
     */
    private void applyState(TextAnchor anchor)
    {
        viewDialog.selectViewByName(anchor.getText());
        if (anchor.isAnchored())
        {
            Point point = anchor.getPosition();
            GameWorld view = getActiveView();
            String string = anchor.getAltText();
            selectDelegate(point, findLuon(view, string), findLuonValue(view, string));
        }
        else
            endDelegateEdit();
    }

    /**
     * Stores only the active view's name, plus the edit origin and id while a delegate is active,
     * which is what applyState needs to restore it.
     */
    private TextAnchor captureState()
    {
        return delegate == null ? new TextAnchor(
                getActiveView().getName()) :
                new TextAnchor(
                        getActiveView().getName(), dragOrigin,
                        delegateTarget);
    }

    /**
     * A null stream means no saved state, so the editor returns to PREVIEW with no delegate.
     */
    @Override public void loadStream(InputStream inputStream)
    {
        if (inputStream == null)
        {
            endDelegateEdit();
            setMode(EditorMode.PREVIEW);
        }
        else
            applyState((TextAnchor) XmlUtil.load(inputStream, TextAnchor.NONE));
    }

    @Override public void saveStream(OutputStream outputStream)
    {
        XmlUtil.save(outputStream, captureState(), TextAnchor.NONE);
    }

    /**
     * Every document change passes here, so the map is marked dirty and the view dialog and
     * checkbox resync. The null checks cover calls made before the constructor or createMenus has
     * created those components.
     */
    public void setMap(GameScreenManager map)
    {
        super.setDocumentData(map);
        dirty = true;
        if (viewDialog != null)
            viewDialog.refresh();
        if (alwaysClearItem != null)
            alwaysClearItem.setSelected(
                    ((GameScreenManager) getDocumentData()).isEnabled());
    }

    /**
     * Before the view dialog exists it falls back to the map's current screen.
     */
    public GameWorld getActiveView()
    {
        return viewDialog == null ? getMap().getCurrentScreen() :
                viewDialog.getSelectedView();
    }

    public boolean isBaseView()
    {
        return getActiveView() == getMap().getCurrentScreen();
    }

    public GameScreenManager getMap()
    {
        return (GameScreenManager) getDocumentData();
    }

    /**
     * Routes generic document changes through setMap so the dirty flag and UI sync apply; a
     * non-GameScreenManager argument fails the cast.
     */
    @Override public void setDocumentData(Object map)
    {
        setMap((GameScreenManager) map);
    }

    /** The map's file, next to which the test-play level is written. */
    public File getLevelFile()
    {
        return getFile();
    }

    /** Writes the map as it is now (saved or not), for test-playing it. */
    public void writeLevel(PacketWriter stream)
    {
        // Uses the same serializer as file saves, but writes the in-memory map whether saved or
        // not.
        XmlUtil.save(stream, getMap(), getFileFormat());
    }
}
