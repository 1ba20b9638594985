/*
 * Check box that, after updating its own selection, enables or disables the owner's plane view to
 * match.
 */
package unnamed;

class OptionsCheckBox extends CheckBoxBase {
    final PerkSelector owner;

    OptionsCheckBox(PerkSelector owner, ResourceManager resourceManager) {
        super(resourceManager);
        this.owner = owner;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        owner.planeView.setEnabled(selected);
    }
}
