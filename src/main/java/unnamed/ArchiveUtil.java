/*
 * Packs a list of files into one XZ-compressed stream and unpacks such a stream into a folder.
 * Both directions use the same layout: a count from writeInt, then for each file a writeUTF path,
 * a writeLong length and exactly that many bytes. extract reads the fields in the order write
 * produces them, so a change to one side must be matched on the other.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZInputStream;
import org.tukaani.xz.XZOutputStream;

/**
 * The exported map archive (.altx): an XZ stream holding the number of files, then for each its
 * path relative to the archive's base folder ('/' separated), its length and its bytes.
 */
public class ArchiveUtil
{
    /**
     * Writes the files into the stream. The options' vramBudget is the compression dictionary
     * size in bytes.
     */
    public static void write(File baseDir, List files, OutputStream out, DisplaySettings options)
            throws IOException
    {
        LZMA2Options lzma = new LZMA2Options();
        // A budget below the library's minimum dictionary size, zero included, is raised to that
        // minimum, so the options stay valid.
        lzma.setDictSize(Math.max(LZMA2Options.DICT_SIZE_MIN, options.vramBudget));
        XZOutputStream xz = new XZOutputStream(out, lzma);
        DataOutputStream data = new DataOutputStream(xz);
        data.writeInt(files.size());
        byte[] buffer = new byte[8192];
        for (Iterator it = files.iterator(); it.hasNext(); )
        {
            File file = (File) it.next();
            data.writeUTF(FileUtils.relativePath(baseDir, file));
            // Files must not change size while they are written, because extract reads exactly
            // this many bytes before it expects the next path.
            data.writeLong(file.length());
            InputStream in = new FileInputStream(file);
            try
            {
                for (int n; (n = in.read(buffer)) > 0; )
                    data.write(buffer, 0, n);
            }
            finally
            {
                in.close();
            }
        }
        data.flush();
        // finish writes the end of the XZ stream without closing out, so the caller still owns the
        // stream and must close it.
        xz.finish();
    }

    /**
     * Unpacks the archive into the folder. A path leading outside the folder fails the whole
     * extraction.
     */
    public static void extract(File archive, File targetDir)
    {
        try
        {
            InputStream raw = new FileInputStream(archive);
            DataInputStream data;
            try
            {
                data = new DataInputStream(new XZInputStream(new BufferedInputStream(raw)));
            }
            catch (IOException e)
            {
                raw.close();
                throw e;
            }
            try
            {
                // The trailing separator stops the prefix test from accepting a sibling folder
                // whose name only begins with the target's name, for example target /maps and
                // entry ../maps2/x.
                String base = targetDir.getCanonicalPath() + File.separator;
                int count = data.readInt();
                byte[] buffer = new byte[8192];
                for (int i = 0; i < count; i++)
                {
                    String path = data.readUTF();
                    long length = data.readLong();
                    File file = new File(targetDir, path);
                    // Canonical paths resolve '..' segments before the comparison.
                    if (!file.getCanonicalPath().startsWith(base))
                        throw new IOException("Archive entry outside the target folder: " + path);
                    file.getParentFile().mkdirs();
                    OutputStream out = new java.io.FileOutputStream(file);
                    try
                    {
                        while (length > 0)
                        {
                            // Reading stops at what is left of this entry, so the next entry's
                            // header stays unread; 20000 bytes left reads 8192, 8192, then 3616.
                            int n = data.read(buffer, 0, (int) Math.min(buffer.length, length));
                            if (n < 0)
                                throw new IOException("Archive ends inside " + path);
                            out.write(buffer, 0, n);
                            length -= n;
                        }
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
            finally
            {
                data.close();
            }
        }
        catch (IOException e)
        {
            // Any I/O failure, including an entry outside the folder or an archive that ends
            // early, becomes unchecked, and files already written stay on disk.
            throw new RuntimeException("Failed to unpack " + archive, e);
        }
    }
}
