/*
 * Button belonging to a PlaneSelectionUI. When it gains focus, it runs the base focus handling and
 * then asks the group to update its hint with this button.
 */
package unnamed;

class RegisteredEntity extends AnimatedButton {
    final PlaneSelectionUI group;
    RegisteredEntity(PlaneSelectionUI entityGroup, AltitudeGame service, Loadout block, int index) {
        super(service, block, index);
        this.group = entityGroup;
    }

    @Override
    public void onFocusGained() {
        super.onFocusGained();
        group.updateHint((TextField)this);
    }
}
