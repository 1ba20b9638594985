/*
 * Formats display modes as width x height x bits-per-pixel @ frequency, both from its own fields
 * and from the desktop mode held by the display controller. The compiled pattern matches that same
 * text form.
 */
package unnamed;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.DisplayMode;

public class DisplayModeInfo
{
    private static final Logger log = Logger.getLogger(DisplayModeInfo.class);

    private static final Pattern pattern = Pattern.compile("(\\d+)x(\\d+)x(\\d+)@(\\d+)", 8);

    private int width;

    private int height;

    private int bitsPerPixel;

    private int frequency;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(width).append("x");
        sb.append(height).append("x");
        sb.append(bitsPerPixel).append("@");
        sb.append(frequency);
        return sb.toString();
    }

    /**
     * Returns "0x0x0@0" when the desktop mode is null or reading it throws; the throwable is
     * logged, not passed on. For example, a 1920 by 1080 mode at 32 bits and 60 Hz gives
     * "1920x1080x32@60".
     */
    public static String describeCurrentMode()
    {
        DisplayMode displayMode = null;
        try
        {
            // the desktop display mode may be unavailable
            displayMode = DisplayController.desktopDisplayMode;
        }
        catch (Throwable t)
        {
            log.error(t, t);
        }
        if (displayMode == null)
        {
            return "0x0x0@0";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(displayMode.getWidth()).append("x");
        sb.append(displayMode.getHeight()).append("x");
        sb.append(displayMode.getBitsPerPixel()).append("@");
        sb.append(displayMode.getFrequency());
        return sb.toString();
    }
}
