/*
 * Checks the editor's resource preparation on a map folder built in a temporary directory. PNGs
 * are written with ImageIO, prepare runs, and the descriptors and image metadata it records are
 * read back through the meta stage. The tests cover new and deleted images, and edited descriptors
 * that survive a later prepare and a new ResourceManager on the same folder. They also cover the
 * checks passesFilter makes on wrap and pixel format against an image's size and pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor's resources (E9, E10): Edit > Refresh Resources (F5) runs ResourceManager.prepare on
 * the map folder, which finds new images and gives them descriptors; Edit > Configure Images
 * edits those descriptors in ImageDescriptorTable, which refuses settings an image cannot take.
 */
public class EditorResourcesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File mapDir;
    private ResourceManager map;

    @Before
    public void setUp() throws Exception
    {
        // Each test gets its own map folder, and createDirs runs before any image is written.
        mapDir = tmp.newFolder("arena");
        map = new ResourceManager(mapDir, false);
        map.createDirs();
    }

    /** A width x height image; with alpha, only its left half is opaque. */
    private void image(String path, int width, int height, boolean alpha) throws Exception
    {
        // ARGB only when alpha is wanted, so the opaque images carry no alpha channel at all.
        BufferedImage image = new BufferedImage(width, height,
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, alpha && x >= width / 2 ? 0x00000000 : 0xFF3070C0);
        File file = new File(mapDir, path);
        // Creates images/ or textures/ under the map folder when it is missing.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    /**
     * A linear search over the current descriptors by relative path. It returns null when none
     * matches, which is how removal is checked.
     */
    private ImageDesc descriptor(String path)
    {
        for (Iterator it = map.getMetaStage().getDescriptors().iterator(); it.hasNext(); )
        {
            ImageDesc desc = (ImageDesc) it.next();
            if (desc.getPath().equals(path))
                return desc;
        }
        return null;
    }

    @Test
    public void refreshFindsNewAndRemovedImages() throws Exception
    {
        image("images/rock.png", 40, 20, true);
        image("textures/ground.png", 64, 64, false);
        map.prepare();
        // The wrap depends on the folder: an image under images/ gets CLAMP, one under textures/
        // gets REPEAT.
        assertEquals(TextureWrap.CLAMP, descriptor("images/rock.png").getWrap());
        assertEquals("textures tile", TextureWrap.REPEAT, descriptor("textures/ground.png").getWrap());
        // The metadata records the real pixel size, 40 wide here.
        assertEquals(40, map.getMetaStage().getMeta("images/rock.png").getWidth());

        image("images/tree.png", 16, 32, true);
        // Deleting the file and preparing again drops its descriptor.
        new File(mapDir, "images/rock.png").delete();
        map.prepare();
        assertEquals(null, descriptor("images/rock.png"));
        assertEquals(32, map.getMetaStage().getMeta("images/tree.png").getHeight());
    }

    @Test
    public void configuredDescriptorsAreSavedAndKeptByLaterRefreshes() throws Exception
    {
        image("images/rock.png", 40, 20, true);
        map.prepare();
        // what Configure Images > Save stores (ImageDescriptorTable.saveChanges)
        List edited = new ArrayList();
        // Differs in filter and format from what prepare would choose, so finding these values
        // later shows the edit was kept.
        edited.add(new ImageDesc("images/rock.png", TextureWrap.CLAMP, TextureFilter.NEAREST, PixelFormat2.RGBA4));
        map.getMetaStage().setDescriptors(edited);
        // Configure Images touches the changed images and refreshes, as F5 does
        new File(mapDir, "images/rock.png").setLastModified(System.currentTimeMillis() + 5000);
        map.prepare();

        // A new manager on the same folder can only see the descriptors if they were saved to
        // disk. It also shows the refresh of a changed image kept the edited settings.
        ResourceManager reopened = new ResourceManager(mapDir, false);
        List descriptors = reopened.getMetaStage().getDescriptors();
        assertEquals(1, descriptors.size());
        ImageDesc rock = (ImageDesc) descriptors.get(0);
        assertEquals(TextureFilter.NEAREST, rock.getFilter());
        assertEquals(PixelFormat2.RGBA4, rock.getFormat());
    }

    @Test
    public void configureImagesRefusesSettingsAnImageCannotTake() throws Exception
    {
        image("images/half.png", 40, 20, true);
        image("textures/tile.png", 64, 64, false);
        map.prepare();
        ImageDescriptorTable table = new ImageDescriptorTable(map);

        // The 40x20 half-transparent image takes CLAMP with RGBA8.
        assertTrue(table.passesFilter(new ImageDesc("images/half.png", TextureWrap.CLAMP,
                TextureFilter.LINEAR, PixelFormat2.RGBA8)));
        // REPEAT fails because neither 40 nor 20 is a power of two.
        assertFalse("a repeated image must be a power of two in size", table.passesFilter(new ImageDesc(
                "images/half.png", TextureWrap.REPEAT, TextureFilter.LINEAR, PixelFormat2.RGBA8)));
        // The opaque 64x64 texture takes REPEAT and a format without alpha.
        assertTrue(table.passesFilter(new ImageDesc("textures/tile.png", TextureWrap.REPEAT,
                TextureFilter.LINEAR, PixelFormat2.RGB5)));
        assertFalse("transparent pixels need a format with alpha", table.passesFilter(new ImageDesc(
                "images/half.png", TextureWrap.CLAMP, TextureFilter.LINEAR, PixelFormat2.RGB5)));
        assertFalse("a coloured image cannot be alpha only", table.passesFilter(new ImageDesc(
                "textures/tile.png", TextureWrap.REPEAT, TextureFilter.LINEAR, PixelFormat2.ALPHA8)));
    }
}
