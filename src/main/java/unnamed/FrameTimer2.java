package unnamed;

public class FrameTimer2 {

	private RollingStats window;

	private int threshold;

	private double lastTime;

	public FrameTimer2(int packWindowSize, int maxPack) {
		setWindowSize(packWindowSize);
		setThreshold(maxPack);
        // Started at construction, so the first delta runs from here to the first call.
        lastTime = GameTimer.now();
    }

    public void setWindowSize(int packWindowSize) {
		window = new RollingStats(packWindowSize);
	}

	public void setThreshold(int maxPack) {
		threshold = maxPack;
	}

	/**
	 * Performs some bookkeeping to keep track of things, if putting
	 * getAverageDelta in your render loop is not possible, at the end of every
	 * cycle of the loop call this instead.
	 */
	public void update() {
		getAverageDelta();
        window.reset();
    }

    public double getAverageDelta() {
		double now = GameTimer.now();
		double delta = now - lastTime;
		lastTime = now;
		// A delta above threshold is returned raw and kept out of the window, so one stall does
		// not skew the average.
		if (delta > threshold) {
			// skip this pack, too large
			return delta;
		}
		window.addSample(delta);
		return window.sum() / window.size();
	}

}
