package unnamed;

class PanelCallback implements PerkSelectionListener
{
    final ButtonClickListener7 owner;

    PanelCallback(ButtonClickListener7 listener)
    {
        owner = listener;
    }

    /**
     * Called when the selector closed without a change: back to the plane selection.
     */
    public void onPlaneSelected(Loadout loadout)
    {
        owner.owner.setWindowVisible(true);
    }

    /**
     * The customized loadout becomes the current one and is handed to the plane selection's
     * listener, which spawns with it.
     */
    public void save(Loadout loadout)
    {
        owner.owner.currentConfig = loadout;
        owner.owner.mode.handle(loadout);
    }
}
