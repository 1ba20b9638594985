/*
 * Resumes the main menu screen when the watched window reports it became invisible; other events
 * are ignored.
 */
package unnamed;

class WindowHiddenListener2 implements InputListener2
{
    final MainMenuScreen owner;

    WindowHiddenListener2(MainMenuScreen screen)
    {
        this.owner = screen;
    }

    public void onEvent(GuiAction e)
    {
        if (e.getType() == UiEvent.WINDOW_INVISIBLE) {
            owner.resume();
        }
    }
}
