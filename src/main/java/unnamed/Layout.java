/*
 * Static access point over one ImageLoader and one Formatter stored by init. Apart from
 * getFormatter and the fixed screen size, every method forwards to the ImageLoader with no
 * caching, so each call reads its current value. Several names forward to the same ImageLoader
 * getter, so those groups always return identical values, and changing what one returns changes
 * the others.
 */
package unnamed;

import java.util.List;

/**
 * Static access to the shared game state and text formatter.
 */
public class Layout
{
  /**
   * Null until init runs; any forwarding method throws NullPointerException before that.
   */
  private static ImageLoader gameState;
  private static Formatter formatter;

  /**
   * Private constructor: the class is used only through its static members.
   */
  private Layout()
  {
  }

  /**
   * Each call replaces both references, so every caller sees the pair from the latest call.
   */
  public static void init(ImageLoader gameState, Formatter formatter)
  {
    Layout.gameState = gameState;
    Layout.formatter = formatter;
  }

  public static ItemSource getSession()
  {
    return gameState.getSession();
  }

  public static List getFriends()
  {
    return gameState.getFriends();
  }

  public static List getChatRooms()
  {
    return gameState.getChatRooms();
  }

  public static NinePatchBorder getCurrentUser()
  {
    return gameState.getMap();
  }

  public static List getIgnoredUsers()
  {
    return gameState.getUnits();
  }

  public static List getBlockedUsers()
  {
    return gameState.getBlockedUsers();
  }

  public static SpriteImage getPrimaryWindow()
  {
    return gameState.getScore();
  }

  public static SpriteImage getSecondaryWindow()
  {
    return gameState.getTime();
  }

  public static List getVoiceRooms()
  {
    return gameState.getVoiceRooms();
  }

  public static List getMessages()
  {
    return gameState.getMessages();
  }

  public static LayoutContainer getSettings()
  {
    return gameState.getSettings();
  }

  public static LayoutContainer getDefaultSettings()
  {
    return gameState.getDefaultSettings();
  }

  public static GridConstraints getServer()
  {
    return gameState.getServer();
  }

  public static List getGames()
  {
    return gameState.getGames();
  }

  public static List getPlayers()
  {
    return gameState.getPlayers();
  }

  public static SpriteImage getMainPanel()
  {
    return gameState.getMainPanel();
  }

  public static Color2 getBackgroundColor()
  {
    return gameState.getBackgroundColor();
  }

  public static LayoutContainer getTextSettings()
  {
    return gameState.getTextSettings();
  }

  public static LayoutContainer getBoldSettings()
  {
    return gameState.getBoldSettings();
  }

  public static List getRegions()
  {
    return gameState.getRegions();
  }

  public static List getTeams()
  {
    return gameState.getTeams();
  }

  public static Color2 getHighlightColor()
  {
    return gameState.getHighlightColor();
  }

  public static Font2 getRenderer()
  {
    return gameState.getRenderer();
  }

  /**
   * Same call as markError; both register through addEntityListener, and removeListener and
   * clearError both undo either one.
   */
  public static void addListener(Widget channelView)
  {
    gameState.addEntityListener(channelView);
  }

  public static void removeListener(Widget channelView)
  {
    gameState.removeEntityListener(channelView);
  }

  /**
   * getVersion and getGap return this same count.
   */
  public static int getRecentItems()
  {
    return gameState.getRecentItems();
  }

  public static List getRecent()
  {
    return gameState.getRecent();
  }

  public static List getUsers()
  {
    return gameState.getUsers();
  }

  public static ToolProvider getTools()
  {
    return gameState.getTools();
  }

  public static Color2 getErrorColor()
  {
    return gameState.getErrorColor();
  }

  public static Font2 getFontFamilyFonts()
  {
    return gameState.getFontFamilyFonts();
  }

  public static List getChannels()
  {
    return gameState.getChannels();
  }

  public static List getNews()
  {
    return gameState.getNews();
  }

  public static LayoutContainer getHeaderSettings()
  {
    return gameState.getHeaderSettings();
  }

  public static Color2 getWarningColor()
  {
    return gameState.getWarningColor();
  }

  public static Color2 getInfoColor()
  {
    return gameState.getInfoColor();
  }

  public static List getAlerts()
  {
    return gameState.getAlerts();
  }

  public static List getInvites()
  {
    return gameState.getInvites();
  }

  public static List getRequests()
  {
    return gameState.getRequests();
  }

  public static List getNotifications()
  {
    return gameState.getNotifications();
  }

  public static List getContacts()
  {
    return gameState.getContacts();
  }

  public static List getGroups()
  {
    return gameState.getGroups();
  }

  public static List getRooms()
  {
    return gameState.getRooms();
  }

  public static List getServers()
  {
    return gameState.getServers();
  }

  public static List getLobbies()
  {
    return gameState.getLobbies();
  }

  public static List getEvents()
  {
    return gameState.getEvents();
  }

  public static List getModes()
  {
    return gameState.getModes();
  }

  public static List getMaps()
  {
    return gameState.getMaps();
  }

  public static SpriteImage getIconLarge()
  {
    return gameState.getIconLarge();
  }

  public static SpriteImage getIconSmall()
  {
    return gameState.getIconSmall();
  }

  public static SpriteImage getCursorIcon()
  {
    return gameState.getCursorIcon();
  }

  public static SpriteImage getHoverIcon()
  {
    return gameState.getHoverIcon();
  }

  public static SpriteImage getPressedIcon()
  {
    return gameState.getPressedIcon();
  }

  public static SpriteImage getDisabledIcon()
  {
    return gameState.getDisabledIcon();
  }

  public static SpriteImage getFocusIcon()
  {
    return gameState.getFocusIcon();
  }

  public static SpriteImage getSelectedIcon()
  {
    return gameState.getSelectedIcon();
  }

  public static SpriteImage getActiveIcon()
  {
    return gameState.getActiveIcon();
  }

  public static SpriteImage getInactiveIcon()
  {
    return gameState.getInactiveIcon();
  }

  public static SpriteImage getWarningIcon()
  {
    return gameState.getWarningIcon();
  }

  public static Font2 getFontFamily()
  {
    return gameState.getFontFamily();
  }

  public static SpriteImage getTooltipIcon()
  {
    return gameState.getTooltipIcon();
  }

  /**
   * Reads the stored Formatter rather than the ImageLoader; null before init.
   */
  public static Formatter getFormatter()
  {
    return formatter;
  }

  public static List getStatusList()
  {
    return gameState.getStatusList();
  }

  public static List getStatusHistory()
  {
    return gameState.getStatusHistory();
  }

  public static SpriteImage getTitleIcon()
  {
    return gameState.getTitleIcon();
  }

  public static SpriteImage getBannerIcon()
  {
    return gameState.getBannerIcon();
  }

  public static List getAvatars()
  {
    return gameState.getAvatars();
  }

  public static List getEmoticons()
  {
    return gameState.getEmoticons();
  }

  public static ToolProvider getHostInfo()
  {
    return gameState.getHostInfo();
  }

  public static Theme getThemes()
  {
    return gameState.getThemes();
  }

  /**
   * The standard gap between widgets and the margin inside panels.
   */
  public static int getVersion()
  {
    // Same value as getGap and getRecentItems.
    return gameState.getRecentItems();
  }

  public static int getGap()
  {
    return gameState.getRecentItems();
  }

  public static int spacing()
  {
    // Same value as getPadding.
    return gameState.getPadding();
  }

  public static int getPadding()
  {
    return gameState.getPadding();
  }

  /**
   * Font and color of the labels of forms.
   */
  public static Font2 labelWidth()
  {
    // Same font as getRenderer and getIconRenderer.
    return gameState.getRenderer();
  }

  public static Color2 labelHeight()
  {
    // Same color as getErrorColor.
    return gameState.getErrorColor();
  }

  /**
   * The frame of a form's text field (skin parts and constraints), as getGames()/getPlayers().
   */
  public static List fieldWidth()
  {
    // Same lists as getGames and, below, getPlayers.
    return gameState.getGames();
  }

  public static List fieldHeight()
  {
    return gameState.getPlayers();
  }

  /**
   * The virtual screen the interface is laid out on.
   */
  public static int getScreenWidth()
  {
    // Fixed values, 1024 by 768, that never touch the ImageLoader and so work before init.
    return 1024;
  }

  public static int getScreenHeight()
  {
    return 768;
  }

  public static LayoutContainer headerSize()
  {
    // headerSize, getHeaderSettings and getFooterSettings return the same container.
    return gameState.getHeaderSettings();
  }

  public static LayoutContainer fullRowSize()
  {
    // Same container as getTextSettings.
    return gameState.getTextSettings();
  }

  public static LayoutContainer getFooterSettings()
  {
    return gameState.getHeaderSettings();
  }

  public static Font2 getIconRenderer()
  {
    // Same font as getRenderer.
    return gameState.getRenderer();
  }

  public static Font2 getLabelFont()
  {
    return gameState.getLabelFont();
  }

  public static Color2 getLabelColor()
  {
    return gameState.getLabelColor();
  }

  public static Font2 getDefaultFont()
  {
    return gameState.getDefaultFont();
  }

  public static Color2 getDefaultColor()
  {
    // Same color as getLabelColor.
    return gameState.getLabelColor();
  }

  public static List getHistory()
  {
    return gameState.getHistory();
  }

  public static List getQueue()
  {
    return gameState.getQueue();
  }

  public static List getWindowSkinParts()
  {
    return gameState.getWindowSkinParts();
  }

  public static List getWindowSkinConstraints()
  {
    return gameState.getWindowSkinConstraints();
  }

  public static List getBarSkinParts()
  {
    return gameState.getBarSkinParts();
  }

  public static List getBarSkinConstraints()
  {
    return gameState.getBarSkinConstraints();
  }

  /**
   * Marks a field as holding a wrong value, until clearError.
   */
  public static void markError(Widget field)
  {
    // Goes through addEntityListener, the same call as addListener, so removeListener also undoes
    // this mark.
    gameState.addEntityListener(field);
  }

  public static void clearError(Widget field)
  {
    gameState.removeEntityListener(field);
  }

  public static void showPlaceholder(Widget field)
  {
    // Placeholder display is handled entirely by the ImageLoader.
    gameState.showPlaceholder(field);
  }

  public static void hidePlaceholder(Widget field)
  {
    gameState.hidePlaceholder(field);
  }
}
