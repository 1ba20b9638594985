/*
 * Encodes a SpriteImage as its name followed by four ints; read must consume fields in the order
 * write emits them.
 */
package unnamed;

class SpriteInfoSerializer implements ObjectCodec
{
	public SpriteImage read( BitInputStream reader )
	{
		// Name is read as Latin-1, matching writeString on the write side.
		String name = reader.readLatin1String();
		int x = reader.readInt();
		int y = reader.readInt();
		int width = reader.readInt();
		int height = reader.readInt();

		return new SpriteImage(
			name,
			x,
			y,
			width,
			height
		);
	}

	public void write( SpriteImage entity, BitOutputStream writer )
	{
		writer.writeString( entity.name );
		writer.writeInt( entity.offsetX );
		writer.writeInt( entity.offsetY );
		writer.writeInt( entity.width );
		writer.writeInt( entity.height );
	}

	public void write( Object entity, BitOutputStream out )
	{
		write(
			(SpriteImage)entity,
			out
		);
	}
}
