// Stand-in for the Android networking library's download listener; not the real library.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Called on the main thread. */
public interface DownloadListener {
    /** The file is fully written. */
    void onDownloadComplete();

    void onError(ANError error);
}
