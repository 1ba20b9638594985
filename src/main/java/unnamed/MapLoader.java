/*
 * Loading screen widget that gets a map archive onto disk, unpacks and loads it, then hands the
 * result to onMapReady. The constructor picks a local file for the resource, queues it in
 * pendingFiles if it is missing, and sets the starting state. update() is a falling-through state
 * machine: DOWNLOADING starts one queued download at a time through the DownloadManager, CACHING
 * builds a ProgressTracker per resource and advances it within a time budget, and DONE calls
 * onMapReady. Each update also refreshes the connect dialog, and render draws the status text and
 * a bar from getProgress.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class MapLoader extends ScreenWidget {
	private static final Logger logger = Logger.getLogger(MapLoader.class);

	/**
	 * Extracted map directories go under CACHE_DIR, mirroring each entry's path; downloaded
	 * archives get names chosen in DOWNLOAD_DIR.
	 */
	public static final File CACHE_DIR = new File(AltitudeGame.externalMapsDir, "cache");
	public static final File DOWNLOAD_DIR = new File(AltitudeGame.externalMapsDir, "download");

	private LoadState state;
	/**
	 * Shown by statusText in the ERROR state; buildResourceLoader replaces it when unpacking
	 * fails.
	 */
	private String errorMessage = "Error Loading Map";
	private HostAddress source;
	private ArchiveEntry resource;
	/**
	 * Maps a destination File to the remote ArchiveEntry still to be fetched; each entry is
	 * removed as its download starts.
	 */
	private Map pendingFiles = new HashMap();
	private ArchiveEntry currentResource;
	/**
	 * Local ArchiveEntry objects, one per requested resource, with paths relative to
	 * externalMapsDir; cleared once CACHING has built its trackers.
	 */
	private List resources = new ArrayList();
	/**
	 * Sum of the sizes of the queued downloads; used as the denominator of download progress.
	 */
	private int totalBytes;
	/**
	 * Set by resolveMapFiles and passed to onMapReady.
	 */
	ResourceManager mapData;
	File alteFile;
	GameScreenManager stage;

	private Font2 font;
	/**
	 * Makes the connect dialog get centred only on the first update that finds it.
	 */
	private boolean windowSized;
	
	/** Strips "(n)" version suffixes, e.g. map(1) becomes map. */
	private String stripVersionSuffix(String str) {
		// Every match anywhere in the string is removed, e.g. "a(2)b(3)" becomes "ab".
		return VERSION_SUFFIX_PATTERN.matcher(str).replaceAll("");
	}
	
	/** Resolves a relative path against a base directory, rejecting paths that lead outside it. */
	private static File resolveWithin(File baseDir, String path) {
		File file = new File(baseDir, path);
		try {
			String base = baseDir.getCanonicalPath();
			// The trailing separator stops a sibling such as "maps2" from passing a prefix check
			// against "maps".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			// Canonical paths resolve ".." and symbolic links, so a path such as "../x" ends up
			// outside the base and is rejected.
			if (!file.getCanonicalPath().startsWith(prefix)) {
				throw new IllegalArgumentException("Path is outside " + baseDir + ": " + path);
			}
		} catch (IOException ex) {
			// Canonicalisation failures are rethrown as IllegalArgumentException, so callers see
			// one exception type for bad paths.
			throw new IllegalArgumentException("Invalid path: " + path, ex);
		}
		return file;
	}
	
	/**
	 * Headless or offline, the entry's path under externalMapsDir is used directly. Otherwise
	 * externalMapsDir is searched recursively for an existing copy to reuse, and failing that the
	 * first free numbered name in DOWNLOAD_DIR is picked.
	 */
	private File resolveCacheFile(ArchiveEntry resource) {
		File result;
		File targetFile = resolveWithin(AltitudeGame.externalMapsDir, resource.getPath());
		if (getGame().getContext().isHeadless() || getGame().getContext().isOfflineMode()) {
			result = targetFile;
		} else {
			String base = stripVersionSuffix(FileUtils.getBaseName(targetFile));
			String ext = FileUtils.getExtension(targetFile);
			
			// Matches the base name with an optional "(n)" before the extension, e.g. "map.altx"
			// and "map(3).altx".
			Pattern re = Pattern.compile(base + "(\\((\\d+)\\))?\\." + ext);
			RegexFileFilter filter = new RegexFileFilter(this, re);
			result = null;
			// Reuse an existing copy whose size and checksum match.
			for (File existingFile : (List<File>) FileUtils.listFiles(AltitudeGame.externalMapsDir, filter, true)) {
				// Only files of exactly the entry's size get checksummed.
				if (existingFile.length() != resource.getSize())
					continue;

				long actualChecksum = -1;
				try {
					// A checksum that throws is logged, leaving -1 to compare. The checksum is
					// compared with the entry's getLastModified value.
					actualChecksum = IoUtils.checksumFile(existingFile);
				} catch (Exception ex) {
					logger.error(ex, ex);
				}
				if (actualChecksum == resource.getLastModified()) {
					result = existingFile;
					break;
				}
			}

			if (result == null) { 			
				// i = 1 gives the plain name and later values add "(i)": map.altx, map(2).altx, up
				// to map(999).altx; no "(1)" name is produced.
				for (int i = 1; i < 1000; ++i) {
					String candidateFile = base;
					if (i > 1) {
						candidateFile += "(" + i + ")";
					}
					// With an empty extension no dot is appended.
					if (ext.length() > 0) {
						candidateFile += "." + ext;
					}
					File candidate = new File(DOWNLOAD_DIR, candidateFile);
					if (!candidate.exists()) {
						result = candidate;
						break;
					}
				}
				// Reached only when all 999 candidate names already exist; the message names the
				// glob of files to clear.
				if (result == null) {
					String dirPattern = DOWNLOAD_DIR.getAbsolutePath() + "/" + base + "*";
					throw new RuntimeException("Too many versions of " + resource + "; clear out " + dirPattern);
				}
			}
		}
		return result;
	}
	/**  Downloads/unpacks as needed. */
	public MapLoader(ServerConnection3 serverConnection, HostAddress source, ArchiveEntry resource) {
		super(serverConnection);
		this.source = source;
		this.resource = resource;
		
		// The list holds just the given resource, so the loop below runs once.
		List resourcesToAdd = new ArrayList();
		resourcesToAdd.add(resource);
		
		// Queue a download for each resource that has no local copy yet.
		for (Object o : resourcesToAdd) {
			ArchiveEntry entry = (ArchiveEntry) o;
			File cacheFile = resolveCacheFile(entry);
			// Keeps the remote size and last-modified value but points at the chosen local file,
			// relative to externalMapsDir.
			ArchiveEntry localResource = new ArchiveEntry(FileUtils.relativePath(AltitudeGame.externalMapsDir, cacheFile), entry.getSize(), entry.getLastModified());
			if (!cacheFile.exists()) {
				// Only missing files are queued, so a reused existing copy is not downloaded
				// again.
				pendingFiles.put(cacheFile, entry);
			}
			this.resources.add(localResource);
		}
		// The shared download manager is reset before this loader starts using it.
		getDownloadManager().reset();
		this.state = LoadState.DOWNLOADING;

		// With a profile, queued downloads are dropped and loading starts straight at CACHING.
		if (getGame().getContext().hasProfile()) {
			pendingFiles.clear();
			this.state = LoadState.CACHING;
		}
		
		// Calculate the total file size of all pending files.
		totalBytes = 0;
		// E.g. queued entries of 3,000,000 and 1,000,000 bytes give totalBytes 4,000,000.
		for (Object o : pendingFiles.values()) {
			ArchiveEntry resourceThatNeedsDownloadingFromNetwork = (ArchiveEntry)o;
			totalBytes += resourceThatNeedsDownloadingFromNetwork.getSize();
		}

		// On a non-local instance everything loads on this thread inside the constructor, ending
		// in DONE with onMapReady already called.
		if (!getGame().getContext().isLocalInstance()) {
			loadLocalResources();
		}
 
		// Font used by render for the status text.
		font = getGame().getContext().getHost().getAsset(FontPreset.Arial_26_bold_outline);
	}
	
	/**
	 * True in DOWNLOADING, CACHING and ERROR alike.
	 */
	public boolean isLoading() {
		return (state != LoadState.DONE);
	}
	
	/**
	 * Runs each resource's tracker to completion on the calling thread, then sets DONE and calls
	 * onMapReady. Queued downloads are only logged here, not waited for. Any exception, including
	 * from a null tracker after a failed unpack, is logged and replaced by a RuntimeException.
	 */
	public void loadLocalResources() {
		try {
			if (pendingFiles.size() > 0) {
				logger.error("error: loadlocal " + pendingFiles);
			}
			
			this.state = LoadState.CACHING;
			
			for (Object o : resources) {
				ArchiveEntry resource = (ArchiveEntry)o;
				buildResourceLoader(resource).runToCompletion();
			}
			this.state = LoadState.DONE;
			onMapReady(stage, mapData);
		} catch (Exception ex) {
			logger.error(ex, ex);
			throw new RuntimeException("Failed to load local resources");
		}
	}
	
	/**
	 * Extracts the archive at externalMapsDir/path into CACHE_DIR/path unless _cache_key.xml there
	 * holds an entry equal to this one. A missing or unreadable key file means extraction.
	 */
	public static File unpackMap(ArchiveEntry entry, AltitudeGame game) {
		File targetFile = resolveWithin(AltitudeGame.externalMapsDir, entry.getPath());
		File extractedMapDir = resolveWithin(CACHE_DIR, entry.getPath());
		File cacheKeyFile = new File(extractedMapDir, "_cache_key.xml");
		boolean extractionNeeded = true;
		try {
			ArchiveEntry cachedEntry = (ArchiveEntry) XmlUtil.load(cacheKeyFile, ArchiveEntry.PARSER);
			extractionNeeded = !entry.equals(cachedEntry);
		} catch (Exception ex) {
			// Do nothing, we'll re-extract below.
		}
		if (extractionNeeded) {
			logger.info("unpacking map to " + extractedMapDir);
			FileUtils.clearDirectory(extractedMapDir);
			new MapExporter().copyFile(targetFile, extractedMapDir);
			// The key is saved only after copyFile returns, so a copy that throws writes no new
			// key.
			XmlUtil.save(cacheKeyFile, entry, ArchiveEntry.PARSER);
		}			
		return extractedMapDir;
	}
	
	/**
	 * A configured map override file wins, and its folder becomes the map directory. Otherwise the
	 * first .alte file in the unpacked directory is used: none throws FileNotFoundException, and
	 * several log a warning. The local alteFile shadows the field, hence the this. assignment
	 * below.
	 */
	private void resolveMapFiles(ArchiveEntry resource) throws FileNotFoundException {
		AltitudeGame game = getGame().getContext();
		ResourceManager host = game.getHost();
		File mapDir;
		File alteFile;
		if (game.getGameConfig().getMapOverride() != null) {
			alteFile = game.getGameConfig().getMapOverride().getFile();
			mapDir = alteFile.getParentFile();
		} else {
			mapDir = unpackMap(resource, game);
			List mapFiles = FileUtils.listFiles(mapDir, new ExtensionFileFilter("alte"), false);
			if (mapFiles.size() == 0) {
				throw new FileNotFoundException("No alte file in " + mapDir);
			}
			if (mapFiles.size() > 1)
				logger.warn("mapFiles=" + mapFiles);
			alteFile = (File)mapFiles.get(0);
		}
		this.mapData = new ResourceManager(mapDir, host.isDirty());
		this.alteFile = alteFile;
	}
	
	/**
	 * Only "altx" paths are accepted; other types throw. If unpacking fails, the error message and
	 * ERROR state are set and null is returned. On a local instance it queues weighted tasks: 20
	 * for host textures, 5 for map textures, and 5 and 1 for sounds when audio is on.
	 */
	private ProgressTracker buildResourceLoader(ArchiveEntry resource) {
		AltitudeGame game = getGame().getContext();
		ResourceManager host = game.getHost();
		String extension = FileUtils.getPathExtension(resource.getPath());
		if (extension.equals("altx")) {
			try {
				resolveMapFiles(resource);
			} catch (Exception e) {
				logger.error(e, e);
				this.errorMessage = "Failed to unpack map: not enough hard drive space.\n";
				state = LoadState.ERROR;
				return null;
			}
		} else {
			throw new RuntimeException("Unknown resource type: " + resource);
		}

		List measures = new ArrayList();
		List tasks = new ArrayList();
		if (game.isLocalInstance()) {
			measures.add(Double.valueOf(20.0));
			tasks.add(host.getMetaStage().createTextureTask());
			
			measures.add(Double.valueOf(5.0));
			tasks.add(mapData.getMetaStage().createTextureTask());
			
			if (AudioManager.isEnabled()) {
				measures.add(Double.valueOf(5.0));
				tasks.add(host.getImageStage().getSoundSource());
	
				measures.add(Double.valueOf(1.0));
				tasks.add(mapData.getImageStage().getSoundSource());
			}
		}
		

		// Give each task a short head start and drop the ones that already finished.
		for (int i = tasks.size() - 1; i >= 0; --i) {
			WeightedTask task = (WeightedTask)tasks.get(i);
			task.runWithBudget(10.0);
			if (task.isDone()) {
				measures.remove(i);
				tasks.remove(i);
			}
		}

		// The finishing action is appended after the other tasks, with the smallest weight.
		measures.add(Double.valueOf(0.1));
		tasks.add(new UnitAction(new FinishLoadAction(this, game)));
		
		return new ProgressTracker(tasks, measures);
	}

	private DownloadManager getDownloadManager() {
		return getGame().getContext().getUpdater();
	}
	
	@Override
	public void update() {
		// Cases fall through on purpose, so a state change made in one case is acted on in the
		// same update.
		switch (state) {
			case DOWNLOADING:
				// A finished download clears currentResource so the next queued file can start
				// below.
				if (getDownloadManager().isComplete()) {
					currentResource = null;
				}
				if (currentResource == null) {
					if (pendingFiles.size() > 0) {
						// Takes whichever entry the HashMap iterator yields first, so download
						// order is not defined.
						Iterator i = pendingFiles.entrySet().iterator();
						Map.Entry item = (Map.Entry)i.next();
						i.remove();
						File dstFile = (File)item.getKey();
						currentResource = (ArchiveEntry) item.getValue();
						getDownloadManager().start(currentResource, source, dstFile);
					} else {
						state = LoadState.CACHING;
					}
				}
				// Falls through into CACHING only when the queue has just emptied.
				if (state != LoadState.CACHING) {
					break;
				}
			case CACHING:
				// Loading gets 200 ms per update, less any time spent building the trackers.
				double fixedViewMs = 200;
				
				// The trackers are built once; loadedResources stays non-null afterwards.
				if (loadedResources == null) {
					double timeA = GameTimer.now();
					logger.info("Loading " + resource + " ...");
					loadStartTime = GameTimer.now();
					List resourceTasks = new ArrayList();
					for (Object o : resources) {
						ArchiveEntry resource = (ArchiveEntry)o;
						try {
							ProgressTracker tracker = buildResourceLoader(resource);
							// On ERROR this update returns at once. Later updates match no case
							// and only refresh the dialog.
							if (state == LoadState.ERROR)
								return;
							resourceTasks.add(tracker);
						} catch (Exception ex) {
							logger.error(ex, ex);
						}
					}
					resources.clear();
					loadedResources = new ProgressTracker(resourceTasks);
					// E.g. 30 ms spent building leaves a budget of 170 ms; 200 ms or more leaves
					// no loading this update.
					fixedViewMs -= GameTimer.now() - timeA;
				}
				if (fixedViewMs > 0) {
					try {
						// The tracker advances only when the context's getTicks() returns 1;
						// isDone is checked either way.
						boolean renderMapOverlay = getGame().getContext().getTicks() != 1;
						if (!renderMapOverlay) {
							this.loadedResources.runWithBudget(fixedViewMs);
							renderPending = false;
						}
						if (this.loadedResources.isDone()) {
							logger.info("... load took " + (GameTimer.now() - loadStartTime) + " ms");
							state = LoadState.DONE;
						}
					} catch (Exception ex) {
						logger.error(ex, ex);
						state = LoadState.DONE;
					}
				}
				if (state != LoadState.DONE) {
					break;
				}
			case DONE:
				// Runs on every update while the state is DONE, not just once.
				onMapReady(stage, mapData);
				break;
		}
		
		// The dialog is refreshed whatever the state, including ERROR.
		ProgressDialog overlay = getGame().getConnectDialog();
		if (overlay != null) {
			LoadRequest request = getGame().getContext().getWorldState().getLoadRequest();
			overlay.setTitle("Joining " + request.getServerName());
							
			String info = "Connected to " + request.getServerName() + " @ " + request.getAddress();

			overlay.setMessage(info + "\n\n" + statusText());
			if (!windowSized) {
				windowSized = true;

				Dimension size = overlay.getSize();
				// Centres on a fixed 1024x768 area, e.g. a 400x200 dialog goes to (312, 284).
				int x = (1024 - size.width) / 2;
				int y = (768 - size.height) / 2;
				overlay.setLocation(x, y);
			}
			
			overlay.getProgressBar().setIndeterminate(false);

			// E.g. 0.456 sets 46; a negative (unknown) progress shows a full bar.
			double progress = getProgress();
			if (progress >= 0) {
				overlay.getProgressBar().setValue((int)Math.round(100 * progress));
			} else {
				overlay.getProgressBar().setValue(100);
			}
		}
	}

	public abstract void onMapReady(GameScreenManager stage, ResourceManager h);

	/**
	 * Null until CACHING builds it; from then on getProgress reads it.
	 */
	private ProgressTracker loadedResources;
	private static final Pattern VERSION_SUFFIX_PATTERN = Pattern.compile("\\((\\d+)\\)");
	/**
	 * Set true by render and cleared after each loading step.
	 */
	boolean renderPending = true;
	private double loadStartTime;
	/**
	 * Stays -1 until the first render, then holds half that status text's width as the text's left
	 * offset.
	 */
	private int barWidth = -1;
	
	private String statusText() {
		String resourceNameWithoutExt = FileUtils.getPathBaseName(resource.getPath());
		switch (state) {
			case DOWNLOADING: {
				// 1.048576E6 is 1024 x 1024 bytes per MB, e.g. 5,242,880 bytes shows "5.0 MB".
				String megabytes = NumberFormats.formatDecimal(totalBytes / 1.048576E6, 1);
				return "Downloading " + resourceNameWithoutExt + " (" + megabytes + " MB)";
			}
			case CACHING: {
				return "Loading " + resourceNameWithoutExt;
			}
			case DONE: {
				return "Done";
			}
			case ERROR: {
				return errorMessage;
			}
			default: {
				return "LoadScene[_]";					
			}
		}
	}
	
	/**
	 * Tracker progress once built, else bytes received over totalBytes while downloading, else -1.
	 * With totalBytes 0 and nothing received the double division gives NaN, which fails the
	 * callers' >= 0 checks.
	 */
	private double getProgress() {
		double result = -1;
		if (loadedResources != null) {
			result = loadedResources.getProgress();
		} else if (state == LoadState.DOWNLOADING) {
			result = (double)getDownloadManager().getBytesReceived() / totalBytes;
		}
		return result;
	}

	@Override
	public void render(float delta) {
		renderPending = true;
		GlRenderer.setColor(Color2.BLACK);
		GlRenderer.fillRectOf(getSize());
		GlRenderer.setColor(Color2.WHITE);
		Point center = getSize().getCenter();
		int textX = center.x;
		// The status text sits 250 px below the widget's centre.
		int textY = center.y + 250;
		String status = statusText();
		
		// Measured once, so later, longer status strings keep the first offset.
		if (barWidth == -1) {
			barWidth = font.getWidth(status)/2;
		}
		
		font.drawString(statusText(), textX - barWidth, textY, 36);
		
		double progress = getProgress();
		if (progress >= 0) {
			// This local barWidth hides the field. The bar is fixed at 400 x 40 px, 30 px above
			// the text; e.g. progress 0.25 fills 100 px green.
			int barWidth = 400;
			int barHeight = 40;
			int barX = textX - barWidth/2;
			int barY = textY - 30 - barHeight;
			GlRenderer.setColor(Color2.GREEN);
			GlRenderer.fillRectExact(barX, barY, (int)Math.round(barWidth * progress), barHeight);
			GlRenderer.setColor(Color2.WHITE);
			GlRenderer.drawRectOutlineExact(barX, barY, barWidth, barHeight);
		}
	}
}
