package unnamed;

/**
 * A chat room's answer to a logout; it carries nothing else.
 */
public class LogoutResponse {
	public static final ObjectCodec SERIALIZER = new LogoutResponseCodec();
}
