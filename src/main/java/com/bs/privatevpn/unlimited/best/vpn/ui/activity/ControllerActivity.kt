package com.bs.privatevpn.unlimited.best.vpn.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bs.privatevpn.unlimited.best.vpn.ui.viewmodel.SharedViewModel
import com.vpnmaster.turbovpn.freevpn.R

class ControllerActivity : BaseActivity() {

    /**
     * Scoped to this activity; it lives across configuration changes.
     */
    private val sharedViewModel: SharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout has to be set here, before anything looks up views.
        setContentView(R.layout.activity_controller)


    }

}
