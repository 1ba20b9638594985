/*
 * Mutable holder for one UUID, null until setId, plus a shared StateSerializer exposed as
 * UNIT_ID_FACTORY.
 */
package unnamed;

import java.util.UUID;

public class UuidHolder {

	public static final ObjectCodec UNIT_ID_FACTORY = new StateSerializer();

	private UUID id;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}
}
