package unnamed;

public class ParallaxOption extends Command3 {
	
	private AltitudeGame game;
	private BooleanOption2 parallaxSetting = 
		new BooleanOption2("parallax", "true to render parallax (background) layers, false to not draw", "enabled", "disabled");
	
	public ParallaxOption(AltitudeGame game){
		super("optionsGraphicsDrawParallax");
		this.game=game;
		setParameters(new ChatCommand[]{parallaxSetting});
	}
	
	/**
	 * Shows the default from a fresh RenderSettings, while getState shows the live value.
	 */
	@Override
	public String getDescription() {
		return String.valueOf(new RenderSettings().isFixedSize());
	}

	@Override
	protected void run(ColorLabel m, String... args) {
		// The value comes from the parsed parameter, not from args directly.
		game.getOptions().getAudio().setFixedSize((Boolean) parallaxSetting.getValue());
	}
	
	@Override
	public String getState(){
		return String.valueOf(game.getOptions().getAudio().isFixedSize());
	}

}
