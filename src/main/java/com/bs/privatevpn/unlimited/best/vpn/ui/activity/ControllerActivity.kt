/*
 * Hosts the navigation graph for the app and chooses its start destination at launch from a stored
 * preference, with a SharedViewModel available to it.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.bs.privatevpn.unlimited.best.vpn.ui.viewmodel.SharedViewModel
import com.vpnmaster.turbovpn.freevpn.R
import com.pixplicity.easyprefs.library.Prefs

class ControllerActivity : BaseActivity() {

    /**
     * Created lazily on first access and scoped to this activity's lifetime.
     */
    private val sharedViewModel: SharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_controller)
        // The first launch shows the slides; once ThirdFragment has stored "firsttime", the splash.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The start destination is set on the inflated graph before it is assigned, because
        // assigning the graph navigates to its start destination right away.
        navController.graph = navController.navInflater.inflate(R.xml.nav_graph).apply {
            startDestination = if (Prefs.contains("firsttime")) R.id.splashFragment else R.id.firstFragment
        }


    }

}
