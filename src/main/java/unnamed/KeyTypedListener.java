/*
 * Calls validate on the create server screen for each key typed event and ignores every other
 * event type.
 */
package unnamed;

class KeyTypedListener implements InputListener2
{
  final CreateServerScreen owner;


  /**
   * Creates a new KeyTypedListener instance.
   */
  KeyTypedListener( CreateServerScreen parent )
  {
    owner = parent;
  }


  public void onEvent( GuiAction bridge )
  {
    if ( bridge.getType(  ) == UiEvent.KEY_TYPED )
    {
        owner.validate(  );
    }
  }
}
