/*
 * Compresses byte arrays with zlib deflate at best compression and restores them with an Inflater,
 * collecting output in 1024-byte chunks; decompression turns format errors and cut-off input into
 * IllegalArgumentException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compression of small byte arrays sent over the network (zlib deflate).
 */
public class Checksum
{
    public static byte[] compress(byte[] data)
    {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] chunk = new byte[1024];
        while (!deflater.finished())
            out.write(chunk, 0, deflater.deflate(chunk));
        deflater.end();
        return out.toByteArray();
    }

    /** Throws IllegalArgumentException for data that is not deflate output. */
    public static byte[] decompress(byte[] data)
    {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
        byte[] chunk = new byte[1024];
        try
        {
            while (!inflater.finished())
            {
                int n = inflater.inflate(chunk);
                // No output while more input or a dictionary is needed means the data ended early;
                // without this check the loop would never end.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    throw new IllegalArgumentException("Truncated compressed data");
                out.write(chunk, 0, n);
            }
        }
        catch (DataFormatException e)
        {
            throw new IllegalArgumentException(e);
        }
        finally
        {
            // Releases the inflater's native memory even when an exception is thrown.
            inflater.end();
        }
        return out.toByteArray();
    }
}
