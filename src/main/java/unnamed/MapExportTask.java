/*
 * Runnable that exports the editor's map to a file. On failure it logs the error and shows it, and
 * in every case it hides the progress dialog.
 */
package unnamed;

import java.io.File;

import javax.swing.JDialog;

class MapExportTask implements Runnable
{

	MapExportTask(LevelEditor owner, JDialog dialog, File f)
	{
		this.owner = owner;
		this.dialog = dialog;
		file = f;
	}

	public void run()
	{
		try
		{
			MapExporter exporter = new MapExporter();
			exporter.exportMap(owner.getApp().getExportDir(), owner.getSettings(), file);
		}
		catch (Exception x)
		{
			LevelEditor.log.error(x, x);
			ClockSync.showError((new StringBuilder()).append("Failed to export map to ").append(file).toString(), x.getMessage());
			return;
		}
		finally
		{
			// This runs both after success and after the early return in the catch, so the dialog
			// never stays open.
			dialog.setVisible(false);
		}
	}

	final LevelEditor owner;
	private final JDialog dialog;
	private final File file;

}
