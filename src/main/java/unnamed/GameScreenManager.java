package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A map (level): its views (GameWorld screens) and its colors. The first view is the primary one,
 * the playing area itself; the others are parallax views drawn behind or in front of it. A map
 * always has its primary view.
 */
public class GameScreenManager
{
    /** Drawn behind everything where the views leave the screen uncovered. */
    Color2 backgroundColor = new Color2(Color2.BLACK);
    /** Color of the player names shown in game. */
    Color2 foregroundColor = new Color2(Color2.WHITE);
    /** Whether the game must clear the background every frame. */
    boolean enabled;
    List screens = new ArrayList();

    public GameScreenManager(ResourceManager resources, ResourceManager mapResources)
    {
        GameWorld primary = new GameWorld(resources, mapResources);
        primary.setName("Default");
        screens.add(primary);
    }

    /** The views, primary first. The list is the stored one. */
    public List getScreens()
    {
        return screens;
    }

    public List getWorlds()
    {
        return getScreens();
    }

    public List getViews()
    {
        return getScreens();
    }

    public List getList()
    {
        return getScreens();
    }

    /**
     * A null or empty list keeps the current views, so the map never loses its primary view.
     */
    public void setScreens(List screens)
    {
        if (screens != null && screens.size() > 0)
            this.screens = screens;
    }

    public void setViews(List views)
    {
        setScreens(views);
    }

    /** The primary view, the first in the list. */
    public GameWorld getCurrentScreen()
    {
        return (GameWorld) screens.get(0);
    }

    public GameWorld getDefaultWorld()
    {
        return getCurrentScreen();
    }

    public GameWorld getDefaultView()
    {
        return getCurrentScreen();
    }

    public boolean isPrimary(Object view)
    {
        return view == getCurrentScreen();
    }

    /** The size of the playing area, the primary view's. */
    public Dimension getSize()
    {
        return getCurrentScreen().getSize();
    }

    /**
     * Resizes the playing area; the primary view's bounds follow, from the origin.
     */
    public void setSize(Dimension size)
    {
        getCurrentScreen().setSize(new Dimension(size));
        getCurrentScreen().setBounds(new Rect(0, 0, size.width, size.height));
    }

    public Color2 getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color2 color)
    {
        backgroundColor = color;
    }

    public Color2 getForegroundColor()
    {
        return foregroundColor;
    }

    public void setForegroundColor(Color2 color)
    {
        foregroundColor = color;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
