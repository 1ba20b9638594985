/*
 * A free-for-all game mode whose round ends when a player reaches the kill goal or, when no goal
 * is set, when the time limit runs out. Each update either recounts the leader once per second
 * through finishRound or ticks the time limit; in both cases only a headless world starts the end
 * sequence. onTick draws the goal, the leader's progress or the remaining time. writeState and
 * readState carry the time-limit counter, while onInput and onDamage write and read the leader's
 * player id. The winner screen shows whatever leader is held at that point.
 */
package unnamed;

import java.util.Iterator;

public class FreeForAllMode extends TargetFilter {

	private CountdownTimer timeLimitTimer;
	/**
	 * Created only when a kill goal is set, and update touches it only in that case.
	 */
	private CountdownTimer goalTimer;
	private PlayerSlot leader;
	private InputState2 settings;


	public FreeForAllMode(GameState world, InputState2 settings) {
		super(world, settings);
		this.settings = settings;
		// the kill goal is checked once per second
		if (this.settings.getKillGoal() > 0) {

			this.goalTimer = new CountdownTimer(TimeUtil.secondsToFrames(1f));
		}
		// Created in both modes, because resetRound, writeState and readState always use it.
		this.timeLimitTimer = new CountdownTimer(TimeUtil.secondsToFrames(this.settings.getTimeLimit()));
	}

	public int getTypeIndex(SpawnInfo2 f) {
		return f.getPlaneId();
	}

	public String getTitle() {
		return "Free For All";
	}

	public void resetRound() {
		super.resetRound();
		timeLimitTimer.reset();
		// With no leader, the next finishRound starts its search from scratch.
		leader = null;
	}

	public void update() {
		// Neither timer advances while isCharging holds.
		if (!isCharging()) {
			if (settings.getKillGoal() > 0) {
				goalTimer.tick();
				if (goalTimer.isDone()) {
					finishRound();
					if (leader != null) {
						// The goal is checked only right after the once-a-second recount, and the
						// end sequence starts only on a headless world.
						if (((Integer)leader.getInventory().kills.getValue()).intValue() >= settings.getKillGoal() && getWorld().isHeadless()) {
							startSequence();
						}
					}
					goalTimer.reset();
				}
			} else if (!timeLimitTimer.isDone()) {
				timeLimitTimer.tick();
				if (timeLimitTimer.isDone() && getWorld().isHeadless()) {
					startSequence();
				}
			}
		}
	}

	private void finishRound() {
		// The search starts from the current leader's numbers, so another player takes over only
		// by beating them. For example, against a leader with 5 kills and 3 deaths, a player with
		// 5 kills and 2 deaths wins the lead, but one with 5 kills and 3 deaths does not. With no
		// leader, the sentinels let the first player found take the lead.
		int highestKills = -9999;
		int leastDeaths = 9999;
		if (leader != null) {
			highestKills = ((Integer)leader.getInventory().kills.getValue()).intValue();
			leastDeaths = ((Integer)leader.getInventory().deaths.getValue()).intValue();
		}
		for (Iterator i2 = getWorld().getGameState().getStateManager().getSlots().iterator(); i2.hasNext();) {
			PlayerSlot person = (PlayerSlot) i2.next();
			int kills = ((Integer)person.getInventory().kills.getValue()).intValue();
			int deaths = ((Integer)person.getInventory().deaths.getValue()).intValue();
			// ties on kills go to the player with fewer deaths
			if (kills > highestKills || (kills == highestKills && deaths < leastDeaths)) {
				highestKills = kills;
				leastDeaths = deaths;
				leader = person;
			}
		}
	}

	public void onTick(float lerpProgress) {
		super.onTick(lerpProgress);
		Font2 font = getWorld().getHost().getAsset(FontPreset.Helvetica_18_bold_outline);
		GlRenderer.setColorRgba(0.8f, 0.8f, 0.8f, 1);
		if (settings.getKillGoal() > 0){
			StringBuilder title = new StringBuilder();
			if (leader == null || isCharging()) {
				title.append("Goal: ").append(settings.getKillGoal()).append(" kills");
			} else {
				title.append(leader.getDisplayName()).append(" leads with ");
				title.append(leader.getInventory().kills.getValue()).append("/").append(settings.getKillGoal()).append(" kills");
			}
			font.draw(title.toString(), 512, 760, 17);
		} else {
			// Timer values are in frames, so they are converted to milliseconds for the formatter,
			// with the full duration given as the upper bound.
			String time = TimeFormat.formatDurationBounded((long)(1000 * TimeUtil.framesToSeconds(timeLimitTimer.getValue(lerpProgress))), 
					(long)(1000 * TimeUtil.framesToSeconds(timeLimitTimer.getDuration())));
			font.draw(time, 512, 760, 17);
		}
	}

	public void readState(BitInputStream state) {
		super.readState(state);
		// The counter is read as a value in 0..duration, the same bounds that writeState uses.
		timeLimitTimer.setValue(state.readRange(0, (int)timeLimitTimer.getDuration()));
	}

	public void writeState(BitOutputStream stream) {
		super.writeState(stream);
		stream.writeBoundedInt(0, (int)this.timeLimitTimer.getDuration(), (int)timeLimitTimer.getValue());
	}

	public void onDamage(BitInputStream eventPacket) {
		// The player id is read before the base class handles the rest of the packet, so it must
		// come first in the packet.
		int playerId = PositionCodec.readPlayerId(eventPacket);
		leader = getWorld().getGameState().getStateManager().getSlot(playerId);
		super.onDamage(eventPacket);
	}

	public void onInput(ExposedByteStream chunkBuilder) {
		// The leader is recounted first, and then its id is written ahead of the base class's
		// data. The id is -1 when there is no leader or when the leader is the unknown player.
		// This matches onDamage, which reads the id before the base class's data.
		finishRound();
		int killerId = -1;
		if (leader != null && leader != PlayerSlot.UNKNOWN_PLAYER) {
			killerId = leader.getPlayerId();
		}
		PositionCodec.writePlayerId(chunkBuilder, killerId);
		super.onInput(chunkBuilder);
	}

	public TimedEffect createPanel() {
		return new WinnerScreen(getWorld(), leader);
	}
}
