// Stand-in for the Android networking library's entry point; not the real library.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Cancels every running request with this tag: its callbacks are no longer delivered. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }

    /** A GET whose body is read as a JSON object. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(new ANRequest(url, null, null));
    }

    /** A GET whose body is written to dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(new ANRequest(url, dirPath, fileName));
    }
}
