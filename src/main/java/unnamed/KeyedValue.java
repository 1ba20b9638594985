package unnamed;

import java.util.UUID;

/**
 * A value known by its id alone.
 */
public class KeyedValue {
	private UUID id;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}
}
