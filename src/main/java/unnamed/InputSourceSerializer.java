package unnamed;

class InputSourceSerializer implements ConfigSerializer2 {
	private final String typeKey = "type";
	private final String buttonKey = "button";

	@Override
	public String getName() {
		return "InputSource";
	}

	/**
	 * A missing type falls back to KEYBOARD; button has no default.
	 */
	@Override
	public KeyBinding read(XmlAttributeReader xml) {
		InputSource type = (InputSource) xml.getEnum("type", InputSource.KEYBOARD);
		int button = xml.getInteger("button");
		return new KeyBinding(type,button);
	}

	/**
	 * Attribute names must match those used in read().
	 */
	public void write(KeyBinding binding, XmlWriter xml) {
		xml.put("type",binding.getSource());
		xml.put("button",binding.getCode());
	}

	@Override
	public void write(Object obj, XmlWriter xml) {
		write((KeyBinding)obj,xml);
	}
}
