/*
 * Last onboarding slide, where Finish records that onboarding is done and then opens the home
 * screen.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment.slides

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.vpnmaster.turbovpn.freevpn.R
import com.pixplicity.easyprefs.library.Prefs

class ThirdFragment : Fragment(R.layout.fragment_third) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(ViewIds.thirdSlideFinish).apply {
            setOnClickListener {
                // The key and the value are both "firsttime". The write happens before the
                // destination check, so it is stored on every tap, even when navigation is
                // skipped.
                Prefs.putString("firsttime","firsttime")

                val currentNavId = findNavController().currentDestination?.id
                if (currentNavId == R.id.thirdFragment) {
                    findNavController().navigate(R.id.action_thirdFragment_to_homeFragment)
                }
            } }
    }
}
