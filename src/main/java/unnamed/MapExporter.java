/*
 * Packs a map into a single archive and unpacks and patches such an archive. Export loads the map
 * file and works out which image files no renderer uses. It copies the rest of the map tree into a
 * temporary directory and regenerates resources there. It then zips the map file with the
 * generated dist and config directories. patchArchive reverses this: it extracts the archive,
 * splits texture pages back into images and rewrites image paths to .png.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MapExporter {
   public void exportMap(ResourceManager source, ResourceManager target, File archive) throws IOException {
      File mapFile = this.getExportFile(target);
      LevelElement element = new LevelElement(source, target);
      // The map is loaded only to find which sprite files its renderers reference.
      GameScreenManager screens = (GameScreenManager)XmlUtil.load(mapFile, element);
      Set unusedFiles = collectUsedFiles(screens, target);
      File resourcesDir = target.getResourcesDir();
      // The filter gets the unreferenced image set and the resources directory, and it chooses
      // which files under the root are copied.
      ExportFileFilter filter = new ExportFileFilter(this, unusedFiles, resourcesDir);
      File tempDir = new File(resourcesDir, "_temporary_export");
      // Any earlier temporary export is removed first, so stale files cannot end up in the
      // archive.
      FileUtils.deleteQuietly(tempDir);
      FileUtils.createDir(tempDir);
      File rootDir = target.getRootDir();
      List files = FileUtils.listFiles(rootDir, filter, true);
      Iterator iterator = files.iterator();

      while(iterator.hasNext()) {
         File file = (File)iterator.next();
         // Copies keep their path relative to the root, so the temporary tree mirrors the map's
         // layout.
         String relativePath = FileUtils.getRelativePath(rootDir, file);
         File copy = new File(tempDir, relativePath);
         FileUtils.copy(file, copy);
      }

      // The copy is managed as not dirty so refreshResources actually runs. Its meta stage is
      // disabled before the refresh.
      ResourceManager exportData = new ResourceManager(tempDir, false);
      exportData.getMetaStage().setEnabled(false);
      exportData.refreshResources();
      List entries = new ArrayList();
      File baseDir = tempDir;
      // The archive holds the map file plus everything under the generated dist and config
      // directories, all relative to tempDir.
      entries.add(new File(tempDir, mapFile.getName()));
      entries.addAll(FileUtils.listFiles(exportData.getDistDir(), true));
      entries.addAll(FileUtils.listFiles(exportData.getConfigDir(), true));
      DisplaySettings options = new DisplaySettings();
      options.vramBudget = 2097152;
      // The archive is built fully in memory and written out in one call; the target's parent
      // directories are created first.
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      ArchiveUtil.write(baseDir, entries, stream, options);
      archive.getParentFile().mkdirs();
      IoUtils.writeFile(stream.toByteArray(), archive);
      FileUtils.deleteQuietly(tempDir);
   }

   private File getExportFile(ResourceManager data) {
      // The export file sits in the root and is named after it, e.g. root maps/island gives
      // maps/island/island.alte.
      return new File(data.getRootDir(), (new StringBuilder(String.valueOf(data.getRootDir().getName()))).append(".").append("alte").toString());
   }

   // returns the existing image files that no renderer of the map refers to
   public static Set collectUsedFiles(GameScreenManager screens, ResourceManager data) {
      File rootDir = data.getRootDir();
      // Only renderers with a session and a sprite count; the sprite name is taken as a path
      // relative to the root.
      List usedFiles = new ArrayList();
      Iterator worlds = screens.getScreens().iterator();

      while(worlds.hasNext()) {
         Iterator renderers = ((GameWorld)worlds.next()).getFirstTypeList().iterator();

         while(renderers.hasNext()) {
            TileMapRenderer renderer = (TileMapRenderer)renderers.next();
            if (renderer.getSession() != null && renderer.getSession().getSprite() != null) {
               String path = renderer.getSession().getSprite().getName();
               usedFiles.add(new File(rootDir, path));
            }
         }
      }

      // Only descriptors whose file exists on disk are candidates.
      List existingFiles = new ArrayList();
      Iterator descriptors = data.getMetaStage().getImageDescriptors().iterator();

      while(descriptors.hasNext()) {
         ImageDesc descriptor = (ImageDesc)descriptors.next();
         File file = new File(rootDir, descriptor.getPath());
         if (file.exists()) {
            existingFiles.add(file);
         }
      }

      HashSet unusedFiles = new HashSet();
      unusedFiles.addAll(existingFiles);
      // The result is existing files minus referenced ones, matched by File equality on the
      // root-based paths.
      unusedFiles.removeAll(usedFiles);
      return unusedFiles;
   }

   public void copyFile(File archive, File targetDir) {
      ArchiveUtil.extract(archive, targetDir);
   }

   /**
    * Matches names made only of "p" and digits, such as p0 or p12; matches() needs the whole name,
    * so p0.png does not match.
    */
   private static final Pattern PAGE_DIR_PATTERN = Pattern.compile("p[0-9]+");

   public void patchArchive(File archive, File targetDir) throws IOException {
      this.copyFile(archive, targetDir);
      // Opened as dirty, so this manager does not run its own resource refresh.
      ResourceManager data = new ResourceManager(targetDir, true);
      File pageDir = data.getMetaStage().getPageDir();
      File imageDir = data.getMetaStage().getImageDir();
      Iterator pages = FileUtils.listFiles(pageDir, true).iterator();

      while(pages.hasNext()) {
         File page = (File)pages.next();
         if(PAGE_DIR_PATTERN.matcher(page.getName()).matches()) {
            // Each texture page is split back into separate images in the meta stage's image
            // directory.
            TextureAtlas.extractImages(page, imageDir);
         }
      }

      List oldAttributes = new ArrayList();
      List newAttributes = new ArrayList();
      Iterator descriptors = data.getMetaStage().getImageDescriptors().iterator();

      while(descriptors.hasNext()) {
         ImageDesc descriptor = (ImageDesc)descriptors.next();
         String path = descriptor.getPath();
         String oldAttribute = (new StringBuilder("path=\"")).append(path).append("\"").toString();
         String extension = FileUtils.getExtension(path);
         // The stem drops the last extension.length() characters, and "png" is appended in their
         // place.
         String stem = path.substring(0, path.length() - extension.length());
         String pngPath = (new StringBuilder(String.valueOf(stem))).append("png").toString();
         String newAttribute = (new StringBuilder("path=\"")).append(pngPath).append("\"").toString();
         // Paths that already end in png produce identical attributes and are skipped, so only
         // real changes are replaced.
         if (!oldAttribute.equals(newAttribute)) {
            oldAttributes.add(oldAttribute);
            newAttributes.add(newAttribute);
         }
      }

      File descriptorFile = new File(data.getConfigDir(), "image-descriptors.txt");
      // The extracted map file is expected to be named after the archive's base name with the
      // .alte extension.
      File mapFile = new File(targetDir, (new StringBuilder(String.valueOf(FileUtils.getBaseName(archive)))).append(".").append("alte").toString());
      Iterator patchedFiles = CollectionUtils.listOf(new File[]{descriptorFile, mapFile}).iterator();

      while(patchedFiles.hasNext()) {
         File file = (File)patchedFiles.next();
         // A map without images has no descriptor file.
         if (!file.exists()) {
            continue;
         }
         // ISO-8859-1 maps every byte to one char and back, so bytes outside the replaced text
         // survive the round trip unchanged.
         String text = new String(IoUtils.readFile(file), "ISO-8859-1");

         // Replacements run in descriptor order on the literal path="..." text, replacing every
         // occurrence.
         for(int index = 0; index < oldAttributes.size(); ++index) {
            text = text.replace((String)oldAttributes.get(index), (String)newAttributes.get(index));
         }

         IoUtils.writeFile(text.getBytes("ISO-8859-1"), file);
      }
   }
}
