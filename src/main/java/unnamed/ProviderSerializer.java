package unnamed;

import java.util.UUID;

/**
 * Codec for ProviderHolder, a game-storage update: the user's id and the record to store.
 */
class ProviderSerializer implements ObjectCodec {
    public Object read(BitInputStream in) {
        ProviderHolder holder = new ProviderHolder();
        holder.setUuid((UUID) UuidSerializer.uuidSerializer.read(in));
        holder.setOwner((StorageRecord) StorageRecord.SERIALIZER.read(in));
        return holder;
    }

    public void write(Object value, BitOutputStream out) {
        ProviderHolder holder = (ProviderHolder) value;
        UuidSerializer.uuidSerializer.write(holder.getUuid(), out);
        StorageRecord.SERIALIZER.write(holder.getOwner(), out);
    }
}
