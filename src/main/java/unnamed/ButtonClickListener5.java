/*
 * On a button-click event, deactivates the owning menu screen, then activates its viewport, places
 * it just right of the join button, sizes it to fill the rest of a 1024 by 768 area and refreshes
 * it.
 */
package unnamed;

class ButtonClickListener5 implements InputListener2 {
	   final MainMenuScreen owner;

	   ButtonClickListener5(MainMenuScreen mainmenuscreen) {
	      super();
	      this.owner = mainmenuscreen;
	   }

	   public void onEvent(GuiAction input) {
	      if(input.getType() == UiEvent.BUTTON_CLICKED) {
	         this.owner.deactivate();
	         this.owner.viewport.setActive(true);
	         this.owner.viewport.setPosition(this.owner.joinButton.getWidth(), 0);
	         this.owner.viewport.setDimensions(1024 - this.owner.joinButton.getWidth(), 768);
	         this.owner.viewport.refresh();
	      }

	   }
	}
