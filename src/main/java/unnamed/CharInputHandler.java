package unnamed;

/**
 * Works on the stored login of the account-service client configuration when it is loaded
 * (onInsert) and before it is saved (onDelete).
 */
abstract class CharInputHandler {
	public abstract void onInsert(char[] passphrase, SettingsHolder config);

	public abstract void onDelete(char[] passphrase, SettingsHolder config);
}
