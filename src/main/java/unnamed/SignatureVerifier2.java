/*
 * Checks a signed blob against an X.509 certificate read from a file and returns its payload. The
 * blob holds an int payload size, a 64-byte expected digest, a signature, then the payload. The
 * signature covers only the leading header, and the payload is tied to it by requiring its SHA-512
 * hash to equal the signed digest. Either mismatch throws SecurityException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier2
{
    public static X509Certificate loadCertificate(final File certificateFile) throws IOException, CertificateException
    {
        final CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The finally block closes the stream whether or not parsing succeeds.
        final InputStream certInputStream = new FileInputStream(certificateFile);
        try
        {
            return (X509Certificate) cf.generateCertificate(certInputStream);
        }
        finally
        {
            certInputStream.close();
        }
    }

    public static byte[] verifySignedData(final File certificateFile, final byte[] signedPreferences)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException
    {
        final BitInputStream reader = new BitInputStream(signedPreferences);
        final int clientDigestSize = reader.readInt();

        // 64 bytes is the length of a SHA-512 digest, the hash it is compared against later.
        final byte[] expectedDigest = new byte[64];
        reader.read(expectedDigest);

        // The signed data is every byte read so far: the size field plus the expected digest.
        final int signedDataSize = reader.getBitPosition() / Byte.SIZE;
        // Whatever lies between header and payload is the signature. For example, 400 bytes with a
        // 68-byte header and a 200-byte payload leave 132. A negative result makes the allocation
        // below throw.
        final int signatureLength = signedPreferences.length - signedDataSize - clientDigestSize;

        // Read the signature
        final byte[] signatureBytes = new byte[signatureLength];
        reader.read(signatureBytes);

        // Get the signed data
        final byte[] signedData = new byte[signedDataSize];
        System.arraycopy(signedPreferences, 0, signedData, 0, signedDataSize);

        // Get the client digest
        final byte[] clientDigest = new byte[clientDigestSize];
        System.arraycopy(signedPreferences, signedDataSize + signatureLength, clientDigest, 0, clientDigestSize);

        final X509Certificate certificate = loadCertificate(certificateFile);

        // get a Signature object and initialize it with the public key
        final Signature signature = Signature.getInstance(certificate.getSigAlgName());
        signature.initVerify(certificate);

        // update the signature with the input data
        signature.update(signedData);

        // verify the signature with the signature data
        if(!signature.verify(signatureBytes))
        {
            throw new SecurityException("Invalid signature");
        }

        final byte[] actualDigest = MessageDigest.getInstance("SHA-512").digest(clientDigest);
        if(!ObjectUtils.bytesEqual(expectedDigest, actualDigest))
            throw new SecurityException("Invalid digest");

        return clientDigest;
    }
}
