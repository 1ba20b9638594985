/*
 * Builds a welcome window that, after login, shows the username, a notice text and, when any
 * recorded login failed, a colored list of recent logins with a report hint. The constructor calls
 * buildComponents, which creates the widgets once. show fills them from a LoginResult2, lays them
 * out by hand and centers the window, so it must run again whenever the result changes. The notice
 * text is rebuilt from the session's last validator result when the window is built and again on
 * each show.
 */
package unnamed;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoginWelcomeScreen {

    private FocusableWindow window;
    private WidgetContainer panel;
    private TextLabel title;
    private TextLabel username;
    private TextLabel email;
    private TextLabel notices;
    private TextLabel htmlTabRecord;
    private TextLabel reportMessage;
    private TextField close;
    private Font2 smallFont;
    private Font2 shadowFont;
    private Font2 largeFont;
    /**
     * Formats each login time as short month, day, year and 12-hour time with an AM/PM marker.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy hh:mmaa");
    private VaporClient session;

    public LoginWelcomeScreen(ResourceManager resources, VaporClient session) {
        this.session = session;
        this.smallFont = resources.getAsset(FontPreset.Arial_11_plain_simple);
        this.largeFont = resources.<Font2>getAsset(FontPreset.Arial_36_plain_simple);
        this.shadowFont = resources.<Font2>getAsset(FontPreset.Arial_36_plain_dropshadow);
        // The fonts must be loaded before buildComponents, which passes them to the labels.
        this.buildComponents();
    }

    void buildComponents() {
        this.window = new FocusableWindow(null, "Welcome");
        this.window.setResizable(true);
        this.panel = this.window.createRect(0, 0);
        this.panel.setLayout(Layout.getSettings(),
            Layout.getServer());
        this.panel.setLayout(Layout.getTextSettings(),
            new GridConstraints(1, 1, 3));
        this.title = this.panel.addLabel("", this.largeFont,
            Layout.getErrorColor(), 0, 0);
        this.title.setAlignment(Alignment.CENTER);
        this.username = this.panel.addLabel("", this.shadowFont,
            Layout.getErrorColor(), 0, 0);
        this.username.setAlignment(Alignment.CENTER);
        this.email = this.panel.addLabel("", this.smallFont,
            Layout.getErrorColor(), 0, 0);
        this.email.setAlignment(Alignment.CENTER);
        // Created directly instead of through addLabel, so that show can remove it and re-add it
        // only when a failed login is listed.
        this.htmlTabRecord = new TextLabel("", Layout.getRenderer(),
            Layout.getErrorColor());
        this.panel.add(this.htmlTabRecord);
        this.reportMessage = this.panel.addLabel("(Report malicious login attempts under Account Info)",
            Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
        this.reportMessage.setAlignment(Alignment.CENTER);
        this.reportMessage.setVisible(false);
        this.close = this.panel.addButton("Close", 0, 0);
        this.close.setActivationKey(46);
        this.close.setAcceptingInput(true);
        this.close.setKeyHandling(true);
        this.close.setListener(new ButtonListener(this));
        this.notices = this.panel.addLabel("", Layout.getRenderer(),
            Layout.getErrorColor(), 0, 0);
        this.notices.setListener(new SettingsListener(this));
        // Fills the notices once when the window is built; show calls this again with the current
        // session state.
        this.updateNotices();
    }

    private void updateNotices() {
        // Cleared first so that repeated calls do not stack the same text.
        this.notices.setText("");

        Preferences pref = null;

        if (this.session != null && this.session.getValidator() != null) {
            pref = this.session.getValidator().getLastResult();
        }

        // The beta-key line appears only when the session has a validator whose last result has a
        // rank above zero; with no session or validator, only the fixed entries below are written.
        if (pref != null && pref.getRank() > 0) {
            this.notices.appendText(new StringBuilder().append("We are giving away ").append(pref.getRank()).append(" beta keys every ").append(TimeFormat.formatDuration(pref.getDuration())).append(" - invite a friend!\n\n").toString());
        }

        this.notices.appendText("&http://www.skyplay.example/&http://skyplay.example&\n\n", false);
        this.notices.appendText("&http://portal.studio.example/forums/showthread.php?t=122&Changelog&", false);
    }

    /**
     * Moves focus to the window and then to the close button, and returns whatever the button's
     * requestFocus reports.
     */
    public boolean isDismissed() {
        this.window.requestFocus();

        return this.close.requestFocus();
    }

    public void show(boolean showing, LoginResult2 result) {
        this.window.setVisible(showing);

        // Hiding needs no content update, so the method stops right after setVisible(false).
        if (!showing) {
            return;
        }

        // Without a session ID the window is hidden again, so a call with showing true can still
        // leave it invisible.
        if (result == null || result.getUserInfo() == null || result.getUserInfo().getSessionId() == null) {
            this.window.setVisible(false);

            return;
        }

        this.window.setTitle(new StringBuilder().append("Welcome ").append(result.getUserInfo().getUsername()).toString());
        this.title.setText("Welcome");
        this.updateNotices();
        this.username.setText(result.getUserInfo().getUsername());
        this.email.setText("(If your email has changed click \"Account Info\" to update it.)");
        // Removed and cleared so that records from an earlier show neither stay attached nor pile
        // up; it is added back only in the failed branch below.
        this.panel.remove(this.htmlTabRecord);
        this.htmlTabRecord.setText("");

        List logins = result.getVaporUserLogins();

        boolean anyFailed = false;

        for (int index = 0; index < logins.size(); ++index) {
            LoginRecord login = (LoginRecord)logins.get(index);

            this.htmlTabRecord.appendText(new StringBuilder().append(MarkupParser.colorCode(Color2.WHITE)).append("Login ").toString(), false);
            // One failure anywhere in the list is enough to show the report message and the whole
            // list. Each record reads "Login", then FAILED in red or SUCCEEDED in green, then the
            // time and user.
            if (!login.isSuccessful()) {
                this.htmlTabRecord.appendText(new StringBuilder().append(MarkupParser.colorCode(Color2.RED)).append("FAILED").toString(), false);
                anyFailed = true;
            } else {
                this.htmlTabRecord.appendText(new StringBuilder().append(MarkupParser.colorCode(Color2.GREEN)).append("SUCCEEDED").toString(), false);
            }

            this.htmlTabRecord.appendText(new StringBuilder().append(MarkupParser.colorCode(Color2.WHITE)).append(" at ").toString(), false);
            this.htmlTabRecord.appendText(this.dateFormat.format(new Date(login.getLoginTime())));
            this.htmlTabRecord.appendText(" from ");
            this.htmlTabRecord.appendText(login.getUser().toString());
            this.htmlTabRecord.appendText("\n", false);
        }

        // Layout is a fixed 640 wide and stacks downward from y = 0. The order is the close
        // button, the report message and login list if any failed, then notices, email, username
        // and title. The Layout.getVersion() value serves as the gap.
        int width = 640;
        int y = 0;

        // Centered horizontally: a close button 100 wide sits at x = (640 - 100) / 2 = 270.
        this.close.setLocation((width - this.close.getWidth()) / 2, 0);
        y += this.close.getHeight() + Layout.getVersion();
        if (anyFailed) {
            this.reportMessage.setVisible(true);
            // Each label is given the full width before its preferred size is read and applied;
            // the height that results then advances y.
            this.reportMessage.setSize(width, 1);
            this.reportMessage.applySize(this.reportMessage.getPreferredSize());
            this.reportMessage.setLocation(0, y);
            y += this.reportMessage.getHeight();
            this.panel.add(this.htmlTabRecord);
            this.htmlTabRecord.setSize(width, 1);
            this.htmlTabRecord.setSize(this.htmlTabRecord.getWidth(), this.htmlTabRecord.getPreferredSize().height);
            this.htmlTabRecord.setLocation(0, y);
            this.htmlTabRecord.applySize(this.htmlTabRecord.getPreferredSize());
            y += this.htmlTabRecord.getHeight() + Layout.getVersion();
        } else {
            this.reportMessage.setVisible(false);
        }

        this.notices.setSize(width, 1);
        this.notices.applySize(this.notices.getPreferredSize());
        this.notices.setLocation(Layout.getVersion(), y);
        // The gap after the notices is doubled, and the notices are the only element indented by
        // Layout.getVersion() instead of starting at x = 0.
        y += this.notices.getHeight() + Layout.getVersion() * 2;
        this.email.setSize(width, 1);
        this.email.applySize(this.email.getPreferredSize());
        this.email.setLocation(0, y);
        y += this.email.getHeight();
        this.username.setSize(width, 1);
        this.username.applySize(this.username.getPreferredSize());
        this.username.setLocation(0, y);
        y += this.username.getHeight();
        this.title.setSize(width, 1);
        this.title.applySize(this.title.getPreferredSize());
        this.title.setLocation((width - this.title.getWidth()) / 2, y);
        y += this.title.getHeight();
        // The window is sized to fit its content first, and the panel is then resized to the
        // window's client area.
        this.window.applySize(this.window.getPreferredSize());
        this.panel.setSize(this.window.getClientSize());
        // Centers the window in a 1024 by 768 area; a window 660 wide and 400 tall lands at (182,
        // 184).
        this.window.setLocation((1024 - this.window.getWidth()) / 2, (768 - this.window.getHeight()) / 2);
    }

    public boolean isShowing() {
        return this.window.isVisible();
    }

    public void setPosition(int x, int y) {
        this.window.setLocation(x, y);
    }

    public Dimension getSize() {
        return this.window.getSize();
    }
}
