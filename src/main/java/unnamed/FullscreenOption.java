/*
 * Console command with one boolean parameter, written as "fullscreen" or "windowed", that run
 * applies to the borderless flag of the options object returned by getAudio(); getState reports
 * that same flag as text.
 */
package unnamed;

public class FullscreenOption extends Command3 {

	private AltitudeGame context;

	private BooleanOption2 fullscreenSetting = new BooleanOption2("fullscreen",
			"true to run the game fullscreen, false to run in a window",
			"fullscreen", "windowed");

	public FullscreenOption(AltitudeGame con) {
		super("optionsGraphicsFullscreen");
		this.context = con;
		this.setParameters(new ChatCommand[] { this.fullscreenSetting });
	}

	@Override
	public String getDescription() {
		return String.valueOf(new RenderSettings().isVsync());
	}

	@Override
	protected void run(ColorLabel sender, String... words) {
		// The raw words are not read here; the value comes from the parameter object registered
		// through setParameters.
		this.context.getOptions().getAudio()
				.setBorderless(((Boolean) this.fullscreenSetting.getValue()).booleanValue());
	}

	@Override
	public String getState() {
		return String.valueOf(this.context.getOptions().getAudio().isBorderless());
	}
}
