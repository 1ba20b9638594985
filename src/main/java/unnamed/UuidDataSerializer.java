/*
 * Encodes and decodes ConnectionInfo as a compressed byte array. The uncompressed layout is two
 * 32-bit key lengths, the player UUID, the ready flag, padding to a byte boundary, and then the
 * public key and session key bytes. read and encodeFields must keep the same field order, since
 * the format carries no tags.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import lombok.SneakyThrows;

class UuidDataSerializer implements ObjectCodec {
    @Override
    public ConnectionInfo read(BitInputStream reader) {
        ConnectionInfo data = new ConnectionInfo();
        byte[] compressed = (byte[]) ByteArrayCodec.INSTANCE.read(reader);
        // The decompressed length becomes the upper bound that readFields checks the declared key
        // sizes against.
        byte[] uncompressed = Checksum.decompress(compressed);

        readFields(data, new BitInputStream(uncompressed), uncompressed.length);

        return data;
    }

    private void readFields(ConnectionInfo data, BitInputStream reader) {
        // Uses Integer.MAX_VALUE as the bound, so only negative sizes are rejected here.
        readFields(data, reader, Integer.MAX_VALUE);
    }

    @SneakyThrows
    private void readFields(ConnectionInfo data, BitInputStream reader, int available) {
        int publicKeySize = reader.readBits(32);
        int sessionKeySize = reader.readBits(32);
        // publicKeySize is checked first, so available - publicKeySize cannot overflow. For
        // example, with 100 bytes available, a public key of 60 and a session key of 50 is
        // rejected, because 50 > 40.
        if (publicKeySize < 0 || sessionKeySize < 0
                || publicKeySize > available || sessionKeySize > available - publicKeySize) {
            throw new IOException("Invalid key size: " + publicKeySize + ", " + sessionKeySize);
        }
        data.setPlayerId((UUID) UuidSerializer.uuidSerializer.read(reader));
        data.setReady(reader.readBoolean());
        // Matches padToByte in encodeFields, so the key bytes start on a byte boundary.
        reader.alignToByte();

        byte[] publicKey = new byte[publicKeySize];
        reader.read(publicKey);
        byte[] sessionKey = new byte[sessionKeySize];
        reader.read(sessionKey);
        data.setPublicKey(publicKey);
        data.setSessionKey(sessionKey);
    }

    public void serialize(ConnectionInfo data, BitOutputStream target) {
        byte[] uncompressed = encodeFields(data).toByteArray();
        byte[] compressed = Checksum.compress(uncompressed);
        ByteArrayCodec.INSTANCE.write(compressed, target);
    }

    @SneakyThrows
    private ExposedByteStream encodeFields(ConnectionInfo data) {
        ExposedByteStream writer = new ExposedByteStream();
        writer.writeUnsignedBits(32, data.getPublicKey().length);
        // A null session key is written as length 0 with no bytes, so after decoding it comes back
        // as an empty array rather than null.
        writer.writeUnsignedBits(32, data.getSessionKey() == null ? 0 : data.getSessionKey().length);
        UuidSerializer.uuidSerializer.write(data.getPlayerId(), writer);
        writer.writeBoolean(data.isReady());
        writer.padToByte();
        writer.write(data.getPublicKey());
        writer.write(data.getSessionKey() == null ? new byte[0] : data.getSessionKey());
        return writer;
    }

    public void write(Object object, BitOutputStream target) {
        serialize((ConnectionInfo) object, target);
    }
}
