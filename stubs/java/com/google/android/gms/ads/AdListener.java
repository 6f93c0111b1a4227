// Stand-in for the mobile ads SDK's AdListener; not the real library. No network: ads are plain local ones.
package com.google.android.gms.ads;

/** Ad events, on the main thread; override the ones wanted. */
public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** An interstitial was shown and closed. */
    public void onAdClosed() {
    }
}
