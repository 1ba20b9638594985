/*
 * Makes a click inside the window report the overlay's content to its hint. After normal handling,
 * a release within the bounds calls hint.onResult, but only if the window was shown before
 * handling.
 */
package unnamed;

class HitTestAdapter extends FocusableWindow
{
    final FadeOverlay owner;
    
    HitTestAdapter(FadeOverlay overlay, FocusableWindow focusTree)
    {
        super(focusTree);
        owner = overlay;
    }
    
    @Override
    public void handleMouse(MouseInputEvent event)
    {
        boolean isShown = this.isShown();
        super.handleMouse(event);
        if (isShown && !event.isPressed() &&
            owner.hint != null &&
            containsPoint(event.getX(), event.getY()))
        {
            owner.hint.onResult(owner.content);
        }
    }
}
