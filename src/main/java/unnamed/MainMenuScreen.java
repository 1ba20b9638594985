/*
 * Builds and drives the main menu. The constructor creates the button column first and the panels
 * second, because the viewport's position and width are taken from joinButton's width.
 * layoutButtons rebuilds the visible column from the connection state, the hosted-server state and
 * the login eligibility, then calls onResize to reflow the panels beside it. pause records which
 * panels were open and hides them, and resume reopens only those; the first resume also shows the
 * status bar. disconnect stops any hosted server and waits for its thread, and dispose calls it
 * after releasing the chat panel and viewport.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main menu screen.
 */
public class MainMenuScreen implements ChangeListener2
{
    /**
     * Logging.
     */
    static final Logger logger = Logger.getLogger(MainMenuScreen.class);
    
    /**
     * The root UI.
     */
    FocusableWindow root;
    
    /**
     * Resume button.
     */
    private TextField resumeButton;
    
    /**
     * Disconnect button.
     */
    private TextField disconnectButton;
    
    /**
     * Tutorial button.
     */
    private TextField tutorialButton;
    
    /**
     * Join button.
     */
    TextField joinButton;
    
    /**
     * Create button.
     */
    private TextField createServerButton;
    
    /**
     * Friends button.
     */
    private TextField friendsButton;

    /**
     * Challenges button.
     */
    private TextField challengesButton;
    
    /**
     * Account button.
     */
    private TextField accountButton;

    /**
     * Login button.
     */
    private TextField logOffButton;
    
    /**
     * Options button.
     */
    private TextField optionsButton;
    
    /**
     * Exit button.
     */
    private TextField exitButton;
    
    
    /**
     * Spacer component.
     */
    private TextField spacer;
    
    /**
     * Client.
     */
    VaporClient session;
    
    /**
     * Buttons layout.
     */
    private WidgetContainer menuLayout;

    /**
     * Current menu.
     */
    AccountForm popupMenu;
    
    /**
     * Chat panel.
     */
    private FriendManager chatPanel;
    
    /**
     * Server list.
     */
    MainMenuViewport viewport;
    
    /**
     * Options screen.
     */
    OptionsWindow settingsPanel;

    /**
     * App.
     */
    ServerConnection3 app;
    
    /**
     * Dialogs.
     */
    OptionsMenu dialogs;
    
    /**
     * Server launch screen.
     */
    CreateServerScreen serverLauncher;
    
    /**
     * State of screen.
     */
    private boolean initialized;
    
    /**
     * Status bar.
     */
    private LoginWelcomeScreen statusBar;
    
    /**
     * Server.
     */
    protected GameServer2 server;

    /**
     * The thread running the server, if one is running.
     */
    protected Thread serverThread;
    
    /**
     * Listener to handle uncaught exceptions in background threads.
     */
    private ThreadErrorListener listener;
    
    /**
     * Tutorial state.
     */
    private boolean noticeShown;
    
    /**
     * Creates a new main menu screen.
     * @param session   the client
     * @param app       the app
     */
    public MainMenuScreen(VaporClient session, ServerConnection3 app)
    {
        this.session = session;
        this.app = app;
        
        // createButtons must run first: createComponents reads joinButton's width to place the
        // viewport, and it passes root to the chat panel and the account form.
        createButtons();
        createComponents();
    }
    
    /**
     * Call to deactivate screen.
     */
    public void deactivate()
    {
        // Closes the options window, chat, server list, account form, status bar and server
        // launcher; the dialogs and root window keep their state.
        settingsPanel.setOpen(false);
        chatPanel.setActive(false);
        viewport.setJoined(false);
        popupMenu.setShown(false);
        statusBar.show(false, null);
        serverLauncher.setVisible(false);
    }
    
    /**
     * Creates components.
     */
    private void createComponents()
    {
        statusBar = new LoginWelcomeScreen(app.getContext().getHost(), session);
                                                
        // The viewport sits to the right of the button column. Its x is joinButton's width and its
        // width is 1024 less that width, over a height of 768; for example, a 200-wide button
        // gives a 824-wide viewport at x 200.
        viewport = new MainMenuViewport(
            this,
            app.getContext().getHost(),
            session,
            joinButton.getWidth(),0
            ,1024-joinButton.getWidth(),768);
        
        viewport.setJoined(false);
        
        // create chat
        chatPanel = new FriendManager(app, root);

        settingsPanel = new OptionsWindow(app.getContext().getOptions());
        // Changes in the options window are reported back through an OptionsWindowListener bound
        // to this screen.
        settingsPanel.getWindow().setListener(new OptionsWindowListener(this));
        
        dialogs = new OptionsMenu(app.getContext());
        
        // Hiding the dialogs notifies this screen through a WindowHiddenListener2.
        dialogs.addListener(new WindowHiddenListener2(this));
        
        // form
        popupMenu = new AccountForm(
            new EmptyClientListener(this),
            root,
            session,
            null, 
            AccountMode.UPDATE);
        
        popupMenu.setShown(false);
        
        // This SessionCallback is stored as the thread error listener and handed to the server
        // launcher created below.
        listener = new SessionCallback(this);
        
        // create server
        serverLauncher = new CreateServerScreen(
            app.getContext().getGameConfig().getUpdateInfo(),
            app.getContext().getInputHandler(),
            app.getContext().getSession(),
            listener);
    }
    
    /**
     * Handles key events.
     * @param event the event
     */
    public void onEvent(KeyEventInfo event)
    {
        // chatPanel is null after dispose, so key events that arrive then are dropped instead of
        // failing.
        if (chatPanel != null)
        {
            chatPanel.onEvent(event);
        }
    }
    
    /**
     * Handles mouse events.
     * @param event the event
     */
    public void handleMessage(MouseInputEvent event)
    {
        if (chatPanel != null)
        {
            chatPanel.onStateChange(event);
        }
    }

    /**
     * Handles re-size events.
     * @param width     the new width
     * @param height    the new height
     */
    public void onResize(int width, int height)
    {
        if (chatPanel != null)
        {
            chatPanel.onResize(width, height);
        }
        
        if (viewport != null)
        {
            // The viewport is given root's width and a zero height, then its columns are laid out
            // over the space right of the join button; the 1024x768 call from layoutButtons gives
            // 1024 minus that button's width.
            viewport.setSize(root.getWidth(), 0);
            viewport.layoutColumns(width - joinButton.getWidth(), height);
        }
        
        if (settingsPanel != null)
        {
            // The options window is never nulled by dispose, so it still resizes during the final
            // layout.
            settingsPanel.resize(width, height);
        }
    }
    
    /**
     * @return the current server, if one is running
     */
    public GameServer2 getServer()
    {
        return server;
    }
    
    /**
     * @param thread
     * @return true if thread is the one running the server
     */
    public boolean isServerThread(Thread thread)
    {
        return ObjectUtils.equal(serverThread, thread);
    }

    /**
     * @return the chat panel
     */
    public FriendManager getChat()
    {
        return chatPanel;
    }
    
    /**
     * Resets.
     */
    public void refresh()
    {
        // deactivate hides every panel, and then only the chat is reopened, so after refresh chat
        // is the one panel left active.
        deactivate();
        chatPanel.setActive(true);
    }
    
    /**
     * Returns to menu.
     */
    public void returnToMenu()
    {
        // First drops the app's connection with a null reason, then stops any hosted server.
        // layoutButtons afterwards sets these two buttons' enabled state again from the server and
        // launcher state.
        app.disconnect((String)null);
        disconnect();
        createServerButton.setEnabled(true);
        tutorialButton.setEnabled(true);
        layoutButtons();
    }
    
    /**
     * The game left its server (a disconnect or a drop): a server this client runs stops, as
     * Disconnect stops it, and the buttons follow.
     */
    public void leaveServer()
    {
        disconnect();
    }
    
    /**
     * @return true if chat notices are wanted (chat is enabled in the options)
     */
    public boolean isNotificationsEnabled()
    {
        return app.getContext().getOptions().getMultiplayer().isChatEnabled();
    }
    
    /**
     * Disconnects from any current server.
     */
    public void disconnect()
    {
        // The tutorial's server reference is cleared whether or not this client was hosting.
        TutorialManager.setServer(null);
        
        if (server != null)
        {
            // The hosted server runs on its own port and connection, so stopping it is enough.
            server.stop();
        }
        
        // The field is cleared in every case, so getServer and layoutButtons see no server from
        // here on.
        server = null;
        
        if (serverThread != null && serverThread.isAlive())
        {
            try
            {
                // Waits up to two seconds for the server thread to end after stop; an interrupt is
                // logged, and the aliveness check below still runs.
                serverThread.join(2000);
            }
            catch (InterruptedException e)
            {
                logger.error(e, e);
            }
            
            if (serverThread.isAlive())
            {
                logger.error("Error: stopping unresponsive server thread.");
                // A thread that is still alive after the wait is ended with Thread.stop.
                serverThread.stop();
            }
        }
        
        serverThread = null;
        // With server now null, the layout re-enables tutorial and create-server unless the
        // launcher is still creating a server.
        layoutButtons();
    }

    /**
     * Creates buttons.
     */
    private void createButtons()
    {
        // root is created first because menuLayout is a rectangle inside it. Every button then
        // follows one pattern: a mouse-over tooltip, an icon panel over the shared background,
        // grid constraints, its preferred size, an activation key and a listener bound to this
        // screen.
        root = new PauseMenuWindow(null);
        root.setKeyboardEnabled(true);
        
        menuLayout = root.createRect(0, 0);
        
        // These lists go to every button after the first two; resume and disconnect use the
        // addButton overload without them.
        List regular = Layout.getNews();
        List highlighted = Layout.getAlerts();
        StateBackgroundPanel background = 
            new StateBackgroundPanel(0, 0, 0, Layout.getVersion(), new Color2(0, 0, 0, 0));
        
        // resume
        resumeButton = menuLayout.addButton("Resume Game", 0, 0);
        resumeButton.setFocus("Resume play on the current server", resumeButton, UiEvent.MOUSE_OVER);
        // This icon is reused below for the join button's panel.
        SpriteImage icon = Layout.getPressedIcon();
        AlignedPanel panel2 = new AlignedPanel(icon, false, false);
        panel2.setImage(background);
        resumeButton.setLayoutData(panel2, new GridConstraints(3, 3, 4));
        resumeButton.applySize(resumeButton.getPreferredSize());
        resumeButton.setActivationKey(19);
        // Only the resume button is set to accept input here.
        resumeButton.setAcceptingInput(true);
        resumeButton.setListener(new ResumeButtonListener(this));
        
        // disconnect
        disconnectButton = menuLayout.addButton("Disconnect", 0, 0);
        disconnectButton.setFocus(
            "Disconnect from the current server", disconnectButton, UiEvent.MOUSE_OVER);
        
        SpriteImage icon2 = Layout.getInactiveIcon();
        AlignedPanel panel = new AlignedPanel(icon2, false, false);
        panel.setImage(background);
        disconnectButton.setLayoutData(panel, new GridConstraints(3, 3, 4));
        disconnectButton.applySize(disconnectButton.getPreferredSize());
        disconnectButton.setActivationKey(32);
        disconnectButton.setListener(new ButtonClickListener11(this));
        
        // tutorial
        tutorialButton = menuLayout.addButton("Tutorial", regular, highlighted, 0, 0);
        AlignedPanel panel5 = new AlignedPanel(Layout.getTooltipIcon(), false, false);
        tutorialButton.setFocus("Learn the basics", tutorialButton, UiEvent.MOUSE_OVER);
        panel5.setImage(background);
        tutorialButton.setLayoutData(panel5, new GridConstraints(3, 3, 4));
        tutorialButton.applySize(tutorialButton.getPreferredSize());
        tutorialButton.setActivationKey(20);
        tutorialButton.setListener(new TutorialLaunchListener(this));
        
        // join
        joinButton = menuLayout.addButton("Join Game", regular, highlighted, 0, 0);
        AlignedPanel panel3 = new AlignedPanel(icon, false, false);
        joinButton.setFocus("Find a server to play on", joinButton, UiEvent.MOUSE_OVER);
        panel3.setImage(background);
        joinButton.setLayoutData(panel3, new GridConstraints(3, 3, 4));
        joinButton.applySize(joinButton.getPreferredSize());
        joinButton.setActivationKey(34);
        joinButton.setListener(new ButtonClickListener5(this));
        
        // create server
        createServerButton = menuLayout.addButton("Create Server", regular, highlighted, 0, 0);
        createServerButton.setFocus("Host a new server", createServerButton, UiEvent.MOUSE_OVER);
        SpriteImage icon4 = Layout.getWarningIcon();
        AlignedPanel panel6 = new AlignedPanel(icon4, false, false);
        panel6.setImage(background);
        createServerButton.setLayoutData(panel6, new GridConstraints(3, 3, 4));
        createServerButton.applySize(createServerButton.getPreferredSize());
        createServerButton.setActivationKey(31);
        createServerButton.setListener(new RepositionButtonListener(this));
        
        // friends
        friendsButton = menuLayout.addButton("Friends", regular, highlighted, 0, 0);
        friendsButton.setFocus("Chat with your friends", friendsButton, UiEvent.MOUSE_OVER);
        SpriteImage icon3 = Layout.getDisabledIcon();
        AlignedPanel panel4 = new AlignedPanel(icon3, false, false);
        panel4.setImage(background);
        friendsButton.setLayoutData(panel4, new GridConstraints(3, 3, 4));
        friendsButton.applySize(friendsButton.getPreferredSize());
        friendsButton.setActivationKey(33);
        friendsButton.setListener(new ButtonClickListener12(this));
        
        // challenges
        challengesButton = menuLayout.addButton("Challenges", regular, highlighted, 0, 0);
        challengesButton.setFocus("View challenges", challengesButton, UiEvent.MOUSE_OVER);
        SpriteImage icon5 = Layout.getBannerIcon();
        AlignedPanel panel16 = new AlignedPanel(icon5, false, false);
        panel16.setImage(background);
        challengesButton.setLayoutData(panel16, new GridConstraints(3, 3, 4));
        challengesButton.applySize(challengesButton.getPreferredSize());
        challengesButton.setActivationKey(46);
        challengesButton.setListener(new ChallengesButtonListener(this));
        
        // account
        accountButton = menuLayout.addButton("Account Info", regular, highlighted, 0, 0);
        accountButton.setFocus("Update your email, nickname, or password", accountButton, UiEvent.MOUSE_OVER);
        SpriteImage icon6 = Layout.getTitleIcon();
        AlignedPanel panel7 = new AlignedPanel(icon6, false, false);
        panel7.setImage(background);
        accountButton.setLayoutData(panel7, new GridConstraints(3, 3, 4));
        accountButton.applySize(accountButton.getPreferredSize());
        accountButton.setActivationKey(30);
        accountButton.setListener(new PlayButtonHandler(this));
        
        // login
        logOffButton = menuLayout.addButton("Log Off", regular, highlighted, 0, 0);
        logOffButton.setFocus("Log off", logOffButton, UiEvent.MOUSE_OVER);
        SpriteImage icon12 = Layout.getFocusIcon();
        AlignedPanel panel14 = new AlignedPanel(icon12, false, false);
        panel14.setImage(background);
        logOffButton.setLayoutData(panel14, new GridConstraints(3, 3, 4));
        logOffButton.applySize(logOffButton.getPreferredSize());
        logOffButton.setActivationKey(38);
        logOffButton.setListener(new ContinueButtonListener(this));
        
        // options
        optionsButton = menuLayout.addButton("Options", regular, highlighted, 0, 0);
        optionsButton.setFocus(
            "Customize controls, graphics, sounds, and network configuration", 
            optionsButton, UiEvent.MOUSE_OVER);
        SpriteImage icon10 = Layout.getSelectedIcon();
        AlignedPanel panel12 = new AlignedPanel(icon10, false, false);
        panel12.setImage(background);
        optionsButton.setLayoutData(panel12, new GridConstraints(3, 3, 4));
        optionsButton.applySize(optionsButton.getPreferredSize());
        optionsButton.setActivationKey(24);
        optionsButton.setListener(new CloseButtonHandler(this));
        
        // exit
        exitButton = menuLayout.addButton("Exit", regular, highlighted, 0, 0);
        exitButton.setFocus("Exit Altitude", exitButton, UiEvent.MOUSE_OVER);
        SpriteImage icon11 = Layout.getActiveIcon();
        AlignedPanel panel13 = new AlignedPanel(icon11, false, false);
        panel13.setImage(background);
        exitButton.setLayoutData(panel13, new GridConstraints(3, 3, 4));
        exitButton.applySize(exitButton.getPreferredSize());
        exitButton.setActivationKey(45);
        exitButton.setListener(new MenuButtonListener(this));
        
        // spacer        
        spacer = menuLayout.addButton("Spacer", regular, highlighted, 0, 0);
        // The spacer is never added as a child by layoutButtons; it only marks gaps in the column,
        // so it stays hidden.
        spacer.setVisible(false);
        
        // Sizes root to hold the buttons at creation; layoutButtons resizes it again after each
        // rebuild.
        root.applySize(root.getPreferredSize());
    }
    
    /**
     * Layouts buttons.
     */
    private void layoutButtons()
    {
        // The column is rebuilt from nothing on each call, so any button left out of the list
        // below disappears from the menu.
        menuLayout.removeAllChildren();
        List buttons = new ComponentList();
        
        // Resume and disconnect appear only while connected to a server.
        if (app.getContext().getWorldState().isActive())
        {
            buttons.add(resumeButton);
            buttons.add(disconnectButton);
        }
        
        buttons.add(joinButton);
        buttons.add(tutorialButton);
        buttons.add(createServerButton);
        
        // Tutorial and create-server are disabled while a hosted server exists or the launcher is
        // still creating one.
        tutorialButton.setEnabled(server == null && !serverLauncher.isCreating());
        createServerButton.setEnabled(server == null && !serverLauncher.isCreating());
        
        // The spacer is listed twice, so it makes two gaps: one before the account group and one
        // before options.
        buttons.add(spacer);
        
        // Friends, challenges and account appear only when a session exists and is eligible.
        // Otherwise the same button reads Login, with the same key in both cases.
        if ((session.getSession() != null) && session.getSession().isEligible())
        {
            buttons.add(friendsButton);
            buttons.add(challengesButton);
            buttons.add(accountButton);
            
            logOffButton.setText("Log Off");
            logOffButton.setActivationKey(38);
        }
        else
        {
            logOffButton.setText("Login");
            logOffButton.setActivationKey(38);
        }
        
        buttons.add(spacer);
        buttons.add(optionsButton);
        buttons.add(logOffButton);
        
        buttons.add(exitButton);
        
        Dimension dimension = null;
        
        // Finds the entry with the widest preferred size, counting the spacer. The whole Dimension
        // is kept, so every button also takes that entry's height.
        for (int i = 0; i < buttons.size(); i++)
        {
            if ((dimension == null) ||
               (((TextField)buttons.get(i)).getPreferredSize().getWidth() > dimension.width))
            {
                dimension = ((TextField)buttons.get(i)).getPreferredSize();
            }

            if (buttons.get(i) != spacer)
            {
                menuLayout.addChild((UiComponent)buttons.get(i));
            }
        }
        
        // Applies the shared size to every entry, including the spacer, so all buttons line up
        // with one width.
        for (UiComponent button : (List<UiComponent>)buttons)
        {
            ((TextField)button).applySize(dimension);
        }
        
        int x = 0;
        int y = 0;
        
        // Walks the list backwards from y 0, so exit is placed first. For example, with 30-high
        // buttons exit sits at 0, log off at 30 and options at 60, and a spacer adds twice
        // Layout.getVersion() instead of its own height.
        for (int i = buttons.size() - 1; i >= 0; i--)
        {
            UiComponent button = (UiComponent)buttons.get(i);
            button.setLocation(x, y);
            
            if (button == spacer)
            {
                y += Layout.getVersion() * 2;
            }
            else
            {
                y += button.getHeight();
            }
        }
        
        // root is fitted to the new column and menuLayout to root's client area. The fixed
        // 1024x768 onResize then reflows chat, the viewport and the options window.
        root.applySize(root.getPreferredSize());
        menuLayout.setSize(root.getClientSize());
        onResize(1024, 768);
    }
    
    /**
     * Updates data.
     */
    public void tick()
    {
        // Voice levels are reset on every tick while the chat panel exists.
        if (chatPanel != null)
        {
            chatPanel.resetVoiceLevels();
        }
        
        if (serverLauncher != null)
        {
            // Lets the launcher advance any server creation in progress; this is what finally
            // clears isCreating for the button states.
            serverLauncher.pollCreation();
        }
        
        if (!noticeShown)
        {
            // Retried on each tick until maybeShowTutorial finds a state machine and sets
            // noticeShown.
            maybeShowTutorial();
        }
    }
    
    /**
     * Attempts to show the tutorial button.
     */
    private void maybeShowTutorial()
    {
        if (app.getContext().getFsm() == null)
        {
            // Returns without setting noticeShown while there is no state machine, so the next
            // tick tries again.
            return;
        }

        // Set before the checks, so the notice logic runs at most once per screen.
        noticeShown = true;
        
        boolean hide = true;
        
        // The button is shown only when the level is below the last level of the second rank and
        // the game is not connected to a server.
        if (app.getContext().getFsm().getState().getStats().getLevel() >= 
            RankTable.getSecondLevel().getLevel())
        {
            hide = false;
        }
        
        if (app.getContext().getWorldState().isActive())
        {
            hide = false;
        }
        
        // hide starts true and either check can clear it; show is called only while it is still
        // true.
        if (hide)
        {
            tutorialButton.show();
        }
    }
    
    /**
     * Chat paused.
     */
    private boolean chatPaused = false;
    
    /**
     * Viewport paused.
     */
    private boolean viewportPaused = false;
    
    /**
     * Form paused.
     */
    private boolean popupPaused;
    
    /**
     * Pauses screen.
     */
    public void pause()
    {
        // Dialogs and the options window are closed outright and are not recorded for resume.
        dialogs.setVisible(false);
        settingsPanel.setOpen(false);
        root.setVisible(false);
        // The flags are set with |=, so a second pause before resume keeps an earlier true instead
        // of overwriting it with the now-closed state.
        chatPaused |= chatPanel.isActive();
        viewportPaused |= viewport.isVisible();
        
        chatPanel.setActive(false);
        viewport.setJoined(false);
        statusBar.show(false, null);
        serverLauncher.setVisible(false);
        // The form's open state is read before setShown(false) closes it, in the same way as chat
        // and viewport above.
        popupPaused |= popupMenu.isOpen();
        popupMenu.setShown(false);
    }
    
    /**
     * Resumes screen.
     */
    public void resume()
    {
        // Nothing is reopened while the options window is visible. The viewport sizing and
        // layoutButtons at the end still run.
        if (!settingsPanel.isWindowVisible())
        {
            root.setVisible(true);
            root.requestFocus();
            
            // Each flag is cleared as its panel reopens, so a panel comes back once per pause.
            if (chatPaused)
            {
                chatPaused = false;
                chatPanel.setActive(true);
            }
            
            if (viewportPaused)
            {
                viewportPaused = false;
                viewport.setJoined(true);
            }
            
            if (popupPaused)
            {
                popupPaused = false;
                popupMenu.setShown(true);
            }
            
            // Runs on the first resume only: it activates chat and shows the status bar with the
            // current session.
            if (!initialized)
            {
                initialized = true;
                chatPanel.setActive(true);
                statusBar.show(true, session.getSession());

                // show has laid it out, so the size is known; the Close button takes the focus
                statusBar.isDismissed();
                // Places the status bar right of root, one Layout.getVersion() away, and centres
                // it in 768; for example, a 300-high bar gets y 234.
                statusBar.setPosition(
                    root.getWidth() + Layout.getVersion(), 
                    (768 - statusBar.getSize().height) / 2);
            }
        }
        
        // Sized from joinButton's width here, where onResize uses root's width; the layoutButtons
        // call below runs onResize and sets it again.
        viewport.setSize(joinButton.getWidth(), 0);
        viewport.layoutColumns(1024 - joinButton.getWidth(), 768);
        layoutButtons();
    }
    
    /**
     * @return true if menu should prevent others from updating (ie chat is open)
     */
    public boolean isBusy()
    {
        // Returns true at the first open surface in this order. It is false only when root is not
        // modal and the options window, chat, viewport, status bar, launcher, form and dialogs are
        // all closed.
        if (root.isModal())
        {
            return true;
        }
        
        if (settingsPanel.isWindowVisible())
        {
            return true;
        }
        
        if (chatPanel.isActive())
        {
            return true;
        }
        
        if (viewport.isVisible())
        {
            return true;
        }

        if (statusBar.isShowing())
        {
            return true;
        }
        
        if (serverLauncher.isShowing())
        {
            return true;
        }
        
        if (popupMenu.isOpen())
        {
            return true;
        }
        
        if (dialogs.isActive())
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Disposes.
     */
    public void dispose()
    {
        // The status bar is hidden before the chat panel is disposed and the references are
        // dropped.
        statusBar.show(false, null);
        
        if (chatPanel != null)
        {
            chatPanel.dispose();
        }
        
        chatPanel = null;
        viewport = null;
        
        // Runs last. Its layoutButtons ends in onResize, whose null checks skip the chat and
        // viewport that were just cleared.
        disconnect();
    }
}
