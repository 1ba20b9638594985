package unnamed;

/**
 * A named audio component, a capture device or a codec, with one flag: for a device, whether it
 * is the system's default capture device; for a codec, whether it keeps its state between
 * frames.
 */
public abstract class AbstractCodec {
	private String name;
	private boolean enabled;

	protected AbstractCodec(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected void setDefault(boolean enabled) {
		this.enabled = enabled;
	}
}
