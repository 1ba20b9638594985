/*
 * Owns the HUD's panels and places them for a given size and margin. setSize and setSidebarVisible
 * first compute panel sizes and then positions, while setMargins only repositions. Data setters
 * such as setItems and setTeams pass the same data to each panel that shows it. Visibility,
 * locking and focus queries are combined across the panels, so callers deal with one object rather
 * than five panels.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class HudLayout {

    private ScoreboardPanel toolbar;
    private OptionsPanel statusBar;
    private TeamSelectPanel sidebar;
    private HeaderPanel header;

    private RenderPanel viewport;

    private Dimension size = new Dimension();
    private Point2 margins = new Point2();
    /**
     * Spacing used below the toolbar and in the sidebar's share of height, read once from
     * Layout.getVersion().
     */
    private int padding = Layout.getVersion();

    /**
     * When false, setActive keeps the sidebar hidden and layoutPanels gives the sidebar's height
     * back to statusBar and viewport.
     */
    private boolean sidebarEnabled = true;

    public HudLayout(ServerConnection3 connection3) {
        this.statusBar = new OptionsPanel(connection3.getStateManager(), connection3.getContext().getHost());
        this.sidebar = new TeamSelectPanel(connection3, connection3.getContext().getHost());
        this.header = new HeaderPanel();
        this.toolbar = new ScoreboardPanel();

        this.viewport = new RenderPanel();
    }

    public void addObject(PlayerSlot player) {
        statusBar.addListener(player);
    }

    public void setItems(List list) {
        statusBar.setEntries(list);
        sidebar.setPlayers(list);
    }

    public void setTeams(Team... teams) {
        statusBar.setOptions(teams);
        sidebar.setTeams(teams);
        toolbar.setTeams(teams);
    }

    public void setMargins(int i, int j) {
        margins.set(i, j);
        layoutChildren();
    }

    public Dimension getSize() {
        return this.size;
    }

    public void setSize(int i, int j) {
        // Sizes must come first because layoutChildren reads the header, toolbar and statusBar
        // sizes to stack the panels.
        this.size.setSize(i, j);
        layoutPanels();
        layoutChildren();
    }

    private void layoutPanels() {
        // The header spans the full width at its preferred height, and that height is then taken
        // from statusBar's space.
        header.setSize(size.width, header.getPreferredSize().height);
        int availableHeight = size.height;
        availableHeight -= header.getSize().height;
        availableHeight -= toolbar.getSize().height;

        // viewport starts at the same origin as the header, so it only loses the sidebar's share.
        // With height 600, header 40, toolbar 30, sidebar 100 and padding 5: statusBar gets 425
        // and viewport 495.
        int viewportHeight = size.height;

        if (sidebarEnabled) {
            availableHeight -= sidebar.getPreferredSize().height + padding;
            viewportHeight -= sidebar.getPreferredSize().height + padding;
        }

        statusBar.resize(size.width, availableHeight);
        viewport.setSize(size.width, viewportHeight);
    }

    private void layoutChildren() {
        final int offX = margins.x;
        final int offY = margins.y;

        // Every panel uses margins.x; header and viewport start at the top margin and each later
        // panel starts below the previous one's height.
        viewport.setLocation(offX, offY);

        header.setLocation(offX, offY);
        int leftY = offY + header.getSize().height;

        statusBar.setSize(offX, leftY);
        // Advances by statusBar's minimum height rather than its current size.
        leftY += statusBar.getMinimumSize().height;

        toolbar.setLocation(offX, leftY);
        // padding separates the toolbar from the sidebar placed below it.
        leftY += toolbar.getSize().height + padding;

        sidebar.setPanelSize(offX, leftY);
    }

    public Dimension getPreferredSize() {
        return statusBar.getPreferredSize();
    }

    public boolean accepts(FocusableWindow window) {
        return statusBar.isRoot(window) ||
                sidebar.isRootPanel(window) ||
                header.isRoot(window) ||
                toolbar.isRoot(window);
    }

    public void setActive(boolean z) {
        statusBar.setVisible(z);
        // A disabled sidebar stays hidden even when the rest of the HUD is shown.
        if (!sidebarEnabled) {
            sidebar.setPanelVisible(false);
        }
        else {
            sidebar.setPanelVisible(z);
        }
        header.setVisible(z);
        toolbar.setVisible(z);

        viewport.setVisible(z);
    }

    public boolean hasChanges() {
        return statusBar.isShowing();
    }

    public void setModel(LoadRequest request) {
        header.setModel(request);
    }

    public boolean needsRepaint() {
        // True if any single panel is enabled or visible.
        return statusBar.isEnabled() ||
                sidebar.isPanelVisible() ||
                header.isVisible() ||
                toolbar.isVisible() ||
                viewport.isVisible();
    }

    public void setSidebarVisible(boolean z) {
        this.sidebarEnabled = z;
        // The sidebar shows only when statusBar is enabled too; layout is then redone because the
        // sidebar's height changes what statusBar and viewport get.
        sidebar.setPanelVisible(statusBar.isEnabled() && z);
        layoutPanels();
        layoutChildren();
    }

    public void setTeamLevel(Team s, int level) {
        sidebar.setTeamCount(s, level);
    }

    public void setLocked(boolean z) {
        statusBar.setMultiSelect(z);
        sidebar.setSpectator(z);
        toolbar.setLocked(z);
    }

    public void setListener(KeyEventInfo listener) {
        statusBar.addLayer(listener);
    }
}
