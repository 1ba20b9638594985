/*
 * Routes scrollbar input to the owning scroll panel. The arrow buttons scroll by one grid width,
 * on press only, and the toggle scrolls by a viewport height less one grid width.
 */
package unnamed;

class ScrollbarController implements AudioControl
{
    final ScrollPanel owner;
    
    ScrollbarController(ScrollPanel owner)
    {
        this.owner = owner;
    }
    
    public void onIncrease(GuiAction action)
    {
        if (action.getType() != UiEvent.BUTTON_PRESSED) return;
        owner.scrollBy((float) owner.content.getGridWidth());
    }

    public void onDecrease(GuiAction action)
    {
        if (action.getType() != UiEvent.BUTTON_PRESSED) return;
        owner.scrollBy((float) -owner.content.getGridWidth());
    }
    
    public void onScroll(float val)
    {
        // Treats val as a percentage of the scrollable span: content 1000 high in a 400 viewport
        // at val 50 gives offset 300.
        owner.offset2.y = (int)(((owner.contentSize2.height - 
                owner.viewportSize.height) * val / 100f));
        owner.syncViewport();
    }
    
    public void onToggle(boolean maxed)
    {
        if (maxed)
        {
            owner.scrollBy((float) (owner.viewportSize.height - owner.content.getGridWidth()));
        }
        else
        {
            owner.scrollBy((float) (-owner.viewportSize.height + owner.content.getGridWidth()));
        }
    }

}
