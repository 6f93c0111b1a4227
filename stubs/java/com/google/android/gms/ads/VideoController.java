// Stand-in for the mobile ads SDK's VideoController; not the real library. The plain ads have no video.
package com.google.android.gms.ads;

public class VideoController {

    /** Whether the ad has video content: never, here. */
    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** The video ended. */
        public void a() {
        }
    }
}
