/*
 * Creates a view with the size and bounds of the map's default view and opens it in a properties
 * dialog. On confirm, it inserts the view into the map's view list right after the selected row
 * and selects it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

class NewViewAction extends AbstractAction
{
  final ViewEditorDialog owner;


  /**
   * Creates a new NewViewAction instance.
   */
  public NewViewAction( ViewEditorDialog dialog )
  {
    super( "New View" );
    owner = dialog;
  }


  public void actionPerformed( ActionEvent evt )
  {
    // Create the view
    GameWorld newView =
      new GameWorld( owner.owner.getApp(  ).getContext(  ),
        owner.owner.getSettings(  ) );

    newView.setSize( new Dimension( owner.owner.getMap(  ).getDefaultView(  ).getSize(  ) ) );
    newView.setBounds( new Rect( owner.owner.getMap(  )
                                              .getDefaultView(  )
                                              .getBounds(  ) ) );

    // Create the dialog
    ViewPropertiesDialog dialog =
      new ViewPropertiesDialog( owner.owner.getMap(  ), newView,
        owner.getLocation(  ), owner.owner.getResources(  ) );

    dialog.setTitle( "Create View" );
    dialog.setVisible( true );

    if ( dialog.isConfirmed(  ) )
    {
      // One past the selected row: with row 2 selected the view goes in at index 3, and that index
      // is selected afterwards.
      int index =
        owner.viewList.getSelectedIndex(  ) + 1;

      // beforeViewsChange and afterViewsChange bracket the list edit and the selection of the new
      // view.
      owner.beforeViewsChange(  );

      List all =
        owner.owner.getMap(  )
                      .getViews(  );

      // The list returned by getViews is changed in place and then stored back with setViews.
      all.add( index, newView );

      // Store the updated view list
      owner.owner.getMap(  )
                  .setViews( all );

      owner.selectView( newView );

      owner.afterViewsChange(  );
      owner.viewList.setSelectedIndex( index );
    }
  }
}
