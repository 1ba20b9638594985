package unnamed;

import java.io.File;

/**
 * A level file that replaces the map a game would otherwise load, as when the editor test-plays
 * the level being edited.
 */
public class LevelSource
{
    private File file;

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;
    }
}
