// Stand-in for the Android networking library's request error; not the real library.
package com.androidnetworking.error;

/** A failed request: a non-2xx answer, an I/O error or a body that is not JSON. */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
