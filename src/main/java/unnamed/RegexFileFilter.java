/*
 * Accepts any subdirectory except the map cache directory, and any name that the pattern matches
 * in full. The cache directory is still accepted when its name matches the pattern.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class RegexFileFilter
	implements FilenameFilter
{
	final MapLoader owner;
	private final Pattern pattern;

	RegexFileFilter(MapLoader owner, Pattern pattern)
	{
		this.owner = owner;
		this.pattern = pattern;
	}

	public boolean accept(File dir, String name)
	{
		File file = new File(dir, name);
		boolean accepted = (file.isDirectory()) && (!file.equals(MapLoader.CACHE_DIR));

		if (!accepted)
		{
			accepted = this.pattern.matcher(name).matches();
		}
		return accepted;
	}
}
