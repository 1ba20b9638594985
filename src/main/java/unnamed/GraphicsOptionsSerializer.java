package unnamed;

class GraphicsOptionsSerializer implements ConfigSerializer2 {


	@Override
	public String getName() {
		return "GraphicsOptions";
	}

	/**
	 * Every attribute is optional; a missing one keeps the value from a fresh RenderSettings.
	 */
	@Override
	public RenderSettings read(XmlAttributeReader xml) {
		RenderSettings options = new RenderSettings();
		options.setVsync(xml.getBoolean("fullscreen", options.isVsync()));
		options.setGamma((float) xml.getFloat("gamma", options.getGamma()));
		options.setTextureFilter((Priority) xml.getEnum("textureQuality", options.getTextureFilter()));
		options.setMipmapFilter((Quality) xml.getEnum("particleQuality", options.getMipmapFilter()));
		options.setResolution(xml.getDimension("resolution", options.getResolution()));
		options.setSmooth(xml.getBoolean("vsync", options.isSmooth()));
		options.setFixedSize(xml.getBoolean("renderParallax", options.isFixedSize()));
		options.setBorderless(xml.getBoolean("stretchToFillScreen", options.isBorderless()));
		// These two integer fields are read directly, with the fresh object's values as defaults.
		options.msaaSamples = xml.getInteger("updateTimeBufferSize", options.msaaSamples);
		options.anisotropy = xml.getInteger("vsyncCycleTimeBufferSize", options.anisotropy);
		return options;
	}

	/**
	 * Names and field pairings must stay identical to read(), or saved settings come back in
	 * different fields.
	 */
	public void write(RenderSettings options, XmlWriter xml) {
		xml.put("fullscreen", options.isVsync());
		xml.put("gamma", options.getGamma());
		xml.put("textureQuality", options.getTextureFilter());
		xml.put("particleQuality", options.getMipmapFilter());
		xml.put("resolution", options.getResolution());
		xml.put("vsync", options.isSmooth());
		xml.put("renderParallax", options.isFixedSize());
		xml.put("stretchToFillScreen", options.isBorderless());
		xml.put("updateTimeBufferSize", options.msaaSamples);
		xml.put("vsyncCycleTimeBufferSize", options.anisotropy);
	}

	@Override
	public void write(Object obj, XmlWriter xml) {
		write((RenderSettings)obj,xml);
	}
}
