/* Stand-in for the AdMob SDK: native ad options that nothing reads. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    NativeAdOptions() {
    }

    public static class Builder {
        public Builder() {
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
