/*
 * Checks the edited map before a test run. Broken geometry is removed first; then any validation
 * errors are shown in one bulleted HTML error dialog. Only a map with no errors is launched in a
 * game test.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

class MapErrorDialogTask implements Runnable
{
	final MapErrorHost owner;

	MapErrorDialogTask(MapErrorHost host)
	{
		owner = host;
	}

	public void run()
	{
		owner.editor.removeBrokenGeometry("run");
		// Fetched after the removal, so the errors describe the map as it is after cleanup.
		List list = owner.editor.getValidationErrors();
		if(list.size() > 0)
		{
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append("<html>");
			for(Iterator iterator = list.iterator(); iterator.hasNext();)
			{
				String s = (String)iterator.next();
				stringbuilder.append("* ").append(s).append("<br>");
			}

			stringbuilder.append("</html>");
			Dialogs.showError(JOptionPane.getRootFrame(), "Invalid Map", stringbuilder.toString());
		} else
		{
			GlContextSwitcher launcher = new GlContextSwitcher(owner.editor);
			launcher.runGameTest();
		}
	}
}
