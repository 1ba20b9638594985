package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps SpawnRecords: an id, an address and a weight each.
 */
class SpawnRegistry {
	private final List records = new ArrayList();

	SpawnRecord add(UUID uuid, HostAddress kind, float weight) {
		SpawnRecord record = new SpawnRecord(this, uuid, kind, weight);
		records.add(record);
		return record;
	}
}
