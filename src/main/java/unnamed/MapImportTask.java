/*
 * Background job that imports a map archive into a fixed scratch folder under the editor directory
 * and opens the result in a new controller. Any failure is logged and reported in an error dialog.
 * The progress dialog is hidden in both cases.
 */
package unnamed;

import java.io.File;

import javax.swing.JDialog;

class MapImportTask implements Runnable {
    final ImportMapAction owner;
    private final JDialog dialog;
    private final File mapFile;

    MapImportTask(ImportMapAction importMapAction, JDialog jDialog, File file) {
        this.owner = importMapAction;
        this.dialog = jDialog;
        this.mapFile = file;
    }

    public void run() {
        File file = new File(AltitudeGame.editorDir, "maps/__imported_map");
        try {
            // Wiping the folder first keeps files from a previous import from staying behind.
            FileUtils.deleteDirectory(file);
            FileUtils.createDirectories(file);
            new MapExporter().patchArchive(this.mapFile, file);
            File file2 = new File(file, FileUtils.getBaseName(this.mapFile) + "." + "alte");
            File file3 = new File(file, file.getName() + "." + "alte");
            // The extracted file is named after the imported map; the rename gives it the folder's
            // name, so the controller opens __imported_map.alte whatever the source was called.
            file2.renameTo(file3);
            this.owner.owner.setController(new Controller(this.owner.owner, file3));
        } catch (Throwable th) {
            ClockSync.LOGGER.error(th, th);
            ClockSync.showError("Import Failed", "Failed to import map " + this.mapFile);
        } finally {
            this.dialog.setVisible(false);
        }
    }
}
