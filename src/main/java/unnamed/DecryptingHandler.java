package unnamed;

import javax.crypto.BadPaddingException;

import org.apache.log4j.Logger;

class DecryptingHandler extends ElementHandler {
	private static final Logger log = Logger.getLogger(DecryptingHandler.class);
	private VaporClient cipherSource;

	public DecryptingHandler(VaporClient cipherSource2) {
		cipherSource = cipherSource2;
	}

	public void onBegin(char[] path, LabeledText formObj) {
	}

	public void onEnd(char[] path, LabeledText formObj) {
		if (formObj == null) {
			return;
		}

		// Null and empty values are left alone. On a padding failure the error is logged and the
		// original value stays in place. A value already saved encrypted is kept as it is.
		if (formObj.getValue() != null && !formObj.getValue().equals("") && !PasswordUtils.isHashed(formObj.getValue())) {
			try {
				formObj.setValue(CryptoUtil.process(formObj.getValue(), cipherSource.getPublicKey2(), VaporClient.getKeyAlgorithm(), 1));
			} catch (BadPaddingException e) {
				log.error(e, e);
			}
		}
	}
}
