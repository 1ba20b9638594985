package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room's answer to a login: whether it let the member in, why not, and who is in the room.
 */
public class LoginResponse {
	public static final ObjectCodec SERIALIZER = new Codec();

	private boolean success;
	private String message;
	private List profiles = new ArrayList();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Why the login was refused.
	 */
	public String getReason() {
		return getMessage();
	}

	/**
	 * The room's members (VaporProfile).
	 */
	public List getProfiles() {
		return profiles;
	}

	public void setProfiles(List profiles) {
		this.profiles = profiles;
	}

	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			LoginResponse response = new LoginResponse();
			response.setSuccess(in.readBoolean());
			response.setMessage((String) StringCodec.dataCodec.read(in));
			response.setProfiles(VaporProfile.cache.read(in));
			return response;
		}

		public void write(Object value, BitOutputStream out) {
			LoginResponse response = (LoginResponse) value;
			out.writeBoolean(response.isSuccess());
			StringCodec.dataCodec.write(response.getMessage(), out);
			VaporProfile.cache.write(response.getProfiles(), out);
		}
	}
}
