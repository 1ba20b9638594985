package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A compact panel showing the availability of all the airplane unlockables.
 * 
 */
public class PlaneCustomizationPanel {
    /**
     * The scroll pane that contains the customization window.
     */
    FocusableWindow scrollPane;

    /**
     * The game this panel belongs to.
     */
    AltitudeGame game;

    /**
     * The WidgetContainer that holds the individual unlockables.
     */
    private WidgetContainer customizationWindow;

    /**
     * Maps unlockable names to the CheckBoxBase object they are connected to.
     */
    private Map entryByKey = new HashMap();

    /**
     * A List of all the entries for unlockables, in display order.
     */
    private List entries = new ArrayList();

    /**
     * Similar to the "entries" list, except instead of CheckBoxBase object
     * they store ImageDisplay objects.
     */
    private List entryDisplays = new ArrayList();

    /**
     * Notified when the panel is closed.
     */
    SelectionCallback closeCallback;

    /**
     * The UI theme currently in use.
     */
    ControlSettings theme;

    /**
     * The list of unlockables in display order.
     */
    private List unlockables = new ArrayList();

    /**
     * The little padlock used to indicate an unlockable object is NOT available.
     */
    SpriteImage lockIcon;

    /**
     * The scale for the lock icons.
     */
    float lockScale;

    /**
     * The locations of all locked unlockables.
     */
    List lockedPositions = new ArrayList();

    /**
     * The flag used to indicate if the player has no perks at all.
     */
    private boolean noneUnlocked;

    /**
     * Hidden button for keyboard input.
     */
    private TextField escapeButton;

    /**
     * The currently selected unlockable in the panel.
     */
    Unlockable selected;

    /**
     * The icon to indicate a newly unlocked unlockable.
     */
    SpriteImage newIcon;

    /**
     * The locations of only newly unlocked unlockables.
     */
    List newPositions = new ArrayList();

    /**
     * Creates the panel for the given unlockables.
     * 
     * @param game        the game this panel belongs to.
     * @param closeCallback
     *            the callback to notify when the panel is closed.
     * @param unlockables
     *            the unlockables to display.
     * @param defaultUnlockable
     *            the unlockable added first if none are unlocked.
     * @param firstPerks
     *            passed to each entry's image display.
     */
    public PlaneCustomizationPanel(AltitudeGame game, SelectionCallback closeCallback,
            List unlockables, Unlockable defaultUnlockable, boolean firstPerks) {
        this.game = game;
        this.theme = game.getOptions().getGameplay().getAltitudeControls();
        this.closeCallback = closeCallback;
        // Copies the caller's list, so inserting the default below does not change the list that
        // was passed in.
        this.unlockables.clear();
        this.unlockables.addAll(unlockables);

        // Stays true for an empty list too, since the loop never runs.
        this.noneUnlocked = true;
        for (int index = 0; index < this.unlockables.size(); index++) {
            Unlockable t = (Unlockable) this.unlockables.get(index);
            if (game.getFsmSubsystem().isUnlocked(t)) {
                this.noneUnlocked = false;
                break;
            }
        }

        // The default goes to index 0, and only when nothing is unlocked. select's fallback
        // depends on this position.
        if (this.noneUnlocked && defaultUnlockable != null) {
            this.unlockables.add(0, defaultUnlockable);
        }

        // buildEntries must run before applyLayout because it creates scrollPane and
        // customizationWindow.
        this.buildEntries(firstPerks);

        applyLayout();
    }

    /**
     * Sizes the window and the scroll pane to their preferred sizes.
     */
    private void applyLayout() {
        this.customizationWindow.applySize(customizationWindow.getPreferredSize());
        this.scrollPane.applySize(scrollPane.getPreferredSize());
    }

    /**
     * Build the items that will populate this menu.
     */
    private void buildEntries(boolean firstPerks) {

        // prep assets
        newIcon = game.getHost().getDescriptor("images/experience_system/new_unlockable.png");
        lockIcon = game.getHost().getDescriptor("images/altitude_ui_images/lock.png");
        lockScale = 1.0f;
        // A wide icon is scaled to 30 pixels wide, otherwise to 45 pixels high. For example, 60x40
        // gives 0.5 and 20x90 gives 0.5.
        if (lockIcon.getWidth() > lockIcon.getHeight()) {
            lockScale = 30.0f / lockIcon.getWidth();
        } else {
            lockScale = 45.0f / lockIcon.getHeight();
        }

        // build the gui elements
        this.scrollPane = new DirectionalPanel(this, null);
        this.scrollPane.setVisibleFlag(true);

        // Must run before the escape button is added, since it creates customizationWindow.
        buildWindowFrame();

        // build escape button for keyboard inputs
        escapeButton = new TextField("hidden escape button");
        escapeButton.setVisible(false);
        escapeButton.setPropagating(false);
        escapeButton.setAcceptingInput(true);
        escapeButton.setListener(new EscapeButtonListener(this));
        this.customizationWindow.addChild(escapeButton);

        // build all the entries:
        int maxWidth = 0;
        int maxHeight = 0;

        /*
         * The entries are laid out in a simple grid, so the largest
         * dimensions are needed ahead of time.
         */
        int maxImageWidth = 0;
        int maxImageHeight = 0;
        // Walks the unlockables backwards, so entries and entryDisplays are in reverse order. The
        // last entry belongs to unlockables index 0.
        for (int entryIndex = unlockables.size() - 1; entryIndex >= 0; entryIndex--) {
            // add an icon for each entry
            Unlockable t = (Unlockable) unlockables.get(entryIndex);
            ImageDisplay iconDisplay = new ImageDisplay(t, game.getHost(), firstPerks);
            
            CheckBoxBase entry = new CheckBoxBase(game.getHost());

            // Keyed by name. If two unlockables share a name, the entry built later, from the
            // lower index, wins.
            entryByKey.put(t.getName(), entry);
            entries.add(entry);
            entryDisplays.add(iconDisplay);

            customizationWindow.addChild(entry);
            entry.setIcon(iconDisplay);
            entry.applySize(entry.getPreferredSize());

            entry.setListener(new ButtonStateListener(this, t, entry, iconDisplay));

            // calculate maxes
            if (entry.getWidth() > maxWidth) {
                maxWidth = entry.getWidth();
            }
            if (entry.getHeight() > maxHeight) {
                maxHeight = entry.getHeight();
            }
            if (iconDisplay.getImageSize().width > maxImageWidth) {
                maxImageWidth = iconDisplay.getImageSize().width;
            }
            if (iconDisplay.getImageSize().height > maxImageHeight) {
                maxImageHeight = iconDisplay.getImageSize().height;
            }
        }
        // location1 stays 0, so entries form one column. Entry i sits at y = i * maxHeight, e.g. y
        // = 80 for the third entry when maxHeight is 40.
        int location1 = 0;
        int location2 = 0;

        // second pass to layout the components
        for (int index = 0; index < entries.size(); index++) {
            ImageDisplay iconDisplay = (ImageDisplay) entryDisplays.get(index);
            // Every icon is resized to the largest image size found in the first pass, so all
            // icons line up.
            iconDisplay.resize(maxImageWidth, maxImageHeight, iconDisplay.getWidth(),
                    iconDisplay.getHeight());
            iconDisplay.applySize(iconDisplay.getPreferredSize());
            CheckBoxBase entry = (CheckBoxBase) entries.get(index);
            entry.setSize(maxWidth, maxHeight);
            entry.setLocation(location1, location2);
            location2 += entry.getHeight();
        }

        // calculate locked and new icon positions
        Command2 context = game.getFsmSubsystem().getCurrentRank();
        for (Iterator unlockablesIterator = unlockables.iterator(); unlockablesIterator
                .hasNext();) {
            Unlockable unlockable = (Unlockable) unlockablesIterator.next();
            TextField entry = (TextField) entryByKey.get(unlockable.getName());
            // Locked takes priority. The new marker is only placed for unlocked, eligible
            // unlockables.
            if (!game.getFsmSubsystem().isUnlocked(unlockable)) {
                // The lock sits 29 pixels right of the entry's left edge and 6 pixels above its
                // bottom.
                int locX = entry.getLocation().x + 29;
                int locY = entry.getLocation().y + entry.getHeight() - 6;
                lockedPositions.add(new Point2(locX, locY));
            } else if (PerkRegistry.isPerkEligible(context, unlockable)) {
                // The new icon's top sits 20 pixels below where the icon would end flush with the
                // entry's bottom edge.
                int locX = entry.getLocation().x;
                int locY = entry.getLocation().y + entry.getHeight()
                        - newIcon.getHeight() + 20;
                newPositions.add(new Point2(locX, locY));
            }
        }
    }

    /**
     * Adds the UI decorations for the window.
     */
    private void buildWindowFrame() {
        customizationWindow = new WidgetContainer();
        scrollPane.addChild(customizationWindow);

        SceneLayout borderImage;

        borderImage = ImageLoader.loadBorder("images/altitude_ui_images/"
                + "plane_customization/customization_window_border/",
                game.getHost());

        NinePatchBorder border = new NinePatchBorder(borderImage, borderImage,
                borderImage, borderImage, borderImage, null,
                CheckBoxBase.BORDER_INSETS, Color2.WHITE);
        customizationWindow.addLayer(border, new GridConstraints(0, 2, 5));
        ButtonColors background = new ButtonColors(
                new Color2(0xFF117DAA));
        customizationWindow.addLayer(background, new GridConstraints(1, 1, 1));

    }

    /**
     * Returns the size of the scroll pane.
     * 
     * @return The size of the scroll pane.
     */
    public Dimension getPreferredSize() {
        // Returns the scroll pane's current size, which applyLayout set to its preferred size.
        return this.scrollPane.getSize();
    }

    /**
     * Requests focus for the scroll pane.
     * 
     * @return the result of the focus request.
     */
    public boolean isShowing() {
        return this.scrollPane.requestFocus();
    }

    /**
     * Sets the position of the scroll pane.
     */
    public void setPosition(int x, int y) {
        this.scrollPane.setLocation(x, y);
    }

    /**
     * Shows or hides the panel; hiding it notifies the close callback.
     * 
     * @param show
     *            true to show the panel, false to hide it.
     */
    public void setOpen(boolean show) {
        // Each hide calls onCancel, even if the panel was already hidden.
        this.scrollPane.setVisible(show);
        if (!show) {
            closeCallback.onCancel();
        }
    }

    /**
     * Selects the entry for the given unlockable, or the default entry if
     * the unlockable has none.
     * 
     * @param unlockable
     *            The unlockable to select.
     */
    public void select(Unlockable unlockable) {
        // unlockable must be non-null because its name is read.
        CheckBoxBase entry = (CheckBoxBase) entryByKey.get(unlockable.getName());
        this.selected = unlockable;
        // With no entry for the name, the last entry and unlockables index 0 are used. Because
        // entries were built in reverse, both refer to the same unlockable.
        if (entry == null) {
            // hack: select unseen default plane
            entry = (CheckBoxBase) entries.get(entries.size() - 1);
            this.selected = (Unlockable) unlockables.get(0);
        }
        entry.requestFocus();
    }
}
