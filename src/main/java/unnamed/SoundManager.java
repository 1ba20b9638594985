/*
 * Maps sound names to lists of WaveSound variants read from the sounds folder inside the dist
 * directory's .sound folder. Each list is built on the first request for its name, and each call
 * returns one variant, drawn at random when there are several. copyFiles fills .sound from the
 * resource root, getSoundSource lists the paths found under sounds, and clear stops every cached
 * sound before emptying the cache.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SoundManager implements ResourceCache {
	private static final Logger log = Logger.getLogger(SoundManager.class);
	
	private Map sounds;
	private ResourceManager resources;
	
	private File sf;
	private File soundsDir;
	private File newSoundsDir;
	
	private WeightedTask soundSource;
	
	public SoundManager(ResourceManager resources) {
		sounds = new HashMap();
		
		this.resources = resources;
		sf = new File(this.resources.getDistDir(),".sound");
		soundsDir = new File(sf,"sounds");
		newSoundsDir = new File(sf,"newsounds");
	}
	
	public void clear() {
		// Sounds are stopped before the map is emptied, while they can still be reached.
		stopAll();
		sounds.clear();
	}
	
	/**
	 * Loads each cached sound not yet loaded, such as those created while AudioManager was
	 * disabled.
	 */
	public void playAll() {
		for (Iterator iter = sounds.values().iterator(); iter.hasNext();) {
			List soundList = (List)iter.next();
			for (Iterator iterator = soundList.iterator(); iterator.hasNext();) {
				WaveSound ws = (WaveSound)iterator.next();
				if (!ws.isLoaded())
					ws.load();
			}
		}
	}
	
	public void stopAll() {
		for (Iterator iter = sounds.values().iterator(); iter.hasNext();) {
			List soundList = (List)iter.next();
			for (Iterator iterator = soundList.iterator(); iterator.hasNext();) {
				WaveSound sound = (WaveSound)iterator.next();
				sound.stop();
			}
		}
	}
	
	public Set getExtensions() {
		Set s = new HashSet();
		s.add("wav");
		return s;
	}
	public void copyFiles(Set intersection,Set newFiles) {
		for (Iterator iter = newFiles.iterator(); iter.hasNext();) {
			FileEntry fe = (FileEntry)iter.next();
			//get the filepath
			File f = new File(fe.getPath());
			String relPath = FileUtils.getRelativePath(resources.getRootDir(),f);
			// Keeps the path relative to the root dir: a file at root/sounds/x.wav lands at
			// .sound/sounds/x.wav.
			File newFile = new File(sf,relPath);
			
			//if its already in the intersection and copied, skip it
			if (intersection.contains(fe)) {
				if (newFile.exists()) {
					continue;
				}
			}
			
			
			log.info("SM: copying " + relPath);
			FileUtils.copyFile(f,newFile);
		}
	}
	
	public WeightedTask getSoundSource() {
		// Built once and cached, so files added under soundsDir afterwards are not listed.
		if (soundSource==null) {
			List texts = new ArrayList();
			List sps = FileUtils.listFiles(soundsDir,true);
			for (Iterator iter = sps.iterator(); iter.hasNext();) {
				File f = (File)iter.next();
				texts.add(FileUtils.getRelativePath(soundsDir,f));
			}
			soundSource = new TextValueHandler(this,texts);
		}
		return soundSource;
	}
	
	public WaveSound getSound(String name) {
		//If we're just packaging the dist dir, dont worry bout returning real sounds
		if (resources.isDirty()) {
			return WaveSound.SILENT;
		}
		
		List values = (List)sounds.get(name);
		
		//Its not there, add it
		if (values==null) {
			//Add it
			values = new ArrayList();
			
			new File(newSoundsDir,name);
			File es = new File(soundsDir,name);
			
			List files = new ArrayList();
			//If it's a directory
			if (es.isDirectory()) {
				for (File f : es.listFiles()) {
					if (f.isFile()) {
						if (FileUtils.getExtension(f).equals("wav"))
							files.add(f);
					}
				}
			} else {
				files.add(es);
			}
			
			//Sort the files alphabetically
			Collections.sort(files);
			
			for (Iterator iter = files.iterator(); iter.hasNext();) {
				File f = (File)iter.next();
				WaveSound sound = new WaveSound(f);
				values.add(sound);
				// With audio disabled the sounds are kept unloaded until playAll loads them.
				if (AudioManager.isEnabled()) {
					sound.load();
				}
			}
			
			sounds.put(name, values);
		}
		
		int size = values.size();
		// An empty list, such as one from a directory with no wav files, stays cached and keeps
		// returning SILENT.
		if (size==0) {
			return WaveSound.SILENT;
		}
		// A single variant skips the random draw.
		int index = (size==1)?0:MathUtil.randomInt(size);
		
		return (WaveSound)values.get(index);
	}
}
