/*
 * Declares two signature checks: verifying a file against a SHA-256 value and a signature file,
 * failing through the listed exceptions, and a true-or-false check of an archive entry against
 * update information.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

/**
 * Checks the signatures of files and archive entries.
 */
public interface SignatureVerifier {
	void verifySignature(File file, String sha256, File signature)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, SignatureException,
			CertificateException;

	boolean checkEntry(ArchiveEntry entry, UpdateInfo info);
}
