/* Hand-on: the app's preference calls under their renamed names, passed to easyprefs' Prefs. */
package f.c.a.a;

import com.pixplicity.easyprefs.library.Prefs;

public final class a {
    private a() {
    }

    public static String d(String key, String defaultValue) {
        return Prefs.getString(key, defaultValue);
    }

    public static boolean b(String key) {
        return Prefs.contains(key);
    }

    public static void f(String key, String value) {
        Prefs.putString(key, value);
    }
}
