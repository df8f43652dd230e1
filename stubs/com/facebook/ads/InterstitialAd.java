/* Stand-in for the Audience Network SDK: an interstitial that never fills and never shows. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /**
     * The placement id is ignored here, while the Audience Network SDK loads ads for that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    /** Answers "no fill" later on the main looper, to the config's listener. */
    public void loadAd(LoadAdConfig config) {
        config.answerNoFill(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
