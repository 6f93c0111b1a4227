// Stand-in for the mobile ads SDK's AdRequest; not the real library. No network: ads are plain local ones.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
