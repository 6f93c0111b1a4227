// Stand-in for the mobile ads SDK's VideoOptions; not the real library. The plain ads have no video, so the options are unused.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
