/* Stand-in for the AdMob SDK: an interstitial that never fills and never shows. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers "no fill" later on the main looper, to the listener set at that time. */
    public void loadAd(AdRequest request) {
        // Loads with no ad unit id set, while the AdMob SDK throws IllegalStateException when
        // loadAd runs before setAdUnitId.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
