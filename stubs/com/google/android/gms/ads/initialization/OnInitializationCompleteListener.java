/* Stand-in for the AdMob SDK: the initialization callback type (never called by the stand-in). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
