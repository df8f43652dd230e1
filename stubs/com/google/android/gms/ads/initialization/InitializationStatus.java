/* Stand-in for the AdMob SDK: an empty initialization status. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
