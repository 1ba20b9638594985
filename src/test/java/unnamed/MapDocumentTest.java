/*
 * Exercises the map editor's document round trips without a window. A map built in memory is saved
 * in the LevelElement format and loaded back, its properties and view list survive, a MapExporter
 * archive re-imports as the same file with only the images the map uses, and AutoSaver writes a
 * side backup only under the right conditions. setUp gives each test fresh temporary game and map
 * folders, plus a ClockSync whose current document is the open field; that field is how AutoSaver
 * reaches the editor. placeThings builds the shared sample map, and xml serialises a map so two
 * maps can be compared as text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The map editor's documents (E2, E3, E5, E6, E7, E11, E18, E24) through its own classes: a map
 * made as LevelEditor makes one (GameScreenManager over the game's and the map folder's
 * resources, saved with LevelElement by DocumentEditor), exported and imported with MapExporter,
 * and backed up by AutoSaver. No window is opened: the document's editor is a DocumentEditor of
 * maps like LevelEditor, without its dialogs.
 */
public class MapDocumentTest
{
    /**
     * A fresh folder for each test, so an arena.alte one test saves never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ResourceManager host;
    private ResourceManager mapResources;
    private File mapDir;
    /** The open document, as ClockSync reports it to AutoSaver. */
    private DocumentEditor open;
    private ClockSync app;

    /** A DocumentEditor of maps, made and saved as LevelEditor does. */
    static class MapEditor extends DocumentEditor
    {
        MapEditor(ClockSync app)
        {
            super(app);
        }

        /**
         * The state a new document starts with: an empty map on the app's resource factory and
         * this editor's settings, which getMap casts back.
         */
        public Object createInitialState()
        {
            return new GameScreenManager(getApp().getResourceFactory(), getSettings());
        }

        public String getDocumentName()
        {
            return "Map";
        }

        public String getFileExtension()
        {
            return "alte";
        }

        /**
         * The editor's saves and this test's own loads both go through this format, so a round
         * trip here is what the editor really writes.
         */
        public ConfigSerializer2 getFileFormat()
        {
            return new LevelElement(getApp().getResourceFactory(), getSettings());
        }

        /**
         * The cast holds while the document data is the map createInitialState made or one loaded
         * in this format.
         */
        GameScreenManager getMap()
        {
            return (GameScreenManager) getDocumentData();
        }
    }

    @Before
    public void setUp() throws Exception
    {
        host = new ResourceManager(tmp.newFolder("game"), false);
        host.getMetaStage().setEnabled(false);
        mapDir = tmp.newFolder("maps", "arena");
        mapResources = new ResourceManager(mapDir, false);
        // Gives the map folder its resource layout before anything is written into it.
        mapResources.createDirs();
        // getCurrentDocument returns the test's open field, which stays null until the autosave
        // test sets it.
        app = new ClockSync()
        {
            public DocumentEditor getCurrentDocument()
            {
                return open;
            }
        };
        // The app is pointed at both resource sets the map uses: the game's as host and this map's
        // folder as the current map.
        app.host = host;
        app.setCurrentMap(mapResources);
    }

    /**
     * Serialises compactly into a string so two maps can be compared whole. toString decodes with
     * the platform's default charset.
     */
    private static String xml(Object value, ConfigSerializer2 format)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlUtil.saveCompact(out, value, format);
        return out.toString();
    }

    /**
     * A rectangle as four coloured corners in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1) on one
     * layer. For example, geometry(0, 0, 1600, 50, 5) is a 1600-wide strip from y 0 to 50 on layer
     * 5.
     */
    private static TileMapRenderer geometry(float x0, float y0, float x1, float y1, int layer)
    {
        List points = new ArrayList();
        Color2 color = new Color2(0.4f, 0.3f, 0.2f);
        points.add(new ColoredPoint(x0, y0, color));
        points.add(new ColoredPoint(x1, y0, color));
        points.add(new ColoredPoint(x1, y1, color));
        points.add(new ColoredPoint(x0, y1, color));
        TileMapRenderer geometry = new TileMapRenderer();
        geometry.loadModel(new TypedList(points));
        geometry.setIndex(layer);
        return geometry;
    }

    private static LoginPacket spawnPoint(Team team, float x, float y, int layer)
    {
        LoginPacket spawn = new LoginPacket();
        spawn.setTeam(team);
        spawn.setPosition(new Vector22(x, y));
        spawn.setLayer(layer);
        return spawn;
    }

    /** A map with geometry, spawn points and a base, as the Create dialogs place them. */
    private MapEditor placeThings()
    {
        // The map comes from createInitialState, so it starts empty before the geometry, two spawn
        // points and base are added.
        MapEditor editor = new MapEditor(app);
        GameScreenManager map = editor.getMap();
        map.setSize(new Dimension(1600, 1000));
        GameWorld view = map.getCurrentScreen();
        view.getFirstTypeList().add(geometry(0, 0, 1600, 50, 5));
        view.getSecondTypeList().add(spawnPoint(Team.RED, 200, 500, 4));
        view.getSecondTypeList().add(spawnPoint(Team.BLUE, 1400, 500, 4));
        BaseTarget base = new BaseTarget(host);
        base.setTeam(Team.RED);
        base.setLocation(100, 100);
        base.setLayerIndex(3);
        view.getBases().add(base);
        return editor;
    }

    @Test
    public void savedMapOpensWithWhatWasPlaced() throws Exception
    {
        MapEditor editor = placeThings();
        // Marking the document modified first makes save the step that must clear the flag and
        // drop the marker from the title.
        editor.setUnchanged(false);
        File file = new File(mapDir, "arena.alte");
        editor.setFile(file);
        editor.save();
        assertFalse("saved, so no '*' in the title", editor.isModified());
        assertEquals("arena.alte", editor.getTitle());

        // Open: the file read back as DocumentEditor.loadFile reads it
        GameScreenManager opened = (GameScreenManager) XmlUtil.load(file, editor.getFileFormat());
        GameWorld view = opened.getCurrentScreen();
        assertEquals(new Dimension(1600, 1000), view.getSize());
        assertEquals(1, view.getFirstTypeList().size());
        TileMapRenderer geometry = (TileMapRenderer) view.getFirstTypeList().get(0);
        assertEquals(5, geometry.getIndex());
        assertEquals(4, geometry.getModel().getPointCount());
        assertEquals(2, view.getSecondTypeList().size());
        // Index 1 is blue because spawn points keep the order placeThings added them in.
        LoginPacket blue = (LoginPacket) view.getSecondTypeList().get(1);
        assertEquals(Team.BLUE, blue.getTeam());
        assertEquals(1400, blue.getPosition().x, 0);
        assertEquals(4, blue.getLayer());
        BaseTarget base = (BaseTarget) view.getBases().get(0);
        assertEquals(Team.RED, base.getTeam());
        assertEquals(3, base.getLayerIndex());
        // nothing placed is lost or changed on the way
        assertEquals(xml(editor.getMap(), editor.getFileFormat()), xml(opened, editor.getFileFormat()));
    }

    @Test
    public void mapPropertiesAreSavedWithTheMap()
    {
        MapEditor editor = new MapEditor(app);
        GameScreenManager map = editor.getMap();
        // ARGB ints with full alpha. The checks compare toArgb, so the exact 32-bit values must
        // survive the save.
        map.setBackgroundColor(new Color2(0xFF000066));
        map.setForegroundColor(new Color2(0xFFFFFF33));
        map.setEnabled(true);
        File file = new File(mapDir, "arena.alte");
        XmlUtil.save(file, map, editor.getFileFormat());

        GameScreenManager opened = (GameScreenManager) XmlUtil.load(file, editor.getFileFormat());
        assertEquals(0xFF000066, opened.getBackgroundColor().toArgb());
        assertEquals(0xFFFFFF33, opened.getForegroundColor().toArgb());
        assertTrue("always clear background", opened.isEnabled());
    }

    @Test
    public void viewsKeepTheirOrderAndBoundsAndThePrimaryViewStays()
    {
        MapEditor editor = new MapEditor(app);
        GameScreenManager map = editor.getMap();
        // create (NewViewAction), then reorder as the View Editor's Up button does
        GameWorld sky = new GameWorld(host, mapResources);
        sky.setName("Sky");
        sky.setSize(new Dimension(1200, 600));
        sky.setBounds(new Rect(0, 0, 2400, 1200));
        GameWorld far = new GameWorld(host, mapResources);
        far.setName("Far");
        far.setSize(new Dimension(800, 600));
        far.setBounds(new Rect(0, 0, 2400, 1200));
        List views = map.getViews();
        views.add(sky);
        views.add(far);
        map.setViews(views);
        // Moves the last view to index 1, so the order goes from Default, Sky, Far to Default,
        // Far, Sky.
        views.add(1, views.remove(2));
        map.setScreens(views);
        // delete (DeleteAction): only a view that is not the primary one
        assertTrue(map.isPrimary(map.getScreens().get(0)));
        assertFalse(map.isPrimary(sky));
        views.remove(sky);
        map.setViews(views);
        // an empty list never leaves the map without its primary view
        map.setScreens(new ArrayList());
        assertEquals(2, map.getScreens().size());

        File file = new File(mapDir, "arena.alte");
        XmlUtil.save(file, map, editor.getFileFormat());
        GameScreenManager opened = (GameScreenManager) XmlUtil.load(file, editor.getFileFormat());
        assertEquals(2, opened.getScreens().size());
        // The primary view comes back under the name Default, still first.
        assertEquals("Default", ((GameWorld) opened.getScreens().get(0)).getName());
        GameWorld second = (GameWorld) opened.getScreens().get(1);
        assertEquals("Far", second.getName());
        assertEquals(new Dimension(800, 600), second.getSize());
        // The bounds survive the save along with name and size; here the right edge is 2400.
        assertEquals(2400, second.getBounds().right);
    }

    @Test
    public void exportedMapImportsAsTheSameMapWithItsImages() throws Exception
    {
        // an image the map uses and one it does not
        ImageIO.write(new java.awt.image.BufferedImage(32, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB),
                "png", new File(mapDir, "images/rock.png"));
        // An 8x8 image that nothing in the map refers to.
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_ARGB),
                "png", new File(mapDir, "images/unused.png"));
        // The resource set is refreshed so it sees both new files before the sprite names
        // rock.png.
        mapResources.refreshResources();
        MapEditor editor = placeThings();
        TypedList sprite = ((TileMapRenderer) editor.getMap().getCurrentScreen().getFirstTypeList().get(0)).getModel();
        // Only this geometry's model refers to rock.png, which is what the export must pick up.
        sprite.setSettings(new DrawableTransform(SpriteImage.fromName("images/rock.png"), new TransformState()));
        File file = new File(mapDir, "arena.alte");
        XmlUtil.save(file, editor.getMap(), editor.getFileFormat());

        // Export Downloadable Map, then File > Import of the archive
        File archive = new File(tmp.getRoot(), "arena.altx");
        new MapExporter().exportMap(host, mapResources, archive);
        assertTrue(archive.isFile());
        File imported = tmp.newFolder("imported", "arena");
        new MapExporter().patchArchive(archive, imported);

        // The imported map file must be identical text to the saved one, both read as UTF-8.
        assertEquals(new String(Files.readAllBytes(file.toPath()), "UTF-8"),
                new String(Files.readAllBytes(new File(imported, "arena.alte").toPath()), "UTF-8"));
        // The image is recognised by its 32x16 size.
        assertEquals(Arrays.asList(new Object[] {32, 16}), Arrays.asList(new Object[] {
                ImageIO.read(new File(imported, "images/rock.png")).getWidth(),
                ImageIO.read(new File(imported, "images/rock.png")).getHeight()}));
        assertFalse("images the map does not use stay out of the download",
                new File(imported, "images/unused.png").exists());
    }

    @Test
    public void autosaveBacksUpOnlyAModifiedDocumentThatHasAFile() throws Exception
    {
        MapEditor editor = placeThings();
        open = editor;
        AutoSaver saver = new AutoSaver(app);
        File file = new File(mapDir, "arena.alte");
        // The backup sits next to the document's file, named with ".autosave" appended.
        File backup = new File(mapDir, "arena.alte.autosave");

        editor.setUnchanged(false);
        // The document is modified but has no file yet, so no backup is written.
        saver.save();
        assertFalse("a document never saved has no file to back up next to", backup.exists());

        editor.setFile(file);
        editor.save();
        // The document was just saved and is unchanged, so there is still no backup.
        saver.save();
        assertFalse("nothing to back up while unchanged", backup.exists());

        // A third spawn point plus the modified flag: the backup must then hold 3 points while the
        // file keeps the 2 it was saved with.
        editor.getMap().getCurrentScreen().getSecondTypeList().add(spawnPoint(Team.SPECTATOR, 800, 800, 4));
        editor.setUnchanged(false);
        saver.save();
        assertTrue(backup.exists());
        GameScreenManager backedUp = (GameScreenManager) XmlUtil.load(backup, editor.getFileFormat());
        assertEquals(3, backedUp.getCurrentScreen().getSecondTypeList().size());
        assertEquals("the document's own file is left as it was", 2,
                ((GameScreenManager) XmlUtil.load(file, editor.getFileFormat())).getCurrentScreen()
                        .getSecondTypeList().size());
        // Writing the backup leaves the document marked modified.
        assertTrue(editor.isModified());
    }
}
