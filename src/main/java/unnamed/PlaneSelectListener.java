/*
 * Handles the plane button of a perk selector. A click hides the main panel and opens a plane
 * customization panel that lists the plane perks and preselects the perk for the current plane.
 * When the button gains focus, the title label shows a hint with the first key of the change-plane
 * binding.
 */
package unnamed;

import java.util.List;

class PlaneSelectListener implements InputListener2
{
  final PerkSelector owner;


  /**
   * Creates a new PlaneSelectListener instance.
   */
  PlaneSelectListener( PerkSelector parent )
  {
    owner = parent;
  }


  public void onEvent( GuiAction event )
  {
    if ( event.getType(  ) == UiEvent.BUTTON_CLICKED )
    {
        owner.mainPanel.setVisible( false );

        // Create a new plane selection panel
        FocusableWindow base =
          owner.createBackground(  );

        // The new panel is stored in parentScreen and gets a SelectionListener2 holding this
        // listener and the background just created. Its x is the main panel's width plus a gap,
        // and its y is the background height minus the panel's preferred height.
        owner.parentScreen =
          new PlaneCustomizationPanel( owner.gameContext,
            new SelectionListener2( this, base ),
            (List) PerkRegistry.perksByType.get( 
              UnlockCategory.PLANE ), null, false );

        ( owner.parentScreen ).setOpen( true );
        ( owner.parentScreen ).isShowing(  );
        ( owner.parentScreen ).select( (Unlockable) PerkRegistry.planePerks.get( 
            owner.planeClone.getPlane(  ) ) );

        ( owner.parentScreen ).setPosition( owner.mainPanel.getWidth(  ) +
          Layout.getGap(  ),
          owner.background.getHeight(  ) -
          ( owner.parentScreen ).getPreferredSize(  ).height );
    }
    else if ( event.getType(  ) == UiEvent.FOCUSED )
    {
        owner.titleLabel.showMessage( new StringBuilder( "Press " )
                                     .append( ( (KeyBinding) owner.planeDesign.changePlaneBinding.getKeys(  )
                                .get( 0 ) ).toString(  ) ).append( 
            " to change Plane" ).toString(  ) );
    }
  }
}
