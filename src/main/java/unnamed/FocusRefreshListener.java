/*
 * Revalidates the owner form's current password whenever the field gains focus or a key is typed;
 * other events are ignored.
 */
package unnamed;

class FocusRefreshListener implements InputListener2
{
    final AccountForm owner;

    FocusRefreshListener(AccountForm manager)
    {
        this.owner = manager;
    }

    public void onEvent(GuiAction e)
    {
        if (e.getType() == UiEvent.FOCUSED || e.getType() == UiEvent.KEY_TYPED) {
            owner.validateCurrentPassword();
        }
    }
}
