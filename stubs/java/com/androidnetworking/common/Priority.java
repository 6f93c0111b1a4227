// Stand-in for the Android networking library's request priority; not the real library.
package com.androidnetworking.common;

/** Kept on the request only; this stand-in runs every request on its own thread. */
public enum Priority {
    MEDIUM,
    HIGH
}
