// Stand-in for the Android networking library's download progress listener; not the real library.
package com.androidnetworking.interfaces;

/** Called on the main thread; totalBytes is -1 when the server sends no length. */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
