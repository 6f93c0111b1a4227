// Stand-in for the Android networking library's JSON object listener; not the real library.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Called on the main thread. */
public interface JSONObjectRequestListener {
    /** The answer body as a JSON object. */
    void onResponse(JSONObject response);

    void onError(ANError error);
}
