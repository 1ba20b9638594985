/*
 * Holds the three strings of a password reset and turns them to and from a bit stream through
 * CODEC.
 */
package unnamed;

/**
 * A password reset (VaporClient.resetPassword): the account's email, the code the service mailed
 * to it, and the new password.
 */
public class ResetPasswordRequest {
	public static final ObjectCodec CODEC = new Codec();

	private String email;
	private String code;
	private String password;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Reads and writes email, code and password in the same fixed order, all through
	 * StringCodec.dataCodec. read must mirror write, so a change to either sequence must be made
	 * in both, or each field would be read into the wrong slot.
	 */
	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			ResetPasswordRequest request = new ResetPasswordRequest();
			request.setEmail((String) StringCodec.dataCodec.read(in));
			request.setCode((String) StringCodec.dataCodec.read(in));
			request.setPassword((String) StringCodec.dataCodec.read(in));
			return request;
		}

		public void write(Object value, BitOutputStream out) {
			ResetPasswordRequest request = (ResetPasswordRequest) value;
			StringCodec.dataCodec.write(request.getEmail(), out);
			StringCodec.dataCodec.write(request.getCode(), out);
			StringCodec.dataCodec.write(request.getPassword(), out);
		}
	}
}
