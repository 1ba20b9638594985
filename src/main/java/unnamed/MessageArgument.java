/*
 * Free-text chat command argument that accepts any value, keeps it for getMessage and offers no
 * completions.
 */
package unnamed;

class MessageArgument extends ChatCommand {


	private String value;

	public MessageArgument() {
		super("Message", "The message to send to your friend in quotes");
	}

	public String getMessage() {
		return value;
	}

	@Override
	public LabeledValue[] complete(String str) {
		return null;
	}

	@Override
	public boolean canExecute(ColorLabel sender, String value) {
		this.value = value;
		return true;
	}
}
