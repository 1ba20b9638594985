package unnamed;

import java.util.UUID;

class RecordCodec extends ChainedSerializer {

	public RecordCodec(ChainedSerializer body) {
		super(body);
	}

	@Override
	public AccountInfo create() {
		return new AccountInfo();
	}

	/**
	 * Reads the fields in the same order writeValue writes them: name, UUID, then timestamp. The
	 * two must stay in step.
	 */
	public void readValue(AccountInfo obj, BitInputStream is) {
		obj.setName(is.readLatin1String());
		obj.setUuid((UUID) UuidSerializer.uuidSerializer.read(is));
		obj.setTimestamp(is.readLong());
	}

	public void writeValue(AccountInfo obj, BitOutputStream os) {
		os.writeString(obj.getName());
		UuidSerializer.uuidSerializer.writeUuid(obj.getUuid(), os);
		os.writeLong(obj.getTimestamp());
	}

	@Override
	public void writeTo(Object value, BitOutputStream os) {
		writeValue((AccountInfo) value, os);
	}

	@Override
	public void readInto(Object value, BitInputStream is) {
		readValue((AccountInfo) value, is);
	}
}
