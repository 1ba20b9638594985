/*
 * Builds and runs the modal plane-loadout picker. It holds ten slot buttons in two rows of five
 * with an edit button above each, plus a help panel with hotkey text and quick-pick, custom-random
 * and random buttons. The constructor's order matters: initSelectedConfig sets currentConfig,
 * createControls builds the window and the fixed widgets, and setConfigs creates the slot buttons,
 * binds listeners and lays everything out. Slots i and i+5 share the i-th plane unlockable, which
 * decides their lock or new-unlock markers. layoutSlot gathers those marker positions into
 * altitudeMarkers and experienceMarkers. Editing a slot hides the window and opens a PerkSelector.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class PlaneSelectionUI {
  /**
   * Semi-transparent black, added as the first child of root behind all other widgets.
   */
  public static final Color2 DIM_COLOR = new Color2(0.0F, 0.0F, 0.0F, 0.7F);
  AltitudeGame game;
  private ResourceManager resources;
  ControlSettings profile;
  FocusableWindow window;
  private WidgetContainer root;
  private Loadout[] configs;
  /**
   * Slot buttons, where index i shows configs[i]; rebuildSlots replaces them on every setConfigs.
   */
  List slots = new ArrayList();
  /**
   * One edit button per config given to the constructor; built once in createControls and never
   * rebuilt.
   */
  List editSlots = new ArrayList();
  private LabelComponent helpPanel;
  private TextLabel helpLabel;
  private TextLabel hotkeyLabel;
  AnimatedButton randomButton;
  AnimatedButton customRandomButton;
  PlaneSelectionButton quickPickButton;
  protected int spacing = 100;
  ItemListener2 mode;
  protected Loadout currentConfig;
  /**
   * Lock-icon positions stored divided by iconScale; cleared and refilled on each layout.
   */
  List altitudeMarkers = new ArrayList();
  /**
   * New-unlock icon positions in plain window coordinates.
   */
  List experienceMarkers = new ArrayList();
  SpriteImage lockIcon;
  SpriteImage newUnlockIcon;
  /**
   * Scale that fits the lock icon to 50 pixels wide when it is wider than tall, otherwise to 75
   * pixels tall.
   */
  float iconScale;
  TextField startButton;
  protected PerkSelector popup;

  public PlaneSelectionUI(AltitudeGame game, ItemListener2 mode, Loadout... configs) {
    this.game = game;
    this.resources = game.getHost();
    this.profile = game.getOptions().getGameplay().getAltitudeControls();
    this.mode = mode;
    this.configs = configs;
    this.initSelectedConfig();
    this.createControls();
    this.setConfigs(configs);
  }

  private void initSelectedConfig() {
    // Uses the first PLANE unlockable; the LOOPY given to the Loadout constructor is overwritten
    // by setPlane.
    Unlockable firstPlane = (Unlockable) ((List) PerkRegistry.perksByType.get(UnlockCategory.PLANE)).get(0);
    Loadout selectConfig = new Loadout(PlaneType2.LOOPY, 0, 0, 0);
    selectConfig.setPlane((PlaneType2) PerkRegistry.perkPlanes.get(firstPlane));
    PlaneType2 planeName = selectConfig.getPlane();
    int red = 0;
    int blue = 0;
    int green = 0;
    List redPowerups = (List) PerkRegistry.redPerksByPlane.get(planeName);
    if (redPowerups.size() > 0 && this.game.getFsmSubsystem().isUnlocked((Unlockable) redPowerups.get(0))) {
      red = 0;
    }

    List greenPowerups = (List) PerkRegistry.perksByType.get(UnlockCategory.PERK_GREEN);
    if (greenPowerups.size() > 0 && this.game.getFsmSubsystem().isUnlocked((Unlockable) greenPowerups.get(0))) {
      green = 0;
    }

    List bluePowerups = (List) PerkRegistry.perksByType.get(UnlockCategory.PERK_BLUE);
    if (bluePowerups.size() > 0 && this.game.getFsmSubsystem().isUnlocked((Unlockable) bluePowerups.get(0))) {
      blue = 0;
    }

    this.currentConfig = new Loadout(planeName, red, green, blue);
  }

  /**
   * Each loop copies its index into slotIndex so every listener keeps its own slot. Edit button i
   * is paired with slot button i, so slots must already be rebuilt when this runs.
   */
  private void bindListeners() {
    for (int i = 0; i < this.editSlots.size(); ++i) {
      int slotIndex = i;
      TextField editSlot = (TextField) this.editSlots.get(i);
      final AnimatedButton slot = (AnimatedButton) this.slots.get(i);
      editSlot.setListener(new ButtonEventListener(this, slot, editSlot, slotIndex));
    }

    for (int i = 0; i < this.slots.size(); ++i) {
      int slotIndex = i;
      AnimatedButton slot = (AnimatedButton) this.slots.get(i);
      slot.setListener(new ServerButtonListener(this, slotIndex, slot));
    }

    this.quickPickButton.setListener(new ButtonClickListener7(this));
    this.customRandomButton.setListener(new CloseButtonListener2(this));
    this.randomButton.setListener(new MenuClickListener(this));
  }

  private void createControls() {
    this.newUnlockIcon = this.game.getHost().getDescriptor("images/experience_system/new_unlockable.png");
    this.lockIcon = this.game.getHost().getDescriptor("images/altitude_ui_images/lock.png");
    this.iconScale = 1.0F;
    // Example: a 100x80 lock icon gives a scale of 0.5, and an 80x100 icon gives 0.75.
    if (this.lockIcon.getWidth() > this.lockIcon.getHeight()) {
      this.iconScale = 50.0F / (float) this.lockIcon.getWidth();
    } else {
      this.iconScale = 75.0F / (float) this.lockIcon.getHeight();
    }

    this.window = new SelectionWindow(this, null);
    this.window.setZOrder(21474796);
    this.window.setAcceptingInput(true);
    this.root = new WidgetContainer();
    this.root.add(new ButtonColors(DIM_COLOR), new GridConstraints());
    this.window.addChild(this.root);
    SpriteImage border = this.resources.getDescriptor("images/altitude_ui_images/plane_selection/plane_selection_window_help.png");
    StateImageComponent helpBorder = new StateImageComponent(border, border, border, border, border);
    this.helpPanel = new LabelComponent("", null, null);
    this.helpPanel.setBorder(helpBorder, new GridConstraints(0, 0, 0));
    // The panel takes the border image's preferred size, and the two labels below are sized from
    // it, so this must come first.
    this.helpPanel.applySize(this.helpPanel.getPreferredSize());
    this.root.add(this.helpPanel);
    this.hotkeyLabel = this.root.addLabel("hotkey text ", Layout.getRenderer(), Color2.BLACK, 0, 0);
    this.hotkeyLabel.setSize(this.helpPanel.getWidth() - 10, this.hotkeyLabel.getPreferredSize().height);
    this.hotkeyLabel.setAutoSize(false);
    this.hotkeyLabel.setAlignment(Alignment.LEFT);
    FontSettings settings = new FontSettings("Blambot Casual", 36, FontStyle.PLAIN, AntialiasHint.ANTIALIAS);
    Font2 helpFont = this.resources.getAssetStage().getTemporaryFont(settings);
    this.helpLabel = this.root.addLabel("Help Area", helpFont, Color2.BLACK, 0, 0);
    // The help text fills the panel, less 10 pixels and the height of the hotkey line.
    this.helpLabel.setSize(this.helpPanel.getWidth() - 10, this.helpPanel.getHeight() - 10 - this.hotkeyLabel.getSize().height);
    this.helpLabel.setAutoSize(false);
    this.helpLabel.setAlignment(Alignment.CENTER);
    Loadout RANDOM = Loadout.RANDOM;
    this.randomButton = new RegisteredEntity(this, this.game, RANDOM, 19);
    this.randomButton.setSize(175, 140);
    this.root.add(this.randomButton);
    Loadout CUSTOM = Loadout.NONE;
    this.customRandomButton = new OwnedEntity(this, this.game, CUSTOM, 46);
    this.customRandomButton.setSize(175, 140);
    this.root.add(this.customRandomButton);
    this.quickPickButton = new ChainedTask(this, this.game.getHost(), 16);
    this.quickPickButton.setSize(175, 140);
    this.root.add(this.quickPickButton);

    for (int i = 0; i < this.configs.length; ++i) {
      // The caption is drawn by the centred child label; the button's own text is blanked.
      TextField editButton = new TextField("Edit Slot " + (i + 1), AnimatedButton.createBorderTextures(this.resources), AnimatedButton.createDefaultBorders());
      editButton.setSize(175, editButton.getHeight());
      TextLabel editLabel = new TextLabel("Edit Slot " + (i + 1), Layout.getRenderer(), Color2.WHITE);
      editLabel.setLocation((editButton.getBounds().width - editLabel.getPreferredSize().width) / 2, 0);
      editButton.add(editLabel);
      editButton.setText("");
      this.editSlots.add(editButton);
      this.root.add(editButton);
    }

    // Root takes the window's size, and the window is then centred within 1024x768.
    this.root.applySize(this.window.getSize());
    this.window.setLocation((1024 - this.window.getWidth()) / 2, (768 - this.window.getHeight()) / 2);
    // Hidden button that still accepts input and forwards it to HiButtonListener.
    this.startButton = new TextField("hi");
    this.startButton.setVisible(false);
    this.startButton.setAcceptingInput(true);
    this.startButton.setListener(new HiButtonListener(this));
    this.root.add(this.startButton);
  }

  /**
   * Opens a PerkSelector on the slot's loadout, hides this window and gives the slot to
   * ApplyListener.
   */
  protected void showPopup(AnimatedButton slot) {
    this.popup = new PerkSelector(this.game, slot.fireFocusLost(), false, new ApplyListener(this, slot));
    this.setWindowVisible(false);
    this.popup.setActive(true);
    this.popup.deactivate();
  }

  /**
   * True while either the window or an active popup is showing, so an open edit popup counts as
   * this dialog being open.
   */
  public boolean isDialogOpen() {
    return this.window.isVisible() || this.popup != null && this.popup.isActive();
  }

  public boolean isWindowShown() {
    return this.window.requestFocus();
  }

  /**
   * Hiding also deactivates any popup; showing asks the window for focus.
   */
  public void setWindowVisible(boolean value) {
    this.window.setVisible(value);
    if (!value && this.popup != null) {
      this.popup.setActive(false);
    }

    if (value) {
      this.isWindowShown();
    }

  }

  /**
   * Exactly ten loadouts are required because layoutControls places indices 0 to 9. Slots must be
   * rebuilt before bindListeners and layoutControls read them.
   */
  public void setConfigs(Loadout[] configs) {
    if (configs.length != 10) {
      throw new IllegalArgumentException("PlaneSelectionUI requires 10 plane configurations.");
    } else {
      this.configs = configs;
      this.rebuildSlots();
      this.bindListeners();
      this.layoutControls();
    }
  }

  /**
   * Lays out a 1000x650 area, centred horizontally, as five columns and three rows with equal
   * gaps. With 175x140 slots, xPad = (1000-875)/6 = 20 and yPad = (650-420)/4 = 57.
   */
  private void layoutControls() {
    int intervalX = (int) 1000.0F;
    int intervalY = 650;
    int xInterval = ((AnimatedButton) this.slots.get(0)).getWidth();
    int yInterval = ((AnimatedButton) this.slots.get(0)).getHeight();
    int xPad = (intervalX - xInterval * 5) / 6;
    int yPad = (intervalY - yInterval * 3) / 4;
    this.altitudeMarkers.clear();
    this.experienceMarkers.clear();
    int xStart = (this.window.getWidth() - intervalX) / 2;
    int yStart = 0;
    int xNext = xStart + xPad;
    // Slots 0 to 4 go in the bottom row, at y = 3*yPad + 2 slot heights, for example 171+280 =
    // 451.
    int yNext = yStart + yPad + yInterval + yPad + yInterval + yPad;

    int helpX;
    int helpY;
    for (int i = 0; i < 5; ++i) {
      this.layoutSlot(xNext, yNext, i);
      xNext += xInterval + xPad;
    }

    // Slots 5 to 9 go in the middle row.
    helpX = xStart + xPad;
    helpY = yStart + yPad + yInterval + yPad;

    for (int i = 5; i < 10; ++i) {
      this.layoutSlot(helpX, helpY, i);
      helpX += xInterval + xPad;
    }

    // Top row: the help panel starts in column 1, and the quick-pick, custom-random and random
    // buttons fill columns 3 to 5.
    helpX = xStart + xPad;
    helpY = yStart + yPad;
    this.helpPanel.setLocation(helpX, helpY);
    helpX += 5;
    helpY += 5;
    this.hotkeyLabel.setLocation(helpX, helpY);
    helpY += this.hotkeyLabel.getHeight();
    this.helpLabel.setLocation(helpX, helpY);
    int randX = xStart + xPad * 3 + xInterval * 2;
    int randY = yStart + yPad;
    this.quickPickButton.setLocation(randX, randY);
    randX += xPad + xInterval;
    this.customRandomButton.setLocation(randX, randY);
    randX += xPad + xInterval;
    this.randomButton.setLocation(randX, randY);
  }

  /**
   * The slot button overlaps the bottom of its edit button by 8 pixels. A slot gets at most one
   * marker: a lock if locked, otherwise a new-unlock marker if its plane is eligible at the
   * current rank.
   */
  private void layoutSlot(int x, int y, int slotIndex) {
    TextField editSlot = (TextField) this.editSlots.get(slotIndex);
    editSlot.setLocation(x, y);
    AnimatedButton slot = (AnimatedButton) this.slots.get(slotIndex);
    slot.setLocation(x, y + editSlot.getHeight() - 8);
    if (this.isLockedSlot(slotIndex)) {
      // Lock marker coordinates are stored divided by the icon scale.
      x = (int) ((x + this.lockIcon.getWidth() / 6.0F) / this.iconScale);
      // Puts the scaled icon's centre on the slot's bottom edge, then divides by the scale like x.
      y = (int) ((float) slot.getLocation().y + (float) slot.getHeight() - (float) this.lockIcon.getHeight() * this.iconScale / 2.0F);
      y = (int) ((float) y / this.iconScale);
      this.altitudeMarkers.add(new Point2(x, y));
    } else if (this.isSlotAvailable(slotIndex)) {
      x = slot.getLocation().x;
      y = slot.getLocation().y + slot.getHeight() - this.newUnlockIcon.getHeight();
      this.experienceMarkers.add(new Point2(x, y));
    }

  }

  /**
   * Slots i and i+5 map to plane unlockable i; a slot counts as locked unless that unlockable is
   * unlocked. With fewer than five planes, the unmatched slots are always locked.
   */
  boolean isLockedSlot(int slotIndex) {
    List list = (List) PerkRegistry.perksByType.get(UnlockCategory.PLANE);

    for (int i = 0; i < list.size(); ++i) {
      Unlockable unlockable = (Unlockable) list.get(i);
      if (this.game.getFsmSubsystem().isUnlocked(unlockable) && (slotIndex == i || slotIndex == i + 5)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Uses the same slot-to-plane mapping, but asks whether the player's current rank makes the
   * plane eligible.
   */
  boolean isSlotAvailable(int slotIndex) {
    Command2 rank = this.game.getFsmContext().getRank();
    List list = (List) PerkRegistry.perksByType.get(UnlockCategory.PLANE);

    for (int i = 0; i < list.size(); ++i) {
      Unlockable unlockable = (Unlockable) list.get(i);
      if (PerkRegistry.isPerkEligible(rank, unlockable) && (slotIndex == i || slotIndex == i + 5)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Old slot widgets are first removed from root, so repeated setConfigs calls don't stack
   * duplicates.
   */
  private void rebuildSlots() {
    int i;
    for (i = 0; i < this.slots.size(); ++i) {
      this.root.removeChild((UiComponent) this.slots.get(i));
    }

    this.slots.clear();

    for (i = 0; i < this.configs.length; ++i) {
      AnimatedButton slot = new RegisteringWidget(this, this.game, this.configs[i], 2 + i);
      this.slots.add(slot);
      slot.setSize(175, 140);
      this.root.add(slot);
    }

  }

  /**
   * Help text depends on the focused widget: slot buttons first, then edit buttons, then the three
   * special buttons; any other widget leaves the previous text. hotKey is the first binding in the
   * control profile's key map.
   */
  protected void updateHint(TextField focus) {
    String hotKey = ((KeyBinding) this.profile.keyMap.getBindings().get(0)).toString();
    int slot = this.slots.indexOf(focus);
    int index;
    Unlockable unlockable;
    if (slot != -1) {
      if (this.isLockedSlot(slot)) {
        // Maps the second row back to its plane; for example, slot 7 maps to plane 2.
        index = slot > 4 ? slot - 5 : slot;
        unlockable = (Unlockable) ((List) PerkRegistry.perksByType.get(UnlockCategory.PLANE)).get(index);
        this.helpLabel.setText("Unlocked at level " + unlockable.getLevel());
      } else {
        this.helpLabel.setText("Press " + hotKey + " to\nselect slot " + (slot + 1));
      }
    } else {
      index = this.editSlots.indexOf(focus);
      if (index != -1) {
        if (this.isLockedSlot(index)) {
          int slotId = index > 4 ? index - 5 : index;
          unlockable = (Unlockable) ((List) PerkRegistry.perksByType.get(UnlockCategory.PLANE)).get(slotId);
          this.helpLabel.setText("Unlocked at level " + unlockable.getLevel());
        } else {
          this.helpLabel.setText("Press " + hotKey + " to\n edit slot " + (index + 1));
        }
      } else if (focus == this.randomButton) {
        this.helpLabel.setText("Random configuration");
      } else if (focus == this.customRandomButton) {
        this.helpLabel.setText("Random custom configuration");
      } else if (focus == this.quickPickButton) {
        this.helpLabel.setText("Quick Pick");
      }
    }

    // The hotkey line names the key code from fireFocused through LWJGL's Keyboard.getKeyName;
    // widgets of other kinds clear it.
    if (focus instanceof AnimatedButton) {
      AnimatedButton slotButton = (AnimatedButton) focus;
      this.hotkeyLabel.setText("Hotkey : " + Keyboard.getKeyName(slotButton.fireFocused()));
    } else if (focus instanceof PlaneSelectionButton) {
      PlaneSelectionButton cgButton = (PlaneSelectionButton) focus;
      this.hotkeyLabel.setText("Hotkey : " + Keyboard.getKeyName(cgButton.fireFocused()));
    } else {
      this.hotkeyLabel.setText("");
    }

  }

  /**
   * Focus goes first to quick pick and stays there if no button matches or config is the same
   * object as currentConfig.
   */
  public void selectConfig(Loadout config) {
    this.quickPickButton.requestFocus();
    if (config == this.currentConfig) {
      return;
    } else if (this.customRandomButton.fireFocusLost().equals(config)) {
      this.customRandomButton.requestFocus();
    } else if (this.randomButton.fireFocusLost().equals(config)) {
      this.randomButton.requestFocus();
    } else {
      // Slots are scanned from last to first, so when loadouts repeat, the lowest-index match is
      // the last to request focus.
      for (int i = this.slots.size() - 1; i >= 0; --i) {
        AnimatedButton slot = (AnimatedButton) this.slots.get(i);
        if (slot.fireFocusLost().equals(config)) {
          slot.requestFocus();
        }
      }

    }
  }
}
