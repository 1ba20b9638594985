/*
 * Builds a hidden window once, holding an Ok button, a text label and an icon, and show reuses it
 * to display a message. show fills in parent, title, text and icon, runs layout for a 1024 by 768
 * area, centres the window and gives the Ok button focus. The Ok button's listener is handed this
 * dialog.
 */
package unnamed;

public class MessageDialog2
{
	FocusableWindow window;
	private WidgetContainer panel;
	private TextLabel textArea;
	private TextField okButton;
	private AlignedPanel iconLabel;
	/**
	 * Set by show and never cleared here; reported by isShown.
	 */
	boolean shown = false;

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("window=").append(window);
		builder.append(", textArea=").append(textArea);
		builder.append(">");
		return builder.toString();
	}

	public MessageDialog2()
	{
		createComponents();
	}

	public MessageDialog2(FocusableWindow parent, String message, String title,
	        MessageLevel level)
	{
		createComponents();
		show(parent, message, title, level);
	}

	public void show(FocusableWindow parent, String message, String title, MessageLevel level)
	{
		this.shown = true;

		int padding = Layout.getVersion();

		window.setParentWindow(parent);
		window.setTitle(title);

		// The button's y is set before layout, which places the text below it using that y.
		okButton.setPosition(0, padding);

		textArea.setText(message);

		SpriteImage iconImage = null;
		// ERROR uses the secondary image; every other level, including null, uses the primary one.
		if (level == MessageLevel.ERROR)
			iconImage = Layout.getSecondaryWindow();
		else
			iconImage = Layout.getPrimaryWindow();
		iconLabel.setImage(iconImage);

		// layout
		layout(1024, 768);

		window.setVisibleFlag(true);

		// Recentres on the middle of the 1024 by 768 area, matching what layout already did.
		window.setPosition(
		        512 - window.getWidth() / 2,
		        384 - window.getHeight() / 2);
		window.setVisible(true);
		window.requestFocus();
		// Focus goes to the Ok button last, after the window has taken it.
		okButton.requestFocus();
	}

	private void createComponents()
	{
		window = new FocusableWindow(null, "");
		window.setVisible(false);

		panel = new WidgetContainer();
		window.setContent(panel);

		// configure the panel
		panel.setStyle(Layout.getSettings(), Layout.getServer());

		// create the text area
		textArea = new TextLabel("",
		        Layout.getRenderer(), Color2.WHITE);

		// create other components
		okButton = new TextField("Ok");
		okButton.setActivationKey(24);

		// add the components to the panel
		panel.add(okButton);
		panel.add(textArea);

		// add icon image
		SpriteImage iconImage = Layout.getPrimaryWindow();
		iconLabel = new AlignedPanel(iconImage, false, false);

		// layout components
		panel.add(Layout.getTextSettings(), new GridConstraints(0, 0, 4));
		panel.add(iconLabel, new GridConstraints(0, 0, 3));

		// add listeners
		okButton.addListener(new ToggleButtonListener(this));
	}

	public boolean isShown()
	{
		return shown;
	}

	public void setWindowVisible(boolean visibility)
	{
		window.setVisible(visibility);
	}

	public void layout(int width, int height)
	{
		int x, y;

		// layout the text label
		int maxWidth = (int) (width * 0.75F);
		// Text wider than 75% of the area is capped, e.g. 768 pixels for a width of 1024; the
		// width is applied before the preferred height is read again, so that height is taken at
		// the capped width.
		if (textArea.getPreferredSize().width > maxWidth)
		{
			textArea.setSize(maxWidth, 1);
			textArea.setSize(maxWidth, textArea.getPreferredSize().height);
		}
		else
			textArea.setSize(textArea.getPreferredSize());

		x = Layout.getVersion();
		// The text sits below the Ok button, separated by a gap of Layout.getVersion().
		y = okButton.getPosition().y + Layout.getVersion()
		        + okButton.getHeight();
		textArea.setPosition(x, y);
		window.setSize(window.getPreferredSize());
		panel.setSize(window.getContentSize());

		// pack the window
		window.setPosition((width - window.getWidth()) / 2,
		        (height - window.getHeight()) / 2);

		// okay button
		int boolButtonWidth = okButton.getWidth();
		// Example: panel width 400, icon width 64 and button width 80 give x = 168 - 80 = 88.
		x = (panel.getWidth() - iconLabel.measure(null, null).width) / 2
		        - boolButtonWidth;
		okButton.setPosition(x, Layout.getVersion());
	}
}
