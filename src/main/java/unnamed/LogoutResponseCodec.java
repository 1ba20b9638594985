/*
 * Codec for a LogoutResponse that carries no data: reading creates a new instance, and writing
 * emits no bits.
 */
package unnamed;

class LogoutResponseCodec implements ObjectCodec {
	@Override
	public LogoutResponse read(BitInputStream reader) {
		return new LogoutResponse();
	}

	public void writeState(LogoutResponse response, BitOutputStream writer) {
		// nothing
	}

	public void write(Object object, BitOutputStream writer) {
		writeState((LogoutResponse) object, writer);
	}

}
