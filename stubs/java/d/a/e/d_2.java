// Stand-in for the Android networking library's download listener; not the real library.
package d.a.e;

import com.androidnetworking.error.ANError;

/** Called on the main thread. */
public interface d_2 {
    /** The file is fully written. */
    void b();

    void a(ANError error);
}
