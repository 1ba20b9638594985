/*
 * Four states a download passes through, including an error outcome.
 */
package unnamed;

enum DownloadState {
	DOWNLOADING, CACHING, DONE, ERROR;
}
