/* Hand-on: installs the application's secondary dex files through AndroidX MultiDex. */
package support.context;

import android.content.Context;
import androidx.multidex.MultiDex;

public final class ContextInstaller {
    private ContextInstaller() {
    }

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
