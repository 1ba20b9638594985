package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts files with one extension (case ignored). Made with a description it is a file-chooser
 * filter and also accepts folders, so the user can move between them; made with the extension
 * alone it is a listing filter and accepts files only.
 */
public class ExtensionFileFilter extends FileFilter implements java.io.FileFilter
{
    private final String description;
    private final String extension;
    private final boolean acceptFolders;

    public ExtensionFileFilter(String extension)
    {
        this.description = "*." + extension;
        this.extension = extension;
        this.acceptFolders = false;
    }

    public ExtensionFileFilter(String description, String extension)
    {
        this.description = description + " (*." + extension + ")";
        this.extension = extension;
        this.acceptFolders = true;
    }

    public boolean accept(File file)
    {
        if (file.isDirectory())
            return acceptFolders;
        return file.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription()
    {
        return description;
    }
}
