// Stand-in for the mobile ads SDK's VideoController; not the real library. The plain ads have no video.
package com.google.android.gms.ads;

public class VideoController {

    /** Never, here. */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
