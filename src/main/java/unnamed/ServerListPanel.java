/*
 * Server browser window: a scrolling list of server rows with Join, Refresh and Update buttons
 * above it and a column header row below it. updateServer keeps copies of reported servers sorted
 * by PingComparator.REVERSE, makes one ServerRow per server and restacks all rows in order.
 * setJoined shows the window and registers with the parent's server list, or hides it and
 * unregisters. layoutColumns sizes the window, scroll area and four header columns, whose sizes
 * each new ServerRow copies; subclasses supply onServerSelected.
 */
package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * A server-browser panel, showing a list of servers to join.
 */
public abstract class ServerListPanel implements Lifecycle {
	static final Logger logger = 
		Logger.getLogger(ServerListPanel.class);
	
  private FocusableWindow window;
  
  /**
   * Main panel with scrollbar and buttons.
   */
  private WidgetContainer serverPanel;
	
  /**
   * Panel where servers are placed.
   */
  private ScrollPanel layoutManager;
  
  /**
   * Panel for actual server list.
   */
  ItemSelector listPanel;
	
  /**
   * Join button.
   */
  TextField joinButton;

  /**
   * Refresh button.
   */
  private TextField refreshButton;
  
  /**
   * Update button.
   */
  private TextField updateButton;

  VaporClient parent;
  private TextLabel nameLabel;
  private TextLabel playersLabel;
  private TextLabel mapLabel;
  private TextLabel pingLabel;
  /**
   * ServerRow for each stored server copy; lookups go by LoadRequest's equals and hashCode.
   */
  Map serverRows = new HashMap();
  /**
   * Stored copies in display order; membership and removal go by the comparator, so servers
   * comparing equal are kept once.
   */
  TreeSet sortedServers = new TreeSet(PingComparator.REVERSE);
  /**
   * Server key to its latest stored clone, used to find the previous entry on update.
   */
  Map serversByKey = new HashMap();
	
  private WidgetContainer buttonRow;
  private WidgetContainer headerRow;

	public ServerListPanel(
                         ResourceManager resources,
                         VaporClient parent, int x, int y, int width, int height) {
		
    this.parent = parent;
		
		// Window starts hidden; setJoined shows it.
		window = new FocusableWindow(null, "Servers");
		window.setDraggable(false);
		window.setVisible(false);
		serverPanel = window.createRect(0,0);
		serverPanel.setSize(Layout.getSettings(), Layout.getServer());
		
		listPanel = new ItemSelector();
		layoutManager = new ScrollPanel(listPanel, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
		layoutManager.setCenterContent(true);
		serverPanel.addChild(layoutManager);
		
    buttonRow = serverPanel.createRect(0,0);
    buttonRow.setSize(Layout.getFooterSettings(), Layout.getServer());

		joinButton = buttonRow.addButton("Join Server", 0,0);
		joinButton.setActivationKey(36);
		joinButton.setKeyHandling(true);
		joinButton.setEnabled(false);
		refreshButton = buttonRow.addButton("Refresh", 0,0);
		refreshButton.setActivationKey(19);
		refreshButton.setFocus("Perform a quick refresh of servers currently in the servers list",
        refreshButton, UiEvent.MOUSE_OVER);
		updateButton = buttonRow.addButton("Update", 0,0);
		updateButton.setActivationKey(22);
		updateButton.setFocus("Get a new list of servers from the master server list",
        updateButton, UiEvent.MOUSE_OVER);

		// Refresh and Update go right of Join, each one Layout.getVersion() gap after the previous
		// button, before the row is sized to fit.
		refreshButton.setLocation(joinButton.getLocation().x + joinButton.getWidth() + Layout.getVersion(), joinButton.getLocation().y);
    updateButton.setLocation(refreshButton.getLocation().x + refreshButton.getWidth() + Layout.getVersion(), refreshButton.getLocation().y);
    buttonRow.applySize(buttonRow.getPreferredSize());
    
    // Scroll panel sits directly under the button row.
    layoutManager.setLocation(0, buttonRow.getHeight());

    headerRow = serverPanel.createRect(0,0);
		headerRow.setSize(Layout.getFooterSettings(), Layout.getServer());
		
		FontSettings defaultFontSet = new FontSettings("Blambot Casual", 28, FontStyle.PLAIN, AntialiasHint.DROP_SHADOW);
		Font2 defaultFont = resources.getAssetStage().getTemporaryFont(defaultFontSet);
		Color2 textColor = Layout.getErrorColor();
		nameLabel = headerRow.addLabel("Server name", defaultFont, textColor, 0,0);
		playersLabel =  headerRow.addLabel("Players", defaultFont, textColor, 0,0);
		mapLabel = headerRow.addLabel("Map", defaultFont, textColor, 0,0);
		pingLabel = headerRow.addLabel("Ping", defaultFont, textColor, 0,0);

		playersLabel.setAlignment(Alignment.RIGHT);
		mapLabel.setAlignment(Alignment.RIGHT);
		pingLabel.setAlignment(Alignment.RIGHT);

		// setSize positions the window at x, y; layoutColumns then sizes it to width by height.
		setSize(x,y);
		layoutColumns(width, height);
		
		// Listeners are attached last, once every widget they reference exists.
		createListeners();
	}

  private void createListeners() {
    joinButton.setListener(new ConnectButtonListener(this));
    listPanel.setListener(new ActionRelay(this));
    refreshButton.setListener(new RefreshButtonListener(this));
    updateButton.setListener(new ResetButtonListener(this));
  }

  /**
   * Indicate whether the server client should be visible.
   *
   * @return true if servers should be visible
   */
  public boolean isVisible() {
    return window.isVisible();
  }

  /** Shows or hides the panel. */
  public void setJoined(boolean joined) {
    if (joined) {
      window.setVisible(true);
      if (parent != null)
        parent.getServerList().register(this);
      // With no servers yet, Update is activated so a list is fetched on first showing.
      if (sortedServers.size() <= 0) {
        updateButton.activate();
      }
    } else {
      window.setVisible(false);
      parent.getServerList().stopRefresh();
      parent.getServerList().unregister(this);
    }
  }

  // check if the result failed for some reason
  public void showErrorIfFailed(ListResult res) {
    // Either an error or a timeout opens an error dialog on this window.
    if (res.hasError() || res.isTimedOut()) {
      new MessageDialog2(window, "Error retrieving server list.", "Error", MessageLevel.ERROR);
    }
  }

  public void updateServer(LoadRequest server) {

    // keep our own copies of the server entry
    try {
      // The old entry must leave sortedServers before the new copy goes in, since its ping and so
      // its sort position may have changed.
      LoadRequest existing = (LoadRequest)serversByKey.remove(server.getKey());
      LoadRequest copy = (LoadRequest)server.clone();
      // serversByKey gets a further clone, not the object put in sortedServers and serverRows.
      serversByKey.put(copy.getKey(), copy.clone());

      if (existing != null)
        sortedServers.remove(existing);

      sortedServers.add(copy);

      // A row is made only the first time a server is seen, sized from the header labels at that
      // moment.
      ServerRow serverRow = (ServerRow)serverRows.get(copy);
      if (serverRow == null) {
        serverRow = new ServerRow(
            nameLabel.getSize(),
            playersLabel.getSize(),
            mapLabel.getSize(), pingLabel.getSize());
        serverRows.put(copy, serverRow);

        listPanel.addChild(serverRow);
      }

      serverRow.setServer(copy);

      // re-layout
      int y = 0;
      // Rows are stacked top to bottom in sorted order, each directly below the previous one.
      for (Iterator it = sortedServers.iterator(); it.hasNext(); ) {
        LoadRequest curServer = (LoadRequest)it.next();
        ServerRow curServerRow = (ServerRow)serverRows.get(curServer);
        curServerRow.setLocation(0, y);
        y += curServerRow.getHeight();
      }

      refreshColumns();

    } catch (Exception e) {
      // Any failure, including a failed clone, is logged and the list stays as far as it got.
      logger.error("Failed to update game server: " + server); 
      logger.error(e, e);
    }

  }

  /**
   * Check if this panel is enabled (for input).
   *
   * @return true if input are handeled
   */
  public boolean isEnabled() {
    // Returns whatever requesting focus on the window returns, so calling it also requests focus.
    return window.requestFocus();
  }

  public abstract void onServerSelected(LoadRequest server);

  public void onClick(PlayerInfo player) {

  }

	/**
	 * Sets the location of the server list panel.
	 */
	public void setSize(int x, int y) {
		window.setLocation(x, y);
	}
	
	/**
	 * Sets the size of the server list panel.
	 */
	public void layoutColumns(int width, int height) {
		window.setSize(width, height);
		// Order matters: the scroll area gets the client height minus both rows, and column widths
		// are then read from the resized list panel.
		serverPanel.applySize(window.getClientSize());
		headerRow.setSize(serverPanel.getWidth(), headerRow.getPreferredSize().height);
		buttonRow.setSize(serverPanel.getWidth(), buttonRow.getPreferredSize().height);
		Dimension size = new Dimension(window.getClientSize());
		size.height = size.height - buttonRow.getHeight() - headerRow.getHeight();
		layoutManager.applySize(size);
		refreshColumns();
		
		int listPanelWidth = listPanel.getMaxSize().width;
		// The fractions 0.475, 0.175, 0.245 and 0.105 add up to the full width; for 800 pixels
		// they give 380, 140, 196 and 84.
		nameLabel.setSize((int)(listPanelWidth * 0.475), nameLabel.getPreferredSize().height);
		playersLabel.setSize((int)(listPanelWidth * 0.175), playersLabel.getPreferredSize().height);
		mapLabel.setSize((int)(listPanelWidth * 0.245), mapLabel.getPreferredSize().height);
		pingLabel.setSize((int)(listPanelWidth * 0.105), pingLabel.getPreferredSize().height);
		
        // Header row goes under the scroll area, its four labels side by side from x = 0.
        headerRow.setLocation(0, layoutManager.getLocation().y + layoutManager.getHeight());
		nameLabel.setLocation(0,0);
		playersLabel.setLocation(nameLabel.getWidth(), nameLabel.getLocation().y);
		mapLabel.setLocation(playersLabel.getLocation().x + playersLabel.getWidth(), playersLabel.getLocation().y);
		pingLabel.setLocation(mapLabel.getLocation().x + mapLabel.getWidth(), mapLabel.getLocation().y);
    }
	
	private void refreshColumns() {
		// Full available width, and the preferred height of all rows so the scroll panel can
		// scroll over them.
		listPanel.setSize(listPanel.getMaxSize().width, listPanel.getPreferredSize().height);
	}
}
