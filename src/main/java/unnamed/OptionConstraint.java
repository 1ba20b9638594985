package unnamed;

import java.util.regex.Pattern;

/**
 * A regular-expression rule for a text value, with the message shown when the value breaks it.
 * A rule that must match requires the pattern; otherwise it describes input to reject.
 */
public class OptionConstraint {
	private Pattern pattern;
	private String message;
	private boolean mustMatch = true;

	public OptionConstraint() {
	}

	public OptionConstraint(String regex, String message) {
		setPattern(regex);
		this.message = message;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public void setPattern(String regex) {
		this.pattern = Pattern.compile(regex);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * True when the value must match the pattern, false when a match is an error.
	 */
	public boolean isMatchAllowed() {
		return mustMatch;
	}

	public boolean isRequired() {
		return isMatchAllowed();
	}

	public void setMustMatch(boolean mustMatch) {
		this.mustMatch = mustMatch;
	}
}
