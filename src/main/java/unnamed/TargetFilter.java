package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the game mode rules of a stage: round timers, target selection and team checks.
 */
public abstract class TargetFilter {

    private GameState stage;
    private boolean damaged;
    private CountdownTimer mainTimer;
    private CountdownTimer delayTimer;
    private CountdownTimer resetTimer;
    private SelectionState config;
    private CountdownTimer cooldownTimer;
    private int useCount;
    private boolean finished;
    private RandomPicker listCache = new RandomPicker(PowerUpType.DEFAULT_TYPES, true);

    /**
     * @param stage
     *            the stage this mode runs on.
     * @param config
     *            the mode settings.
     */
    public TargetFilter(GameState stage, SelectionState config) {
        this.stage = stage;
        // DEFAULT_SPEED is static, so it is already set here even though it is declared further
        // down; config is not yet assigned at this point.
        resetTimers(DEFAULT_SPEED);
        this.config = config;
        // A cooldown of zero or less leaves cooldownTimer null, and tick and finishRound then
        // treat the cooldown as absent.
        if (config.getSelection() > 0) {
            cooldownTimer = new CountdownTimer(TimeUtil.secondsToFrames(config.getSelection()));
        }
        useCount = 0;
        // resetTimer exists only on the headless side, and tick only touches it there.
        if (getWorld().isHeadless()) {
            resetTimer = new CountdownTimer(TimeUtil.secondsToFrames(30.0F));
        }
    }

    /**
     * @return the title of this mode.
     */
    public abstract String getTitle();

    /**
     * @return the {@code Stage} this mode runs on.
     * @see Stage
     */
    public GameState getStage() {
        return stage;
    }

    /**
     * @return the game of the stage.
     */
    public AltitudeGame getWorld() {
        return stage.getGame();
    }

    /**
     * @return the scene of the stage.
     */
    public WorldEntityLoader getContext() {
        return stage.getScene();
    }

    /**
     * @return the world data of the scene.
     * @see GameWorld
     */
    public GameWorld getMap() {
        return getContext().getWorldData();
    }

    public void resetTimers(Scalar speed) {
        mainTimer = new CountdownTimer(speed, true);
        // The delay timer runs 30 units shorter than the main timer and never goes below zero. A
        // speed value of 100 gives 70, and anything up to 30 gives 0.
        float max = Math.max(0, speed.getValue() - 30);
        delayTimer = new CountdownTimer(new Scalar(max));
    }

    public boolean isCharging() {
        return !mainTimer.isExpired();
    }

    public void setTimerValue(float val) {
        mainTimer.setValue(val);
    }

    public float getTimerValue(float scalar) {
        return mainTimer.getScaled(scalar);
    }

    /**
     * Resets the round state together with the players, bases, turrets and power-ups of the map.
     */
    public void resetRound() {
        damaged = false;
        for (PlayerSlot player : (List<PlayerSlot>) getWorld().getGameState().getStateManager().getSlots()) {
            player.resetInventory();
        }
        for (BaseTarget base : (List<BaseTarget>) getMap().getBases()) {
            base.reset();
        }
        for (Turret turret : (List<Turret>) getMap().getTurrets()) {
            turret.reset();
        }
        for (PowerupCrate powerup : (List<PowerupCrate>) getMap().getPowerups()) {
            powerup.computeRadius();
        }
    }

    /**
     * The order is main timer, cooldown, hit delay, periodic resend, then the subclass update.
     * This method is final, so subclasses hook in through update instead.
     */
    public final void tick() {
        if (!mainTimer.isExpired()) {
            mainTimer.tick();
        }
        if (cooldownTimer != null && !cooldownTimer.isExpired()) {
            cooldownTimer.tick();
            // When the cooldown runs out, the sequence starts only if no hit has happened yet.
            if (cooldownTimer.isExpired() && !damaged && getWorld().isHeadless()) {
                startSequence();
            }
        }
        // The delay timer advances only after markHit, and when it expires the headless side ends
        // the round.
        if (damaged && !delayTimer.isExpired()) {
            delayTimer.tick();
            if (delayTimer.isExpired() && getWorld().isHeadless()) {
                finishRound();
            }
        }
        // The headless side resends its state every 30 seconds and then restarts the timer.
        if (getWorld().isHeadless()) {
            resetTimer.tick();
            if (resetTimer.isExpired()) {
                GameServer server = getWorld().getGameConfig().getServerHolder().getServer();
                server.sendPacket(new BinaryPacket(getWorld(), server));
                resetTimer.reset();
            }
        }
        // subclasses do not tick while finished
        if (!finished) {
            update();
        }
    }

    /**
     * Called on every tick until this mode has finished.
     */
    public abstract void update();

    // moves to the next map once the use limit or the cooldown is reached
    private void finishRound() {
        // Only the headless side may end a round; any other side throws.
        if (!getWorld().isHeadless()) {
            throw new IllegalStateException();
        }
        GameServer server = getWorld().getGameConfig().getServerHolder().getServer();
        // A max use count of zero or less means there is no limit.
        boolean enough = config.getCount() > 0 && useCount >= config.getCount();
        boolean timedOut = cooldownTimer != null && cooldownTimer.isExpired();
        if (enough || timedOut) {
            server.nextMap();
            // Once finished is set, tick stops calling update for good.
            finished = true;
        } else {
            server.sendPacket(new NetworkScreen(getWorld()));
        }
    }

    /**
     * Updates the stats of all players and sends a packet built from this mode. Only allowed on the headless side.
     */
    public void startSequence() {
        if (!getWorld().isHeadless()) {
            throw new IllegalStateException();
        }
        for (PlayerSlot player : (List<PlayerSlot>) getWorld().getGameState().getStateManager().getSlots()) {
            Plane.syncStat(player);
        }
        ByteArrayPacket packet = new ByteArrayPacket(getWorld(), this);
        getWorld().getGameConfig().getServerHolder().getServer().sendPacket(packet);
    }

    /**
     * Marks a hit, counts the use and restarts both round timers.
     */
    public void markHit() {
        // Any hit restarts both timers, so the delay before finishRound is counted from the latest
        // hit.
        damaged = true;
        useCount++;
        mainTimer.reset();
        delayTimer.reset();
        getWorld().getGameState().getWorld().refreshRound();
    }

    private static final Scalar DEFAULT_SPEED = TimeUtil.secondsToFrames(14.9f);

    private static final Scalar DEFAULT_RANGE = TimeUtil.secondsToFrames(3.f);

    private RandomPicker targetCache;

    public float getRange() {
        return DEFAULT_RANGE.getValue();
    }

    /**
     * Picks a random target among the best candidates for the player.
     * 
     * @see #findCandidates(PlayerSlot)
     */
    public LoginPacket findTarget(PlayerSlot player) {
        updateTarget(player);
        return (LoginPacket) targetCache.pick();
    }

    /**
     * The radii go from largest to smallest, and each pass narrows the list left by the one
     * before.
     */
    private static final int[] SEARCH_RADII = { 800, 500, 300 };

    // rebuilds the picker whenever the candidate list changes
    private void updateTarget(PlayerSlot player) {
        List list = findCandidates(player);
        // The picker is rebuilt only when the candidate list differs by equals, so its state
        // carries over while the candidates stay the same.
        if (targetCache == null || !targetCache.getItems().equals(list)) {
            targetCache = new RandomPicker(list, false);
        }
    }

    // prefers candidates of the player's team, then those with the fewest live planes within each radius
    public List findCandidates(PlayerSlot player) {
        List<LoginPacket> list = new ArrayList<LoginPacket>(getMap().getCandidates());
        List<LoginPacket> matches = new ArrayList<LoginPacket>();
        for (int i = 0; i < list.size(); i++) {
            LoginPacket candidate = (LoginPacket) list.get(i);
            // If no candidate is on the player's team, all candidates stay in the list.
            if (candidate.getTeam().equals(player.getProfile().getTeam())) {
                matches.add(candidate);
            }
        }
        if (matches.size() != 0) {
            list.clear();
            list.addAll(matches);
            matches.clear();
        }
        List<Plane> planes = getWorld().getGameState().getStateManager().getPlanes();
        for (int i = 0; i < SEARCH_RADII.length; i++) {
            int radius = SEARCH_RADII[i];
            // Comparing against the squared radius avoids a square root. The largest value, 800 *
            // 800 = 640000, fits easily in an int.
            int radiusSq = radius * radius;
            // The first candidate becomes the best as long as fewer than 9999 planes are near it.
            int bestCount = 9999;
            for (int candidateIndex = 0; candidateIndex < list.size(); candidateIndex++) {
                LoginPacket candidate = (LoginPacket) list.get(candidateIndex);
                int count = 0;
                for (int planeIndex = 0; planeIndex < planes.size(); planeIndex++) {
                    Plane plane = (Plane) planes.get(planeIndex);
                    // The check is strict, so a plane exactly on the radius is not counted.
                    if (plane.isAlive() && plane.getPosition().distanceSquared(candidate.getPosition()) < radiusSq) {
                        count++;
                    }
                }
                if (count < bestCount) {
                    bestCount = count;
                    matches.clear();
                    matches.add(candidate);
                } else if (count == bestCount) {
                    matches.add(candidate);
                }
            }
            // A pass never empties a non-empty list, because at least one candidate always ties
            // for the lowest count.
            if (matches.size() != 0) {
                list.clear();
                list.addAll(matches);
                matches.clear();
            }
        }
        return list;
    }

    public List getAllowedTypes() {
        // Exactly two types select PRIMARY_ORDER; any other count selects SECONDARY_ORDER.
        return getTypes().size() == 2 ? ScoringRule.PRIMARY_ORDER : ScoringRule.SECONDARY_ORDER;
    }

    public void writeState(BitOutputStream out) {
        // The timer value is truncated to an int in the range 0..18000, and readState must read it
        // back with the same range.
        out.writeBoundedInt(0, 18000, (int) getTimerValue(0));
    }

    public void readState(BitInputStream in) {
        int value = in.readRange(0, 18000);
        setTimerValue(value);
        // A value of zero is applied to the local timer but not forwarded to the match round
        // timer.
        if (value > 0) {
            // The HUD's round clock reads this mode's timer (getTimerValue).
        }
    }

    public void onInput(ExposedByteStream stream) {
    }

    /**
     * By default, every damage packet counts as a hit.
     */
    public void onDamage(BitInputStream header) {
        markHit();
    }

    public void onTick(float delta) {
    }

    public RandomPicker getTargetList() {
        return listCache;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * @return true if the map has no power-ups.
     */
    public boolean isClear() {
        if (getMap().getPowerups().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /** The teams of this mode (same as getTypes). */
    public List getTeams() {
        return getTypes();
    }

    public List getTypes() {
        return Team.PLAYABLE;
    }

    /**
     * @return the id of the target's {@link Team}.
     */
    public int getTypeIndex(SpawnInfo2 target) {
        return target.getTeam().getId();
    }

    /**
     * @return {@code true} if the plane is alive and its body is not disabled.
     */
    public boolean isActiveTarget(Plane plane) {
        if (!plane.isAlive() || plane.getStatusTimers().isStunned()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks whether both targets belong to the same team.
     */
    public boolean sameType(SpawnInfo2 first, SpawnInfo2 second) {
        // All team checks below go through getTypeIndex, so overriding it changes every one of
        // them.
        if (getTypeIndex(first) == getTypeIndex(second)) {
            return true;
        } else {
            return false;
        }
    }

    // other team is enemy
    /**
     * @return {@code true} if the plane is active and belongs to another team than the source.
     */
    public boolean isOtherTarget(SpawnInfo2 source, Plane plane) {
        if (sameType(source, plane) || !isActiveTarget(plane)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return {@code true} if the plane is active and either is the source itself or belongs to another team.
     */
    public boolean isExcluded(SpawnInfo2 source, Plane plane) {
        // Because && binds tighter than ||, this reads (source != plane && same team) || inactive.
        if (source != plane && sameType(source, plane) || !isActiveTarget(plane)) {
            return false;
        } else {
            return true;
        }
    }

    public void onSignal(Entity2 signal) {
    }

    public void onCommand(KeyEventInfo command) {
    }

    public TimedEffect createPanel() {
        return new AbilityEffect(getWorld(), null);
    }
}
