package unnamed;

class NamedValueSerializer implements ObjectCodec {

	/**
	 * Field order is path, size, last modified and must match write().
	 */
	@Override
	public ArchiveEntry read(BitInputStream in) {
		String path = in.readLatin1String();
		int size = in.readInt();
		long lastModified = in.readLong();
		return new ArchiveEntry(path,size,lastModified);
	}

	public void write(ArchiveEntry obj, BitOutputStream out) {
		out.writeString(obj.getPath());
		out.writeInt(obj.getSize());
		out.writeLong(obj.getLastModified());
	}

	@Override
	public void write(Object obj, BitOutputStream out) {
		write((ArchiveEntry)obj,out);
	}
}
