package unnamed;

class SpriteInfoSerializer implements Codec
{
	public Image2 read( BitReader reader )
	{
		// Read order must match write: the name, then offsetX, offsetY, width and height.
		String name = reader.readLatin1String();
		int x = reader.readInt();
		int y = reader.readInt();
		int width = reader.readInt();
		int height = reader.readInt();

		return new Image2(
			name,
			x,
			y,
			width,
			height
		);
	}

	public void write( Image2 entity, BitTarget writer )
	{
		writer.writeString( entity.name );
		writer.writeInt( entity.offsetX );
		writer.writeInt( entity.offsetY );
		writer.writeInt( entity.width );
		writer.writeInt( entity.height );
	}

	public void write( Object entity, BitTarget out )
	{
		write(
			(Image2)entity,
			out
		);
	}
}
