/* Hand-on: the app's preference set-up under its renamed name, passed to easyprefs' Prefs.Builder. */
package sdk.core.app.setup.config;

import android.content.Context;
import com.pixplicity.easyprefs.library.Prefs;

public class SdkConfig {
    private final Prefs.Builder builder = new Prefs.Builder();

    public void setContext(Context context) {
        builder.setContext(context);
    }

    public void setMode(int mode) {
        builder.setMode(mode);
    }

    public void setPackageName(String name) {
        builder.setPrefsName(name);
    }

    public void setEnabled(boolean useDefault) {
        builder.setUseDefaultSharedPreference(useDefault);
    }

    public void start() {
        builder.build();
    }
}
