package unnamed;

class BlobSerializer implements Codec
{
	public StorageRecord read( BitReader reader )
	{
		StorageRecord record =
			new StorageRecord();
		// Read order must match write: the key first, then the data bytes.
		record.setKey(
			(VaporStorageKey)VaporStorageKey.SERIALIZER.read( reader )
		);
		record.setData(
			(byte[])ByteArrayCodec.INSTANCE.read( reader )
		);

		return record;
	}

	public void write( StorageRecord entity, BitTarget writer )
	{
		VaporStorageKey.SERIALIZER.write(
			entity.getKey(),
			writer
		);
		ByteArrayCodec.INSTANCE.writeBytes(
			entity.getData(),
			writer
		);
	}

	public void write( Object entity, BitTarget out )
	{
		write(
			(StorageRecord)entity,
			out
		);
	}
}
