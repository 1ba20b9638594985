/*
 * Tests map editing by driving the editor's classes directly, without a window. setUp gives each
 * test a game ResourceManager (host) and a ClockSync whose current map is an "arena" folder. Tests
 * then build either a MapDocumentTest.MapEditor or a LevelEditor from unbuilt. They edit lists on
 * the map's current screen and assert on undo history, the modified flag, layer filters,
 * coordinate and transform arithmetic, save and load, validation messages, poly selection, view
 * markers and frame selection. Objects made through unbuilt have no constructor state, so each
 * test supplies by setter or reflection the fields its calls read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JCheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Editing a map (E8, E19, E20) through the editor's own classes: undo and redo as ClockSync runs
 * them on the document's UndoHistory, the filter dialog's layer panel, and the checks Test > Run
 * makes before it test-plays a map. LevelEditor opens dialogs when it is built, so where its rules
 * are needed it is made without its constructor and given only the map (setMap).
 */
public class MapEditingTest
{
    /**
     * Each test gets a fresh root, so the "game", "arena" and "maps" folders made below never
     * carry files from one test into another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ResourceManager host;
    private ClockSync app;

    /**
     * Runs before every test, so each test starts with a new host and app; the save-as and poly
     * tests build their own ClockSync but reuse this host.
     */
    @Before
    public void setUp() throws Exception
    {
        host = new ResourceManager(tmp.newFolder("game"), false);
        host.getMetaStage().setEnabled(false);
        File mapDir = tmp.newFolder("arena");
        app = new ClockSync();
        app.host = host;
        // GameScreenManager and GameWorld instances made in the tests take this map resource
        // manager, so their saved files land under "arena".
        app.setCurrentMap(new ResourceManager(mapDir, false));
    }

    /**
     * Spawns differ only in x (100, 200, 300 in the tests), which lets assertions tell which
     * placement survived an undo or a new edit.
     */
    private static LoginPacket spawnPoint(float x)
    {
        LoginPacket spawn = new LoginPacket();
        spawn.setTeam(Team.SPECTATOR);
        spawn.setPosition(new Vector22(x, 100));
        spawn.setLayer(4);
        return spawn;
    }

    /**
     * Counts the current screen's second type list, the list spawnPoint entries are added to, so
     * it tracks placements across undo and redo.
     */
    private static int spawnPoints(MapDocumentTest.MapEditor editor)
    {
        return editor.getMap().getCurrentScreen().getSecondTypeList().size();
    }

    /** An object made without its constructor, which would open dialogs or a GL canvas. */
    private static Object unbuilt(Class type) throws Exception
    {
        // allocateInstance returns an object whose fields hold only their defaults (null, 0,
        // false) because no constructor or field initializer runs.
        Class unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    /** A LevelEditor without its dialogs (see the class comment), editing the given map. */
    private static LevelEditor levelEditor(GameScreenManager map) throws Exception
    {
        LevelEditor editor = (LevelEditor) unbuilt(LevelEditor.class);
        // A null map leaves the editor mapless, for tests that call only the panel or the
        // coordinate methods.
        if (map != null)
            editor.setMap(map);
        return editor;
    }

    @Test
    public void undoRestoresTheMapBeforeAnEditAndRedoMakesItAgain()
    {
        MapDocumentTest.MapEditor editor = new MapDocumentTest.MapEditor(app);
        // a map opened from its file (DocumentEditor.loadFile without the canvas)
        GameScreenManager saved = new GameScreenManager(host, app.getCurrentMap());
        saved.setSize(new java.awt.Dimension(1200, 800));
        File file = new File(tmp.getRoot(), "arena/arena.alte");
        XmlUtil.save(file, saved, editor.getFileFormat());
        editor.setFile(file);
        editor.setDocumentData(XmlUtil.load(file, editor.getFileFormat()));
        editor.resetHistory();
        UndoHistory history = editor.getUndoHistory();
        assertFalse("an opened map has nothing to undo", history.canUndo());
        assertFalse(editor.isModified());

        // a placement, recorded as an undo step the way AbstractTask brackets each edit
        editor.getMap().getCurrentScreen().getSecondTypeList().add(spawnPoint(100));
        // Each edit is followed by recordUndoStep, so after the second one the history holds two
        // steps: one spawn, then two.
        editor.recordUndoStep(true);
        assertTrue("the first edit marks it modified ('*' in the title, Exit asks to save)",
                editor.isModified());
        editor.getMap().getCurrentScreen().getSecondTypeList().add(spawnPoint(200));
        editor.recordUndoStep(true);

        // Two undos step back 2 -> 1 -> 0 spawns, each confirmed by spawnPoints.
        assertTrue(history.undo());
        assertEquals(1, spawnPoints(editor));
        assertTrue(history.undo());
        assertEquals(0, spawnPoints(editor));
        // Undoing to the baseline clears the modified flag, and the width of 1200 shows the size
        // written before the load is still in the restored map.
        assertFalse("back to the state it was opened in", editor.isModified());
        assertEquals(1200, editor.getMap().getSize().width);
        assertFalse(history.canUndo());

        // Redo brings back the first placement, the spawn at x = 100, and marks the map modified
        // again.
        assertTrue(history.redo());
        assertEquals(1, spawnPoints(editor));
        assertEquals(100, ((LoginPacket) editor.getMap().getCurrentScreen().getSecondTypeList().get(0))
                .getPosition().x, 0);
        assertTrue(editor.isModified());
    }

    @Test
    public void aNewEditAfterUndoDropsTheRedoStepsAndNoChangeRecordsNoStep()
    {
        MapDocumentTest.MapEditor editor = new MapDocumentTest.MapEditor(app);
        UndoHistory history = editor.getUndoHistory();
        // Both calls see an unchanged map, so neither adds a step and there is nothing to undo.
        editor.recordUndoStep(true);
        editor.recordUndoStep(true);
        assertFalse("recording an unchanged map adds no step", history.canUndo());

        editor.getMap().getCurrentScreen().getSecondTypeList().add(spawnPoint(100));
        editor.recordUndoStep(true);
        // After the undo, the redo step exists until the new edit at x = 300 is recorded, which
        // drops it. The list then holds only that spawn, so index 0 is x = 300.
        history.undo();
        assertTrue(history.canRedo());
        editor.getMap().getCurrentScreen().getSecondTypeList().add(spawnPoint(300));
        editor.recordUndoStep(true);
        assertFalse("the undone placement cannot come back over a newer edit", history.canRedo());
        assertEquals(300, ((LoginPacket) editor.getMap().getCurrentScreen().getSecondTypeList().get(0))
                .getPosition().x, 0);
    }

    @Test
    public void layerPanelEditsOneLayerAndFiltersLayersAndKinds() throws Exception
    {
        LevelEditor editor = levelEditor(null);
        ObjectListPanel panel = new ObjectListPanel(editor);
        // Layer 3 becomes the edited layer, and its box in primaryBoxes (indexed by layer) is
        // disabled, so it cannot be unchecked.
        panel.setLayer(3);
        assertEquals(3, panel.getLayer());
        assertFalse(panel.isAllLayers());
        JCheckBox edited = (JCheckBox) panel.primaryBoxes.get(3);
        assertFalse("the edited layer cannot be hidden", edited.isEnabled());

        // dirty is cleared first so that the assertion on it sees only what the checkbox change
        // did.
        editor.setDirty(false);
        ((JCheckBox) panel.primaryBoxes.get(7)).setSelected(false);
        assertTrue("a filter change makes the editor rebuild what it shows", editor.dirty);
        assertFalse(panel.getSelectedTypes().contains(Integer.valueOf(7)));
        assertTrue(panel.getSelectedTypes().contains(Integer.valueOf(3)));

        // editing a hidden layer shows that layer alone
        panel.setLayer(7);
        assertEquals(Collections.singleton(Integer.valueOf(7)), panel.getSelectedTypes());
        // all layers: every layer shown again
        panel.selector.setSelectedIndex(0);
        assertTrue(panel.isAllLayers());
        assertEquals(ObjectListPanel.LAYER_COUNT, panel.getSelectedTypes().size());

        ((JCheckBox) panel.checkBoxes.get(1)).setSelected(false);
        assertFalse(panel.isKindShown("Spawn Point"));
        assertTrue(panel.isKindShown("Geometry"));
    }

    @Test
    public void moveToViewKeepsTheWorldSpotOfWhatIsMoved() throws Exception
    {
        // Selection > Move to View (ApplyLayoutTask): view place -> world -> the other view's place
        LevelEditor editor = levelEditor(null);
        // A 1200x600 view showing world (0,0)-(2400,1200) has 2 world units per pixel, so view
        // (600,300) maps to world (1200,600).
        Vector22 world = editor.toWorld(new Vector22(600, 300), new java.awt.Dimension(1200, 600),
                new Rect(0, 0, 2400, 1200));
        assertEquals(1200, world.x, 0);
        assertEquals(600, world.y, 0);
        // The other view shows (400,0)-(2000,1200), 1600x1200 in 800x600, also 2 per pixel: x =
        // (1200-400)/2 = 400 and y = 600/2 = 300.
        Vector22 inOther = editor.toViewport(world, new java.awt.Dimension(800, 600), new Rect(400, 0, 2000, 1200));
        assertEquals(400, inOther.x, 0);
        assertEquals(300, inOther.y, 0);
    }

    @Test
    public void transformTurnsAndScalesAGeometrysPolyAndTexture() throws Exception
    {
        java.util.List points = new java.util.ArrayList();
        points.add(new ColoredPoint(0, 0, Color2.RED));
        points.add(new ColoredPoint(100, 0, Color2.RED));
        points.add(new ColoredPoint(100, 100, Color2.RED));
        TileMapRenderer geometry = new TileMapRenderer();
        geometry.loadModel(new TypedList(points));
        geometry.setLocation(300, 100);
        StaticGeometry luon = new StaticGeometry(levelEditor(null), geometry);
        // Selection > Transform about (200, 100), Rotate 90, Scale 0.5, as TransformLuonsDialog applies it
        Vector22 anchor = new Vector22(200, 100);
        TransformState order = luon.getTransform();
        // Subtracting the anchor makes the turn and scale act about (200,100): location (300,100)
        // becomes offset (100,0).
        order.offset.subtract(anchor);
        // Scaling by 0.5 and turning 90 degrees takes (100,0) to (0,50); adding the anchor back
        // gives the asserted location (200,150).
        order = order.compose(new TransformState(new Vector22(), 0.5f, 90, false, false));
        order.offset.add(anchor);
        luon.setTransform(order);

        // The model point (100,0) goes through the same scale and turn to (0,50). The texture
        // transform takes on scale 0.5 and rotation 90 as well.
        assertEquals(200, geometry.getLocation().x, 0.01f);
        assertEquals(150, geometry.getLocation().y, 0.01f);
        Vector22 corner = geometry.getModel().getPoints()[1];
        assertEquals(0, corner.x, 0.01f);
        assertEquals(50, corner.y, 0.01f);
        TransformState texture = geometry.getModel().getSettings().getTransform();
        assertEquals(0.5f, texture.scale, 0);
        assertEquals(90, texture.rotation, 0);
    }

    @Test
    public void aPlacedTurretKeepsItsLayerThroughSaveAndOpen() throws Exception
    {
        MapDocumentTest.MapEditor document = new MapDocumentTest.MapEditor(app);
        LevelEditor editor = levelEditor(document.getMap());
        Turret turret = new Turret();
        // Create Special > Turret placed while layer 6 is edited (LevelEditor.getDrawLayer)
        new Turret2(editor, turret).setLayer(6);
        document.getMap().getCurrentScreen().getList(Turret.class).add(turret);
        File file = new File(tmp.getRoot(), "arena/arena.alte");
        XmlUtil.save(file, document.getMap(), document.getFileFormat());

        GameScreenManager opened = (GameScreenManager) XmlUtil.load(file, document.getFileFormat());
        Turret reloaded = (Turret) opened.getCurrentScreen().getList(Turret.class).get(0);
        assertEquals(6, new Turret2(editor, reloaded).getLayer());
    }

    @Test
    public void saveAsOfAMapHeldUnderARelativePathWritesTheSiblingFolder() throws Exception
    {
        final File[] opened = new File[1];
        ClockSync app = new ClockSync()
        {
            // The recent-file list is left untouched, and openFile only records the file the
            // editor opens after saving, for the assertion on opened[0].
            public void addRecentFile(File file)
            {
            }

            public boolean openFile(File file)
            {
                opened[0] = file;
                return true;
            }
        };
        app.host = host;
        File amap = tmp.newFolder("maps", "amap");
        app.setCurrentMap(new ResourceManager(amap, false));
        LevelEditor editor = levelEditor(new GameScreenManager(host, app.getCurrentMap()));
        // unbuilt skips DocumentEditor's constructor, so its app and undoHistory fields are filled
        // here before saveFile reads them.
        for (String name : new String[] {"app", "undoHistory"})
        {
            Field field = DocumentEditor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(editor, name.equals("app") ? app : new UndoHistory(editor));
        }
        // File > New Map, File > Import and the command line hold the map relative to the game folder
        File relative = new File(new File("").getAbsoluteFile().toPath().relativize(amap.toPath()).toFile(),
                "amap.alte");
        editor.setFile(relative);
        // Save As "bmap" in the dialog, which opens in the map's folder (ClockSync.chooseSaveFile)
        editor.saveFile(new File(relative.getAbsoluteFile().getParentFile(), "bmap.alte"));
        assertTrue(new File(tmp.getRoot(), "maps/bmap/bmap.alte").exists());
        assertEquals(new File(tmp.getRoot(), "maps/bmap/bmap.alte").getCanonicalFile(), opened[0].getCanonicalFile());
        assertFalse("nothing of the copy inside the original's folder", new File(amap, "bmap").exists());
    }

    @Test
    public void testPlayNeedsSpawnPointsAndTwoBasesOnDifferentPlayableTeams() throws Exception
    {
        GameScreenManager map = new GameScreenManager(host, app.getCurrentMap());
        LevelEditor editor = levelEditor(map);
        // An empty map yields exactly one message. Adding one spawn clears it, since a map with no
        // bases needs no more.
        assertEquals(Arrays.asList("No spawn points defined"), editor.getValidationErrors());

        GameWorld view = map.getCurrentScreen();
        view.getSecondTypeList().add(spawnPoint(100));
        assertTrue("free-for-all: spawn points are enough", editor.getValidationErrors().isEmpty());

        BaseTarget red = new BaseTarget(host);
        red.setTeam(Team.RED);
        view.getBases().add(red);
        // One base brings the two-bases message, and a second base on the same team brings the
        // different-teams message instead.
        assertEquals(Arrays.asList("TBD maps must have 2 bases"), editor.getValidationErrors());

        BaseTarget second = new BaseTarget(host);
        second.setTeam(Team.RED);
        view.getBases().add(second);
        assertEquals(Arrays.asList("TBD bases must be on different teams"), editor.getValidationErrors());

        // a base cannot be the spectators': it falls back to red
        second.setTeam(Team.SPECTATOR);
        assertEquals(Arrays.asList("TBD bases must be on different teams"), editor.getValidationErrors());

        second.setTeam(Team.BLUE);
        assertTrue(editor.getValidationErrors().isEmpty());
    }

    @Test
    public void reversingAPolygonKeepsTheSelectedPointsSelected() throws Exception
    {
        // the poly editor without its dialogs, on a canvas without GL, given the fields its
        // constructor would have set that clicks and keys use
        final EditorCanvas canvas = (EditorCanvas) unbuilt(GameInputAdapter.class);
        ClockSync app = new ClockSync()
        {
            public EditorCanvas getCanvas()
            {
                return canvas;
            }
        };
        PolyTool tool = (PolyTool) unbuilt(PolyTool.class);
        String[] names = {"app", "selectedIndices", "selectionBox", "selectionMode"};
        Object[] values = {app, new TreeSet(), new Rect(), ViewMode.NONE};
        for (int i = 0; i < names.length; i++)
        {
            // app is declared on DocumentEditor and the other three fields on PolyTool, so the
            // class to search depends on the index.
            Field field = (i == 0 ? DocumentEditor.class : PolyTool.class).getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(tool, values[i]);
        }
        List points = new ArrayList();
        points.add(new ColoredPoint(0, 0, Color2.RED));
        points.add(new ColoredPoint(100, 0, Color2.RED));
        points.add(new ColoredPoint(200, 0, Color2.RED));
        points.add(new ColoredPoint(200, 100, Color2.RED));
        points.add(new ColoredPoint(0, 100, Color2.RED));
        tool.setModel(new TypedList(points));

        // right-button rubber band around the first two points, then R (reverse) and Delete
        tool.onMouseEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                -10, -10, 1, false, MouseEvent.BUTTON3), new Point(-10, -10));
        tool.onMouseEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0,
                110, 10, 1, false, MouseEvent.BUTTON3), new Point(110, 10));
        assertEquals("[0, 1]", tool.getSelectedIndices().toString());
        // Reversing five points maps index i to 4-i, so the selection 0,1 becomes 4,3, printed in
        // order as [3, 4].
        tool.onKeyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_R, 'r'));
        assertEquals("the same two points, now last", "[3, 4]", tool.getSelectedIndices().toString());
        // Delete removes indices 3 and 4, the original (100,0) and (0,0), leaving (0,100),
        // (200,100) and (200,0) in reversed order.
        tool.onKeyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
                KeyEvent.CHAR_UNDEFINED));
        assertEquals("the points not selected are left", Arrays.asList(new Vector22[] {
                new Vector22(0, 100), new Vector22(200, 100), new Vector22(200, 0)}).toString(),
                Arrays.asList(tool.getModel().getPoints()).toString());
    }

    @Test
    public void draggingAViewMarkerMovesTheViewByTheDraggedDistance() throws Exception
    {
        GameScreenManager map = new GameScreenManager(host, app.getCurrentMap());
        GameWorld sky = new GameWorld(host, app.getCurrentMap());
        sky.setName("Sky");
        sky.setSize(new java.awt.Dimension(1200, 600));
        sky.setBounds(new Rect(0, 0, 2400, 1200));
        List views = map.getViews();
        views.add(sky);
        map.setViews(views);
        LevelEditor editor = levelEditor(map);
        // the view's marker in the primary view (layer 10, after the map's own entities)
        List luons = editor.getLuons(editor.getActiveView());
        // The marker for the added Sky view is the last entry in the primary view's luon list.
        ParallaxEntity marker = (ParallaxEntity) luons.get(luons.size() - 1);

        // a body drag of the marker: each frame TransformLuonsDialog.onApplied places a copy of it
        // at the dragged-to place (for a move the dialog's anchor drops out); the release (close)
        // places the marker itself there
        TransformHandles moveTool = new TransformHandles();
        moveTool.setTargets(Collections.singletonList(marker));
        moveTool.onMouseDown(new Point(1200, 600));
        TransformState moved = null;
        // Each of the three steps drags 4 right and 3 up from the press at (1200,600), ending 12
        // right and 9 up. Each step's transform is composed from the marker's unchanged transform,
        // and only copies receive it.
        for (int step = 1; step <= 3; step++)
        {
            moveTool.onDrag(new Point(1200 + 4 * step, 600 - 3 * step));
            moved = marker.getTransform().compose(moveTool.getTransform());
            marker.createCopy().setTransform(new TransformState(moved));
        }
        // Only this call moves the marker itself, so Sky's bounds shift once, by (12,-9): from
        // (0,0,2400,1200) to (12,-9,2412,1191).
        marker.setTransform(moved);
        assertEquals("moved by the drag, once", new Rect(12, -9, 2412, 1191).toString(),
                sky.getBounds().toString());
    }

    @Test
    public void theHighlightedFrameStaysHighlightedWhenTheFramesAreReordered() throws Exception
    {
        // unbuilt skips FrameSource's constructor, so the frame list is handed in through
        // setDocumentData.
        FrameSource source = (FrameSource) unbuilt(FrameSource.class);
        SpawnInfo first = new SpawnInfo(100, null);
        SpawnInfo second = new SpawnInfo(200, null);
        ItemCollection frames = new ItemCollection();
        frames.setItems(new ArrayList(Arrays.asList(first, second)));
        source.setDocumentData(frames);
        FrameList list = new FrameList(source);
        list.setSelectedFrame(first);
        list.refreshFrames();
        // Move Down swaps the first frame with the next and refreshes the list
        frames.setItems(new ArrayList(Arrays.asList(second, first)));
        list.refreshFrames();
        assertEquals(first, list.getSelectedFrame());
    }
}
