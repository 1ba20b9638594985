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
        // The chosen loadout becomes the current one and is handed to the plane selection's
        // listener, which spawns with it.
        owner.owner.currentConfig = loadout;
        owner.owner.mode.handle(loadout);
    }

    /**
     * The customized loadout is kept as the current one.
     */
    public void save(Loadout loadout)
    {
        owner.owner.currentConfig = loadout;
    }
}
