/*
 * Builds the whole interface theme once, in its constructor: fonts, the scroll-bar sprites, style
 * objects for buttons, check boxes, text fields and tooltips, nine-patch borders, background
 * layers, two scroll bars and the click and notification sounds. Skins are parallel lists, one of
 * layers and one of GridConstraints matched by index, and several getters hand out the same list
 * objects under different names. A missing font falls back to Font2.EMPTY and a missing image to
 * SpriteImage.placeholder with a logged warning, so these lookups yield a fallback instead of
 * null. The class also keeps track of the red error outlines and grey placeholder fills it adds to
 * widgets, at most one of each per widget.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The interface theme: fonts, colors, icons and the skins (parallel lists of layers and their
 * GridConstraints) of every kind of widget, loaded once from the resources. Layout hands the
 * parts out to the widgets.
 */
public class ImageLoader {
	private static final Logger LOG = Logger.getLogger(ImageLoader.class);

	/**
	 * Both prefixes end in a slash, so appending a file or directory name gives a full resource
	 * path.
	 */
	private static final String UI = "images/altitude_ui_images/ui/components/";
	private static final String MENU = "images/altitude_ui_images/main_menu/";

	/** The image of a scroll bar arrow and of the thumb's grip. */
	SpriteImage image;
	/**
	 * Assigned the very same sprite object as image in the constructor.
	 */
	SpriteImage defaultImage;
	SpriteImage alternateImage;

	private final ResourceManager resources;

	private final Font2 buttonFont;
	private final Font2 textFont;
	private final Font2 largeFont;

	private final ButtonStyle buttonStyle;
	private final ButtonTheme darkButtonStyle;
	private final CheckboxPanelLayout checkboxStyle;
	private final TextFieldTheme textFieldStyle;
	private final TooltipStyle tooltipStyle;

	private final NinePatchBorder windowBorder;
	private final List panelLayers;
	private final List panelConstraints;
	private final List frameLayers;
	private final List frameConstraints;
	private final List closeButtonLayers;
	private final List closeButtonConstraints;

	/**
	 * Single background layers with no constraints list of their own; they are placed with the
	 * shared backgroundConstraints.
	 */
	private final LayoutContainer panelBackground;
	private final LayoutContainer contentBackground;
	private final LayoutContainer contentFrame;
	private final LayoutContainer headerBackground;
	/**
	 * A single instance returned by every call to getServer(), so every background placed with it
	 * uses this same object.
	 */
	private final GridConstraints backgroundConstraints = new GridConstraints(0, 0, 0);

	private final ToolProvider lightScrollBar;
	private final ToolProvider darkScrollBar;
	private final Theme sounds;

	/**
	 * Maps each widget to the exact layer added to it, so removal can find that layer and a second
	 * add for the same widget is refused.
	 */
	private final Map errorMarks = new HashMap();
	private final Map placeholderMarks = new HashMap();

	public ImageLoader(ResourceManager resources) {
		this.resources = resources;

		buttonFont = font(FontPreset.Verdana_16_bold_outline);
		textFont = font(FontPreset.Arial_15_plain_simple);
		largeFont = font(FontPreset.Arial_18_plain_simple);

		// The fonts and these sprites are assigned before this is passed to ButtonStyle,
		// ButtonTheme and CheckboxPanelLayout below, so any getter those call during construction
		// already sees them; fields assigned further down are still null at that point.
		image = sprite(UI + "scrollbar/arrow.png");
		defaultImage = image;
		alternateImage = sprite(UI + "scrollbar/grip.png");

		buttonStyle = new ButtonStyle(this, resources);
		darkButtonStyle = new ButtonTheme(this, resources);
		textFieldStyle = new TextFieldTheme(resources);
		checkboxStyle = new CheckboxPanelLayout(resources, this);
		tooltipStyle = new TooltipStyle(resources);

		// load() checks each of the eight border images separately, so any missing one becomes the
		// placeholder with its own warning.
		windowBorder = new NinePatchBorder(load(UI + "window/", resources));

		// Panel skin: a translucent black fill at index 0 under the panel border at index 1;
		// panelConstraints must keep the same length and order.
		panelLayers = Arrays.asList(new LayoutContainer[] {
				new ButtonColors(new Color2(0.0f, 0.0f, 0.0f, 0.6f)),
				new NinePatchBorder(load(UI + "panel/", resources)) });
		panelConstraints = Arrays.asList(new GridConstraints[] {
				new GridConstraints(1, 1, 1), new GridConstraints(0, 2, 5) });

		frameLayers = Arrays.asList(new LayoutContainer[] { new StateBackgroundPanel(1, Color2.GRAY) });
		frameConstraints = Arrays.asList(new GridConstraints[] { new GridConstraints(0, 0, 0) });

		// Five colours for the close button's fill: two fully transparent, then two white at alpha
		// 0.3 and one at 0.5; which widget state uses each is decided inside ButtonColors.
		ButtonColors closeFill = new ButtonColors(Color2.TRANSPARENT, Color2.TRANSPARENT,
				new Color2(1, 1, 1, 0.3f), new Color2(1, 1, 1, 0.3f), new Color2(1, 1, 1, 0.5f));
		// Close-button skin: the fill sits under the close icon, and closeButtonConstraints pairs
		// with it index by index.
		closeButtonLayers = Arrays.asList(new LayoutContainer[] {
				closeFill, new AlignedPanel(sprite(UI + "window/close.png"), false, false) });
		closeButtonConstraints = Arrays.asList(new GridConstraints[] {
				new GridConstraints(0, 0, 0), new GridConstraints(1, 1, 3) });

		panelBackground = new ButtonColors(new Color2(0.1f, 0.1f, 0.1f, 0.85f));
		contentBackground = new ButtonColors(new Color2(0.0f, 0.0f, 0.0f, 0.5f));
		contentFrame = new StateBackgroundPanel(1, new Color2(0.75f, 0.75f, 0.75f, 0.5f));
		headerBackground = new ButtonColors(new Color2(0.2f, 0.2f, 0.2f, 0.9f));

		// The light and dark scroll bars are built from the same four parts in the same order
		// (five-colour fill, nine-patch border, thin frame, pressed overlay). They differ in their
		// classes, colours, border directory and frame alpha (0.2 here, 0.1 for the dark one).
		lightScrollBar = new SkinFrames(this,
				new ButtonColors(new Color2(0.3f, 0.3f, 0.3f, 0.8f), new Color2(0.2f, 0.2f, 0.2f, 0.5f),
						new Color2(0.4f, 0.4f, 0.4f, 0.8f), new Color2(0.45f, 0.45f, 0.45f, 0.8f),
						new Color2(0.55f, 0.55f, 0.55f, 0.8f)),
				new NinePatchBorder(load(UI + "scrollbar/border/", resources)),
				new StateBackgroundPanel(1, new Color2(1, 1, 1, 0.2f)),
				new ButtonColors(Color2.TRANSPARENT, Color2.TRANSPARENT, Color2.TRANSPARENT, Color2.TRANSPARENT,
						new Color2(0, 0, 0, 0.25f)));
		darkScrollBar = new DefaultToolbox(this,
				new ButtonColors(new Color2(0.1f, 0.1f, 0.1f, 0.9f), new Color2(0.1f, 0.1f, 0.1f, 0.5f),
						new Color2(0.2f, 0.2f, 0.2f, 0.9f), new Color2(0.25f, 0.25f, 0.25f, 0.9f),
						new Color2(0.35f, 0.35f, 0.35f, 0.9f)),
				new NinePatchBorder(load(UI + "scrollbar/black_border/", resources)),
				new StateBackgroundPanel(1, new Color2(1, 1, 1, 0.1f)),
				new ButtonColors(Color2.TRANSPARENT, Color2.TRANSPARENT, Color2.TRANSPARENT, Color2.TRANSPARENT,
						new Color2(0, 0, 0, 0.25f)));

		// The click sound is passed first and the notification sound second.
		sounds = new Theme(resources.getMeta("ui/button_click.wav"), resources.getMeta("ui/notification.wav"));
	}

	private Font2 font(FontPreset preset) {
		// Falling back to Font2.EMPTY keeps buttonFont, textFont and largeFont non-null.
		Font2 f = resources.getAsset(preset);
		return f != null ? f : Font2.EMPTY;
	}

	private SpriteImage sprite(String path) {
		return sprite(path, resources);
	}

	private static SpriteImage sprite(String path, ResourceManager resources) {
		// Static so that load() can use it without an instance; every missing path gets the same
		// shared placeholder.
		SpriteImage s = resources.getDescriptor(path);
		if (s == null) {
			LOG.warn("missing interface image " + path);
			s = SpriteImage.placeholder;
		}
		return s;
	}

	// ---------------------------------------------------------------- nine-patch loading

	/**
	 * Loads the nine-patch images of a border from a directory: bottom_left, top_left, top_right
	 * and bottom_right corners and left, top, right and bottom edges (png).
	 */
	public static SceneLayout load(String directory, ResourceManager resources) {
		SceneLayout layout = new SceneLayout();
		layout.nwTile = sprite(directory + "bottom_left.png", resources);
		layout.neTile = sprite(directory + "top_left.png", resources);
		layout.swTile = sprite(directory + "top_right.png", resources);
		layout.seTile = sprite(directory + "bottom_right.png", resources);
		layout.westTile = sprite(directory + "left.png", resources);
		layout.northTile = sprite(directory + "top.png", resources);
		layout.eastTile = sprite(directory + "right.png", resources);
		layout.southTile = sprite(directory + "bottom.png", resources);
		// Called only after all eight tiles are assigned; each field takes the file named on its
		// own line, so changing a file name or a field means editing that pairing.
		layout.computeCoords();
		return layout;
	}

	public static SceneLayout loadSkin(String directory, ResourceManager resources) {
		// Identical to load(directory, resources), as are loadLayout and loadBorder.
		return load(directory, resources);
	}

	public static SceneLayout loadLayout(String directory, ResourceManager resources) {
		return load(directory, resources);
	}

	public static SceneLayout loadBorder(String directory, ResourceManager resources) {
		return load(directory, resources);
	}

	// ---------------------------------------------------------------- parts for the style builders

	public Font2 getFont() {
		return buttonFont;
	}

	public Color2 getFontColor() {
		return Color2.WHITE;
	}

	public Color2 getColor() {
		return Color2.WHITE;
	}

	public Font2 getLabelFont() {
		return textFont;
	}

	public Color2 getLabelColor() {
		return Color2.WHITE;
	}

	public TextFieldTheme getStyles() {
		return textFieldStyle;
	}

	// ---------------------------------------------------------------- skins (layers, constraints)

	/** Buttons. */
	public ItemSource getSession() {
		// ButtonStyle itself serves as the ItemSource; getFriends and getChatRooms return its two
		// lists.
		return buttonStyle;
	}

	public List getFriends() {
		// getFriends and getRequests return the same buttonStyle list, and getChatRooms and
		// getNotifications its other one; darkButtonStyle is shared the same way by getNews,
		// getBarSkinParts and getChannels and by their second-list partners.
		return buttonStyle.getFirst();
	}

	public List getChatRooms() {
		return buttonStyle.getSecond();
	}

	/** Main menu buttons. */
	public List getNews() {
		return darkButtonStyle.getFirst();
	}

	public List getAlerts() {
		return darkButtonStyle.getSecond();
	}

	/** Check boxes. */
	public List getBlockedUsers() {
		return checkboxStyle.getChildren();
	}

	public List getVoiceRooms() {
		return checkboxStyle.getSpacers();
	}

	/** Text fields. */
	public List getGames() {
		return textFieldStyle.getLightSkins();
	}

	public List getPlayers() {
		return textFieldStyle.getLightSpacers();
	}

	/** Dark text fields (chat input). */
	public List getAvatars() {
		// getAvatars and getUnits return the same dark skins, and getEmoticons and getMessages the
		// same spacers.
		return textFieldStyle.getDarkSkins();
	}

	public List getEmoticons() {
		return textFieldStyle.getSpacers();
	}

	public List getUnits() {
		return textFieldStyle.getDarkSkins();
	}

	public List getMessages() {
		return textFieldStyle.getSpacers();
	}

	/** Tooltips. */
	public List getRegions() {
		return tooltipStyle.getLayers();
	}

	public List getTeams() {
		return tooltipStyle.getMargins();
	}

	/** Thin frames: separators, progress bars. */
	public List getStatusList() {
		return frameLayers;
	}

	public List getStatusHistory() {
		return frameConstraints;
	}

	/** The close button of a window. */
	public List getHistory() {
		return closeButtonLayers;
	}

	public List getQueue() {
		return closeButtonConstraints;
	}

	/** Framed panels. */
	public List getWindowSkinParts() {
		// Every caller gets the same list objects. Lists from Arrays.asList refuse add and remove,
		// and a set() on one changes the skin for every widget that uses it.
		return panelLayers;
	}

	public List getWindowSkinConstraints() {
		return panelConstraints;
	}

	public List getRecent() {
		return panelLayers;
	}

	public List getUsers() {
		return panelConstraints;
	}

	/** Progress entries (focusable, with a label). */
	public List getBarSkinParts() {
		return darkButtonStyle.getFirst();
	}

	public List getBarSkinConstraints() {
		return darkButtonStyle.getSecond();
	}

	public List getChannels() {
		return darkButtonStyle.getFirst();
	}

	public List getInvites() {
		return darkButtonStyle.getSecond();
	}

	public List getRequests() {
		return buttonStyle.getFirst();
	}

	public List getNotifications() {
		return buttonStyle.getSecond();
	}

	public List getContacts() {
		return checkboxStyle.getChildren();
	}

	public List getGroups() {
		return checkboxStyle.getSpacers();
	}

	public List getRooms() {
		return tooltipStyle.getLayers();
	}

	public List getServers() {
		return tooltipStyle.getMargins();
	}

	public List getLobbies() {
		return frameLayers;
	}

	public List getEvents() {
		return frameConstraints;
	}

	public List getModes() {
		return closeButtonLayers;
	}

	public List getMaps() {
		return closeButtonConstraints;
	}

	/**
	 * The border loaded from the window/ directory.
	 */
	public NinePatchBorder getMap() {
		return windowBorder;
	}

	/** Single background layers, placed with getServer(). */
	public LayoutContainer getSettings() {
		return panelBackground;
	}

	public LayoutContainer getDefaultSettings() {
		return contentBackground;
	}

	public LayoutContainer getTextSettings() {
		return contentFrame;
	}

	public LayoutContainer getBoldSettings() {
		// getBoldSettings and getHeaderSettings return the same header background object.
		return headerBackground;
	}

	public LayoutContainer getHeaderSettings() {
		return headerBackground;
	}

	public GridConstraints getServer() {
		return backgroundConstraints;
	}

	public ToolProvider getHostInfo() {
		return lightScrollBar;
	}

	public ToolProvider getTools() {
		return darkScrollBar;
	}

	// ---------------------------------------------------------------- fonts and colors

	public Font2 getRenderer() {
		return textFont;
	}

	public Font2 getFontFamily() {
		return tooltipStyle.getFont();
	}

	public Font2 getFontFamilyFonts() {
		return largeFont;
	}

	/** The normal text color. */
	public Color2 getErrorColor() {
		return Color2.WHITE;
	}

	/** Tint of the focused window's frame. */
	public Color2 getWarningColor() {
		return Color2.WHITE;
	}

	/** Tint of the other windows' frames. */
	public Color2 getInfoColor() {
		// Unlike the other colour getters, this one builds a new Color2 on every call.
		return new Color2(0.75f, 0.75f, 0.75f, 0.85f);
	}

	/** Tooltip text. */
	public Color2 getHighlightColor() {
		return tooltipStyle.getTextColor();
	}

	/** Progress stripes. */
	public Color2 getBackgroundColor() {
		return Color2.ACCENT;
	}

	/** The standard gap between widgets. */
	public int getRecentItems() {
		return 6;
	}

	/** Space between a frame and what it holds. */
	public int getPadding() {
		return 4;
	}

	/** Size of the fields of forms. */
	public int getFieldWidth() {
		return 320;
	}

	public int getRowHeight() {
		// Follows the text font; for example, a line height of 18 gives rows of 26 pixels.
		return textFont.getLineHeight() + 8;
	}

	/** Labels of panels and counters. */
	public Font2 getDefaultFont() {
		return buttonFont;
	}

	// ---------------------------------------------------------------- icons

	public SpriteImage getScore() {
		// Each icon getter calls sprite() again on every call rather than keeping a field, so a
		// missing icon logs a warning each time it is asked for.
		return sprite(UI + "dialog/error.png");
	}

	public SpriteImage getTime() {
		return sprite(UI + "dialog/info.png");
	}

	public SpriteImage getMainPanel() {
		return sprite(UI + "panel/background.png");
	}

	public SpriteImage getIconLarge() {
		return sprite("images/altitude_ui_images/icon_large.png");
	}

	public SpriteImage getIconSmall() {
		return sprite("images/altitude_ui_images/icon_small.png");
	}

	public SpriteImage getCursorIcon() {
		return sprite(MENU + "chat.png");
	}

	public SpriteImage getHoverIcon() {
		return sprite(MENU + "resume.png");
	}

	public SpriteImage getPressedIcon() {
		return sprite(MENU + "play.png");
	}

	public SpriteImage getDisabledIcon() {
		return sprite(MENU + "friends.png");
	}

	public SpriteImage getFocusIcon() {
		return sprite(MENU + "log_off.png");
	}

	public SpriteImage getSelectedIcon() {
		return sprite(MENU + "options.png");
	}

	public SpriteImage getActiveIcon() {
		return sprite(MENU + "exit.png");
	}

	public SpriteImage getInactiveIcon() {
		return sprite(MENU + "disconnect.png");
	}

	public SpriteImage getWarningIcon() {
		return sprite(MENU + "create_server.png");
	}

	public SpriteImage getTooltipIcon() {
		return sprite(MENU + "tutorial.png");
	}

	public SpriteImage getTitleIcon() {
		return sprite(MENU + "account.png");
	}

	public SpriteImage getBannerIcon() {
		return sprite(MENU + "challenges.png");
	}

	public Theme getThemes() {
		return sounds;
	}

	// ---------------------------------------------------------------- marks on widgets

	/**
	 * Marks a widget as holding a wrong value: it gets a red outline until
	 * removeEntityListener.
	 */
	public void addEntityListener(Widget widget) {
		// Without this check a second call would stack another outline and overwrite the map
		// entry, leaving the first outline with no way to be removed.
		if (errorMarks.containsKey(widget))
			return;
		LayoutContainer mark = new StateBackgroundPanel(2, new Color2(1.0f, 0.2f, 0.2f, 0.9f));
		errorMarks.put(widget, mark);
		widget.add(mark, new GridConstraints(0, 0, 7));
	}

	public void removeEntityListener(Widget widget) {
		// remove() returns null for a widget that has no mark, so calling this twice, or without a
		// prior add, does nothing.
		LayoutContainer mark = (LayoutContainer) errorMarks.remove(widget);
		if (mark != null)
			widget.remove(mark);
	}

	/**
	 * Dims an empty field, to show it still waits for its value.
	 */
	public void showPlaceholder(Widget widget) {
		// Same one-mark-per-widget rule as the error outline, kept in its own map so a widget can
		// carry both marks at once.
		if (placeholderMarks.containsKey(widget))
			return;
		LayoutContainer mark = new ButtonColors(new Color2(0.5f, 0.5f, 0.5f, 0.35f));
		placeholderMarks.put(widget, mark);
		widget.add(mark, new GridConstraints(1, 1, 2));
	}

	public void hidePlaceholder(Widget widget) {
		// Does nothing when the widget has no placeholder.
		LayoutContainer mark = (LayoutContainer) placeholderMarks.remove(widget);
		if (mark != null)
			widget.remove(mark);
	}
}
