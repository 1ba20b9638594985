package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Contains user-configurable render options and filter settings.
 * @see SettingsListener3 when a setting is modified
 */
public class RenderSettings {
    private static final Logger log = Logger.getLogger(RenderSettings.class);
    public static final GraphicsOptionsSerializer DEFAULT = new GraphicsOptionsSerializer();
    /**
     * Notified by every setter whose value actually changes.
     */
    private List listeners = new ArrayList();
    private List suspendedListeners = new ArrayList();
    /** Vsync is default */
    private boolean vsync = true;
    private boolean smooth = true;
    /** display gamma [0,1] */
    private float gamma = 0.5f;
    /** texture filter */
    private Priority textureFilter = Priority.HIGH;
    /** mipmap filter */
    private Quality mipmapFilter = Quality.HIGH;
    /**
     * Marks a resolution not yet chosen. The instance is shared and Dimension is mutable, so it
     * must not be modified in place.
     */
    public static final Dimension UNSET_SIZE = new Dimension(-1, -1);
    private Dimension resolution = UNSET_SIZE;
    /** render the application at a fixed size */
    private boolean fixedSize = true;
    /** render the application w/o window decorations */
    private boolean borderless = false;
    
    /**
     * Public fields with no change notification; copyFrom assigns them directly.
     */
    public int msaaSamples = 3;
    public int anisotropy = 3;

    /**
     * Adds a graphics listener.
     * @param l listener
     */
    public void addListener(SettingsListener3 l) {
        // Removing first keeps a listener from being registered twice.
        removeListener(l);
        listeners.add(l);
    }

    /**
     * Removes a graphics listener.
     * @param l listener
     */
    public void removeListener(SettingsListener3 l) {
        listeners.remove(l);
    }

    /**
     * Temporarily detaches all registered listeners.
     */
    public void suspendListeners() {
        // Listeners are moved aside, so setters notify no one until resumeListeners.
        suspendedListeners.addAll(listeners);
        listeners.clear();
    }

    /**
     * Restores all suspended listeners.
     */
    public void resumeListeners() {
        // Any listener also added while suspended is removed first, so it stays registered once.
        listeners.removeAll(suspendedListeners);
        listeners.addAll(suspendedListeners);
        suspendedListeners.clear();
    }

    /**
     * Returns the display bit depth.
     * @return bit depth
     */
    public int getBitsPerPixel() {
        // Fixed at 32; not stored or configurable.
        return 32;
    }

    /**
     * Returns true if vertical sync is enabled.
     * @return vsync on
     */
    public boolean isVsync() {
        return vsync;
    }

    /**
     * Sets screen vsync.
     * @param vsync vsync on
     */
    public void setVsync(boolean vsync) {
        // Setters return early on an unchanged value, so listeners only hear real changes.
        if (vsync == this.vsync) {
            return;
        }

        this.vsync = vsync;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onVsyncChanged(vsync);
        }
    }

    /**
     * Returns true if borderless mode is enabled.
     * @return borderless on
     */
    public boolean isBorderless() {
        return borderless;
    }

    /**
     * Sets whether borderless mode is enabled.
     * @param fullscreen borderless on
     */
    public void setBorderless(boolean fullscreen) {
        if (this.borderless == fullscreen) {
            return;
        }

        this.borderless = fullscreen;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onBorderlessChanged(fullscreen);
        }
    }

    /**
     * Returns true if fixed size mode is enabled.
     * @return fixed size on
     */
    public boolean isFixedSize() {
        return fixedSize;
    }

    /**
     * Sets whether fixed size mode is enabled.
     * @param fullscreen fixed size on
     */
    public void setFixedSize(boolean fullscreen) {
        if (this.fixedSize == fullscreen) {
            return;
        }

        this.fixedSize = fullscreen;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onFixedSizeChanged(fullscreen);
        }
    }

    /**
     * Returns the display gamma [0,1].
     * @return display gamma, unscaled
     */
    public float getGamma() {
        return gamma;
    }

    /**
     * Sets the display gamma; out-of-range values are logged and clamped.
     * @param gamma display gamma [0,1]
     */
    public void setGamma(float gamma) {
        // Equality is checked before and after clamping: passing 1.5 while gamma is already 1 logs
        // an error but notifies no listeners.
        if (gamma == this.gamma) {
            return;
        }

        if (gamma < 0 || gamma > 1) {
            // Created only to log the caller's stack trace; nothing is thrown.
            Exception e = new Exception("invalid value specified for gamma: " + gamma);
            log.error(e,e);

            // E.g. 1.5 becomes 1 and −0.2 becomes 0.
            gamma = MathUtil.clamp(gamma, 0, 1);
            if (gamma == this.gamma) {
                return;
            }
        }

        this.gamma = gamma;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onGammaChanged(gamma);
        }
    }

    /**
     * Returns the current texture filter.
     * @return as named
     */
    public Priority getTextureFilter() {
        return textureFilter;
    }

    /**
     * Sets the texture filter priority.
     * @param texf texf
     */
    public void setTextureFilter(Priority texf) {
        if (texf == this.textureFilter) {
            return;
        }

        this.textureFilter = texf;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onTextureFilterChanged(texf);
        }
    }

    /**
     * Returns the mipmap filter quality.
     * @return as named
     */
    public Quality getMipmapFilter() {
        return mipmapFilter;
    }

    /**
     * Sets the mipmap filter quality.
     * @param filter filter quality
     */
    public void setMipmapFilter(Quality filter) {
        if (this.mipmapFilter == filter) {
            return;
        }

        this.mipmapFilter = filter;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onMipmapFilterChanged(mipmapFilter);
        }
    }

    /**
     * Returns the current resolution.
     * @return current resolution
     */
    public Dimension getResolution() {
        return resolution;
    }

    /**
     * Sets current resolution.
     * @param dim new resolution
     */
    public void setResolution(Dimension dim) {
        // Dimension.equals compares width and height, so a new instance of the same size does not
        // notify; a different one is stored by reference.
        if (resolution.equals(dim)) {
            return;
        }

        this.resolution = dim;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onResolutionChanged(resolution);
        }
    }

    /**
     * Returns true if filtering shall be applied.
     * @return use smooth filters
     */
    public boolean isSmooth() {
        return smooth;
    }

    /**
     * Sets whether or not to use smooth filtering.
     * @param flag set to true to enable filtering
     */
    public void setSmooth(boolean flag) {
        if (smooth == flag) {
            return;
        }

        this.smooth = flag;

        for (SettingsListener3 l : (List<SettingsListener3>)listeners) {
            l.onSmoothChanged(smooth);
        }
    }

    /**
     * Copies setting state from an rs instance.
     * @param source source settings instance
     */
    public void copyFrom(RenderSettings source) {
        // Goes through the setters so listeners hear each changed value; the MSAA and anisotropy
        // fields are copied silently afterwards.
        setVsync(source.vsync);
        setSmooth(source.smooth);
        setGamma(source.gamma);
        setMipmapFilter(source.mipmapFilter);
        setTextureFilter(source.textureFilter);
        setResolution(source.resolution);
        setFixedSize(source.fixedSize);
        setBorderless(source.borderless);
        this.msaaSamples = source.msaaSamples;
        this.anisotropy = source.anisotropy;
    }

    /**
     * Copies settings from a default instance.
     */
    public void reset() {
        // A fresh instance holds the field defaults: vsync and smooth on, gamma 0.5, HIGH filters,
        // UNSET_SIZE, fixed size, not borderless, 3 MSAA samples, anisotropy 3.
        copyFrom(new RenderSettings());
    }
}
