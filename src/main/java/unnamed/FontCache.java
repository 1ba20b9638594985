package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Used to retrieve fonts.
 */
public class FontCache implements ResourceCache {
    private static final Logger log = Logger.getLogger(FontCache.class);
    private ResourceManager config;
    /** cache location */
    private File cacheDir;
    /** map of loaded fonts */
    private Map fonts = new HashMap();
    /** if set, will not create new temporary fonts */
    private boolean tempFontsDisabled;

    /**
     * Default constructor.
     * @param config configuration object
     */
    public FontCache(ResourceManager config) {
        this.config = config;
        // Copied font files live in a hidden ".font" folder under the dist directory;
        // createFontFromFile reads .fnt data from below here.
        cacheDir = new File(config.getDistDir(), ".font");
    }

    /** {@inheritDoc} */
    public Set getExtensions() {
        Set out = new HashSet();
        out.add("fnt");
        return out;
    }

    /** {@inheritDoc} */
    public void copyFiles(Set cache, Set files) {
        // No files are copied while the configuration is dirty; loadFont also returns Font2.EMPTY
        // in that state.
        if (config.isDirty()) {
            return;
        }

        for (FileEntry e : (Set<FileEntry>)files) {
            File f = new File(e.getPath());
            String relative = FileUtils.relativePath(config.getRootDir(), f);
            File cached = new File(cacheDir, relative);

            // A file is copied again when it is not in the given set or its cached copy is
            // missing, e.g. a listed entry whose copy was deleted.
            if (cache.contains(e) && cached.exists()) {
                // skip this file, up to date
                continue;
            }

            log.info("FM: copying " + relative);

            // otherwise, copy the file
            FileUtils.copyFile(f, cached);
        }
    }

    /**
     * Blocks font creation if missing.
     * @param b true to disable temp font creation
     */
    public void setTempFontsDisabled(boolean b) {
        tempFontsDisabled = b;
    }

    /**
     * Entries stay in the map after disposal; only clear() removes them.
     */
    public void disposeFonts() {
        for (Font2 font : (Collection<Font2>)fonts.values()) {
            font.dispose();
        }
    }

    /**
     * Returns a temporary font for the given settings, generating and saving it if it cannot be loaded.
     * @param r font settings
     * @return font instance
     */
    public Font2 getTemporaryFont(FontSettings r) {
        // The "_tempf_" prefix keeps generated fonts apart from plain font names, both in the
        // shared map and in file names.
        String cacheKey = "_tempf_" + r.toCacheKey();
        Font2 font = null;

        // Any load failure, including a missing file, is logged and treated as a miss. When the
        // config is dirty loadFont returns Font2.EMPTY rather than null, so nothing is generated.
        try {
            font = loadFont(cacheKey);
        } catch (Exception e) {
            log.warn("temporary font load failed: " + e);
        }

        if (font == null) {
            if (tempFontsDisabled) {
                // With temporary fonts disabled, a font that cannot be loaded is an error instead
                // of being generated.
                throw new RuntimeException("Temporary font creation disabled: " +cacheKey);
            }

            log.warn("creating temporary font " + cacheKey);

            try {
                // generate the font and save its data to disk; a family that is not installed
                // is replaced as for the preset fonts
                FontSettings installed = presetSettings(r.fontName.replaceAll(" ", "") + "_" + r.fontSize + "_" + r.fontStyle.name() + "_simple");
                if (installed != null) {
                    r.fontName = installed.fontName;
                }
                BitmapFontGenerator gen = new BitmapFontGenerator(r);
                GeneratedFont out = gen.createFont();
                // Writes the .png and .fnt under the root directory before the texture is built;
                // an IOException from either is rethrown unchecked.
                saveFont(cacheKey, out.metrics, out.image);

                // The resources are brought up to date with the saved font, which then loads from
                // the texture pages as a font of an earlier start: a texture of its own would go
                // with the display when it is re-made.
                config.refreshResources();
                font = createFontFromFile(cacheKey);
                // Cached under the prefixed key, so the next call finds it through loadFont
                // without generating again.
                fonts.put(cacheKey, font);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return font;
    }

    /**
     * Saves the specified font to disk.
     * @param cacheKey font identifier
     * @param metrics font metrics data
     * @param drawingBuffer FBO image
     * @throws IOException if an error occurred saving the file(s)
     */
    public void saveFont(String cacheKey, Map metrics, BufferedImage drawingBuffer) throws IOException {
        // png
        File fimg = new File(config.getRootDir(), "fonts/" + cacheKey + ".png");
        // Creates the fonts folder if needed; a failure here shows up as an exception from the
        // write that follows.
        fimg.getParentFile().mkdirs();
        ImageIO.write(drawingBuffer, "png", fimg);

        // serialize map to memory
        ExposedByteStream xbs = new ExposedByteStream();
        // Metrics are serialized to memory first so the .fnt file is written in a single call.
        MapSerializer ss = new MapSerializer(new Parser(), GlyphMetrics.DEFAULT);
        ss.write(metrics, xbs);

        // fnt
        File ffnt = new File(config.getRootDir(), "fonts/" + cacheKey + ".fnt");
        ffnt.getParentFile().mkdirs();
        IoUtils.writeFile(xbs.toByteArray(), ffnt);
    }

    /**
     * Loads a font from a locally-compiled texture.
     * @param cacheKey font name, key
     * @return new font instance
     */
    private Font2 createFontFromFile(String cacheKey) {
        SpriteImage sprite = config.getMetaStage().getImage("fonts/" + cacheKey + ".png");
        File ffnt = new File(cacheDir, "fonts/" + cacheKey + ".fnt");
        Map body = new MapSerializer(new Parser(), GlyphMetrics.DEFAULT).read(
                new BitInputStream(new Blob(ffnt)));
        return new Font2(sprite, body);
    }

    /**
     * Returns the cached font with the given name, loading it if necessary.
     * @param cacheKey font name, key
     * @return font instance
     */
    public Font2 loadFont(String cacheKey) {
        if (config.isDirty()) {
            return Font2.EMPTY;
        }

        Font2 font = (Font2)fonts.get(cacheKey);
        if (font == null) {
            // Only fonts that load are cached; an exception leaves the map unchanged, so the next
            // call tries again. A missing preset font is generated from the AWT font it names.
            try {
                font = createFontFromFile(cacheKey);
            } catch (Exception e) {
                // Exception, not RuntimeException: a missing .fnt file comes as a sneaky
                // FileNotFoundException.
                FontSettings preset = presetSettings(cacheKey);
                if (preset == null) {
                    throw e;
                }
                // A thread without the GL context (a test-play server's map load) cannot build the
                // texture: it gets the empty font, not kept.
                if (!GLState.displayListsEnabled()) {
                    return Font2.EMPTY;
                }
                log.warn("font " + cacheKey + " not loaded (" + e + "); generating it");
                font = getTemporaryFont(preset);
            }
            fonts.put(cacheKey, font);
        }

        return font;
    }

    /**
     * Settings for a preset font name such as "Verdana_11_bold_outline" (family, size, plain or
     * bold, and simple, antialias, dropshadow or outline rendering); null for any other name. A
     * family that is not installed is replaced by the logical SansSerif font, or Monospaced for
     * Courier.
     */
    private static FontSettings presetSettings(String name) {
        String[] parts = name.split("_");
        if (parts.length != 4) {
            return null;
        }
        try {
            int size = Integer.parseInt(parts[1]);
            FontStyle style = FontStyle.valueOf(parts[2].toUpperCase());
            AntialiasHint mode;
            if (parts[3].equals("outline")) {
                mode = AntialiasHint.OUTLINE;
            } else if (parts[3].equals("dropshadow")) {
                mode = AntialiasHint.DROP_SHADOW;
            } else if (parts[3].equals("simple") || parts[3].equals("antialias")) {
                mode = AntialiasHint.ANTIALIAS;
            } else {
                return null;
            }
            String family = parts[0];
            boolean installed = false;
            String[] families = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            for (int i = 0; i < families.length; i++) {
                if (families[i].replaceAll(" ", "").equalsIgnoreCase(family)) {
                    family = families[i];
                    installed = true;
                    break;
                }
            }
            if (!installed) {
                family = family.toLowerCase().startsWith("courier") ? java.awt.Font.MONOSPACED : java.awt.Font.SANS_SERIF;
            }
            return new FontSettings(family, size, style, mode);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns the font named by the given preset.
     * @param r font preset
     * @return font instance
     */
    public Font2 loadFontFor(FontPreset r) {
        return loadFont(r.getFontName());
    }

    /** {@inheritDoc} */
    public void clear() {
        fonts.clear();
    }
}
