/*
 * On a button click, reads the display mode selected in the video options' resolution list, stores
 * its width and height as the chosen resolution, then refreshes the video options.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

class ResolutionButtonListener implements InputListener2 {
    final VideoOptions videoOptions;

    ResolutionButtonListener(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public void onEvent(GuiAction event) {
        if (event.getType() == UiEvent.BUTTON_CLICKED) {
            // The selected value is cast to DisplayMode, so the list must hold those.
            DisplayMode mode = (DisplayMode)this.videoOptions.resolutionList.getSelectedValue();
            Dimension size = new Dimension(mode.getWidth(), mode.getHeight());
            this.videoOptions.options.setResolution(size);
            this.videoOptions.refresh();
        }
    }
}
