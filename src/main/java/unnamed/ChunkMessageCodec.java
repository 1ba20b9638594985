/*
 * Encodes an operation result as a success flag and a message. On success it adds a storage UUID
 * and generation, an array of record ids, then exactly 4 raw bytes per record. read builds one
 * StorageRecord per id, each given the shared UUID and generation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class ChunkMessageCodec implements ObjectCodec
{
	@Override
	public OperationResult read(BitInputStream r)
	{
		OperationResult result = new OperationResult();
		result.setSuccessful(r.readBoolean());
		result.setMessage((String) StringCodec.dataCodec.read(r));
		if (result.isSuccessful())
		{
			UUID storageId = (UUID) UuidSerializer.uuidSerializer
					.read(r);
			int generation = r.readInt();
			int[] chunkIds = (int[]) IntArrayCodec.intArrayCodec.read(r);
			List chunks = new ArrayList();
			for (int i = 0; i < chunkIds.length; ++i)
			{
				StorageRecord chunk = new StorageRecord();
				byte[] d = new byte[4];
				// The raw data block follows the id array, 4 bytes per id, in id order.
				r.read(d);
				chunk.setStorageData(d);
				chunk.setStorageId(Integer.valueOf(chunkIds[i]));
				chunk.setGameId(generation);
				chunk.setUserId(storageId);
				chunks.add(chunk);
			}
			result.setStorage(chunks);
		}
		return result;
	}

	@Override
	public void write(Object obj, BitOutputStream w)
	{
		OperationResult result = (OperationResult) obj;
		w.writeBoolean(result.isSuccessful());
		StringCodec.dataCodec.write(result.getMessage(), w);
		if (result.isSuccessful())
		{
			// UUID and generation come from the first record only; an empty list writes null and
			// 0.
			UUID storageId = null;
			int generation = 0;
			if (result.getStorage().size() > 0)
			{
				storageId = ((StorageRecord) result.getStorage().get(0))
						.getUserId();
				generation = ((StorageRecord) result.getStorage().get(0))
						.getGameId();
			}
			UuidSerializer.uuidSerializer.write(storageId, w);
			w.writeInt(generation);
			int[] chunkIds = new int[result.getStorage().size()];
			byte[] data = new byte[result.getStorage().size() * 4];
			for (int i = 0; i < result.getStorage().size(); ++i)
			{
				StorageRecord chunk = (StorageRecord) result
						.getStorage().get(i);
				chunkIds[i] = chunk.getStorageId();
				// Only the first 4 bytes of each record's data are sent, so each must hold at
				// least 4.
				System.arraycopy(chunk.getStorageData(), 0, data, i * 4, 4);
			}
			IntArrayCodec.intArrayCodec.write(chunkIds, w);
			w.write(data);
		}
	}
}
