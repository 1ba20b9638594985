package unnamed;

class BlobSerializer implements ObjectCodec
{
	public StorageRecord read( BitInputStream reader )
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

	public void write( StorageRecord entity, BitOutputStream writer )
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

	public void write( Object entity, BitOutputStream out )
	{
		write(
			(StorageRecord)entity,
			out
		);
	}
}
