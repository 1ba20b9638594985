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

	@SneakyThrows
	public Blob(File file)
	{
		super(IoUtils.readFile(file));
	}
}
