/*
 * Config option holding the server's port as text: applyValue checks it, onAttach writes it into
 * ServerConfig and onDetach reads it back from there.
 */
package unnamed;

/**
 * The server's UDP port.
 */
class NumberOption extends ConfigOption {
	final ServerSettings owner;

	NumberOption(ServerSettings owner, String name, String detail, OptionConstraint... constraints) {
		super(name, detail, constraints);
		this.owner = owner;
	}

	/**
	 * Only validates: the value must parse as a port number.
	 */
	protected void applyValue(String value) throws ValidationException {
		int port;
		try {
			port = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ValidationException("Port must be a number.");
		}
		// "0" and "70000" are rejected, while "27276" passes.
		if (port < 1 || port > 65535) {
			throw new ValidationException("Port must be between 1 and 65535.");
		}
	}

	protected void onAttach(ServerConfig config) {
		// The text is parsed again here; a value that never passed applyValue would throw
		// NumberFormatException.
		config.setPort(Integer.parseInt(value));
	}

	protected void onDetach(ServerConfig config) {
		value = Integer.toString(config.getPort());
	}
}
