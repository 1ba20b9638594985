package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The poly editors' documents (E21, E22) through their own formats: a textured poly (.poly,
 * TexturedPolyType) with its points, point colours and image transform, its hull traced from the
 * image (HullBuilder, Image > Generate Hull), and an animated poly (.animatedpoly,
 * AnimatedPolyCodec) whose frames are copied, reordered and timed as the Frames panel does it.
 */
public class PolyDocumentTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;
    private ResourceManager resources;

    @Before
    public void setUp() throws Exception
    {
        dir = tmp.newFolder("art");
        resources = new ResourceManager(dir, false);
        resources.createDirs();
        // a 20x10 image, opaque in columns 5-14 and rows 2-7 (counted from the top)
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        for (int x = 5; x < 15; x++)
            for (int y = 2; y < 8; y++)
                image.setRGB(x, y, 0xFFFFFFFF);
        ImageIO.write(image, "png", new File(dir, "images/ship.png"));
        resources.refreshResources();
    }

    private static TypedList triangle(Color2 color)
    {
        List points = new ArrayList();
        points.add(new ColoredPoint(0, 0, color));
        points.add(new ColoredPoint(40, 0, color));
        points.add(new ColoredPoint(20, 30, color));
        return new TypedList(points);
    }

    @Test
    public void texturedPolyOpensWithItsPointsColoursAndImageTransform()
    {
        TypedList poly = triangle(Color2.RED);
        ((ColoredPoint) poly.getPointList().get(2)).setColor(Color2.GREEN);
        poly.setSettings(new DrawableTransform(SpriteImage.fromName("images/ship.png"),
                new TransformState(new Vector22(3, 4), 2.0f, 90.0f, true, false)));
        File file = new File(dir, "ship.poly");
        XmlUtil.save(file, poly, new TexturedPolyType(resources));

        TypedList opened = (TypedList) XmlUtil.load(file, new TexturedPolyType(resources));
        assertEquals(3, opened.getPointCount());
        assertEquals(40, opened.getPoints()[1].x, 0);
        assertEquals(Color2.RED, ((ColoredPoint) opened.getPointList().get(0)).getColor());
        assertEquals(Color2.GREEN, ((ColoredPoint) opened.getPointList().get(2)).getColor());
        assertEquals("images/ship.png", opened.getSettings().getSprite().getName());
        TransformState transform = opened.getSettings().getTransform();
        assertEquals(2.0f, transform.scale, 0);
        assertEquals(90.0f, transform.rotation, 0);
        assertTrue(transform.flipX);
        assertEquals(4, transform.offset.y, 0);
    }

    @Test
    public void tracedHullEnclosesTheOpaquePixelsWithYUp() throws Exception
    {
        RawImage image = RawImage.load(new ImageDesc("images/ship.png"), new File(dir, "images/ship.png"));
        Rect opaque = HullBuilder.getOpaqueBounds(image, 240);
        // rows 2-7 from the top of a 10-row image are 2-8 counted up from the bottom
        assertEquals(new Rect(5, 2, 15, 8).toString(), opaque.toString());
        Rect hull = new Rect(HullBuilder.computeHullPoints(image, 0.5f, 240));
        assertEquals(opaque.toString(), hull.toString());
    }

    @Test
    public void hullOfAnOpaqueImageIsItsRectangle() throws Exception
    {
        BufferedImage opaque = new BufferedImage(64, 48, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++)
                opaque.setRGB(x, y, 0xFFFFFFFF);
        File file = new File(dir, "images/box.png");
        ImageIO.write(opaque, "png", file);
        RawImage image = RawImage.load(new ImageDesc("images/box.png"), file);
        // Image > Generate Hull From Image: the tolerance createHull picks for 64x48 is 1.0
        List hull = HullBuilder.computeHullPoints(image, 1.0f, 240);
        assertEquals(4, hull.size());
        assertEquals(new Rect(0, 0, 64, 48).toString(), new Rect(hull).toString());
    }

    @Test
    public void animatedPolyFramesKeepTheirOrderDelaysAndOwnPolys()
    {
        ItemCollection frames = new ItemCollection();
        List start = new ArrayList();
        start.add(new SpawnInfo(100, triangle(Color2.RED)));
        frames.setItems(start);
        // Copy (the Frames panel's copyOf): the same delay and a poly of its own, right after it
        SpawnInfo first = (SpawnInfo) frames.getItems().get(0);
        TypedList copied = (TypedList) XmlUtil.copy(first.getState(), new TexturedPolyType(resources));
        frames.insert(1, new SpawnInfo(first.getLevel(), copied));
        frames.insert(2, new SpawnInfo(250, triangle(Color2.BLUE)));
        copied.translate(10, 0);
        // Move Down on the first frame (MoveDownListener)
        List items = frames.getItems();
        items.add(1, items.remove(0));
        frames.setItems(items);

        File file = new File(dir, "ship.animatedpoly");
        XmlUtil.save(file, frames, new AnimatedPolyCodec(resources));
        ItemCollection opened = (ItemCollection) XmlUtil.load(file, new AnimatedPolyCodec(resources));
        List loaded = opened.getItems();
        assertEquals(3, loaded.size());
        int[] delays = new int[3];
        for (int i = 0; i < 3; i++)
            delays[i] = ((SpawnInfo) loaded.get(i)).getLevel();
        assertEquals("[100, 100, 250]", java.util.Arrays.toString(delays));
        // the copy, moved 10 to the right, is now first; the frame it was copied from kept its place
        assertEquals(10, ((SpawnInfo) loaded.get(0)).getState().getPoints()[0].x, 0);
        assertEquals(0, ((SpawnInfo) loaded.get(1)).getState().getPoints()[0].x, 0);
        assertNotSame(((SpawnInfo) loaded.get(0)).getState(), ((SpawnInfo) loaded.get(1)).getState());
    }
}
