/*
 * Shows every key binding of the gameplay settings in a scrollable window, grouped by binding set,
 * with a separator and title per set. The constructor builds the window, main panel and scroll
 * pane, then applies position and size. setSize, setVisible(true) and refresh all rebuild the rows
 * from scratch through layoutControls, so the rows match the bindings at that moment. close
 * overwrites the settings from a new GameplaySettings and redraws.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class ControlOptionsPanel {

    private final GameplaySettings controls;
    private FocusableWindow window;
    private WidgetContainer mainPanel;
    private ScrollPanel scrollPane;
    private WidgetContainer listPanel;

    /**
     * The scroll pane is first sized to the window's client area and the list to its max width.
     * setPosition and setSize then apply the given bounds and run the first layout.
     */
    public ControlOptionsPanel(GameplaySettings controlOptions, FocusableWindow parentWindow, int x, int y, int width, int height) {
        controls = controlOptions;
        window = new FocusableWindow(parentWindow, "Control Options");
        window.setLabel("ControlOptionsUI");
        window.setDraggable(false);
        mainPanel = window.createRect(0, 0);
        mainPanel.setLabel("ControlOptionsUI.mainPanel");
        mainPanel.setSize(Layout.getSettings(), Layout.getServer());
        mainPanel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));
        listPanel = new WidgetContainer();
        scrollPane = new ScrollPanel(listPanel, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
        scrollPane.setLabel("ControlOptionsUI.mainPanel.mainScrollPane");
        mainPanel.addChild(scrollPane);
        scrollPane.applySize(window.getClientSize());
        listPanel.setSize(listPanel.getMaxSize().width, listPanel.getPreferredSize().height);
        setPosition(x, y);
        setSize(width, height);
    }

    public void setVisible(boolean flag) {
        window.setVisible(flag);
        if(flag) {
            layoutControls();
            window.requestFocus();
        }
    }

    public void setPosition(int i, int j) {
        window.setLocation(i, j);
    }

    /**
     * Sizes cascade from window to main panel to scroll pane to list, so each child gets its
     * parent's inner area before the rows are rebuilt at the new width.
     */
    public void setSize(int i, int j) {
        window.setSize(i, j);
        mainPanel.applySize(window.getClientSize());
        scrollPane.applySize(mainPanel.getInnerSize());
        listPanel.setSize(listPanel.getMaxSize().width, listPanel.getPreferredSize().height);
        layoutControls();
    }

    /**
     * Sets and their bindings are visited last to first with y growing from 0, so the first set's
     * title ends up with the largest y. Each set adds its binding rows (the list width minus one
     * gap, indented one gap), then a separator 3 high, then its title followed by one gap.
     */
    private void layoutControls() {
        listPanel.removeAllChildren();
        int i = 0;
        Dimension dimension = listPanel.getSize();
        List list = controls.getBindingSets();
        for(int j = list.size() - 1; j > -1; j--) {
            KeyBindings bindings = (KeyBindings)list.get(j);
            List actions = bindings.getBindings();
            for(int k = actions.size() - 1; k > -1; k--) {
                InputBinding action = (InputBinding)actions.get(k);
                BindingRow bindingrow = new BindingRow(action, window);
                bindingrow.setSize(dimension.width - Layout.getVersion(), bindingrow.getPreferredSize().height);
                bindingrow.setExplicitSize(bindingrow.getSize());
                bindingrow.setLocation(Layout.getVersion(), i);
                i += bindingrow.getHeight();
                listPanel.addChild(bindingrow);
            }

            LabelComponent label = listPanel.addSeparator("", Layout.getStatusList(), Layout.getStatusHistory(), Layout.getVersion(), i);
            label.setSize(dimension.width - Layout.getVersion() * 2, 3);
            i += label.getHeight();
            TextLabel title = listPanel.addLabel(bindings.getName(), Layout.getRenderer(), Layout.getErrorColor(), 0, i);
            title.applySize(title.getPreferredSize());
            i += title.getHeight() + Layout.getVersion();
        }

        // The list takes the height of its rows, so the scroll pane can show and scroll them.
        listPanel.setSize(dimension.width, listPanel.getPreferredSize().height);
        // l is the list's actual height minus its preferred height, and only a positive value
        // moves the rows.
        int l = listPanel.getSize().height - listPanel.getPreferredSize().height;
        if(l > 0) {
            // Push all rows down so the list sticks to the bottom of the panel
            for(Widget child : (Iterable<Widget>) new ComponentList(listPanel.getChildren())) {
                child.setLocation(child.getLocation().x, child.getLocation().y + l);
            }

        }
    }

    public void refresh() {
        layoutControls();
    }

    public boolean isVisible() {
        return window.isVisible();
    }

    /**
     * Replaces the bindings with those of a newly made GameplaySettings, then rebuilds the rows to
     * show them.
     */
    public void close() {
        controls.copyFrom(new GameplaySettings());
        refresh();
    }

    public String getTitle() {
        return window.getTitle();
    }
}
