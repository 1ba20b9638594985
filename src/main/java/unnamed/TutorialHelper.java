package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The tutorial's message panel. It runs a queue of steps ({@link Actor2}): the front step is
 * updated every tick and, once it reports solid, is removed and destroyed, and the next one
 * starts. The panel shows the text of the step in front (or, while that step has no text, the
 * last message that had one), at the step's {@link HintPosition} when it has one.
 * <p>
 * Plain messages ({@link NamedLabel}) complete by themselves after a reading time that grows with
 * their length; Enter skips them. The steps that wait for the player (ButtonTask, ServerStartTask,
 * ExitTutorialTask) complete when Enter is pressed.
 */
public class TutorialHelper {
	/**
	 * The respawn delay in the tutorial (TutorialManager.getRange).
	 */
	public static final Scalar RANGE = TimeUtil.secondsToFrames(1.0F);

	/**
	 * Returns marked-up text to the panel's text color, after a colored word.
	 */
	public static final String END_COLOR = MarkupParser.colorCode(Color2.WHITE);
	public static final String BAR_SUFFIX = END_COLOR;

	private static final Color2 KEY_COLOR = new Color2(0.937F, 0.372F, 0.0F);
	private static final int PADDING = 8;
	private static final int ARROW = 16;

	final AltitudeGame game;
	private final List steps = new ArrayList();
	/** The step that is running, or null before it starts. */
	private Actor2 current;
	private int shownTicks;
	/** The message shown while the running step has no text of its own. */
	private Actor2 message;
	/** Stays on screen once its step is done, until another message replaces it. */
	private Actor2 persistent;
	/** The first step after a restart: it waits until the plane lives again. */
	private Actor2 restartStep;
	private Plane plane;

	public TutorialHelper(AltitudeGame game) {
		this.game = game;
	}

	public void setPlane(Plane plane) {
		this.plane = plane;
	}

	/**
	 * Queues a step after the others.
	 */
	public void addStep(Actor2 step) {
		steps.add(step);
	}

	public void add(Actor2 step) {
		addStep(step);
	}

	public void append(Actor2 step) {
		addStep(step);
	}

	/**
	 * Shows a hint at once, ahead of the queued steps.
	 */
	public void show(Actor2 step) {
		insert(0, step);
	}

	/**
	 * Queues a step at the given place among the steps that have not started.
	 */
	public void insert(int index, Actor2 step) {
		steps.add(index, step);
	}

	/**
	 * Replaces every queued step with this one.
	 */
	public void setContent(Actor2 step) {
		clear();
		addStep(step);
	}

	/**
	 * Keeps the message on screen after its step is done, until a new message shows.
	 */
	public void addPersistent(Actor2 step) {
		persistent = step;
	}

	public void setRestartStep(Actor2 step) {
		restartStep = step;
	}

	/**
	 * Drops every step, the running one included, and the messages on screen.
	 */
	public void clear() {
		steps.clear();
		current = null;
		message = null;
		persistent = null;
	}

	/**
	 * The name of the key bound to a control, highlighted, for the messages. The controls are
	 * named by their default keys ("Up Arrow", "Left", ...).
	 */
	public String keyName(String control) {
		ControlSettings controls = game.getOptions().getGameplay().getAltitudeControls();
		InputBinding binding = null;
		if (control.startsWith("Up")) {
			binding = controls.up;
		} else if (control.startsWith("Down")) {
			binding = controls.down;
		} else if (control.startsWith("Left")) {
			binding = controls.left;
		} else if (control.startsWith("Right")) {
			binding = controls.right;
		} else if (control.startsWith("Use Powerup")) {
			binding = controls.usePowerup;
		}
		String name = binding != null && binding.getKeyName().length() > 0 ? binding.getKeyName() : control;
		return MarkupParser.colorCode(KEY_COLOR) + name + END_COLOR;
	}

	public String getKeyName(String control) {
		return keyName(control);
	}

	public String formatKey(String control) {
		return keyName(control);
	}

	/**
	 * The world is darkened behind title cards (steps with a subtitle).
	 */
	public boolean isDimmed() {
		Actor2 shown = getShownStep();
		return shown != null && shown.getSubtitle() != null;
	}

	/**
	 * Ticks of display a message gets: two seconds plus one for every 20 characters.
	 */
	static int getReadingTicks(Actor2 step) {
		return (int) TimeUtil.secondsToFrames(2.0F + step.getName().length() / 20.0F).getValue();
	}

	/**
	 * Whether a step that has run for the given ticks is done.
	 */
	static boolean isDone(Actor2 step, int ticks) {
		return step.isSolid() || (step instanceof NamedLabel && ticks >= getReadingTicks(step));
	}

	private static boolean waitsForKey(Actor2 step) {
		return step instanceof ButtonTask || step instanceof ServerStartTask || step instanceof ExitTutorialTask;
	}

	/**
	 * One tick: starts the front step if none runs, updates it, and finishes it once it is done.
	 */
	public void update() {
		if (current == null) {
			if (steps.isEmpty()) {
				return;
			}
			current = (Actor2) steps.get(0);
			shownTicks = 0;
			if (current.getName().length() > 0) {
				message = current;
				if (persistent != current) {
					persistent = null;
				}
			}
		}
		if (current == restartStep && (plane == null || !plane.isAlive())) {
			return;
		}
		current.update();
		shownTicks++;
		if (isDone(current, shownTicks)) {
			finishCurrent();
		}
	}

	/**
	 * The step is taken out of the queue before its onDestroyed runs, so steps it inserts at the
	 * front come next.
	 */
	private void finishCurrent() {
		Actor2 done = current;
		steps.remove(done);
		current = null;
		if (message == done && persistent != done) {
			message = null;
		}
		done.onDestroyed();
	}

	/**
	 * Enter (or Return) skips a message and answers a step that waits for the player.
	 */
	public void handleKey(KeyEventInfo event) {
		if (current == null || !event.isPressed() || event.isRepeat() || event.isConsumed()) {
			return;
		}
		int key = event.getKeyCode();
		if (key != Keyboard.KEY_RETURN && key != Keyboard.KEY_NUMPADENTER) {
			return;
		}
		if (current instanceof NamedLabel || waitsForKey(current)) {
			event.consume();
			finishCurrent();
		}
	}

	/**
	 * True while a step runs or waits in the queue.
	 */
	public boolean isShowing() {
		return current != null || !steps.isEmpty();
	}

	private Actor2 getShownStep() {
		if (current != null && current.getName().length() > 0) {
			return current;
		}
		return message != null ? message : persistent;
	}

	private static HintPosition getPosition(Actor2 step) {
		if (step instanceof TutorialTask) {
			return ((TutorialTask) step).getPosition();
		}
		if (step instanceof HintMessageTask) {
			return ((HintMessageTask) step).getPosition();
		}
		return null;
	}

	/**
	 * Draws the message box on the 1024x768 screen (y up): at the top centre, or beside the
	 * point its step's position names, with an arrow to it.
	 */
	public void render(float alpha) {
		Actor2 shown = getShownStep();
		String prompt = current != null && waitsForKey(current) ? "Press Enter to continue" : null;
		if (shown == null && prompt == null) {
			return;
		}
		Font2 font = game.getHost().getAsset(FontPreset.Arial_18_plain_dropshadow);
		Font2 smallFont = game.getHost().getAsset(FontPreset.Arial_15_plain_simple);

		List lines = new ArrayList();
		String[] texts = shown != null ? shown.getName().split("\n") : new String[0];
		MarkupParser parser = new MarkupParser();
		int width = 0;
		for (int i = 0; i < texts.length; i++) {
			List parts = parser.parse(texts[i], font, null);
			lines.add(parts);
			width = Math.max(width, measure(parts));
		}
		String subtitle = shown != null ? shown.getSubtitle() : null;
		if (subtitle != null) {
			width = Math.max(width, smallFont.getWidth(subtitle));
		}
		if (prompt != null) {
			width = Math.max(width, smallFont.getWidth(prompt));
		}
		int lineHeight = font.getLineHeight();
		int height = lines.size() * lineHeight + (subtitle != null ? smallFont.getLineHeight() : 0)
				+ (prompt != null ? smallFont.getLineHeight() : 0);
		int boxWidth = width + 2 * PADDING;
		int boxHeight = height + 2 * PADDING;

		HintPosition position = shown != null ? getPosition(shown) : null;
		int left;
		int bottom;
		if (position == null) {
			left = 512 - boxWidth / 2;
			bottom = 740 - boxHeight;
		} else {
			// The box lies on the far side of the point from the arrow's direction.
			float dx = MathUtil.cos(position.direction);
			float dy = MathUtil.sin(position.direction);
			float centerX = position.x - dx * (ARROW + boxWidth / 2.0F);
			float centerY = position.y - dy * (ARROW + boxHeight / 2.0F);
			left = Math.round(centerX - boxWidth / 2.0F);
			bottom = Math.round(centerY - boxHeight / 2.0F);
		}
		left = MathUtil.clamp(left, 0, Math.max(0, 1024 - boxWidth));
		bottom = MathUtil.clamp(bottom, 0, Math.max(0, 768 - boxHeight));

		GlRenderer.setColorRgba(0.0F, 0.0F, 0.0F, 0.6F);
		GlRenderer.fillRectExact(left, bottom, boxWidth, boxHeight);
		if (position != null) {
			float tipX = position.x;
			float tipY = position.y;
			float baseX = tipX - MathUtil.cos(position.direction) * ARROW;
			float baseY = tipY - MathUtil.sin(position.direction) * ARROW;
			float sideX = -MathUtil.sin(position.direction) * ARROW / 2;
			float sideY = MathUtil.cos(position.direction) * ARROW / 2;
			GlRenderer.begin(4);
			GlRenderer.vertexFloat(tipX, tipY);
			GlRenderer.vertexFloat(baseX + sideX, baseY + sideY);
			GlRenderer.vertexFloat(baseX - sideX, baseY - sideY);
			GlRenderer.end();
		}

		GlRenderer.setColor(Color2.WHITE);
		int y = bottom + boxHeight - PADDING - lineHeight;
		for (int i = 0; i < lines.size(); i++) {
			List parts = (List) lines.get(i);
			int x = left + PADDING;
			for (int j = 0; j < parts.size(); j++) {
				ObjectGroup part = (ObjectGroup) parts.get(j);
				part.render(alpha, x, y, 0, 0);
				x += part.getWidth();
			}
			y -= lineHeight;
		}
		GlRenderer.setColor(Color2.WHITE);
		if (subtitle != null) {
			y -= smallFont.getLineHeight() - lineHeight;
			smallFont.drawString(subtitle, left + PADDING, y);
			y -= smallFont.getLineHeight();
		}
		if (prompt != null) {
			if (subtitle == null) {
				y -= smallFont.getLineHeight() - lineHeight;
			}
			smallFont.drawString(prompt, left + PADDING, y);
		}
	}

	private static int measure(List parts) {
		int width = 0;
		for (int i = 0; i < parts.size(); i++) {
			width += ((ObjectGroup) parts.get(i)).getWidth();
		}
		return width;
	}
}
