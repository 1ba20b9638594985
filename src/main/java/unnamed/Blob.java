package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;

import lombok.SneakyThrows;

/**
 * An in-memory input stream over a byte array or over a whole file, read at construction.
 */
public class Blob extends ByteArrayInputStream
{
	public Blob(byte[] data)
	{
		super(data);
	}

	public Blob(File file)
	{
		super(read(file));
	}

	@SneakyThrows
	private static byte[] read(File file)
	{
		return IoUtils.readFile(file);
	}
}
