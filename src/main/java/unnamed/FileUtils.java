package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * File and directory helpers. Relative paths use '/' as separator; extensions are given without
 * the dot.
 */
public class FileUtils
{
	private static final Logger log = Logger.getLogger(FileUtils.class);

	// ---- names ----

	/**
	 * "maps/city.altx" gives "altx"; a name without a dot gives "".
	 */
	public static String getExtension(String path)
	{
		String name = getPathName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getExtension(File file)
	{
		return getExtension(file.getName());
	}

	public static String getPathExtension(String path)
	{
		return getExtension(path);
	}

	/**
	 * "maps/city.altx" gives "city".
	 */
	public static String getPathBaseName(String path)
	{
		String name = getPathName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static String getBaseName(File file)
	{
		return getPathBaseName(file.getName());
	}

	private static String getPathName(String path)
	{
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(slash + 1);
	}

	/**
	 * The same file with its extension replaced (or added): "x.xml" with "log" gives "x.log".
	 */
	public static File withExtension(File file, String extension)
	{
		return new File(file.getParentFile(), getBaseName(file) + "." + extension);
	}

	public static String getDisplayName(File file)
	{
		return file.getName();
	}

	public static String displayName(File file)
	{
		return getDisplayName(file);
	}

	/**
	 * The path of file below baseDir, with '/' separators: "/a" and "/a/b/c.png" give "b/c.png".
	 * A file outside baseDir gives its absolute path.
	 */
	public static String relativePath(File baseDir, File file)
	{
		String base = baseDir.getAbsoluteFile().toURI().normalize().getPath();
		String path = file.getAbsoluteFile().toURI().normalize().getPath();
		if (!base.endsWith("/"))
			base += "/";
		if (path.startsWith(base))
			return path.substring(base.length());
		return file.getAbsolutePath().replace(File.separatorChar, '/');
	}

	public static String getRelativePath(File baseDir, File file)
	{
		return relativePath(baseDir, file);
	}

	// ---- listing ----

	/**
	 * The files (not directories) in dir accepted by filter, and with recurse also those in the
	 * subdirectories the filter accepts. A missing directory gives an empty list.
	 */
	public static List listFiles(File dir, FilenameFilter filter, boolean recurse)
	{
		List result = new ArrayList();
		addFiles(dir, filter, recurse, result);
		return result;
	}

	public static List listFiles(File dir, boolean recurse)
	{
		return listFiles(dir, null, recurse);
	}

	private static void addFiles(File dir, FilenameFilter filter, boolean recurse, List result)
	{
		File[] entries = (filter == null) ? dir.listFiles() : dir.listFiles(filter);
		if (entries == null)
			return;
		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i].isDirectory())
			{
				if (recurse)
					addFiles(entries[i], filter, recurse, result);
			}
			else
			{
				result.add(entries[i]);
			}
		}
	}

	// ---- directories ----

	/**
	 * Creates the directory and any missing parents; an existing directory is fine.
	 */
	public static void createDirectory(File dir)
	{
		if (!dir.isDirectory() && !dir.mkdirs())
			log.warn("Could not create directory " + dir);
	}

	public static void createDir(File dir)
	{
		createDirectory(dir);
	}

	public static void createDirectories(File dir)
	{
		createDirectory(dir);
	}

	public static void ensureDirectory(File dir)
	{
		createDirectory(dir);
	}

	/**
	 * Deletes what the directory holds and keeps the directory itself.
	 */
	public static void clearDirectory(File dir)
	{
		File[] entries = dir.listFiles();
		if (entries == null)
			return;
		for (int i = 0; i < entries.length; i++)
			delete(entries[i], true);
	}

	/**
	 * Deletes a file, or a directory (with recurse, everything in it first). Returns false when
	 * something could not be deleted.
	 */
	public static boolean delete(File file, boolean recurse)
	{
		boolean ok = true;
		if (recurse && file.isDirectory())
		{
			File[] entries = file.listFiles();
			if (entries != null)
				for (int i = 0; i < entries.length; i++)
					ok &= delete(entries[i], true);
		}
		if (file.exists() && !file.delete())
		{
			log.warn("Could not delete " + file);
			ok = false;
		}
		return ok;
	}

	public static boolean deleteDirectory(File dir)
	{
		return delete(dir, true);
	}

	public static boolean deleteDir(File dir)
	{
		return delete(dir, true);
	}

	public static void deleteQuietly(File file)
	{
		try
		{
			delete(file, true);
		}
		catch (RuntimeException e)
		{
			// ignored
		}
	}

	// ---- copying ----

	/**
	 * Copies a file's bytes to target, creating target's parent directories; the copy keeps the
	 * source's modification time. An IOException is passed on undeclared.
	 */
	public static void copyFile(File source, File target)
	{
		try
		{
			copyBytes(source, target);
		}
		catch (IOException e)
		{
			throw rethrow(e);
		}
	}

	private static void copyBytes(File source, File target) throws IOException
	{
		File parent = target.getParentFile();
		if (parent != null)
			createDirectory(parent);
		InputStream in = new FileInputStream(source);
		try
		{
			OutputStream out = new FileOutputStream(target);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		target.setLastModified(source.lastModified());
	}

	public static void copy(File source, File target)
	{
		copyFile(source, target);
	}

	// passes a checked exception on without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
