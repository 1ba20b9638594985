package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Remembers the folder the open dialog was last in, so the next one starts there.
 */
class DirectoryChangeListener implements PropertyChangeListener
{
    final OpenFileChooser chooser;

    DirectoryChangeListener(OpenFileChooser chooser)
    {
        this.chooser = chooser;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null)
            ClockSync.lastDirectory = (File) e.getNewValue();
    }
}
