package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A serializer that serializes both the keys and values in a Map.
 * 
 * Any Serializer that can serialize and deserialize the key and the
 * value in a map can be used here.
 */
public class MapSerializer implements ObjectCodec {
	private ObjectCodec keySerializer;
	private ObjectCodec valueSerializer;
	
	public MapSerializer(ObjectCodec keySerializer, ObjectCodec valueSerializer) {
		this.keySerializer = keySerializer;
		this.valueSerializer = valueSerializer;
	}

	/**
	 * The format is an int count followed by alternating keys and values. Negative counts are
	 * rejected, and duplicate keys keep the last value.
	 */
	public Map read(BitInputStream packet) {
		int size = packet.readInt();
		if (size < 0) {
			throw new IllegalArgumentException("Negative map size: " + size);
		}
		Map map = new HashMap();
		while(size-- > 0) {
			Object key = keySerializer.read(packet);
			Object value = valueSerializer.read(packet);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Pairs are written in the map's iteration order. read returns a HashMap, so that order is not
	 * kept.
	 */
	public void write(Map obj, BitOutputStream packet) {
		packet.writeInt(obj.size());
		Set<Map.Entry> entries = obj.entrySet();
		for(Map.Entry e : entries) {
			keySerializer.write(e.getKey(), packet);
			valueSerializer.write(e.getValue(), packet);
		}
	}

	public void write(Object obj, BitOutputStream packet) {
		write((Map) obj, packet);
	}
}
