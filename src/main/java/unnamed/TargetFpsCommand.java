package unnamed;

/**
 * Allow the user to set the target FPS via a command
 */
public class TargetFpsCommand extends Command3 {

    private AltitudeGame game;

    /**
     * The range 1 to 1000 keeps the divisor below non-zero.
     */
    private RangedIntParameter fpsOption = new RangedIntParameter("fps",
            "target framerate", 1, 1000);

    public TargetFpsCommand(AltitudeGame pGame) {
        super("testTargetFps");
        game = pGame;
        setParameters(new ChatCommand[]{fpsOption});
    }

    /**
     * Return the string representing the current display frequency.
     */
    @Override
    public String getDescription() {
        // Reports the display refresh rate on a local instance, and "1" otherwise.
        return String.valueOf(game.isLocalInstance() ? game.getScreen().getCurrentMode().getFrequency() : 1);
    }

    /**
     * Set the target frame time from the requested frame rate.
     */
    @Override
    protected void run(ColorLabel aOutput, String... pArguments) {
        // Despite its name, this holds milliseconds per frame. Example: 60 fps gives about 16.67
        // ms.
        double frequency = 1000.0 / fpsOption.getValue();
        game.getScreen().setFrameTimeMillis(frequency);
    }

    /**
     * Return the current target frame rate as a string.
     */
    @Override
    public String getState() {
        // Turns the frame time back into fps, e.g. 16.67 ms gives 60. A non-local instance reports
        // 1000 / 1000 = 1.
        int currentFrameTime = (int) Math.round(1000.0 / (game.isLocalInstance() ? game.getScreen()
                .getFrameTimeMillis() : 1000.0));
        return String.valueOf(currentFrameTime);
    }
}
