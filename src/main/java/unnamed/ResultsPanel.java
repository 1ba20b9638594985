/*
 * Timed end-of-round panel that shows the scoring rule's label, the winner's name with the
 * winner's score, and "You :" and "Winner :" score lines. Four countdown timers, three of 0.1 s
 * and one of STROKE, gate when each label is updated and drawn. Vertical offsets come once from
 * font heights in initFonts. layoutAll rebuilds every label whenever the model, position or size
 * changes.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;

public class ResultsPanel extends TimedEffect {
	
	/**
	 * Two seconds in frames; the fade timer's length and the base for label durations.
	 */
	public static final Scalar STROKE = TimeUtil.secondsToFrames(2.0f);

	private AltitudeGame game;
	private ScoringRule model;
	private Collection players;
	private PlayerSlot localPlayer;
	private CountdownTimer slideInTimer;
	private CountdownTimer resultTimer;
	private CountdownTimer finishTimer;
	CountdownTimer fadeTimer;
	private AnimatedText playerNameLabel;
	private Font2 smallFont;
	/**
	 * Added to every label position, while size.width is used for centring; both start at zero.
	 */
	private Point2 layoutOrigin = new Point2();
	private Dimension size = new Dimension();
	private Font2 largeFont;
	private Font2 mediumFont;
	private int winnerY;
	private int finalNameY;
	private int youY;
	private int spareY;
	private int nameY;
	AnimatedText youLabel;
	private AnimatedText winnerLabel;
	private AnimatedText finalNameLabel;
	private AnimatedText winnerNameLabel;
	private int totalHeight;
	
	public ResultsPanel(AltitudeGame z, ScoringRule model, Collection players, PlayerSlot me, Scalar body) {
		super(body);
		this.game = z;
		this.slideInTimer = new CountdownTimer(TimeUtil.secondsToFrames(0.1f));
		this.resultTimer = new CountdownTimer(TimeUtil.secondsToFrames(0.1f));
		this.finishTimer = new CountdownTimer(TimeUtil.secondsToFrames(0.1f));
		this.fadeTimer = new CountdownTimer(STROKE);

		// Order matters: layoutAll, run by setModel, needs the fonts and offsets from initFonts,
		// plus players (for findWinner) and the local player, so setModel must come last.
		initFonts();
		setPlayers(players);
		setLocalPlayer(me);
		setModel(model);
	}

	private void initFonts() {
		FontSettings playerNameSettings = new FontSettings("Blambot Casual", 30, FontStyle.PLAIN, AntialiasHint.OUTLINE);
		playerNameSettings.backgroundColor = new Color2(0xFF10552A).toAwt();
		playerNameSettings.textColor = new Color2(0xFF000000).toAwt();
		smallFont = game.getHost().getAssetStage().getTemporaryFont(playerNameSettings);

		FontSettings scoreSettings = new FontSettings("Blambot Casual", 48, FontStyle.PLAIN, AntialiasHint.OUTLINE);
		scoreSettings.backgroundColor = new Color2(0xFF0000C0).toAwt();
		scoreSettings.textColor = new Color2(0xFF000000).toAwt();
		largeFont = game.getHost().getAssetStage().getTemporaryFont(scoreSettings);

		FontSettings mediumFontSettings = new FontSettings("Blambot Casual", 22, FontStyle.PLAIN, AntialiasHint.OUTLINE);
		mediumFontSettings.backgroundColor = new Color2(0xFF0000C0).toAwt();
		mediumFontSettings.textColor = new Color2(0xFF000000).toAwt();
		mediumFont = game.getHost().getAssetStage().getTemporaryFont(mediumFontSettings);
		
		// E.g. font heights 36, 56 and 26 give total 118, nameY 82, finalNameY 26, youY and spareY
		// 56, and winnerY 30.
		totalHeight = smallFont.getHeight() + largeFont.getHeight() + mediumFont.getHeight();

		nameY = (totalHeight)-smallFont.getHeight();
		finalNameY = nameY - largeFont.getHeight();
		youY = nameY - mediumFont.getHeight();
		spareY = youY;
		winnerY = spareY - mediumFont.getHeight();
	}

	@Override
	public void update() {
		// Every timer ticks on each update; a label is updated only after its timer has run out,
		// and the two name labels wait for the 2 s fade timer.
		super.update();
		slideInTimer.tick();
		if (slideInTimer.isDone()) playerNameLabel.update();
		resultTimer.tick();
		if (resultTimer.isDone()) youLabel.update();
		finishTimer.tick();
		if (finishTimer.isDone()) winnerLabel.update();
		fadeTimer.tick();
		if (fadeTimer.isDone()) {
			finalNameLabel.update();
			winnerNameLabel.update();
		}
	}

	@Override
	public void onTime(float g3) {
		super.onTime(g3);
		if (slideInTimer.isDone()) playerNameLabel.render(g3);
		if (resultTimer.isDone()) youLabel.render(g3);
		finishTimer.isDone();
		if (fadeTimer.isDone()) {
			finalNameLabel.render(g3);
			winnerNameLabel.render(g3);
		}
	}

	public void setModel(ScoringRule model) {
		this.model = model;
		layoutAll();
	}

	/**
	 * Passes the same x1, y1 for all three coordinate pairs of AnimatedText and turns looping off.
	 */
	private AnimatedText createLabel(Font2 font, Color2 color, String name, int x1, int y1, float durationMs) {
		AnimatedText label = new AnimatedText(game, font, color, name, x1, y1, x1, y1, x1, y1, durationMs);
		label.setLooping(false);
		return label;
	}
	
	private void layoutPlayerName() {
		// Centred: e.g. width 400 and text width 120 put the label at origin x + 140.
		int labelX = Math.round(layoutOrigin.x + (size.width - smallFont.getWidth(model.getLabel())) / 2f); 
		int labelY = layoutOrigin.y + nameY;
		playerNameLabel = createLabel(smallFont, Color2.WHITE, model.getLabel(), labelX, labelY, TimeUtil.framesToMs(getBody().getFrames()));
		playerNameLabel.setAlpha(0);
	}

	private void layoutYouLabel() {
		PropertyOwner localInventory = localPlayer.getInventory();
		String localScore = model.formatValue(localInventory);
		
		String youLabelText = "You : ";
		// The right edge of "You : " sits at the centre, so the score begins there; e.g. width 400
		// and prefix width 60 give origin x + 140.
		int labelX = (int)Math.round(layoutOrigin.x + (size.width/2f)) - mediumFont.getWidth(youLabelText);
		int labelY = layoutOrigin.y + youY;
		// During the constructor resultTimer has not ticked, so this is STROKE less the timer's
		// full length.
		float durationMs = TimeUtil.framesToMs(STROKE.getValue() - resultTimer.getRemaining());
		youLabel = createLabel(mediumFont, Color2.WHITE, youLabelText + localScore, labelX, labelY, durationMs);
		youLabel.setAlpha(0);
		youLabel.setScale(youLabel.getScale() / 2);
	}
	
	private void layoutWinnerLabel() {
		// players must hold at least one slot, or highScorer.player is null here.
		ScoreEntry highScorer = findWinner();
		PlayerSlot winner = highScorer.player;
		
		// draw the winner label
		PropertyOwner inventory = winner.getInventory();
		String inventoryString = model.formatValue(inventory);
		String winnerLabelText = "Winner : ";
		int labelX = (int)Math.round(layoutOrigin.x + (size.width/2f)) - mediumFont.getWidth(winnerLabelText);
		int labelY = layoutOrigin.y + winnerY;
		float durationMs = TimeUtil.framesToMs(STROKE.getValue() - finishTimer.getRemaining());
		winnerLabel = createLabel(mediumFont, Color2.WHITE, winnerLabelText + inventoryString, labelX, labelY, durationMs);
		winnerLabel.setAlpha(0);
		winnerLabel.setScale(winnerLabel.getScale() / 2);
		
		int finalNameWidth = largeFont.getWidth(winner.getDisplayName());
		// Needs finalNameLabel already built, which layoutAll ensures. The score starts at the
		// middle of the winner's name, one medium-font height above it.
		int winnerNameLabelX = (int)(finalNameLabel.getX() + finalNameWidth / 2);
		int winnerNameLabelY = layoutOrigin.y + finalNameY - mediumFont.getHeight();
		winnerNameLabel = createLabel(mediumFont, Color2.WHITE, inventoryString, winnerNameLabelX, winnerNameLabelY, TimeUtil.framesToMs(getBody().getFrames()));
		winnerNameLabel.setAlpha(0);
		winnerNameLabel.setScale(winnerNameLabel.getScale() / 2);
	}
	
	private void layoutFinalName() {
		ScoreEntry highScorer = findWinner();
		int finalNameWidth = largeFont.getWidth(highScorer.player.getDisplayName());
		int finalNameLabelX = Math.round(layoutOrigin.x + (size.width - finalNameWidth) / 2f);
		int finalNameLabelY = layoutOrigin.y + finalNameY;
		finalNameLabel = createLabel(largeFont, Color2.WHITE, highScorer.player.getDisplayName(), finalNameLabelX, finalNameLabelY, TimeUtil.framesToMs(getBody().getFrames()));
		// Starts at half scale and fully transparent.
		finalNameLabel.setScale(finalNameLabel.getScale() / 2);
		finalNameLabel.setAlpha(0);
	}

	/**
	 * Does not relayout; a new collection takes effect at the next layoutAll.
	 */
	public void setPlayers(Collection players) {
		this.players = players;
	}

	public void setLocalPlayer(PlayerSlot me) {
		this.localPlayer = me;
	}

	/**
	 * Rebuilds every label, so their alpha and scale start over.
	 */
	public void setPosition(int x, int y) {
		layoutOrigin.setLocation(x, y);
		layoutAll();
	}

	private void layoutAll() {
		layoutPlayerName();
		layoutFinalName();
		layoutYouLabel();
		layoutWinnerLabel();
	}
	
	/**
	 * Like setPosition, rebuilds every label.
	 */
	public void setSize(int width, int height) {
		this.size.setSize(width, height);
		layoutAll();
	}

	public int getTotalHeight() {
		return totalHeight;
	}
	
	/**
	 * A player replaces the best so far when its score is at least as high, so among tied players
	 * the last one iterated wins. The starting score is whatever a new ScoreEntry holds.
	 */
	private ScoreEntry findWinner() {
		ScoreEntry result = new ScoreEntry();
		for (Iterator iterator = players.iterator(); iterator.hasNext();) {
			PlayerSlot slot = (PlayerSlot) iterator.next();
			PropertyOwner inventory = slot.getInventory();
			float score = model.getScore(inventory);
			if (score >= result.score) {
				result.score = score;
				result.player = slot;
			}
		}
		return result;
	}
}
