package unnamed;

import java.awt.Dimension;
import java.util.List;

/**
 * The main menu's "Challenges" button: hides the menu and shows the challenges, each with a bar
 * that is full when the challenge is done. Closing the window brings the menu back.
 */
class ChallengesButtonListener implements InputListener2 {
	final MainMenuScreen owner;
	private FocusableWindow window;
	private WidgetContainer list;
	private ScrollPanel scroll;

	ChallengesButtonListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() != UiEvent.BUTTON_CLICKED)
			return;

		owner.pause();
		if (window == null) {
			window = new FocusableWindow(null, "Challenges");
			window.setListener(new OptionsWindowListener(owner));
			window.setResizable(true); // the title bar's close button
			WidgetContainer content = window.createRect(0, 0);
			content.setSize(Layout.getSettings(), Layout.getServer());
			list = new WidgetContainer();
			scroll = new ScrollPanel(list, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
			content.addChild(scroll);
			window.setSize(640, 560);
			window.setLocation(512 - 320, 384 - 280);
			content.applySize(window.getClientSize());
			scroll.applySize(content.getSize());
		}
		fill();
		window.setVisible(true);
		window.requestFocus();
	}

	/**
	 * One row per challenge, the first at the top; a done challenge has a full bar.
	 */
	private void fill() {
		list.removeAllChildren();
		AltitudeGame game = owner.app.getContext();
		UnlockTracker done = game.getFsm() == null ? null : game.getFsm().getUnlockTracker();
		List challenges = AchievementRegistry.entries;
		int y = 0;
		for (int i = challenges.size() - 1; i >= 0; i--) {
			Challenge challenge = (Challenge) challenges.get(i);
			ProgressPanel row = new ProgressPanel(game.getHost(), challenge);
			row.setProgress(done != null && done.isMarked(challenge) ? 1f : 0f);
			row.setLocation(0, y);
			list.addChild(row);
			y += row.getHeight() + Layout.getVersion();
		}
		list.applySize(new Dimension(list.getPreferredSize().width, y));
	}
}
