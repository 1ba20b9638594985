package unnamed;

/**
 * The remote console password.
 */
class SettingEntry2 extends ConfigOption {
	final ServerSettings owner;

	SettingEntry2(ServerSettings owner, String name, String detail, OptionConstraint... constraints) {
		super(name, detail, constraints);
		this.owner = owner;
	}

	/**
	 * The constraints are the whole check; the value moves through onAttach and onDetach.
	 */
	protected void applyValue(String value) {
	}

	protected void onAttach(ServerConfig config) {
		config.setRconPassword(value);
	}

	protected void onDetach(ServerConfig config) {
		value = config.getRconPassword();
	}
}
