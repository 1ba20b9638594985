package unnamed;

class PanelCallback implements PerkSelectionListener
{
    final ButtonClickListener7 owner;

    PanelCallback(ButtonClickListener7 listener)
    {
        owner = listener;
    }

    /**
     * Called when someone has selected a new loadout.
     */
    public void onPlaneSelected(Loadout loadout)
    {
        // The loadout is set on the panels before they are handed to the plane view.
        owner.owner.perkPanels.setLoadout(loadout);
        owner.owner.setActive(false);
        owner.owner.planeView.setPerkPanels(owner.owner.perkPanels);
    }
}
