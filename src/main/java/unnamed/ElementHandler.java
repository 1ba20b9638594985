package unnamed;

/**
 * Works on one stored login field: as it is read in (onBegin) and as it is written out (onEnd).
 */
abstract class ElementHandler {
	public abstract void onBegin(char[] passphrase, LabeledText field);

	public abstract void onEnd(char[] passphrase, LabeledText field);
}
