/*
 * Builds and runs a perk-selection overlay for a plane loadout: a root container holding the plane
 * preview panel, three perk panels (red, green, blue), a Done button, a hidden Esc field and a
 * title box. The constructor runs a fixed order: widgets are created, sized, positioned, given
 * listeners, and then their unlock-icon spots are recorded. Each later step reads sizes or
 * locations set by an earlier one. Static helpers map plane types to team colors and create fonts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PerkSelector
{
	public static final Color2 colorSelected = new Color2(0xFFB9DBF3);

	public static final Color2 colorLocked = new Color2(0xFF1B5B86);

	public static final Color2 colorBorder = new Color2(0xFF048DE7);

	public static final Color2 colorDefault = CheckBoxBase.defaultColor;

	/**
	 * Used as the x coordinate of every perk panel and of the plane panel in layoutPanels.
	 */
	private static final int screenWidth = Layout.getVersion();

	AltitudeGame gameContext;

	/**
	 * Drives the preview plane and the default perks, while plane keeps the caller's reference.
	 */
	Loadout planeClone;

	Loadout plane;

	ControlSettings planeDesign;

	FocusableWindow background;

	private WidgetContainer root;

	CheckBoxBase mainPanel;

	PlaneCustomizationPanel2 planeView;

	/**
	 * Panel containers in red, green, blue order. perkSlots holds the matching ItemDetailPanel at
	 * the same index.
	 */
	List perkPanels = new ArrayList();

	List perkSlots = new ArrayList();

	CheckBoxBase doneButtonPanel;

	private TextField escButton;

	TextLabel doneButton;

	private Font2 titleFont;

	protected PerkSelectionListener listener;

	protected PlaneCustomizationPanel parentScreen;

	boolean editable;

	SpriteImage unlockIcon;

	/**
	 * Filled by buildIcons with one point per panel that has an eligible unlock.
	 */
	List iconPositions = new ArrayList();

	TextLabel titleLabel;

	WidgetContainer titlePanel;

	public PerkSelector(AltitudeGame gameContext, Loadout plane, boolean editable, PerkSelectionListener listener)
	{
		this.gameContext = gameContext;
		planeClone = plane.clone();
		this.plane = plane;
		planeDesign = gameContext.getOptions().getGameplay().getAltitudeControls();
		this.listener = listener;
		this.editable = editable;
		// Order matters: layoutPanels reads the heights set by refreshPanels, and buildIcons reads
		// the locations set by layoutPanels.
		buildUi();
		refreshPanels();
		layoutPanels();
		wireListeners();
		buildIcons();
	}

	/**
	 * Stacks the perk panels top to bottom in reverse list order (blue first), with the plane
	 * panel last. With a background of 700, a plane panel of 200 and three panels of 100, the
	 * total is 500, gap = ceil(200/3) = 67 and the top margin is ceil(67/5) = 14, so the panels
	 * sit at 14, 181 and 348 and the plane panel at 515.
	 */
	private void layoutPanels()
	{
		int totalHeight = mainPanel.getHeight();
		for (int i = perkPanels.size() - 1; i >= 0; --i)
		{
			CheckBoxBase panel = (CheckBoxBase) perkPanels.get(i);
			totalHeight += panel.getHeight();
		}
		// If the panels are taller than the background, the gap is negative and neighbouring
		// panels overlap.
		int gap = (int) Math.ceil((background.getHeight() - totalHeight) / 3.0);
		int x = screenWidth;
		int y = (int) Math.ceil(gap / 5.0);
		for (int i = perkPanels.size() - 1; i >= 0; --i)
		{
			CheckBoxBase panel = (CheckBoxBase) perkPanels.get(i);
			panel.setLocation(x, y);
			y += panel.getHeight() + gap;
		}
		mainPanel.setLocation(x, y);
		// Places the Done button at the top right of the background.
		doneButtonPanel.setLocation(background.getWidth() - doneButtonPanel.getWidth(), 0);
	}

	/**
	 * Clears old points so that repeated calls do not pile up. Each icon sits at its panel's left
	 * edge, one icon height above the panel's bottom.
	 */
	void buildIcons()
	{
		iconPositions.clear();
		Command2 saveGame = gameContext.getFsmContext().getSaveGame();
		addIconsFor(saveGame, (List) PerkRegistry.perksByType.get(UnlockCategory.PLANE), mainPanel.getLocation().x, mainPanel.getLocation().y
					+ mainPanel.getHeight() - unlockIcon.getHeight());
		for (int i = 0; i < perkPanels.size(); ++i)
		{
			List unlocksToCheck;
			// Panel 0 checks the red perks for this plane, panel 1 the green perks, and every
			// later panel the blue perks, matching the order in buildUi.
			if (i == 0)
			{
				unlocksToCheck = (List) PerkRegistry.redPerksByPlane.get(planeClone.getPlane());
			}
			else if (i == 1)
			{
				unlocksToCheck = (List) PerkRegistry.perksByType.get(UnlockCategory.PERK_GREEN);
			}
			else
			{
				unlocksToCheck = (List) PerkRegistry.perksByType.get(UnlockCategory.PERK_BLUE);
			}
			CheckBoxBase panel = (CheckBoxBase) perkPanels.get(i);
			addIconsFor(saveGame, unlocksToCheck, panel.getLocation().x, panel.getLocation().y + panel.getHeight() - unlockIcon.getHeight());
		}
	}

	/**
	 * Adds at most one point: the loop stops at the first eligible unlock. An empty list adds
	 * nothing.
	 */
	private void addIconsFor(Command2 saveGame, List unlocks, int x, int y)
	{
		for (Unlockable unlock : (List<Unlockable>) unlocks)
		{
			if (PerkRegistry.isPerkEligible(saveGame, unlock))
			{
				iconPositions.add(new Point2(x, y));
				break;
			}
		}
	}

	/**
	 * Fits each panel to its preferred size; layoutPanels depends on these heights.
	 */
	private void refreshPanels()
	{
		mainPanel.applySize(mainPanel.getPreferredSize());
		for (Iterator iter = perkPanels.iterator(); iter.hasNext();)
		{
			CheckBoxBase panel = (CheckBoxBase) iter.next();
			panel.applySize(panel.getPreferredSize());
		}
	}

	/**
	 * Plane types missing from the switch keep the RED default. A random or empty loadout is
	 * PURPLE whatever its type.
	 */
	public static Team getPlaneColor(Loadout plane)
	{
		Team color = Team.RED;
		switch (plane.getPlane())
		{
			case BIPLANE:
				color = Team.RED;
				break;
			case BOMBER:
				color = Team.AZURE;
				break;
			case EXPLODET:
				color = Team.BLUE;
				break;
			case LOOPY:
				color = Team.ORANGE;
				break;
			case MIRANDA:
				color = Team.GREEN;
				break;
		}
		if (plane.isRandom() || plane.isNone())
		{
			color = Team.PURPLE;
		}
		return color;
	}

	/**
	 * Creates every widget and adds the backing root and the title panel to the background window.
	 * perkPanels and perkSlots are filled here.
	 */
	private void buildUi()
	{
		unlockIcon = gameContext.getHost().getDescriptor("images/experience_system/new_unlockable.png");

		titleFont = createLargeFont(gameContext.getHost());
		background = new ArrowKeyMenu(this, null);
		root = new WidgetContainer();
		root.add(new ButtonColors(new Color2(0.0f, 0.0f, 0.0f, 0.7f)), new GridConstraints());
		background.addChild(root);
		Plane displayPlane = PlaneType2.create(gameContext, planeClone, 0, getPlaneColor(planeClone));
		planeView = new PlaneCustomizationPanel2(gameContext, displayPlane, (Unlockable) PerkRegistry.planePerks.get(planeClone.getPlane()));
		mainPanel = new OptionsCheckBox(this, gameContext.getHost());
		mainPanel.addChild(planeView);
		root.add(mainPanel);

		doneButtonPanel = new SilentEfView(this, gameContext.getHost());
		doneButton = new TextLabel("Done", titleFont, Color2.WHITE);
		doneButton.applySize(doneButton.getPreferredSize());

		doneButtonPanel.addChild(doneButton);
		root.add(doneButtonPanel);
		doneButtonPanel.setSize((int) (doneButtonPanel.getPreferredSize().width * 1.5f), (int) (doneButtonPanel.getPreferredSize().height * 1.5f));
		doneButton.setLocation((doneButtonPanel.getWidth() - doneButton.getWidth() - doneButtonPanel.getInsets().left * 2) / 2, (doneButtonPanel.getHeight()
					- doneButton.getHeight() - doneButtonPanel.getInsets().top * 2) / 2);
		escButton = new TextField("Esc");
		// The Esc field accepts input but is not shown; wireListeners attaches its listener.
		escButton.setAcceptingInput(true);
		escButton.setVisible(false);
		root.add(escButton);
		// Index 0 takes the red perk, 1 the green and 2 the blue, so both lists share this index
		// order.
		for (int i = 0; i < 3; ++i)
		{
			Unlockable defaultPerk = null;
			if (i == 0)
			{
				defaultPerk = planeClone.getRedPerk();
			}
			else if (i == 1)
			{
				defaultPerk = planeClone.getGreenPerk();
			}
			else if (i == 2)
			{
				defaultPerk = planeClone.getBluePerk();
			}
			ItemDetailPanel panel = new ItemDetailPanel(gameContext, defaultPerk);
			CheckBoxBase panelContainer = new ForwardingEntry(this, gameContext.getHost(), panel);
			panelContainer.addChild(panel);
			root.add(panelContainer);
			perkPanels.add(panelContainer);
			perkSlots.add(panel);
		}
		titleLabel = new TextLabel("", titleFont, colorSelected);
		titleLabel.setWordWrap(false);
		titleLabel.setAlignment(Alignment.CENTER);
		titlePanel = new WidgetContainer();
		titlePanel.add(titleLabel);
		SceneLayout patch = ImageLoader.load("images/altitude_ui_images/plane_customization/button_default_border/", gameContext.getHost());
		NinePatchBorder border = new NinePatchBorder(patch, patch, patch, patch, patch, patch, CheckBoxBase.borderInset, Color2.WHITE);
		titlePanel.add(border, CheckBoxBase.borderConstraints);
		titlePanel.add(new ButtonColors(CheckBoxBase.defaultColor), new GridConstraints(3, 3, 3));
		// The title box is 380 wide, and its height is twice the label's preferred height plus the
		// top and bottom insets. The label is then sized to fill the box.
		titlePanel.setSize(380, titleLabel.getPreferredSize().height * 2 + titlePanel.getInsets().top + titlePanel.getInsets().bottom);
		titleLabel.applySize(titlePanel.getSize());
		background.addChild(titlePanel);
		background.setSuspended(true);
		root.applySize(background.getClientSize());
		// Places the title box in the bottom-right corner of the background's client area.
		titlePanel.setLocation(background.getClientSize().width - titlePanel.getWidth(), background.getClientSize().height - titlePanel.getHeight());
	}

	/**
	 * Creates a separate window with its own dark fill sized to its client area, then shows and
	 * focuses it before returning it.
	 */
	FocusableWindow createBackground()
	{
		FocusableWindow fw = new OverlayUpdater(this, null);
		WidgetContainer background = fw.createRect(0, 0);
		background.add(new ButtonColors(new Color2(0.0F, 0.0f, 0.0f, 0.7f)), new GridConstraints(0, 0, 0));
		fw.setSuspended(true);
		background.applySize(fw.getClientSize());
		fw.setVisible(true);
		fw.requestFocus();
		return fw;
	}

	private void wireListeners()
	{
		mainPanel.setListener(new PlaneSelectListener(this));
		for (int i = 0; i < perkPanels.size(); ++i)
		{
			final int j = i;
			CheckBoxBase basePanel = (CheckBoxBase) perkPanels.get(i);
			final ItemDetailPanel panel = (ItemDetailPanel) perkSlots.get(i);
			// Each perk listener gets its panel index and the ItemDetailPanel at the same index in
			// perkSlots.
			basePanel.setListener(new PerkButtonListener(this, basePanel, j, panel));
		}
		doneButtonPanel.setListener(new SaveButtonListener(this));
		escButton.setListener(new ButtonClickListener(this));
	}

	public boolean isActive()
	{
		return background.isVisible();
	}

	/**
	 * Showing the overlay also moves focus, and refreshes the plane panel when editable. Hiding it
	 * closes parentScreen when one is set.
	 */
	public void setActive(boolean active)
	{
		background.setVisible(active);
		if (active)
		{
			deactivate();
			if (editable)
			{
				mainPanel.refresh();
			}
		}
		else
		{
			if (parentScreen != null)
			{
				parentScreen.setOpen(false);
			}
		}
	}

	/**
	 * Requests focus on the background window and then on the plane panel, returning only the
	 * background's result.
	 */
	public boolean deactivate()
	{
		boolean result = background.requestFocus();
		mainPanel.requestFocus();
		return result;
	}

	/**
	 * The four font factories differ only in point size (40 or 22) and in the color constant set
	 * as the font's background color.
	 */
	public static Font2 createLargeFont(ResourceManager resourceManager)
	{
		FontSettings fontdef = new FontSettings("Blambot Casual", 40, FontStyle.PLAIN, AntialiasHint.ANTIALIAS);
		fontdef.backgroundColor = colorBorder.toAwt();
		return resourceManager.getAssetStage().getTemporaryFont(fontdef);
	}

	public static Font2 createLargeFontAlt(ResourceManager resourceManager)
	{
		FontSettings fontdef = new FontSettings("Blambot Casual", 40, FontStyle.PLAIN, AntialiasHint.ANTIALIAS);
		fontdef.backgroundColor = colorDefault.toAwt();
		return resourceManager.getAssetStage().getTemporaryFont(fontdef);
	}

	public static Font2 createSmallFont(ResourceManager resourceManager)
	{
		FontSettings fontdef = new FontSettings("Blambot Casual", 22, FontStyle.PLAIN, AntialiasHint.ANTIALIAS);
		fontdef.backgroundColor = colorSelected.toAwt();
		return resourceManager.getAssetStage().getTemporaryFont(fontdef);
	}

	public static Font2 createSmallFontAlt(ResourceManager resourceManager)
	{
		FontSettings fontdef = new FontSettings("Blambot Casual", 22, FontStyle.PLAIN, AntialiasHint.ANTIALIAS);
		fontdef.backgroundColor = colorLocked.toAwt();
		return resourceManager.getAssetStage().getTemporaryFont(fontdef);
	}
}
