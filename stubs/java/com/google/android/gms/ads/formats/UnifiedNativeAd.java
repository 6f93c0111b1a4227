// Stand-in for the mobile ads SDK's UnifiedNativeAd; not the real library. One plain text ad: headline, body and call to
// action; no video, images, icon, price, store, rating or advertiser.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    /** Headline. */
    public String d() {
        return "Ad";
    }

    /** Body. */
    public String b() {
        return "A plain local advertisement.";
    }

    /** Call to action. */
    public String c() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Store. */
    public String i() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    /** Advertiser. */
    public String a() {
        return null;
    }
}
