package unnamed;

import java.util.UUID;

/**
 * Names a user who joined or left (a chat room, a friend list): the id and the nickname.
 */
public class RemovalNotice extends VaporProfile {
	public static final ObjectCodec SERIALIZER = new StateSerializer2(null);

	public RemovalNotice() {
	}

	public RemovalNotice(UUID vaporId, String nickName) {
		super(vaporId, nickName);
	}
}
