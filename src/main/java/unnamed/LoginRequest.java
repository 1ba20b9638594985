/*
 * Holds the email and password of a login and converts them to and from a bit stream as two
 * strings, through the nested codec.
 */
package unnamed;

/**
 * The first step of a login (VaporClient.login): email and password over the TLS channel.
 */
public class LoginRequest {
	/**
	 * One codec instance serves every request, since it keeps no fields of its own.
	 */
	public static final ObjectCodec CODEC = new Codec();

	private String email;
	private String password;

	public LoginRequest() {
	}

	public LoginRequest(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			LoginRequest request = new LoginRequest();
			// Email comes before password, and read must keep the order write uses, or the two
			// strings come back swapped.
			request.setEmail((String) StringCodec.dataCodec.read(in));
			request.setPassword((String) StringCodec.dataCodec.read(in));
			return request;
		}

		public void write(Object value, BitOutputStream out) {
			LoginRequest request = (LoginRequest) value;
			StringCodec.dataCodec.write(request.getEmail(), out);
			StringCodec.dataCodec.write(request.getPassword(), out);
		}
	}
}
