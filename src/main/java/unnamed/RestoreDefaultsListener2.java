package unnamed;

class RestoreDefaultsListener2 implements InputListener2
{
  final OptionsWindow owner;


  /**
   * Creates a new RestoreDefaultsListener2 instance.
   */
  RestoreDefaultsListener2( OptionsWindow parent )
  {
    owner = parent;
  }


  /**
   * Apply is disabled before the network settings are reset. The tooltip is then rebuilt from the
   * settings title; a title "Network" gives "Restore default Network".
   */
  public void onEvent( GuiAction event )
  {
    if ( event.getType(  ) == UiEvent.BUTTON_CLICKED )
    {
        owner.applyEnabled( false );

        // Restore the defaults
        owner.networkSettings.setDefaults( true );

        // Update the tooltip of the restore defaults button
        owner.restoreDefaultsButton.setTooltip( new StringBuilder( "Restore default " )
                                         .append( owner.networkSettings.getTitle(  ) ).toString(  ),
          owner.restoreDefaultsButton, UiEvent.MOUSE_OVER );
    }
  }
}
