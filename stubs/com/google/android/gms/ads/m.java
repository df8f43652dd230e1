/* Stand-in for the AdMob SDK (renamed load error): a code and a message. */
package com.google.android.gms.ads;

public class m {
    private final int code;
    private final String message;

    public m(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
