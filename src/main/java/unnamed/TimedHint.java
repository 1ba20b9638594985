package unnamed;

/**
 * A hint that shows once the hint context has run for a time (in seconds), when no other hint has
 * shown for a while (delay, in seconds).
 */
abstract class TimedHint extends HintBase {
	final HintContext context;
	private final float time;
	private final float delay;

	TimedHint(HintContext context, float time, float delay) {
		this.context = context;
		this.time = time;
		this.delay = delay;
	}

	@Override
	public boolean shouldShow() {
		return context.tick >= time * HintContext.ticksPerSecond
				&& context.getQuietTicks() >= delay * HintContext.ticksPerSecond;
	}
}
