/*
 * Message box built inside a parent window: a text label, a row of keyboard-activated buttons and,
 * for error or information types, an icon. build creates the widgets, lays them out for a 1024×768
 * area, and only then gives each button a DialogButtonListener that can reach the stored callback
 * and context. layoutComponents makes the label as wide as the wider of its preferred width and
 * the button row, capped at three quarters of the area width. It then places the buttons and the
 * label, sizes the frame and centres it. centerAt runs the same layout for another area size.
 */
package unnamed;

public class MessageDialog {
    private FocusableWindow frame;
    private WidgetContainer content;
    EventListener callback;
    private TextField[] buttons;
    Object context;
    private TextLabel messageLabel;

    public MessageDialog(FocusableWindow window, String message, String title, DialogType type, EventListener callback, String[] buttonLabels, int[] keys, Object context) {
        this.callback = callback;
        this.context = context;
        build(window, message, title, type, buttonLabels, keys);
    }

    private void build(FocusableWindow window, String message, String title, DialogType type, String[] buttonLabels, int[] keys) {
        int i;
        this.frame = new FocusableWindow(
                window,
                title);
        this.content = this.frame.createRect(0, 0);
        WidgetContainer widgetContainer = this.content;
        LayoutContainer graphicsMode = Layout.getSettings();
        GridConstraints renderer = Layout.getServer();
        widgetContainer.setSize(graphicsMode, renderer);
        this.messageLabel = this.content.addLabel(message, Layout.getRenderer(), Color2.WHITE, 0, 0);
        // keys must be at least as long as buttonLabels, since each button takes the key at its
        // own index.
        this.buttons = new TextField[buttonLabels.length];
        for (i = 0; i < buttonLabels.length; i++) {
            this.buttons[i] = this.content.addButton(buttonLabels[i], 0, 0);
            this.buttons[i].setActivationKey(keys[i]);
        }
        SpriteImage image = null;
        // Any other dialog type gets no icon and no extra widget.
        if (type == DialogType.ERROR)
            image = Layout.getSecondaryWindow();
        else if (type == DialogType.INFORMATION) {
            image = Layout.getPrimaryWindow();
        }
        if (image != null) {
            AlignedPanel alignedPanel = new AlignedPanel(image, false, false);
            // The text-settings widget and the icon panel are both added with constraints at 0, 0
            // and differ only in the third value.
            this.content.add(Layout.getTextSettings(), new GridConstraints(0, 0, 4));
            this.content.add(alignedPanel, new GridConstraints(0, 0, 3));
        }
        layoutComponents(1024, 768);
        // Listeners are attached after layout; each one gets this dialog and its own button.
        for (i = 0; i < this.buttons.length; i++) {
            TextField textField = this.buttons[i];
            textField.setListener(new DialogButtonListener(this, textField));
        }
    }

    private void layoutComponents(int width, int height) {
        int totalWidth = 0;
        // Row width is the sum of button widths plus one Layout.getVersion() gap between
        // neighbours: three 80-wide buttons with a gap of 10 give 260.
        for (int i = 0; i < this.buttons.length; i++) {
            totalWidth += this.buttons[i].getWidth();
            if (i < this.buttons.length - 1) {
                totalWidth += Layout.getVersion();
            }
        }

        int labelWidth = 0;
        // Takes the wider of the button row and the label's preferred width, so the buttons always
        // fit under the label width unless the cap below applies.
        if (totalWidth > this.messageLabel.getPreferredSize().width) {
            labelWidth = totalWidth;
        } else {
            labelWidth = this.messageLabel.getPreferredSize().width;
        }
        // Worked case: a row of 260, a preferred label width of 900 and an area width of 1024 give
        // 900, which exceeds 768 (0.75 × 1024), so labelWidth becomes 768.
        if (labelWidth > ((float) width) * 0.75f) {
            labelWidth = (int) (0.75f * ((float) width));
        }
        this.messageLabel.setSize(labelWidth, 1);
        this.messageLabel.applySize(this.messageLabel.getPreferredSize());
        for (int i = 0; i < this.buttons.length; i++) {
            if (i == 0) {
                // The first button is offset so the row is centred within the label width. Each
                // later button sits one Layout.getVersion() gap right of the one before, at
                // the same y.
                this.buttons[i].setLocation((labelWidth - totalWidth) / 2, Layout.getVersion());
            } else {
                this.buttons[i].setLocation(this.buttons[i - 1].getLocation().x + this.buttons[i - 1].getWidth() + Layout.getVersion(), this.buttons[i - 1].getLocation().y);
            }
        }


        // The label goes one gap below the bottom edge of the first button. This and wasConfirmed
        // read buttons[0], so at least one button label is required.
        this.messageLabel.setLocation(Layout.getVersion(), this.buttons[0].getLocation().y + this.buttons[0].getHeight() + Layout.getVersion());
        this.frame.applySize(this.frame.getPreferredSize());
        this.content.applySize(this.frame.getClientSize());
        // Centres the frame in the area: for 1024×768 and a 400×200 frame it lands at (312, 284).
        this.frame.setLocation(width / 2 - this.frame.getWidth() / 2, height / 2 - this.frame.getHeight() / 2);
    }

    public void setVisible(boolean visible) {
        this.frame.setVisibleFlag(visible);
    }

    public void setModal(boolean modal) {
        this.frame.setModal(modal);
    }

    /**
     * Shows the dialog with the first button focused.
     */
    public void show() {
        // setResizable(true) makes the frame visible; wasConfirmed then requests focus for the
        // frame and the first button.
        setResizable(true);
        wasConfirmed();
    }

    public void setResizable(boolean resizable) {
        this.frame.setVisible(resizable);
    }

    public boolean wasConfirmed() {
        // The result says whether the frame took focus; the first button is asked for focus
        // whatever that result is.
        boolean focused = this.frame.requestFocus();
        this.buttons[0].requestFocus();
        return focused;
    }

    /**
     * Runs the whole layout again, so both the label-width cap and the centring follow the new
     * size.
     */
    public void centerAt(int width, int height) {
        layoutComponents(width, height);
    }
}
