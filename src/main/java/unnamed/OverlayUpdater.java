package unnamed;

/**
 * Renders the perk panels on top.
 */
class OverlayUpdater extends FocusableWindow
{

    OverlayUpdater(PerkSelector owner, FocusableWindow editor)
    {
        super(editor);

        this.owner = owner;
    }

    @Override
    protected void renderContent(float dt)
    {
        // The panels are drawn after the window content, so they appear on top.
        super.renderContent(dt);
        //  Paint the main panel over everything, and then re-hide it. Only a hidden panel (the
        //  one being chosen for) is painted here: showing a visible one hid it for good.
        if (!owner.mainPanel.isVisible())
        {
            owner.mainPanel.setVisible(true);
            owner.mainPanel.render(dt);
            owner.mainPanel.setVisible(false);
        }
        //  Paint the child panels over everything, and then re-hide them.
        for (int i = 0; i < owner.perkPanels.size(); i++)
        {
            CheckBoxBase panel = (CheckBoxBase)owner.perkPanels.get(i);
            if (!panel.isVisible())
            {
                panel.setVisible(true);
                panel.render(dt);
                panel.setVisible(false);
            }
        }
    }

    final PerkSelector owner;
}
