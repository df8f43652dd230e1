/* Hand-on: NavigationUI.setupWithNavController under its renamed name. */
package androidx.navigation.x;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import com.google.android.material.navigation.NavigationView;

public final class a {
    private a() {
    }

    public static void e(NavigationView view, NavController controller) {
        NavigationUI.setupWithNavController(view, controller);
    }
}
