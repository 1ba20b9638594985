/*
 * Wraps another codec so its output is signed. write encodes the object into a byte buffer, signs
 * those bytes with the private key and writes the signature then the bytes, each through
 * ByteArrayCodec. read reverses this and checks the bytes against the public key before decoding
 * them with the inner codec, so content that fails verification is never decoded.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import lombok.SneakyThrows;

public class SignedCodec implements ObjectCodec {

    private final ObjectCodec inner;
    private PrivateKey privateKey;
    private PublicKey publicKey;

    public SignedCodec(ObjectCodec inner, PrivateKey privateKey, PublicKey publicKey) {
        this.inner = inner;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    /**
     * Lombok's SneakyThrows lets the checked IOException escape although the interface method does
     * not declare it.
     */
    @SneakyThrows
    public Object read(BitInputStream reader) {
        final byte[] signature = (byte[])ByteArrayCodec.INSTANCE.read(reader);
        final byte[] contents = (byte[])ByteArrayCodec.INSTANCE.read(reader);

        final boolean verified;
        try {
            // Any exception during verification becomes a WrappedIOException, while a plain false
            // result leads to IOException below.
            verified = SignatureUtil.verify(contents, signature, publicKey);
        } catch (Exception e) {
            throw new WrappedIOException(e);
        }

        if (!verified) {
            throw new IOException("Verification failed");
        }

        // The inner codec reads from a new stream over the verified bytes only.
        final BitInputStream header = new BitInputStream(contents);
        final Object result = inner.read(header);
        return result;
    }

    @SneakyThrows
    public void write(Object object, BitOutputStream output) {
        final ExposedByteStream cache = new ExposedByteStream();
        inner.write(object, cache);
        final byte[] contents = cache.toByteArray();
        final byte[] signature;
        try {
            signature = SignatureUtil.sign(contents, privateKey);
        } catch (Exception e) {
            throw new WrappedIOException(e);
        }

        // Order must match read: signature first, then contents.
        ByteArrayCodec.INSTANCE.write(signature, output);
        ByteArrayCodec.INSTANCE.write(contents, output);
    }

}
