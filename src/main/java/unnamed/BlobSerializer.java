/*
 * Encodes a StorageRecord as its storage key followed by its byte data; read expects the same
 * order.
 */
package unnamed;

class BlobSerializer implements ObjectCodec
{
	public StorageRecord read( BitInputStream reader )
	{
		StorageRecord record =
			new StorageRecord();
		record.setStorageKey(
			(VaporStorageKey)VaporStorageKey.SERIALIZER.read( reader )
		);
		record.setStorageData(
			(byte[])ByteArrayCodec.INSTANCE.read( reader )
		);

		return record;
	}

	public void write( StorageRecord entity, BitOutputStream writer )
	{
		VaporStorageKey.SERIALIZER.write(
			entity.getStorageKey(),
			writer
		);
		ByteArrayCodec.INSTANCE.write(
			entity.getStorageData(),
			writer
		);
	}

	/**
	 * Untyped entry point that casts to StorageRecord, so other types fail with
	 * ClassCastException.
	 */
	public void write( Object entity, BitOutputStream out )
	{
		write(
			(StorageRecord)entity,
			out
		);
	}
}
