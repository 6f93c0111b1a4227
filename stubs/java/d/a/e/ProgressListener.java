// Stand-in for the Android networking library's download progress listener; not the real library.
package d.a.e;

/** Called on the main thread; totalBytes is -1 when the server sends no length. */
public interface ProgressListener {
    void a(long bytesDownloaded, long totalBytes);
}
