package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Used to directly retrieve polygon loaders and render attributes.
 */
public class PolygonCache implements ResourceCache {
    private static final Logger log = Logger.getLogger(PolygonCache.class);
    private final ResourceManager config;
    /**
     * Hidden ".poly" folder under the dist directory; all loads read from here.
     */
    private File cacheDir;
    private Map polygons = new HashMap();
    private Map animatedPolygons = new HashMap();
    private Map textures = new HashMap();
    private Map textureArrays = new HashMap();
    /**
     * One child PolygonCache per scale, holding that scale's polygons and textures; Float keys
     * compare by exact value, so 1.5f and 1.50001f get separate children.
     */
    private Map variants = new HashMap();

    /**
     * Default constructor.
     * @param config configuration object
     */
    public PolygonCache(ResourceManager config) {
        this.config = config;
        this.cacheDir = new File(config.getDistDir(), ".poly");
    }

    /** {@inheritDoc} */
    public Set getExtensions() {
        Set out = new HashSet();
        out.add("poly");
        out.add("tpoly");
        out.add("animatedpoly");
        return out;
    }

    /** {@inheritDoc} */
    public void copyFiles(Set cache, Set files) {
        // Unlike FontCache, files are copied whatever the config's dirty state.
        for (FileEntry e : (Set<FileEntry>)files) {
            File f = new File(e.getPath());
            String relative = FileUtils.relativePath(config.getRootDir(), f);
            File cached = new File(cacheDir, relative);

            // A file is copied again when it is not in the given set or its cached copy is
            // missing.
            if (cache.contains(e) && cached.exists()) {
                // skip this file, up to date
                continue;
            }

            log.info("PM: copying " + relative);

            // otherwise, copy the file
            FileUtils.copyFile(f, cached);
        }
    }

    /**
     * Loads a polygon using the given relative path.
     * @param url short path to polygon
     * @return polygon placeholder
     */
    public TypedList loadPolygon(String url) {
        TypedList out = (TypedList)polygons.get(url);
        if (out == null) {
            // check animated before loading
            if (url.endsWith("animatedpoly")) {
                ItemCollection c = loadAnimatedPolygon(url);
                out = (TypedList)c.getFirst().getState();
            } else {
                File file = new File(cacheDir, url);
                if (file.exists()) {
                    TexturedPolyType codec = new TexturedPolyType(config);
                    out = (TypedList)XmlUtil.load(file, codec);
                } else {
                    // Missing art is a blank placeholder: an untextured 64x64 square.
                    log.warn("missing polygon " + url + "; using a placeholder");
                    out = placeholderPolygon();
                }
            }

            // Cached by the path string as given, so two spellings of one file load separately.
            polygons.put(url, out);
        }

        return out;
    }

    private static TypedList placeholderPolygon() {
        List points = new ArrayList();
        points.add(new ColoredPoint(-32, -32, ColoredPoint.defaultColor));
        points.add(new ColoredPoint(32, -32, ColoredPoint.defaultColor));
        points.add(new ColoredPoint(32, 32, ColoredPoint.defaultColor));
        points.add(new ColoredPoint(-32, 32, ColoredPoint.defaultColor));
        return new TypedList(points);
    }

    /**
     * Loads a texture using the given relative path.
     * @param shortPath short path to texture
     * @return polygon texture handle
     */
    public Targetable loadTexture(String shortPath) {
        Targetable out = (Targetable)textures.get(shortPath);
        if (out == null) {
            TypedList poly = loadPolygon(shortPath);
            // The texture is built from the base-scale polygon, once per path.
            Targetable target = new Targetable(poly.getPoints(), true);
            out = target;
            textures.put(shortPath, out);
        }

        return out;
    }

    /**
     * Loads an animated polygon using the given relative path.
     * @param url short path to animated polygon
     * @return animated polygon frames
     */
    public ItemCollection loadAnimatedPolygon(String url) {
        Object out = animatedPolygons.get(url);
        if (out == null) {
            File file = new File(cacheDir, url);
            if (file.exists()) {
                AnimatedPolyCodec codec = new AnimatedPolyCodec(config);
                out = XmlUtil.load(file, codec);
            } else {
                // Missing art is a blank placeholder: one frame holding the placeholder square.
                log.warn("missing animated polygon " + url + "; using a placeholder");
                ItemCollection placeholder = new ItemCollection();
                placeholder.setItems(CollectionUtils.listOf(new SpawnInfo(33, placeholderPolygon())));
                out = placeholder;
            }
            animatedPolygons.put(url, out);
        }

        return (ItemCollection)out;
    }

    /**
     * Loads a texture at the given scale.
     * @param scale scale to apply
     * @param shortPath short path definition
     */
    @SuppressWarnings("cast")
    public Targetable loadScaledTexture(Float scale, String shortPath) {
        // Scaled entries go into the child cache so they never replace base-scale entries under
        // the same path.
        PolygonCache pm = (PolygonCache)variants.get(scale);
        if (pm == null) {
            pm = new PolygonCache(config);
            variants.put(scale, pm);
        }

        Targetable out = (Targetable)pm.textures.get(shortPath);
        if (out == null) {
            // loadScaledPolygon looks up the same child and caches the scaled polygon there too.
            TypedList poly = loadScaledPolygon(scale, shortPath);
            Targetable target = new Targetable(poly.getPoints(), true);
            out = target;
            pm.textures.put(shortPath, out);
        }

        return out;
    }

    /**
     * Loads the textures of an animated polygon at the given scale.
     * @param scale scale to apply
     * @param shortPath short path definition
     */
    public Targetable[] loadScaledTextures(Float scale, String shortPath) {
        PolygonCache pm = (PolygonCache)variants.get(scale);
        if (pm == null) {
            pm = new PolygonCache(config);
            variants.put(scale, pm);
        }

        Object out = pm.textureArrays.get(shortPath);
        if (out == null) {
            ItemCollection animatedPoly = loadScaledAnimatedPolygon(scale, shortPath);

            // add to polygon collection
            List<SpawnInfo> items = animatedPoly.getItems();
            // One texture per animation frame, in the collection's order.
            out = new Targetable[items.size()];
            for (int i = 0; i < ((Targetable[])out).length; i++) {
                SpawnInfo info = (SpawnInfo)items.get(i);
                TypedList poly = (TypedList)info.getState();
                Vector22[] vset = poly.getPoints();
                Targetable target = new Targetable(vset, true);
                ((Targetable[])out)[i] = target;
            }

            // add to textures collection
            pm.textureArrays.put(shortPath, out);
        }

        return (Targetable[])out;
    }

    /**
     * Loads a polygon at the given scale.
     * @param scale scale to apply
     * @param shortPath short path definition
     */
    public TypedList loadScaledPolygon(Float scale, String shortPath) {
        PolygonCache pm = (PolygonCache)variants.get(scale);
        if (pm == null) {
            pm = new PolygonCache(config);
            variants.put(scale, pm);
        }

        TypedList out = (TypedList)pm.polygons.get(shortPath);
        if (out == null) {
            // Starts from the base-scale polygon, which is loaded and cached in this cache, then
            // applies the scale.
            out = (TypedList)loadPolygon(shortPath);
            TransformState transform = new TransformState(new Vector22(), scale, 0, false, false);
            out = PolygonTransformer.transformShape(out, transform);
            pm.polygons.put(shortPath, out);
        }
        return out;
    }

    /**
     * Loads an animated polygon at the given scale.
     * @param scale scale to apply
     * @param shortPath short path definition
     */
    public ItemCollection loadScaledAnimatedPolygon(Float scale, String shortPath) {
        PolygonCache pm = (PolygonCache)variants.get(scale);
        if (pm == null) {
            pm = new PolygonCache(config);
            variants.put(scale, pm);
        }

        ItemCollection out = (ItemCollection)pm.animatedPolygons.get(shortPath);
        if (out == null) {
            // get original collection
            ItemCollection original = loadAnimatedPolygon(shortPath);
            List items = new ArrayList();

            // apply scale
            List<SpawnInfo> l = original.getItems();
            TransformState transform = new TransformState(new Vector22(), scale, 0, false, false);
            for (Iterator it = l.iterator(); it.hasNext();) {
                SpawnInfo info = (SpawnInfo)it.next();

                // scale poly
                TypedList poly = info.getState();
                poly = PolygonTransformer.transformShape(poly, transform);

                // add
                items.add(new SpawnInfo(info.getLevel(), poly));
            }

            // create final collection
            out = new ItemCollection();
            out.setItems(items);
            pm.animatedPolygons.put(shortPath, out);
        }

        return out;
    }

    /** {@inheritDoc} */
    public void clear() {
        polygons.clear();
        animatedPolygons.clear();
        textures.clear();
        textureArrays.clear();
        // Child caches are emptied before the map drops them.
        for (Iterator it = variants.values().iterator(); it.hasNext();) {
            ((PolygonCache)it.next()).clear();
        }
        variants.clear();
    }
}
