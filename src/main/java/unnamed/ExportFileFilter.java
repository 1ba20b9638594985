package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

/**
 * Chooses the files of a map folder worth copying: everything except what lies under the
 * derived-resources folder (rebuilt from the sources) and, for an export, the images the map does
 * not use.
 */
public class ExportFileFilter implements FilenameFilter
{
    private final Set excludedFiles;
    private final File excludedDir;

    public ExportFileFilter(LevelEditor editor, File excludedDir)
    {
        this(Collections.EMPTY_SET, excludedDir);
    }

    public ExportFileFilter(MapExporter exporter, Set excludedFiles, File excludedDir)
    {
        this(excludedFiles, excludedDir);
    }

    private ExportFileFilter(Set excludedFiles, File excludedDir)
    {
        this.excludedFiles = excludedFiles;
        this.excludedDir = canonical(excludedDir);
    }

    private static File canonical(File file)
    {
        try
        {
            return file.getCanonicalFile();
        }
        catch (IOException e)
        {
            return file.getAbsoluteFile();
        }
    }

    public boolean accept(File dir, String name)
    {
        File file = new File(dir, name);
        if (excludedFiles.contains(file))
            return false;
        for (File f = canonical(file); f != null; f = f.getParentFile())
            if (f.equals(excludedDir))
                return false;
        return true;
    }
}
