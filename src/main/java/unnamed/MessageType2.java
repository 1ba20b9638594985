package unnamed;

/**
 * Messages of the map download between DownloadManager (client) and FileDownloadManager (game
 * server). The ordinal is written first, so the order is the wire format.
 */
public enum MessageType2
{
	REQUEST_INITIATE_DOWNLOAD,
	ACCEPT_INITIATE_DOWNLOAD,
	REQUEST_LOST_CHUNKS,
	PROVIDE_CHUNK_DATA,
	SEND_COMPLETE
}
