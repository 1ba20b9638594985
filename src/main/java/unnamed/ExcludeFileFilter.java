package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the source resources under a resource root: hidden files and the directories of
 * derived files (the resources directory and the _config directory) are left out.
 */
class ExcludeFileFilter implements FilenameFilter {
	final ResourceManager owner;

	ExcludeFileFilter(ResourceManager owner) {
		this.owner = owner;
	}

	public boolean accept(File dir, String name) {
		if (name.startsWith("."))
			return false;
		File file = new File(dir, name);
		try {
			File canonical = file.getCanonicalFile();
			return !canonical.equals(owner.getResourcesDir().getCanonicalFile())
					&& !canonical.equals(owner.getConfigDir().getCanonicalFile());
		} catch (java.io.IOException e) {
			return true;
		}
	}
}
