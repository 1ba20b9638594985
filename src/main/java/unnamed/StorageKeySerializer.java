/*
 * Bit-stream codec for a storage key: the user UUID, then the game id as 32 bits, then the storage
 * id through the shared integer serializer. read takes the fields in the same order that write
 * puts them out.
 */
package unnamed;

class StorageKeySerializer implements ObjectCodec {

	@Override
	public VaporStorageKey read(BitInputStream i) {
		VaporStorageKey key = new VaporStorageKey();
		key.setUserId(UuidSerializer.INSTANCE.read(i));
		// Read as 32 bits to match the 32 unsigned bits that write emits.
		key.setGameId(i.readBits(32));
		key.setStorageId((Integer) IntegerSerializer.WRITER.read(i));
		return key;
	}

	public void write(VaporStorageKey key, BitOutputStream io) {
		UuidSerializer.INSTANCE.writeUuid(key.getUserId(), io);
		io.writeUnsignedBits(32, key.getGameId());
		IntegerSerializer.WRITER.write(key.getStorageId(), io);
	}

	@Override
	public void write(Object obj, BitOutputStream writer) {
		this.write((VaporStorageKey) obj, writer);
	}

}
