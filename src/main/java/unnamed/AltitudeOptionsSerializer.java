/*
 * Maps the options bundle to and from one XML element, with each of its five slots stored as a
 * named child encoded by its own codec. read and write pair the same key with the same codec and
 * the same slot, so a file written here reads back into the same slots.
 */
package unnamed;

class AltitudeOptionsSerializer implements ConfigSerializer2
{
	public String getName()
	{
		return "AltitudeOptions";
	}

	public SettingsBundle read(final XmlAttributeReader r)
	{

		// A fresh bundle is built first so that its current value for each slot can be passed to
		// the reader together with the key.
		SettingsBundle opts = new SettingsBundle();

		opts.setGraphics((NetworkPortConfig) r.getObject("networkOptions", NetworkPortConfig.SERIALIZER,
				opts.getGraphics()));

		opts.setAudio((RenderSettings) r.getObject("graphicsOptions", RenderSettings.DEFAULT,
				opts.getAudio()));

		opts.setControls((SoundSettings) r.getObject("soundOptions", SoundSettings.DEFAULT,
				opts.getControls()));

		opts.setMultiplayer((MultiplayerSettings) r.getObject("generalOptions", MultiplayerSettings.SERIALIZER,
				opts.getMultiplayer()));

		opts.setGameplay((GameplaySettings) r.getObject("controlOptions", GameplaySettings.SERIALIZER,
				opts.getGameplay()));

		return opts;
	}

	/**
	 * Keys are written in the same order and with the same codecs that read uses for them;
	 * changing one side alone breaks loading of saved files.
	 */
	public void write(final SettingsBundle opts, final XmlWriter w)
	{

		w.put("networkOptions", opts.getGraphics(), NetworkPortConfig.SERIALIZER);
		w.put("graphicsOptions", opts.getAudio(), RenderSettings.DEFAULT);
		w.put("soundOptions", opts.getControls(), SoundSettings.DEFAULT);
		w.put("generalOptions", opts.getMultiplayer(), MultiplayerSettings.SERIALIZER);
		w.put("controlOptions", opts.getGameplay(), GameplaySettings.SERIALIZER);
	}

	/**
	 * Untyped entry point from the serializer interface; anything other than a SettingsBundle
	 * fails the cast with a ClassCastException.
	 */
	public void write(final Object opts, final XmlWriter w)
	{
		write((SettingsBundle) opts, w);
	}
}
