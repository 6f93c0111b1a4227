// Stand-in for the Android networking library's entry point; not the real library.
package d.a;

import d.a.b.a.j;

public class a {

    /** Cancels every running request with this tag: its callbacks are no longer delivered. */
    public static void a(Object tag) {
        j.cancel(tag);
    }

    /** A GET whose body is read as a JSON object. */
    public static j e(String url) {
        return new j(url, null, null);
    }

    /** A GET whose body is written to dirPath/fileName. */
    public static j c(String url, String dirPath, String fileName) {
        return new j(url, dirPath, fileName);
    }
}
