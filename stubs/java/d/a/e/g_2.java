// Stand-in for the Android networking library's JSON object listener; not the real library.
package d.a.e;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Called on the main thread. */
public interface g_2 {
    /** The answer body as a JSON object. */
    void b(JSONObject response);

    void a(ANError error);
}
