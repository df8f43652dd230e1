/* Stand-in for the AdMob SDK (renamed request builder): a() makes a builder, d() builds the request. */
package com.google.android.gms.ads;

public class e_2 {
    private e_2() {
    }

    public static e_2 a() {
        return new e_2();
    }

    public AdRequest d() {
        return new AdRequest();
    }
}
