/*
 * First onboarding slide, where the Next button moves on to the second slide.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment.slides

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.vpnmaster.turbovpn.freevpn.R

class FirstFragment : Fragment(R.layout.fragment_first) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(ViewIds.firstSlideNext).apply {
            setOnClickListener {
                // The action id belongs to firstFragment. Checking the current destination first
                // means a tap that arrives after navigation has already left this slide is
                // ignored, instead of being sent from a destination that lacks the action.
                val currentNavId = findNavController().currentDestination?.id
                if (currentNavId == R.id.firstFragment) {
                    findNavController().navigate(R.id.action_firstFragment_to_secondFragment)
                }
            } }

    }
}
