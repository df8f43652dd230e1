/* Stand-in for the AdMob SDK (renamed interstitial listener): G failed, N loaded, A closed; empty bodies. */
package com.google.android.gms.ads;

public class c {
    public void G(m error) {
    }

    public void N() {
    }

    public void A() {
    }
}
