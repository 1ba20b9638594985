/*
 * A respawn window with three clickable areas: a plane selector on the left, a team label at top
 * right and a menu label below it. Each area shows its key binding in yellow. buildLayout creates
 * and places every widget, and only afterwards can initChildren attach the listeners. setLoadout
 * and setTeam forward to the plane selector.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RespawnWindow extends FocusableWindow {

    private WidgetContainer root;

    private WidgetContainer body;

    private AnimatedButton planeSelector;

    private TextField teamLabel;
    private TextField menuLabel;

    AltitudeGame game;

    BindingVisitor controller;

    public RespawnWindow(AltitudeGame game, Loadout loadout, BindingVisitor controller) {
        // The window is created without a parent, and its position string is "respawn right".
        super(null, "respawn right");

        this.game = game;
        this.controller = controller;

        setActiveBorder(getDefaultBorder());

        buildLayout(loadout);
        initChildren();
    }

    @Override
    public void onEvent(KeyEventInfo event) {
    }

    private void initChildren() {
        // Has to run after buildLayout, because the three widgets are still null before it.
        planeSelector.setListener(new PlaneButtonListener(this));
        teamLabel.setListener(new ButtonClickListener3(this));
        menuLabel.setListener(new ButtonClickListener10(this));
    }

    private void buildLayout(Loadout loadout) {
        root = new WidgetContainer();
        addChild(root);
        root.setSize(Layout.getDefaultSettings(), Layout.getServer());

        body = new WidgetContainer();
        body.add(new StateBackgroundPanel(0, Color2.WHITE), new GridConstraints(0, 0, 6));
        body.setSize(266, 112);
        addChild(body);

        menuLabel = new TextField("");
        body.addChild(menuLabel);

        WidgetContainer menuPanel = createMenuPanel();

        menuLabel.addChild(menuPanel);
        // Each label is sized to its content and then fixed, so later layout keeps that size.
        menuLabel.applySize(menuLabel.getPreferredSize());
        menuLabel.setExplicitSize(menuLabel.getSize());

        // Centres the panel horizontally; for example, a label 100 wide with a panel 60 wide
        // places it at x = 20.
        menuPanel.setLocation((menuLabel.getDimension().width - menuPanel.getWidth()) / 2, 0);

        planeSelector = new AnimatedButton(game, loadout, createPlanePanel());
        // The selector fills the width not taken by the right-hand column, plus 13 for overlap.
        // With a body 266 wide and a menu label 80 wide, it is 199 wide; its height of 118 is more
        // than the body's 112.
        planeSelector.setSize(body.getWidth() - menuLabel.getWidth() + 13, 118);
        planeSelector.setExplicitSize(planeSelector.getSize());
        body.addChild(planeSelector);

        teamLabel = new TextField("");
        body.addChild(teamLabel);

        WidgetContainer teamPanel = layoutTitle();

        teamLabel.addChild(teamPanel);
        teamLabel.setSize(menuLabel.getWidth(), body.getHeight() - menuLabel.getHeight() + 13);
        teamLabel.setExplicitSize(teamLabel.getSize());

        teamPanel.setLocation((teamLabel.getDimension().width - teamPanel.getWidth()) / 2, 0);

        // The right column starts 3 to the right of the selector's area and 3 above the body. The
        // menu label sits under the team label, overlapping it by 7; the selector is shifted 3 up
        // and left.
        teamLabel.setLocation(body.getWidth() - menuLabel.getWidth() + 3, -3);
        planeSelector.setLocation(-3, -3);
        menuLabel.setLocation(teamLabel.getLocation().x,
                              teamLabel.getLocation().y + teamLabel.getHeight() - 7);




        body.setExplicitSize(body.getSize());

        // The window adds a 10-pixel margin in each direction around its preferred size, and root
        // then takes the client area.
        setSize(getPreferredSize().width + 10, getPreferredSize().height + 10);
        root.applySize(getClientSize());
    }

    public void setFilter(Loadout loadout) {
        planeSelector.setFilter(loadout);
    }

    public void setSelection(Team team) {
        planeSelector.setSelection(team);
    }

    public void setLoadout(Loadout loadout) {
        setFilter(loadout);
    }

    public void setTeam(Team team) {
        setSelection(team);
    }


    /**
     * Builds "Team " followed, when a team key is bound, by "(key)". The key is cut to 3
     * characters and drawn in yellow, and the labels are placed left to right by their widths.
     */
    private WidgetContainer layoutTitle() {
        WidgetContainer panel = new WidgetContainer();
        List<UiComponent> components = new ArrayList<>();

        components.add(new TextLabel("Team ", Layout.getRenderer(), Layout.getErrorColor()));

        List<KeyBinding> keys = game.getOptions().getGameplay().getKeyBindings().teamKey.getBindings();

        if (keys.size() > 0) {
            TextLabel left = new TextLabel("(", Layout.getRenderer(), Layout.getErrorColor());
            TextLabel right = new TextLabel(")", Layout.getRenderer(), Layout.getErrorColor());

            String key = keys.get(0).toString();

            if (key.length() > 3) {
                key = key.substring(0, 3);
            }
            TextLabel keyHint = new TextLabel(key, Layout.getRenderer(), Color2.YELLOW);

            components.addAll(Arrays.asList(left, keyHint, right));
        }

        int x = 0;
        int y = 0;

        for (UiComponent component : components) {
            panel.addChild(component);
            component.setLocation(x, y);
            x += component.getWidth();
        }
        panel.applySize(panel.getPreferredSize());

        return panel;
    }

    private WidgetContainer createMenuPanel() {
        WidgetContainer panel = new WidgetContainer();

        TextLabel menuText = new TextLabel("Menu", Layout.getRenderer(), Layout.getErrorColor());
        menuText.setVisible(true);

        panel.addChild(menuText);

        List<KeyBinding> keys = game.getOptions().getGameplay().getKeyBindings().menuKey.getBindings();

        if (keys.size() > 0) {
            String key = keys.get(0).toString();

            if (key.length() > 3) {
                key = key.substring(0, 3);
            }

            key = Layout.getFormatter().format(key);
            String yellowCode = MarkupParser.colorCode(Color2.YELLOW);
            String resetCode = MarkupParser.colorCode(menuText.getColor());

            // setText replaces the "Menu" text, so a bound key shows only as "(key)". The key is
            // yellow through inline colour codes, and the label's own colour returns before the
            // closing bracket.
            menuText.setText(new StringBuilder("(").append(yellowCode).append(key).append(resetCode).append(")").toString(), false);
        }

        panel.applySize(panel.getPreferredSize());


        return panel;
    }

    private WidgetContainer createPlanePanel() {
        WidgetContainer panel = new WidgetContainer();

        List<UiComponent> components = new ArrayList<>();
        components.add(new TextLabel("Plane ", Layout.getRenderer(), Layout.getErrorColor()));

        List<KeyBinding> keys = game.getOptions().getGameplay().getKeyBindings().keyMap.getBindings();

        if (keys.size() > 0) {
            TextLabel left = new TextLabel("(", Layout.getRenderer(), Layout.getErrorColor());
            TextLabel right = new TextLabel(")", Layout.getRenderer(), Layout.getErrorColor());

            String key = keys.get(0).toString();

            // Key names longer than 6 characters are cut to their first 7, so a 7-character name
            // is kept whole.
            if (key.length() > 6) {
                key = key.substring(0, 7);
            }

            TextLabel keyHint = new TextLabel(key, Layout.getRenderer(), Color2.YELLOW);

            components.addAll(Arrays.asList(left, keyHint, right));
        }

        int x = 0;
        int y = 0;

        for (UiComponent component : components) {
            panel.addChild(component);
            component.setLocation(x, y);
            x += component.getWidth();
        }
        panel.applySize(panel.getPreferredSize());

        return panel;
    }
}
