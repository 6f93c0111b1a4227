// Stand-in for the mobile ads SDK's NativeAd; not the real library. Holds only the image type of a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
