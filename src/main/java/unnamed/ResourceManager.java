/*
 * Manages a map's resource tree: the root, its _config directory, and a derived resources
 * directory with meta, dist and run subdirectories. Four cache stages are created in a fixed order
 * and fed file changes. refreshResources compares a snapshot of the root's files with the one
 * saved last time and runs the stages only when they differ. Marking the manager dirty turns
 * refreshing off.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ResourceManager {
	private static final Logger LOG = Logger.getLogger(ResourceManager.class);
	/**
	 * Stored in version.txt; a different stored version makes refreshResources delete the whole
	 * resources directory.
	 */
	public static final Version VERSION = new Version(0, 0, 1);
	private boolean dirty;
	private File rootDir;
	File resourcesDir;
	private File configDir;
	private File metaDir;
	private File distDir;
	private File runDir;
	private List stages;
	private DisplayConfig metaStage;
	private FontCache assetStage;
	private SoundManager imageStage;
	private PolygonCache polygonStage;

	public ResourceManager(File rootDir, boolean dirty) {
		// By default derived resources go in rootDir/_derived.
		this(rootDir, new File(rootDir, "_derived"), dirty);
	}

	public ResourceManager(File rootDir, File resourcesDir, boolean dirty) {
		this.dirty = dirty;
		this.init(rootDir, resourcesDir);
	}

	public void init(File rootDir, File resourcesDir) {
		try {
			// If canonicalizing fails, the error is logged and the paths as given, or as far as
			// they got, are used.
			rootDir = rootDir.getCanonicalFile();
			resourcesDir = resourcesDir.getCanonicalFile();
		} catch (Exception e) {
			LOG.error(e, e);
		}

		this.rootDir = rootDir;
		this.configDir = new File(rootDir, "_config");
		this.resourcesDir = resourcesDir;
		this.metaDir = new File(resourcesDir, "meta");
		this.distDir = new File(resourcesDir, "dist");
		this.runDir = new File(resourcesDir, "run");
		// Stages are recreated on every init, so prepare replaces them with fresh instances.
		this.stages = this.createStages();
	}

	public List createStages() {
		ArrayList stages = new ArrayList();
		// List order is meta, asset, image, polygon; refreshResources runs the stages in this
		// order.
		stages.add(this.metaStage = new DisplayConfig(this));
		stages.add(this.assetStage = new FontCache(this));
		stages.add(this.imageStage = new SoundManager(this));
		stages.add(this.polygonStage = new PolygonCache(this));
		return stages;
	}

	public void prepare() {
		// Clears the current stages before init replaces them, then refreshes.
		this.notifyStages();
		this.init(this.getRootDir(), this.getResourcesDir());
		this.refreshResources();
	}

	/**
	 * Keeps entries whose path extension is in the given set, so each stage sees only its own file
	 * types.
	 */
	private Set filterSnapshots(Set snapshots, Set extensions) {
		HashSet filtered = new HashSet();
		Iterator iterator = snapshots.iterator();

		while (iterator.hasNext()) {
			FileEntry entry = (FileEntry) iterator.next();
			String extension = FileUtils.getExtension(entry.getPath());
			if (extensions.contains(extension)) {
				filtered.add(entry);
			}
		}

		return filtered;
	}

	public void refreshResources() {
		// Nothing happens without a _config directory or once the manager is dirty.
		if (!this.configDir.exists() || this.isDirty()) {
			return;
		}

		double startTime = GameTimer.now();
		LOG.info((new StringBuilder("Updating Resource Files: ")).append(this.getRootDir()).toString());
		ExcludeFileFilter filter = new ExcludeFileFilter(this);
		File versionFile = new File(this.resourcesDir, "version.txt");
		XmlMapReader versionReader = new XmlMapReader(versionFile);
		Version storedVersion = (Version) versionReader.read("version", Version.SERIALIZER, Version.ZERO);
		if (!VERSION.equals(storedVersion) && this.getResourcesDir().exists()) {
			LOG.warn((new StringBuilder("Legacy support: deleting resource dir ")).append(this.getResourcesDir()).append("; version ").append(storedVersion).append(" -> ").append(VERSION).toString());
			FileUtils.deleteDir(this.getResourcesDir());
		}

		File snapshotFile = new File(this.resourcesDir, "snapshots.txt");
		XmlMapReader snapshotReader = new XmlMapReader(snapshotFile);
		// With no snapshot file, the old set is empty, so the first run always updates.
		Set oldSnapshots = (Set) snapshotReader.read("snapshots", FileEntry.FACTORY, new TreeSet());
		Set newSnapshots = new TreeSet();
		Iterator files = FileUtils.listFiles(this.rootDir, filter, true).iterator();

		while (files.hasNext()) {
			File file = (File) files.next();
			newSnapshots.add(new FileEntry(file));
		}

		// Each stage gets the old and new entries filtered to its extensions, so it can tell what
		// changed.
		if (!ObjectUtils.equal(newSnapshots, oldSnapshots)) {
			Iterator stageIterator = this.stages.iterator();

			while (stageIterator.hasNext()) {
				ResourceCache stage = (ResourceCache) stageIterator.next();
				Set extensions = stage.getExtensions();
				stage.copyFiles(this.filterSnapshots(oldSnapshots, extensions), this.filterSnapshots(newSnapshots, extensions));
			}

			// The tree is rescanned after the stages run, so the saved snapshot reflects files as
			// they are after the update.
			newSnapshots.clear();
			files = FileUtils.listFiles(this.rootDir, filter, true).iterator();

			while (files.hasNext()) {
				File file = (File) files.next();
				newSnapshots.add(new FileEntry(file));
			}

			XmlMapFile snapshotWriter = new XmlMapFile(snapshotFile);
			snapshotWriter.put("snapshots", newSnapshots, FileEntry.FACTORY);
			snapshotWriter.save();
			// The version file is written only when an update ran.
			XmlMapFile versionWriter = new XmlMapFile(versionFile);
			versionWriter.put("version", VERSION, Version.SERIALIZER);
			versionWriter.save();
		} else {
			LOG.info(">> skipped, snapshots unchanged");
		}

		double endTime = GameTimer.now();
		double elapsed = endTime - startTime;
		LOG.info((new StringBuilder("UpdateResources took ")).append(elapsed).append(" ms").toString());
	}

	public void finishLoad() {
		// Clears all stages and sets dirty, so later refreshResources calls return at once.
		this.notifyStages();
		this.dirty = true;
	}

	public void notifyStages() {
		Iterator iterator = this.stages.iterator();

		while (iterator.hasNext()) {
			ResourceCache stage = (ResourceCache) iterator.next();
			stage.clear();
		}

	}

	public boolean isDirty() {
		return this.dirty;
	}

	public File getRootDir() {
		return this.rootDir;
	}

	public File getConfigDir() {
		return this.configDir;
	}

	public File getResourcesDir() {
		return this.resourcesDir;
	}

	public File getMetaDir() {
		return this.metaDir;
	}

	public File getDistDir() {
		return this.distDir;
	}

	public File getRunDir() {
		return this.runDir;
	}

	public Font2 getAsset(FontPreset preset) {
		try {
			// A null font is turned into an exception, so every failure is logged and returns
			// null.
			if (this.assetStage.loadFontFor(preset) == null) {
				throw new NullPointerException();
			} else {
				return this.assetStage.loadFontFor(preset);
			}
		} catch (Exception e) {
			LOG.error(e, e);
			return null;
		}
	}

	public SpriteImage getDescriptor(String name) {
		try {
			// Missing sprites are logged and give null rather than throwing.
			if (this.metaStage.getSprite(name) == null) {
				throw new NullPointerException();
			} else {
				return this.metaStage.getSprite(name);
			}
		} catch (Exception e) {
			LOG.error(e, e);
			return null;
		}
	}

	public WaveSound getMeta(String name) {
		try {
			WaveSound sound = this.imageStage.getSound(name);
			if (sound == null) {
				throw new NullPointerException();
			} else {
				return sound;
			}
		} catch (Exception e) {
			LOG.error(e, e);
			return null;
		}
	}

	public FontCache getAssetStage() {
		return this.assetStage;
	}

	public DisplayConfig getMetaStage() {
		return this.metaStage;
	}

	public SoundManager getImageStage() {
		return this.imageStage;
	}

	/**
	 * Polygons, textured polygons and animated polygons (.poly, .tpoly, .animatedpoly).
	 */
	public PolygonCache getPolygonStage() {
		return this.polygonStage;
	}

	public void createDirs() {
		// mkdirs also creates the root, which the single-level mkdir calls for textures and images
		// below rely on.
		this.configDir.mkdirs();
		this.resourcesDir.mkdirs();
		this.distDir.mkdirs();
		this.runDir.mkdirs();
		(new File(this.rootDir, "textures")).mkdir();
		(new File(this.rootDir, "images")).mkdir();
	}
}
