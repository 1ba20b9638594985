package unnamed;

/**
 * The account service's answer to a game-storage update: an error code, whether the update was
 * stored, and the record as stored (null when there is none).
 */
public class ChangeEvent2 {
	public static final ObjectCodec DEFAULT_ADAPTER = new DataSerializer2();

	private SessionError error = SessionError.UNSET;
	private boolean flag;
	private StorageRecord record;

	public SessionError getError() {
		return error;
	}

	public void setError(SessionError error) {
		this.error = error;
	}

	/**
	 * True when the update was stored.
	 */
	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public StorageRecord getRecord() {
		return record;
	}

	public void setRecord(StorageRecord record) {
		this.record = record;
	}

	@Override
	public String toString() {
		return "<error=" + error + ", stored=" + flag + ", record=" + record + ">";
	}
}
