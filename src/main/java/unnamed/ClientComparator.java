package unnamed;

import java.util.Comparator;

/**
 * Orders downloading clients by the rate they report, slowest first, so that what a slow client
 * cannot take passes on to the faster ones.
 */
class ClientComparator implements Comparator
{
	final FileDownloadManager owner;

	ClientComparator(FileDownloadManager owner)
	{
		this.owner = owner;
	}

	public int compare(Object a, Object b)
	{
		return Float.compare(((SearchState) a).bestDistance, ((SearchState) b).bestDistance);
	}
}
