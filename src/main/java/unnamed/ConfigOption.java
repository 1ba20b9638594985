package unnamed;

/**
 * 
 * Any option that can be used with a ServerConfig.
 */
public abstract class ConfigOption {
	private String description;

	/** name of the parameter */
	private String name;

	// constraints to enforce
	private OptionConstraint[] validators;

	/** our value */
	protected String value;

	/**
	 * Creates a new option.
	 * 
	 * @param label descriptive name for displays
	 * @param description what this option is to be used for
	 * @param validators regex validators. If any fail, the value can't be set.
	 */
	public ConfigOption(String label, String description, OptionConstraint... validators) {
		this.name = label;
		this.description = description;
		this.validators = validators;
	}

	/* returns the description of this option */
	public String getDescription() {
		return description;
	}

	/** returns the name of this parameter */
	public String getName() {
		return name;
	}

	/**
	 * Validates the given value against all constraints and sets it. Throws a ValidationException, detailing how this
	 * isn't a proper value.
	 * 
	 * @param value a value to validate (passed in from a config file)
	 */
	public void setValue(String value) throws ValidationException {
		// A constraint with isMatchAllowed true requires a match; with false it forbids one. The
		// first failing constraint throws, and the stored value stays unchanged.
		for (OptionConstraint cstr : validators) {
			// test if matches
			if (cstr.getPattern().matcher(value).matches()) {
				if (cstr.isMatchAllowed() == false)
					throw new ValidationException(cstr.getMessage());
			} else {
				if (cstr.isMatchAllowed() == true)
					throw new ValidationException(cstr.getMessage());
			}
		}

		// If applyValue throws, the value field is not updated. With no validators, every value
		// reaches applyValue.
		applyValue(value);

		// cool, allowed!
		this.value = value;
	}

	/** return the value of this option */
	public String getValue() {
		return value;
	}

	/** called after a value has been set, but before it is bound */
	protected abstract void applyValue(String value) throws ValidationException;
	
	/**
	 * Called when this option is bound to, or released from, a config file.
	 */
	protected abstract void onAttach(ServerConfig configFile);
	protected abstract void onDetach(ServerConfig configFile);
}
