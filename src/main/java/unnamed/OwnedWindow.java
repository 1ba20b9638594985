/*
 * Window whose showing refreshes the owner list view's dropdown panel. A call that does not change
 * visibility returns early, so no extra refresh happens.
 */
package unnamed;

class OwnedWindow extends FocusableWindow
{
    final ListView owner;

    OwnedWindow(ListView owner, FocusableWindow earlier)
    {
        super(earlier);
        this.owner = owner;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (this.visible == visible) {
            return;
        }
        super.setVisible(visible);
        if (visible) {
            owner.dropdownPanel.refresh();
        }
    }
}
