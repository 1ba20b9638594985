/*
 * On a click in the chat panel, takes and clears the input text and passes any non-empty text to
 * every listener. It then turns editing on and refreshes the message handler.
 */
package unnamed;

class SubmitListener implements InputListener2
{
  final ChatPanel owner;


  /**
   * Creates a new SubmitListener instance.
   */
  SubmitListener( ChatPanel parent )
  {
    owner = parent;
  }


  public void onEvent( GuiAction evt )
  {
    if ( evt.getType(  ) == UiEvent.BUTTON_CLICKED )
    {
        owner.focused = false;

        String text =
          owner.inputField.getText(  );

        owner.inputField.setText( "" );

        // Pass the entered text to every listener
        if ( ( text != null ) && !text.equals( "" ) )
        {
          // Each listener is cast to StringCallback, so the list must hold only that type.
          for ( Object listener : owner.listeners )
            ( (StringCallback) listener ).accept( text );
        }

        owner.setEditing( true );

        owner.messageHandler.refresh(  );
    }
  }
}
