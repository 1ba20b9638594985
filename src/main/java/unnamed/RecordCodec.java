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
	 * Reads the fields in the same order writeValue writes them: username, private session id, then
	 * hardware-report time. The two must stay in step.
	 */
	public void readValue(AccountInfo obj, BitInputStream is) {
		obj.setUsername((String) StringCodec.dataCodec.read(is));
		obj.setPrivateSessionId((UUID) UuidSerializer.uuidSerializer.read(is));
		obj.setHardwareInfoSubmissionTime(is.readLong());
	}

	public void writeValue(AccountInfo obj, BitOutputStream os) {
		StringCodec.dataCodec.write(obj.getUsername(), os);
		UuidSerializer.uuidSerializer.write(obj.getPrivateSessionId(), os);
		os.writeLong(obj.getHardwareInfoSubmissionTime());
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
