package unnamed;

import org.apache.log4j.Logger;

/** Triple of ints to represent versions of the game. */
public class Version {

	private static final Logger log = Logger.getLogger(Version.class);

	/** Version 0.0.0. */
	public static final Version ZERO = new Version(0, 0, 0);

	final int major;
	final int minor;
	final int build;

	public Version(int major, int minor, int build) {
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	/**
	 * Same value as ZERO but a separate instance.
	 */
	public Version() {
		this(ZERO.major, ZERO.minor, ZERO.build);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.major).append(".").append(this.minor).append(".").append(this.build);
		return sb.toString();
	}

	/**
	 * Create a {@link Version} from a dot separated string.
	 * Unspecified minor and build will be assumed to be zero
	 */
	public static Version parse(String str) {
		int major = 0;
		int minor = 0;
		int build = 0;

		String[] tokens = str.split("\\.");
		if (tokens.length > 0) {
			major = Integer.parseInt(tokens[0]);
			if (tokens.length > 1) {
				minor = Integer.parseInt(tokens[1]);
				if (tokens.length > 2) {
					build = Integer.parseInt(tokens[2]);
				}
			}
		}

		return new Version(major, minor, build);
	}

	/** Utility to determine whether a version is before some other check version */
	public boolean isBefore(Version other) {
		// Compares major, then minor, then build; e.g. 1.2.9 is before 1.3.0, and equal versions
		// are not before each other.
		return ((this.major < other.major)
				|| ((this.major == other.major) && ((this.minor < other.minor)
						|| ((this.minor == other.minor) && (this.build < other.build)))));
	}

	/**
	 * Uses the same three fields as equals, so equal versions hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + major;
		result = prime * result + build;
		result = prime * result + minor;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Version other = (Version) obj;
		if (major != other.major)
			return false;
		if (build != other.build)
			return false;
		if (minor != other.minor)
			return false;
		return true;
	}

	/**
	 * Codec used to read and write versions in config data.
	 */
	public static final ConfigSerializer2 SERIALIZER = new TripleVersionSerializer();
}
