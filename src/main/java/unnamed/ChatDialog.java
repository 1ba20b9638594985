/*
 * A floating text popup placed beside an owner component. Setting the text, font, colour or max
 * width each triggers layout. layout sizes the label and wraps it when it is too wide. It then
 * places the window to the right of the owner, moving to the left side or clamping to keep it
 * inside a 1024x768 area. setVisible shows the popup only when it has non-empty text. setOwner
 * links the window to the owner's nearest FocusableWindow ancestor.
 */
package unnamed;

import org.apache.log4j.Logger;

public class ChatDialog
{
    private int maxWidth = 256;
    Logger logger = Logger.getLogger(ChatDialog.class);

    protected FocusableWindow root;
    protected WidgetContainer panel;
    protected TextLabel input;
    protected UiComponent owner;
    /**
     * Default gap between owner and popup is one and a half times Layout.getVersion(), with
     * integer division; for example 4 gives 6.
     */
    private int margin = Layout.getVersion() + Layout.getVersion()/2;

    public ChatDialog()
    {
        root = new ChatDialogWindow(this, null);
        root.setZOrder(21474826);
        root.setPropagating(false);

        panel = new WidgetContainer();
        root.addChild(panel);
        panel.setMargins(Layout.getRegions(), Layout.getTeams());

        input = new TextLabel("", Layout.getFontFamily(), Layout.getHighlightColor());
        panel.addChild(input);
        input.setEditable(false);
    }

    public void setVisible( boolean visible )
    {
        // Null or empty text hides the window instead of showing an empty popup.
        if (visible && input.getText()!=null && !input.getText().equals("")) {
            // Calling setOwner again refreshes the parent-window link in case the owner's
            // ancestors changed since it was set.
            setOwner(owner);
            root.setVisible(true);
            layout();
            root.isActive();
        } else {
            root.setVisible(false);
        }
    }

    public void setText( String text, boolean special )
    {
        input.setText(text, special);
        layout();
    }

    public void setOwner( UiComponent owner )
    {
        FocusableWindow window = null;
        // The search starts at the owner's parent, not the owner itself; a null owner or no
        // FocusableWindow ancestor leaves the parent window null.
        if (owner != null)
        {
            UiComponent ancestor = owner.getParent();
            while (ancestor != null)
            {
                if (ancestor instanceof FocusableWindow)
                {
                    window = (FocusableWindow)ancestor;
                    break;
                }
                ancestor = ancestor.getParent();
            }
        }
        root.setParentWindow(window);
        this.owner = owner;
    }

    public void layout()
    {
        // The size is cleared before measuring so the check compares the label's own preferred
        // width; only text wider than maxWidth gets the fixed maxWidth by 128 size.
        input.setSize(0, 0);
        if (input.getPreferredSize().width > maxWidth)
        {
            input.setSize(maxWidth, 128);
        }

        // Sizes are applied from the inside out, so each preferred size is read after its child
        // has been sized.
        input.applySize(input.getPreferredSize());
        panel.applySize(panel.getPreferredSize());
        root.applySize(root.getPreferredSize());

        int x, y;

        if (owner != null)
        {
            // Example: owner left 100, width 200 and margin 6 give x = 306; y centres the popup on
            // the owner's height.
            x = owner.getClipBounds().left + owner.getWidth() + margin;
            y = owner.getClipBounds().top + (owner.getHeight()/2) - (root.getHeight()/2);
        }
        else
        {
            x = 1024/2 - root.getWidth() / 2;
            y = 768/2 - root.getHeight() / 2;
        }

        // Past the right edge at 1024, the popup moves to the owner's left side. The bottom clamp
        // and the clamps to 0 below run after this, so the zero clamps win.
        if (x + root.getWidth() > 1024)
        {
            x = owner.getClipBounds().left - root.getWidth() - margin;
        }

        if (y + root.getHeight() > 768)
        {
            y = 768 - root.getHeight();
        }

        if (x < 0)
        {
            x = 0;
        }

        if (y < 0)
        {
            y = 0;
        }

        root.setLocation(x, y);
    }

    public void setMarker(Font2 font)
    {
        input.setFont(font);
        layout();
    }

    public void setRanking(Color2 color)
    {
        input.setColor(color);
        layout();
    }

    public void setMaxWidth(int maxWidth)
    {
        this.maxWidth = maxWidth;
        layout();
    }

    public WidgetContainer getPanel()
    {
        return panel;
    }

    public void setMargin( int margin )
    {
        this.margin = margin;
    }
}
