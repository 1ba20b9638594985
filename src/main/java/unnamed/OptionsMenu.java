/*
 * Builds a keyboard-enabled options window with one button per plane category and a back button.
 * Each category button opens its submenu through an OpenMenuListener. The category buttons all get
 * the largest button size and are stacked above the back button. isActive and setVisible consider
 * the root window together with the current submenu.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class OptionsMenu
{
    AltitudeGame game;
    ResourceManager settings;
    FocusableWindow rootWidget;
    private WidgetContainer menuList;
    protected OptionsSubmenu currentSubmenu;
    private List items = new ArrayList();

    public OptionsMenu(AltitudeGame game)
    {
        this.game = game;
        settings = game.getHost();
        buildMenu();
        // Sizes are applied after buildMenu so that every child added there counts.
        menuList.applySize(menuList.getPreferredSize());
        rootWidget.applySize(rootWidget.getPreferredSize());
    }

    private void buildMenu()
    {
        rootWidget = new FocusableWindow(null);
        rootWidget.setKeyboardEnabled(true);
        menuList = new WidgetContainer();
        rootWidget.addChild(menuList);

        
        for(PlaneCategory type : (List<PlaneCategory>)PlaneCategory.values)
        {
            List planes = (List)PlaneCategory.byName.get(type);
            TextField button = new TextField(type.displayName);
            menuList.addChild(button);
            items.add(button);
            button.setListener(new OpenMenuListener(this, type, planes));
        }
        
        // Takes the widest width and the tallest height found across the category buttons. The
        // back button is not among them.
        Dimension maxSize = new Dimension();
        for(Object o : items)
        {
            TextField button = (TextField)o;
            if(button.getWidth() > maxSize.width)
                maxSize.width = button.getWidth();
            if(button.getHeight() > maxSize.height)
                maxSize.height = button.getHeight();
        }

        TextField backButton = new TextField("<< Back");
        menuList.addChild(backButton);
        backButton.setAcceptingInput(true);
        backButton.setActivationKey(48);
        backButton.setListener(new ButtonClickListener4(this));
        
        int x = 0;
        // For example, with a back button 20 high, a Layout.getVersion() of 5 and items 15 high,
        // the last item sits at y 25 and the one before at 40. The loop runs backwards, so the
        // first category ends up furthest down.
        int y = backButton.getHeight() + Layout.getVersion();
        for(int i = items.size() - 1; i >= 0; i--)
        {
            TextField item = (TextField)items.get(i);
            item.applySize(maxSize);
            item.setLocation(x, y);
            y += item.getHeight();
        }
    }

    public Dimension getPreferredSize()
    {
        return rootWidget.getSize();
    }

    public boolean isShown()
    {
        // Returns whatever requestFocus reports, and requests focus as a side effect.
        return rootWidget.requestFocus();
    }

    public void setLocation(int x, int y)
    {
        rootWidget.setLocation(x, y);
    }

    public boolean isActive()
    {
        // The menu counts as active while the root is visible or the current submenu is active.
        if(!rootWidget.isVisible() && (currentSubmenu == null || !currentSubmenu.isActive()))
        {
            return false;
        }
        return true;
    }

    public void setVisible(boolean valid)
    {
        rootWidget.setVisible(valid);
        if(currentSubmenu != null)
        {
            // Showing or hiding the root always hides the current submenu.
            currentSubmenu.setVisible(false);
        }
    }

    public void addListener(InputListener2 l)
    {
        rootWidget.setListener(l);
    }
}
