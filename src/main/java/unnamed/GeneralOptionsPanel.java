/*
 * Builds a non-draggable "General Options" window that holds two toggle-and-label rows, one for
 * disabling chat and one for the swear filter, inside a vertically scrolling panel, and ties the
 * toggles to a shared MultiplayerSettings object. The constructor runs build, then initListeners,
 * then loadSettings. Listeners can only be attached once build has created the toggles, and
 * loadSettings pushes the current settings into the toggles and lays the rows out again.
 * restoreDefaults deletes the filter word file, resets the shared settings in place and reloads
 * them. resize recomputes the nested sizes from the outside in before laying out.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Encapsulates the "General Options" panel.
 */

public class GeneralOptionsPanel {
    private FocusableWindow optionsPanel;
    private WidgetContainer contentPane;
    private ScrollPanel scrollPane;
    private WidgetContainer contents;
    MultiplayerSettings settings;
    private TextLabel disableChatCheckbox;
    ToggleOption disableChatSpacer;
    private TextLabel filterSwearCheckbox;
    ToggleOption filterSpacer;

    /**
     * The order of these calls matters: disableChatSpacer and filterSpacer stay null until build
     * creates them, so initListeners and loadSettings must run after it.
     */
    public GeneralOptionsPanel(MultiplayerSettings settings, FocusableWindow parent, int x, int y, int width, int height) {
        this.settings = settings;
        build(parent, x, y, width, height);
        initListeners();
        loadSettings();
    }

    private void initListeners() {
        disableChatSpacer.setListener(new ToggleListener2(this));
        filterSpacer.setListener(new ButtonClickHandler2(this));
    }

    private void build(FocusableWindow parent, int x, int y, int width, int height) {
        optionsPanel = new FocusableWindow(parent, "General Options");
        optionsPanel.setDraggable(false);
        contentPane = optionsPanel.createRect(0, 0);
        contentPane.setSize(Layout.getSettings(), Layout.getServer());
        contentPane.addWithConstraints(Layout.getTextSettings(), new GridConstraints(1, 1, 3));

        contents = new WidgetContainer();
        scrollPane = new ScrollPanel(contents, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
        contentPane.addChild(scrollPane);

        // Each label is sized to its preferred size here so that layoutComponents can use its
        // height when stacking the rows.
        disableChatCheckbox = contents.addLabel("Disable Chat", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
        disableChatCheckbox.setEnabled(false);
        disableChatCheckbox.applySize(disableChatCheckbox.getPreferredSize());
        // The toggles carry no text of their own; layoutComponents places each one directly above
        // its matching label.
        disableChatSpacer = contents.addToggle("", 0, 0);
        filterSwearCheckbox = contents.addLabel("Filter Swear Words", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
        // The mouse-over hint is built once from the filter file path in the settings at build
        // time.
        filterSwearCheckbox.setFocus("Edit the file " + settings.getSwearWordFilterFile().getPath() + " to add or remove words that are filtered.", filterSwearCheckbox, UiEvent.MOUSE_OVER);
        filterSwearCheckbox.setEnabled(false);
        filterSwearCheckbox.applySize(filterSwearCheckbox.getPreferredSize());
        filterSpacer = contents.addToggle("", 0, 0);

        optionsPanel.setLocation(x, y);
        optionsPanel.setSize(width, height);
        contentPane.applySize(optionsPanel.getClientSize());
        this.layoutComponents();
    }

    public void setOptionsVisible(boolean visible) {
        optionsPanel.setVisible(visible);
        if (visible)
            optionsPanel.requestFocus();
    }

    public String getTitle() {
        return optionsPanel.getTitle();
    }

    /**
     * Stacks the rows from the top: the filter toggle at x = margin, its label under it at x 0, a
     * gap of Layout.getVersion(), then the chat toggle and its label. For example, with toggle
     * height 20, label height 15 and gap 5, the rows land at y 0, 20, 40 and 60.
     */
    private void layoutComponents() {
        int x = 0;
        int y = 0;
        int marginX = Layout.getVersion();
        filterSpacer.setLocation(marginX, y);
        x = 0;
        y += filterSpacer.getHeight();
        filterSwearCheckbox.setLocation(x, y);
        y += filterSwearCheckbox.getHeight() + Layout.getVersion();

        marginX = Layout.getVersion();
        disableChatSpacer.setLocation(marginX, y);
        x = 0;
        y += disableChatSpacer.getHeight();
        disableChatCheckbox.setLocation(x, y);

        // When contents is taller than its children need, every child moves down by the spare
        // height, which pins the rows to the bottom. For example, size 200 and preferred 80 give a
        // delta of 120. The loop walks a snapshot of the child list.
        if (contents.getSize().height > contents.getPreferredSize().height) {
            // Shift all children down by the unused height.
            int delta = contents.getSize().height - contents.getPreferredSize().height;
            for (UiComponent child : new ArrayList<UiComponent>(contents.getChildren())) {
                child.setLocation(child.getLocation().x, child.getLocation().y + delta);
            }
        }
    }

    public void loadSettings() {
        // Apply the current settings to the toggles.
        disableChatSpacer.setToggled(!settings.isChatEnabled());
        filterSpacer.setToggled(settings.isFilterSwearWords());
        this.layoutComponents();
    }

    public void restoreDefaults() {
        System.out.println("RESTORING DEFAULTS FOR GENERAL OPTIONS!!");
        // The filter word file is removed before the reset, and the outcome is only printed, so a
        // failed delete does not stop the defaults from being applied.
        File file = new File(settings.getSwearWordFilterFile().getPath());
        if (file.exists()) {
            boolean deleted = file.delete();
            System.out.println("Swear word file deleted " + deleted);
        }

        // Copying into the existing object keeps every holder of this settings instance pointing
        // at the reset values.
        settings.copyFrom(new MultiplayerSettings());
        this.loadSettings();
    }

    public boolean isExpanded() {
        return optionsPanel.isVisible();
    }

    /**
     * Each step reads the size set by the step before it: window, then content pane from the
     * client size, then viewport, then contents, then layout.
     */
    public void resize(int width, int height) {
        optionsPanel.setSize(width, height);
        contentPane.applySize(optionsPanel.getClientSize());
        scrollPane.setViewportSize(contentPane.getViewSize());
        contents.applySize(contents.getMaxSize());
        this.layoutComponents();
    }

    public void setLocation(int x, int y) {
        optionsPanel.setLocation(x, y);
    }
}
