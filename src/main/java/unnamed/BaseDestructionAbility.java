/*
 * Runs a two-base round mode. The constructor sorts the map's two bases into left and right by x
 * position, starts every team's score and the spectator's score at zero, and builds a health bar.
 * On the headless side, update watches for an inactive base, waits out a two-second countdown,
 * then picks the team whose base still stands and calls startSequence. onInput writes that team
 * into a stream, and onDamage reads a team back and adds one to its score. Two per-side timers
 * reload from rates that recomputeRates derives from team head counts. writeState and readState
 * carry the scores and timers, and onTick draws the scores and the health bars.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseDestructionAbility extends TargetFilter {

	/**
	 * Set once a base goes inactive, so the countdown starts only once per round. resetRound
	 * clears it.
	 */
	private boolean destroyed;
	/**
	 * Two-second delay between a base falling and the winner being declared.
	 */
	private CountdownTimer countdownTimer;
	private DefaultFactory owner;
	/**
	 * SPECTATOR until declareWinner runs, and it stays SPECTATOR when no base is active at that
	 * moment.
	 */
	private Team winningTeam;
	private List teams;
	private List bases;
	private BaseTarget leftBase;
	private BaseTarget rightBase;
	private HealthBar healthBar;
	/**
	 * Team to Integer. SPECTATOR is also a key, so onDamage can increment it when no base stood.
	 */
	private Map scores;

	public BaseDestructionAbility(GameState stage, DefaultFactory def) {
		super(stage, def);
		countdownTimer = new CountdownTimer(TimeUtil.secondsToFrames(2.0F));
		winningTeam = Team.SPECTATOR;
		scores = new HashMap();
		owner = def;
		bases = stage.getScene().getWorldData().getBases();
		// The map must hold at least two bases. When both x values are equal, the else branch
		// makes base 1 the left one.
		if(((BaseTarget)bases.get(0)).getPosition().x < ((BaseTarget)bases.get(1)).getPosition().x) {
			leftBase = (BaseTarget)bases.get(0);
			rightBase = (BaseTarget)bases.get(1);
		} else {
			leftBase = (BaseTarget)bases.get(1);
			rightBase = (BaseTarget)bases.get(0);
		}
		// Left team first, then right. writeState and readState both walk this list, so the order
		// is what keeps the two ends matched.
		teams = CollectionUtils.listOf(new Team[] { leftBase.getTeam(), rightBase.getTeam() });
		Team t;
		// The update clause runs after the body has assigned t, so each team gets a zero score.
		for(Iterator iterator = teams.iterator(); iterator.hasNext(); scores.put(t, new Integer(0)))
			t = (Team)iterator.next();

		scores.put(Team.SPECTATOR, new Integer(0));
		healthBar = new HealthBar(stage.getGame().getHost(), 0F, "map/base/health_border/", false);
		healthBar.setOutlined(false);
		healthBar.setSize(150, 26);
		healthBar.setColor(Color2.DARK_GRAY);
	}

	@Override
	public String getTitle() {
		return "Base Destruction";
	}

	@Override
	public void resetRound() {
		super.resetRound();
		destroyed = false;
		countdownTimer.reset();
	}

	@Override
	public void update() {
		// Only the headless side detects destruction and declares the winner. Every side still
		// ticks the per-side timers below.
		if(getWorld().isHeadless()) {
			if(!destroyed && anyBaseDestroyed()) {
				destroyed = true;
				countdownTimer.reset();
			}
			// The countdown ticks once per update. declareWinner fires on the tick that expires
			// it, and the isExpired guard stops it firing again until resetRound resets the timer.
			if(destroyed && !countdownTimer.isExpired()) {
				countdownTimer.tick();
				if(countdownTimer.isExpired())
					declareWinner();
			}
		}
		tickTimers();
	}

	/**
	 * Each timer drops by one per update. Once either reaches zero or below, the rates are
	 * recomputed and only the expired timer reloads. Both timers start at 0, so the first call
	 * reloads both.
	 */
	private void tickTimers() {
		leftTimer--;
		rightTimer--;
		if(leftTimer <= 0 || rightTimer <= 0) {
			recomputeRates();
			if(leftTimer <= 0)
				leftTimer = Math.round(leftRate);
			if(rightTimer <= 0)
				rightTimer = Math.round(rightRate);
		}
	}

	/**
	 * Returns true at the first base that is not active. It returns false when every base is
	 * active or the map has no bases. This reads the map's current list rather than the cached
	 * bases field.
	 */
	private boolean anyBaseDestroyed() {
		Iterator iterator = getMap().getBases().iterator();
		do {
			if(!iterator.hasNext())
				return false;
		} while(((BaseTarget)iterator.next()).isActive());
		return true;
	}

	// the team of the base still standing wins
	private void declareWinner() {
		// If several bases are active, the last one in list order decides the winner.
		winningTeam = Team.SPECTATOR;
		for(Iterator iterator = bases.iterator(); iterator.hasNext();) {
			BaseTarget base = (BaseTarget)iterator.next();
			if(base.isActive())
				winningTeam = base.getTeam();
		}

		// Reached only from the headless branch of update, which matches startSequence's
		// requirement to run headless.
		startSequence();
	}

	@Override
	public void onInput(ExposedByteStream stream) {
		Team.CODEC.write(winningTeam, stream);
		super.onInput(stream);
	}

	@Override
	public void onDamage(BitInputStream header) {
		// The team read here must be a key in scores, otherwise the Integer unboxing throws a
		// NullPointerException.
		winningTeam = (Team)Team.CODEC.read(header);
		Integer integer = Integer.valueOf(((Integer)scores.get(winningTeam)).intValue() + 1);
		scores.put(winningTeam, integer);
		// The base implementation calls markHit, which marks the hit, counts the use and restarts
		// the round timers.
		super.onDamage(header);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map getScores() {
		return scores;
	}

	/**
	 * Five seconds in frames. MAX_SCORE is twice this and bounds the timers written to the stream.
	 */
	private static final float SCORE_STEP = TimeUtil.secondsToFrames(5.0F).getValue();
	private static final int MAX_SCORE = Math.round(SCORE_STEP * 2.0F);
	private float leftRate = SCORE_STEP;
	private float rightRate = SCORE_STEP;
	private int leftTimer;
	private int rightTimer;

	// the team with fewer players gets a proportionally shorter interval
	private void recomputeRates() {
		float leftRatio = 1.0F;
		float rightRatio = 1.0F;
		int leftCount = 0;
		int rightCount = 0;
		List players = getStage().getGame().getGameState().getStateManager().getSlots();
		for(int i = 0; i < players.size(); i++) {
			Team team = ((PlayerSlot)players.get(i)).getProfile().getTeam();
			if(leftBase.getTeam().equals(team))
				leftCount++;
			else 
				if(rightBase.getTeam().equals((Team)((PlayerSlot)players.get(i)).getProfile().getTeam()))
					rightCount++;
		}

		// Neither division can hit zero, because each branch needs one count below the other.
		// Example: 1 left player and 3 right players give leftRatio 2×1/4 = 0.5 while rightRatio
		// stays 1. Equal counts leave both at 1. Players on any other team are not counted.
		float total = (float) (leftCount + rightCount);
		if(leftCount < rightCount)
			leftRatio = (2.0F * (float) leftCount) / total;
		else 
			if(rightCount < leftCount)
				rightRatio = (2.0F * (float) rightCount) / total;

		leftRate = leftRatio * SCORE_STEP;
		rightRate = rightRatio * SCORE_STEP;
	}

	@Override
	public List findCandidates(PlayerSlot player) {
	List list = new ArrayList(getMap().getCandidates());
		List matches = new ArrayList();
		for(int i = 0; i < list.size(); i++) {
			LoginPacket candidate = (LoginPacket)list.get(i);
			if(candidate.getTeam().equals(player.getProfile().getTeam()))
				matches.add(candidate);
		}

		if(matches.size() != 0) {
			list.clear();
			list.addAll(matches);
			matches.clear();
		}
		return list;
	}

	@Override
	public float getRange() {
		// A local player on either base's team gets that side's rate plus its remaining timer. No
		// local slot, or any other team, gets the larger of the two sums.
		PlayerSlot player = getWorld().getGameState().getStateManager().getLocalSlot();
		Team team;
		if(player == null)
			team = Team.SPECTATOR;
		else 
			team = player.getProfile().getTeam();
		if(leftBase.getTeam().equals(team))
			return leftRate + (float) leftTimer;
		if(rightBase.getTeam().equals(team))
			return rightRate + (float) rightTimer;
		else
			return Math.max(leftRate + (float) leftTimer, rightRate + (float) rightTimer);
	}

	@Override
	public void readState(BitInputStream in) {
		super.readState(in);
		Team team;
		// Scores are read in teams order, each in the range 0 to 31, matching writeState.
		for(Iterator iterator = teams.iterator(); iterator.hasNext(); scores.put(team, Integer.valueOf(in.readRange(0, 31))))
			team = (Team)iterator.next();

		// Both timers are bounded by MAX_SCORE, the same bounds writeState uses.
		leftTimer = in.readRange(0, MAX_SCORE);
		rightTimer = in.readRange(0, MAX_SCORE);
	}

	@Override
	public void writeState(BitOutputStream writer) {
		super.writeState(writer);
		Team team;
		for(Iterator iterator = teams.iterator(); iterator.hasNext(); writer.writeBoundedInt(0, 31, ((Integer)scores.get(team)).intValue()))
			team = (Team)iterator.next();

		writer.writeBoundedInt(0, MAX_SCORE, leftTimer);
		writer.writeBoundedInt(0, MAX_SCORE, rightTimer);
	}

	@Override
	public void onTick(float delta) {
		super.onTick(delta);
		// HUD layout is centred on x = 512, with the left score and bar left of centre and the
		// right ones right of it.
		Font2 helper = getWorld().getHost().getAsset(FontPreset.Helvetica_18_bold_outline);
		GlRenderer.setColor(leftBase.getTeam().getColor());
		int padding = 5;
		GlRenderer.setColor(leftBase.getTeam().getColor());
		helper.drawString(String.valueOf(scores.get(leftBase.getTeam())), (512 - healthBar.getWidth()) - 2 * padding, 758, 24);
		// Fraction of health left, used to fill the bar.
		float fraction = (float) leftBase.getHealth() / (float) leftBase.getMaxHealth();
		GlRenderer.pushMatrix();
		// Anchors just left of centre. Combined with the mirror below, the left bar extends
		// leftward from this point.
		GlRenderer.translate(512 - padding, 738F);
		// mirrored so the left bar grows towards the center
		GlRenderer.scale(-1F, 1.0F);
		healthBar.setFraction(fraction);
		healthBar.draw(leftBase.getTeam().getColor());
		healthBar.render(delta);
		GlRenderer.popMatrix();
		GlRenderer.setColor(rightBase.getTeam().getColor());
		helper.drawString(String.valueOf(scores.get(rightBase.getTeam())), 512 + healthBar.getWidth() + 2 * padding, 758, 20);
		fraction = (float) rightBase.getHealth() / (float) rightBase.getMaxHealth();
		GlRenderer.pushMatrix();
		// Anchors just right of centre and is not mirrored, so this bar extends rightward.
		GlRenderer.translate(512 + padding, 738F);
		healthBar.setFraction(fraction);
		healthBar.draw(rightBase.getTeam().getColor());
		healthBar.render(delta);
		GlRenderer.popMatrix();
	}

	@Override
	public List getTypes() {
		return teams;
	}

	/**
	 * Returns the first base whose team equals the argument, or null when none does.
	 */
	public BaseTarget getBase(Team team) {
		Iterator iterator = bases.iterator();
		do {
			if(!iterator.hasNext())
				break;
			BaseTarget base = (BaseTarget)iterator.next();
			if(base.getTeam().equals(team))
				return base;
		} while(true);
		return null;
	}

	@Override
	public TimedEffect createPanel() {
		// Ends as the last base on winningTeam, or null when no base matches, for example when
		// SPECTATOR won.
		BaseTarget winner = null;
		for(Iterator iterator = bases.iterator(); iterator.hasNext();) {
			BaseTarget base = (BaseTarget)iterator.next();
			if(winningTeam.equals(base.getTeam()))
				winner = base;
		}

		return new AbilityEffect(getWorld(), winner);
	}

}
