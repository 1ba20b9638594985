package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

/**
 * Puts a window where the preferences last saw it and keeps the preferences up to date while it
 * moves or resizes. The keys are "<key>-location" and "<key>-size".
 */
public class DialogPlacer
{
    /**
     * Without a stored place the window keeps its current location and size.
     */
    public static void place(String key, Window window, Owner owner)
    {
        place(key, window, window.getLocation(), window.getSize(), owner);
    }

    public static void place(String key, Window window, Point defaultLocation,
            Dimension defaultSize, Owner owner)
    {
        String locationKey = key + "-location";
        String sizeKey = key + "-size";
        XmlAttributeReader settings = owner.getSettings();
        window.setLocation(settings.getPoint(locationKey, defaultLocation));
        window.setSize(settings.getDimension(sizeKey, defaultSize));
        window.addComponentListener(new ComponentPersister(owner, locationKey, window, sizeKey));
    }

    public static void restore(String key, Window window, Point defaultLocation,
            Dimension defaultSize, Owner owner)
    {
        place(key, window, defaultLocation, defaultSize, owner);
    }
}
