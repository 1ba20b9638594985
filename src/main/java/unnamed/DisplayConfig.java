package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The image stage of a resource set. Source images (png, jpg, gif, bmp) under the root each have a
 * descriptor in _config/image-descriptors.txt saying how to store them (wrap, filter, format).
 * When the sources change, the images are packed into texture pages (dist/.image/p0, p1, ...,
 * written by TextureAtlas) with an index of which page holds which image, and their metadata
 * (size, alpha, color) goes under meta/. Sprites are then loaded page by page as they are asked
 * for; this needs a current GL context.
 */
public class DisplayConfig implements ResourceCache
{
    private static final Logger log = Logger.getLogger(DisplayConfig.class);
    /** The screen the images are meant for; repeating textures must fit in it. */
    public static Dimension screenSize = new Dimension(1024, 768);
    private static final String[] EXTENSIONS = {"png", "jpg", "jpeg", "gif", "bmp"};
    /** Largest page of packed sprites; bigger sprites get pages of their own. */
    private static final Dimension PAGE_SIZE = new Dimension(1024, 1024);
    /** Tiles a sprite of its own is cut into. */
    private static final Dimension TILE_SIZE = new Dimension(256, 256);
    private static final int THUMBNAIL_SIZE = 64;

    private final ResourceManager resources;
    private final File descriptorFile;
    private final File pageDir;
    private final File indexFile;
    private boolean enabled = true;
    private Priority priority = Priority.HIGH;
    private final Map sprites = new HashMap();
    private final Map atlases = new HashMap();
    private Properties index;
    /** Set when the descriptor file exists but the last read of it failed. */
    private boolean descriptorsUnreadable;

    public DisplayConfig(ResourceManager resources)
    {
        this.resources = resources;
        this.descriptorFile = new File(resources.getConfigDir(), "image-descriptors.txt");
        this.pageDir = new File(resources.getDistDir(), ".image");
        this.indexFile = new File(pageDir, "index.properties");
    }

    public Set getExtensions()
    {
        Set out = new HashSet();
        for (int i = 0; i < EXTENSIONS.length; i++)
            out.add(EXTENSIONS[i]);
        return out;
    }

    /** Folder of the texture pages. */
    public File getPageDir()
    {
        return pageDir;
    }

    /** Folder the image paths are relative to. */
    public File getImageDir()
    {
        return resources.getRootDir();
    }

    /** While disabled, no textures are loaded and sprites are not available. */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public Priority getPriority()
    {
        return priority;
    }

    /** Texture quality for pages loaded from now on. */
    public void setPriority(Priority priority)
    {
        this.priority = priority;
    }

    ///////////////////
    // descriptors   //
    ///////////////////

    /** The image descriptors, sorted by path, in a new list. */
    public List getDescriptors()
    {
        List result = new ArrayList();
        descriptorsUnreadable = false;
        if (descriptorFile.exists())
        {
            try
            {
                Element root = XmlUtil.load(descriptorFile).getRootElement();
                List stored = new XmlAttributeReader(root).getList("images", ImageDesc.SERIALIZER);
                if (stored != null)
                    result.addAll(stored);
            }
            catch (Exception e)
            {
                log.error("Failed to read " + descriptorFile, e);
                descriptorsUnreadable = true;
            }
        }
        Collections.sort(result);
        return result;
    }

    public List getEntries()
    {
        return getDescriptors();
    }

    public List getImageDescriptors()
    {
        return getDescriptors();
    }

    /**
     * Stores the descriptors. The pages follow on the next refresh that sees their images change.
     */
    public void setDescriptors(List descriptors) throws IOException
    {
        Element root = new Element("imageDescriptors");
        new XmlWriter(root).put("images", descriptors, ImageDesc.SERIALIZER);
        descriptorFile.getParentFile().mkdirs();
        XmlUtil.saveDocument(descriptorFile, new Document(root));
    }

    /** The settings a newly found image gets: textures/ repeat, everything else is clamped. */
    private static ImageDesc defaultDescriptor(String path)
    {
        ImageDesc desc = new ImageDesc(path);
        if (path.startsWith("textures/"))
            desc.setWrap(TextureWrap.REPEAT);
        return desc;
    }

    ///////////////
    // packing   //
    ///////////////

    /**
     * Called by the resource manager when image files changed. The descriptors are brought in line
     * with the images present, the metadata rewritten and every page rebuilt.
     */
    public void copyFiles(Set cache, Set files)
    {
        File root = resources.getRootDir();
        Map present = new LinkedHashMap();
        for (Iterator it = files.iterator(); it.hasNext(); )
        {
            File file = new File(((FileEntry) it.next()).getPath());
            present.put(FileUtils.relativePath(root, file), file);
        }
        List descriptors = new ArrayList();
        Set known = new HashSet();
        for (Iterator it = getDescriptors().iterator(); it.hasNext(); )
        {
            ImageDesc desc = (ImageDesc) it.next();
            if (present.containsKey(desc.getPath()) && known.add(desc.getPath()))
                descriptors.add(desc);
        }
        for (Iterator it = present.keySet().iterator(); it.hasNext(); )
        {
            String path = (String) it.next();
            if (known.add(path))
                descriptors.add(defaultDescriptor(path));
        }
        Collections.sort(descriptors);
        try
        {
            if (!descriptorsUnreadable)
                setDescriptors(descriptors);
            buildPages(descriptors, present);
        }
        catch (IOException e)
        {
            log.error("Failed to build the texture pages of " + root, e);
        }
        // The sprites already handed out take their places in the rebuilt pages.
        reload();
    }

    private File metaFile(String path)
    {
        return new File(resources.getMetaDir(), path + ".xml");
    }

    private void buildPages(List descriptors, Map files) throws IOException
    {
        FileUtils.deleteDirectory(pageDir);
        pageDir.mkdirs();
        Properties newIndex = new Properties();
        // Images sharing wrap, filter and format may share a page.
        Map groups = new LinkedHashMap();
        for (Iterator it = descriptors.iterator(); it.hasNext(); )
        {
            ImageDesc desc = (ImageDesc) it.next();
            RawImage image;
            try
            {
                image = RawImage.load(desc, (File) files.get(desc.getPath()));
            }
            catch (Throwable t)
            {
                log.error("Skipping unreadable image " + desc.getPath(), t);
                continue;
            }
            File meta = metaFile(desc.getPath());
            meta.getParentFile().mkdirs();
            ImageInfo.fromPixels(image, meta);
            String key = desc.toKeyString();
            List group = (List) groups.get(key);
            if (group == null)
                groups.put(key, group = new ArrayList());
            group.add(image);
        }
        int page = 0;
        for (Iterator it = groups.values().iterator(); it.hasNext(); )
        {
            List images = (List) it.next();
            List packable = new ArrayList();
            for (Iterator i = images.iterator(); i.hasNext(); )
            {
                RawImage image = (RawImage) i.next();
                boolean repeat = image.getFormat().getWrap() == TextureWrap.REPEAT;
                if (repeat || image.getWidth() > PAGE_SIZE.width || image.getHeight() > PAGE_SIZE.height)
                {
                    // A repeating texture must be one texture; a big sprite is cut into tiles.
                    Dimension tile = repeat ? new Dimension(MathUtil.nextPowerOfTwo(image.getWidth()),
                            MathUtil.nextPowerOfTwo(image.getHeight())) : TILE_SIZE;
                    PairList single = new PairList();
                    single.add(new Point(), image);
                    writePage(page++, single, tile, newIndex);
                }
                else
                    packable.add(image);
            }
            while (!packable.isEmpty())
            {
                PairList packed = packLargestPrefix(packable);
                writePage(page++, packed, TILE_SIZE, newIndex);
            }
        }
        OutputStream out = new FileOutputStream(indexFile);
        try
        {
            newIndex.store(out, "image path = texture page");
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Packs as many of the images (largest first) as fit on one page and removes them from the
     * list. One image always fits, since bigger ones never get here.
     */
    private static PairList packLargestPrefix(List images)
    {
        Collections.sort(images, TexturePacker.ITEM_ORDER);
        int low = 1, high = images.size();
        PairList best = null;
        while (low <= high)
        {
            int count = (low + high) / 2;
            PairList result = new TexturePacker(new ArrayList(images.subList(0, count)), null, PAGE_SIZE).pack();
            if (result != null)
            {
                best = result;
                low = count + 1;
            }
            else
                high = count - 1;
        }
        if (best == null)
        {
            best = new PairList();
            best.add(new Point(), images.get(0));
        }
        images.removeAll(best.getValues());
        return best;
    }

    private void writePage(int page, PairList images, Dimension tileSize, Properties newIndex) throws IOException
    {
        String name = "p" + page;
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(pageDir, name)));
        try
        {
            TextureAtlas.writeSheet(images, tileSize, out);
        }
        finally
        {
            out.close();
        }
        for (Iterator it = images.getValues().iterator(); it.hasNext(); )
            newIndex.setProperty(((RawImage) it.next()).getFormat().getPath(), name);
    }

    ///////////////
    // loading   //
    ///////////////

    private Properties getIndex()
    {
        if (index == null)
        {
            index = new Properties();
            if (indexFile.exists())
            {
                try
                {
                    InputStream in = new FileInputStream(indexFile);
                    try
                    {
                        index.load(in);
                    }
                    finally
                    {
                        in.close();
                    }
                }
                catch (IOException e)
                {
                    log.error("Failed to read " + indexFile, e);
                }
            }
        }
        return index;
    }

    /**
     * The sprite of an image, loading its page if needed. An image without a page gives a blank
     * placeholder of its name; while disabled (a headless game: no textures load), so does every image not
     * loaded yet, since the game code builds its objects from sprites there too.
     */
    public SpriteImage getSprite(String name)
    {
        SpriteImage sprite = (SpriteImage) sprites.get(name);
        if (sprite != null)
            return sprite;
        if (!enabled)
        {
            sprite = new SpriteImage(name, 0, 0, 32, 32);
            sprite.setTextures(SpriteImage.placeholder.getTextures());
            return sprite;
        }
        String page = getIndex().getProperty(name);
        if (page == null)
        {
            log.warn("No texture page holds " + name + " in " + resources.getRootDir());
            // Kept, so the warning comes once per name and not on every frame that draws it. It
            // keeps the name, so a document naming the image saves the name back.
            sprite = new SpriteImage(name, 0, 0, 32, 32);
            sprite.setTextures(SpriteImage.placeholder.getTextures());
            sprites.put(name, sprite);
            return sprite;
        }
        TextureAtlas atlas = (TextureAtlas) atlases.get(page);
        if (atlas == null)
        {
            // A thread without the GL context (the map exporter's) gets the image by name and
            // size with the blank texture; nothing is kept for it.
            if (!GLState.displayListsEnabled())
            {
                ImageInfo info = getMeta(name);
                sprite = new SpriteImage(name, 0, 0, info.getWidth(), info.getHeight());
                sprite.setTextures(SpriteImage.placeholder.getTextures());
                return sprite;
            }
            try
            {
                atlas = TextureAtlas.load(IoUtils.mapFile(new File(pageDir, page), false), priority);
            }
            catch (IOException e)
            {
                log.error("Failed to load texture page " + page, e);
                return SpriteImage.placeholder;
            }
            atlases.put(page, atlas);
        }
        sprite = atlas.getEntry(name);
        if (sprite == null)
            sprite = SpriteImage.placeholder;
        sprites.put(name, sprite);
        return sprite;
    }

    /**
     * Loads every texture page ahead of use, one page per step (the map loader's texture step;
     * needs the GL context). Pages already loaded are skipped; while disabled nothing loads.
     */
    public WeightedTask createTextureTask()
    {
        List pages = new ArrayList(new HashSet(getIndex().values()));
        Collections.sort(pages);
        return new WeightedTask(pages)
        {
            public boolean processItem(Object item, double budget)
            {
                String page = (String) item;
                if (enabled && !atlases.containsKey(page))
                {
                    try
                    {
                        atlases.put(page, TextureAtlas.load(IoUtils.mapFile(new File(pageDir, page), false), priority));
                    }
                    catch (IOException e)
                    {
                        log.error("Failed to load texture page " + page, e);
                    }
                }
                return true;
            }
        };
    }

    public SpriteImage getImage(String name)
    {
        return getSprite(name);
    }

    /** Size, alpha and color of an image; from meta/ when there, else from the image itself. */
    public ImageInfo getMeta(String path)
    {
        File meta = metaFile(path);
        try
        {
            if (meta.exists())
                return ImageInfo.load(meta);
            ImageDesc desc = defaultDescriptor(path);
            meta.getParentFile().mkdirs();
            return ImageInfo.fromPixels(RawImage.load(desc, new File(getImageDir(), path)), meta);
        }
        catch (Throwable t)
        {
            log.warn("No image information for " + path + ": " + t);
            return ImageInfo.DEFAULT;
        }
    }

    /**
     * The source image shrunk to fit 64x64 (never enlarged), for lists; a blank image when it
     * cannot be read.
     */
    public BufferedImage loadThumbnail(String path)
    {
        try
        {
            BufferedImage image = ImageIO.read(new File(getImageDir(), path));
            if (image != null)
                return ImageUtils.fitImage(image, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        }
        catch (IOException e)
        {
            log.debug("No thumbnail for " + path + ": " + e);
        }
        return ImageUtils.createImage(THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);
    }

    /** Forgets loaded sprites and pages; they load again when asked for. */
    public void clear()
    {
        sprites.clear();
        atlases.clear();
        index = null;
    }

    /**
     * Like clear, and the sprites already handed out (a font keeps its own) take their textures
     * from the pages loaded anew in the current display: the old textures went with the display
     * they were made in, or the pages were rebuilt. Only for a re-made display or rebuilt pages, not
     * a switch to another context (the editor's test game), which would take the pages of the
     * context left.
     */
    public void reload()
    {
        Map loaded = new HashMap(sprites);
        clear();
        for (Iterator i = loaded.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            SpriteImage sprite = (SpriteImage) entry.getValue();
            SpriteImage fresh = getSprite((String) entry.getKey());
            if (sprite != SpriteImage.placeholder && sprites.get(entry.getKey()) == fresh && fresh != SpriteImage.placeholder)
            {
                sprite.reloadFrom(fresh);
                sprites.put(entry.getKey(), sprite);
            }
        }
    }
}
