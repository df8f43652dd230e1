/* Stand-in for the AdMob SDK: video options that nothing reads. */
package com.google.android.gms.ads;

public class VideoOptions {
    VideoOptions() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
