package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;

/**
 * Whole-file and stream helpers, and the CRC32 checksum used to check downloaded files.
 */
public class IoUtils
{
	/**
	 * Reads the whole stream and closes it.
	 */
	public static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	public static byte[] readFile(File file) throws IOException
	{
		return readAll(new FileInputStream(file));
	}

	/**
	 * Writes data as the whole content of file, replacing what it held.
	 */
	public static void writeFile(byte[] data, File file) throws IOException
	{
		OutputStream out = new FileOutputStream(file);
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Maps the whole file into memory (a direct buffer), read-only unless writable.
	 */
	public static ByteBuffer mapFile(File file, boolean writable) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(file, writable ? "rw" : "r");
		try
		{
			FileChannel channel = raf.getChannel();
			return channel.map(writable ? FileChannel.MapMode.READ_WRITE : FileChannel.MapMode.READ_ONLY, 0,
			        channel.size());
		}
		finally
		{
			raf.close();
		}
	}

	/**
	 * The CRC32 of the bytes; checksumFile gives the same value for a file holding them.
	 */
	public static long checksum(byte[] data)
	{
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	/**
	 * An IOException is passed on undeclared.
	 */
	public static long checksumFile(File file)
	{
		try
		{
			CRC32 crc = new CRC32();
			InputStream in = new FileInputStream(file);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					crc.update(buffer, 0, n);
			}
			finally
			{
				in.close();
			}
			return crc.getValue();
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}

	// passes a checked exception on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
