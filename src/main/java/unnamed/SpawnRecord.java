/*
 * Holds one spawn entry's id, kind and weight, tied to the registry that owns it.
 */
package unnamed;

import java.util.UUID;

class SpawnRecord {
    UUID uuid;

    HostAddress kind;

    float weight;

    final SpawnRegistry owner;

    public SpawnRecord(SpawnRegistry registry, UUID uuid, HostAddress kind, float weight) {
        super();
        owner = registry;
        this.uuid = uuid;
        this.kind = kind;
        this.weight = weight;
    }
}
