/* Stand-in for the AdMob SDK (renamed load error): a code and a message. */
package com.google.android.gms.ads;

public class m extends LoadAdError {
    public m(int code, String message) {
        super(code, message);
    }
}
