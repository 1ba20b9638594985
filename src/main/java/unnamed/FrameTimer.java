/*
 * Measures frame timing for a game loop using GameTimer.now(). tickFrame marks the start of a
 * frame, and each mark method records the time since the previous mark or tick into its own
 * rolling window, so the per-phase samples depend on the order the marks are called in. markSwap
 * also counts frames and, once more than 500 time units have passed since the last FPS mark, turns
 * that count into a frames-per-second figure. The getters return the rolling means or the last
 * FPS.
 */
package unnamed;

public class FrameTimer {

    private RollingStats frameTime;
    
    private RollingStats updateTime;
    private RollingStats renderTime;
    private RollingStats inputTime;
    private RollingStats swapTime;
    
    /** the time of the last FPS calculation **/
    private double fps;
    /** frames counted since the last FPS calculation **/
    private int frameCount;
    /** the last computed fps **/
    private double lastFps;
    /** the time of the last frame **/
    private double lastFrameMark;

    private double lastMark;

    /**
     * initSamples zeroes the FPS mark, so the mark is set to the current time only after it runs;
     * this makes the first FPS window start at construction.
     */
    public FrameTimer(int statsSamples, int fpsInterval) {
    	initFrameTimes(statsSamples);
    	
        initSamples(fpsInterval);
        
        lastMark = GameTimer.now();
        lastFrameMark = lastMark;
        
        fps = lastMark;
    }
    
    /**
     * Replaces the four phase windows with empty ones of the given size and clears the FPS count
     * and result; the frame-time window is sized separately by initFrameTimes.
     */
    public void initSamples(int fpsInterval) {
        updateTime = new RollingStats(fpsInterval);
        renderTime = new RollingStats(fpsInterval);
        inputTime = new RollingStats(fpsInterval);
        swapTime = new RollingStats(fpsInterval);
        
        frameCount = 0;
        lastFps = 0;
        
        fps = 0;
    	
    }
    
    public void initFrameTimes(int statsSamples) {
    	frameTime = new RollingStats(statsSamples);
    	
    }
    
    /**
     * Begin-of-frame signal.
     * 
     */
    public double tickFrame() {
        // Records the time since the previous tickFrame as a frame sample and restarts the phase
        // clock, so the first mark call of the frame measures from here.
        final double now = GameTimer.now();
        final double value = now - lastFrameMark;
        frameTime.addSample(value);
        
        lastFrameMark = now;
        lastMark = now;

        return value;
    }
    
    public void markUpdate() {
        final double now = GameTimer.now();
        updateTime.addSample(now - lastMark);
        lastMark = now;
    }
    
    public void markRender() {
        final double now = GameTimer.now();
        renderTime.addSample(now - lastMark);
        lastMark = now;
    }
    
    public void markInput() {
        final double now = GameTimer.now();
        inputTime.addSample(now - lastMark);
        lastMark = now;
    }
    
    public void markSwap() {
        final double now = GameTimer.now();
        swapTime.addSample(now - lastMark);
        lastMark = now;
        
        // Only markSwap counts frames, so FPS reflects how often swaps are marked, not how often
        // ticks are.
        frameCount++;

        // Checked only here, so the FPS figure changes at most once per window of just over 500
        // units.
        if (lastMark - fps > 500) {
            final double dut = (lastMark - fps) / 1000;
            // For example, 30 frames over 600 time units gives dut 0.6 and an FPS of 50.
            lastFps = frameCount / dut;
                        
            fps = lastMark;
            frameCount = 0;
        }
    }

    /**
     * Gets the FPS.
     * 
     * 
     */
    public double getFps() {
        return lastFps;
    }
    
    public double getFrameTime()  {
    	return frameTime.mean();
    }
    
    public double getUpdateTime() {
        return updateTime.mean();
    }
    
    public double getRenderTime() {
        return renderTime.mean();
    }
    
    public double getInputTime() {
        return inputTime.mean();
    }
    
    public double getSwapTime() {
        return swapTime.mean();
    }

}
