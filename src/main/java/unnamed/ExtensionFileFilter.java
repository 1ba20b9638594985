package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts files with one extension (case ignored), and folders so that choosers can move between
 * them and listings can descend into them. Serves both file choosers and file listings.
 */
public class ExtensionFileFilter extends FileFilter implements FilenameFilter
{
    private final String description;
    private final String extension;

    public ExtensionFileFilter(String extension)
    {
        this("*." + extension, extension);
    }

    public ExtensionFileFilter(String description, String extension)
    {
        this.description = description.startsWith("*.") ? description : description + " (*." + extension + ")";
        this.extension = extension;
    }

    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public boolean accept(File dir, String name)
    {
        return accept(new File(dir, name));
    }

    public String getDescription()
    {
        return description;
    }
}
