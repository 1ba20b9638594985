/*
 * On a button click, applies the Priority selected in the owner's texture detail list as the
 * texture filter, and turns smoothing on for every level except LOW.
 */
package unnamed;

class DifficultyButtonListener implements InputListener2 {
    final VideoOptions owner;

    DifficultyButtonListener(VideoOptions owner) {
        this.owner = owner;
    }

    public void onEvent(GuiAction evt) {
        if (evt.getType() == UiEvent.BUTTON_CLICKED) {
            Priority level = (Priority)this.owner.textureDetailList.getSelectedValue();

            this.owner.options.setTextureFilter(level);
            this.owner.options.setSmooth(level != Priority.LOW);
        }
    }
}
