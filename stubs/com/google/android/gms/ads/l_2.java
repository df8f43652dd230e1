/* Stand-in for the AdMob SDK (renamed interstitial): f sets the id, c loads, d sets the listener, i shows; never fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l_2 {
    private String adUnitId;
    private c listener;

    public l_2(Context context) {
    }

    public void f(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Answers "no fill" later on the main looper. The listener is read when the answer runs, so
     * one set with d() after this call still receives it.
     */
    public void c(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            c current = listener;
            if (current != null) {
                current.G(new m(3, "No fill."));
            }
        });
    }

    public void d(c listener) {
        this.listener = listener;
    }

    public void i() {
    }
}
