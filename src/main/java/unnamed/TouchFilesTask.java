/*
 * Finds the image descriptors that the preferences mark as new and sets each matching file under
 * the project root to the current time. It then syncs the editor. IO errors are logged rather than
 * thrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Marks the newly selected image files as modified, then syncs the editor.
 */
class TouchFilesTask implements Runnable
{
    TouchFilesTask(EditorMenuBar owner, ClockSync editor)
    {
        this.owner = owner;
        this.editor = editor;
    }
    
    public void run() 
    {
        try
        {   
            ImageDescriptorTable table = new ImageDescriptorTable(editor.getProject());
            List<ImageDesc> descriptors = table.selectNewDescriptors(
                editor.getPreferences());
            // With nothing new, the method returns before touching files or syncing.
            if (descriptors.size() <= 0)
                return;
            // One timestamp is taken up front, so every touched file gets the same time.
            long lastModified = System.currentTimeMillis();
            for (ImageDesc descriptor : descriptors)
            {
                new File(editor.getProject().getRootDir(), 
                    descriptor.getPath()).setLastModified(lastModified);
            }
            editor.sync();
        }
        catch (IOException ex)
        {
            EditorMenuBar.log.error(ex, ex);
        }
    }
    
    final EditorMenuBar owner;
    private final ClockSync editor;
}
