/*
 * On a button click in the chat window, echoes the typed line after the send button's caption and
 * parses it as a console command. A parsed command runs with a ConsoleWriter; otherwise an orange
 * "Invalid command" message quoting the text is appended. The input is cleared only when it was
 * non-empty, but focus is cleared on every click.
 */
package unnamed;

class CommandSubmitListener implements InputListener2
{
  final ChatWindow owner;


  /**
   * Creates a new CommandSubmitListener instance.
   */
  CommandSubmitListener( ChatWindow parent )
  {
    owner = parent;
  }


  public void onEvent( GuiAction evt )
  {
    if ( evt.getType(  ) == UiEvent.BUTTON_CLICKED )
    {
        String text =
          owner.inputField.getText(  );

        // Empty input skips the echo and the parsing; only the focus is released below.
        if ( text.length(  ) > 0 )
        {
          owner.appendMessage( new StringBuilder( String.valueOf( 
                MarkupParser.colorCode( owner.chatArea.getTextColor(  ) ) ) )
                                                   .append( 
              owner.sendButton.getCaption(  ) ).append( text )
                                                   .toString(  ), false );

          CommandInfo command =
            Command3.parseLine( owner.host, text );

          Command3 parsed = command.getCommand(  );

          // parseLine found no command, so the text is reported back to the chat area instead of
          // being run.
          if ( parsed == null )
          {
            String orange =
              new StringBuilder( String.valueOf( MarkupParser.colorCode( Color2.ORANGE ) ) ).toString(  );

            owner.chatArea.append( orange, false );

            String header = new StringBuilder( "Invalid command : " )
                                                   .append( MarkupParser.colorCode( owner.chatArea.getTextColor(  ) ) ).append( 
                "\"" ).toString(  );

            owner.chatArea.append( header, false );

            String line =
              new StringBuilder( String.valueOf( text ) ).append( "\"\n" ).toString(  );

            owner.chatArea.appendLine( line );
          }
          else
          {
            ConsoleWriter writer =
              new ConsoleWriter( this );

            // The flags parsed from the line are handed to the command as its arguments.
            parsed.execute( writer, command.getFlags(  ) );
          }

          owner.inputField.setText( "" );
        }

        owner.focusManager.clearFocus(  );
    }
  }
}
