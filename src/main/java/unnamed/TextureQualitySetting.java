/*
 * A console setting that stores the chosen quality as the texture filter on the options'
 * getAudio() object, and turns smoothing off only for LOW. getState reads back the stored filter,
 * while getDescription reports the filter of a newly built RenderSettings.
 */
package unnamed;

public class TextureQualitySetting extends Command3 {
	private AltitudeGame game;
	private QualityOption qualityOption = new QualityOption();

	public TextureQualitySetting(AltitudeGame game) {
		super("optionsGraphicsTextureQuality");
		this.game = game;
		setParameters(new ChatCommand[] { qualityOption });
	}

	@Override
	public String getDescription() {
		return new RenderSettings().getTextureFilter().toString();
	}

	@Override
	protected void run(ColorLabel label, String... args) {
		Priority quality = qualityOption.getQuality();
		game.getOptions().getAudio().setTextureFilter(quality);
		boolean state = quality != Priority.LOW;
		game.getOptions().getAudio().setSmooth(state);
	}

	@Override
	public String getState() {
		return game.getOptions().getAudio().getTextureFilter().toString();
	}
}
