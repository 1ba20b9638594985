/*
 * On a click, empties the server list panel's rows and its three server collections, then asks the
 * parent's server list to refresh with argument 1.
 */
package unnamed;

class ResetButtonListener implements InputListener2
{
  final ServerListPanel owner;


  /**
   * Creates a new ResetButtonListener instance.
   */
  ResetButtonListener( ServerListPanel parent )
  {
    owner = parent;
  }


  public void onEvent( GuiAction event )
  {
    if ( event.getType(  ) == UiEvent.BUTTON_CLICKED )
    {
      owner.listPanel.clearItems(  );
      owner.serversByKey.clear(  );
      owner.sortedServers.clear(  );
      owner.serverRows.clear(  );
      owner.parent.getServerList(  ).refresh( 1 );
    }
  }
}
