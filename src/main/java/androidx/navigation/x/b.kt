@file:JvmName("b")

package androidx.navigation.x

import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationView

/**
 * Extension form that passes this view and the controller to a.e unchanged.
 */
fun NavigationView.a(navController: NavController) {
    a.e(this, navController)
}
