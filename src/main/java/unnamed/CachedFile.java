package unnamed;

/**
 * The bytes of a file a FileDownloadManager serves, kept while it is in use.
 */
class CachedFile
{
	final FileDownloadManager owner;
	final byte[] data;

	CachedFile(FileDownloadManager owner, byte[] data)
	{
		this.owner = owner;
		this.data = data;
	}
}
