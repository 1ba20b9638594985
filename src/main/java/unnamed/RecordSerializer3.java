/*
 * Reads and writes a PlayerInfo as an active flag, a ready flag, the name and the UUID. read and
 * write must keep this same order for the data to round-trip.
 */
package unnamed;

import java.util.UUID;

class RecordSerializer3 implements ObjectCodec {
	
	public PlayerInfo read(BitInputStream in) {
		PlayerInfo r = new PlayerInfo();
		
		r.setActive(in.readBoolean());
		r.setReady(in.readBoolean());
		r.setName((String) StringCodec.dataCodec.read(in));
		r.setId((UUID) UuidSerializer.uuidSerializer.read(in));
		
		return r;
	}

	public void write(PlayerInfo r, BitOutputStream wbo) {
		wbo.writeBoolean(r.isActive());
		wbo.writeBoolean(r.isReady());
		StringCodec.dataCodec.write(r.getName(),wbo);
		UuidSerializer.uuidSerializer.write(r.getId(),wbo);
	}

	public void write(Object o, BitOutputStream wbo) {
		// Casts to PlayerInfo, so any other object throws ClassCastException.
		write((PlayerInfo) o, wbo);
	}
}
