/*
 * Second onboarding slide: Next moves on to the third slide, and Back returns to whatever
 * destination is below it on the back stack.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment.slides

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.vpnmaster.turbovpn.freevpn.R

class SecondFragment : Fragment(R.layout.fragment_second) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(ViewIds.secondSlideNext).apply {
            setOnClickListener {
                // Same guard as on the first slide: a tap that arrives after the controller has
                // already left secondFragment does nothing.
                val currentNavId = findNavController().currentDestination?.id
                if (currentNavId == R.id.secondFragment) {
                    findNavController().navigate(R.id.action_secondFragment_to_thirdFragment)
                }
            }
        }
        view.findViewById<Button>(ViewIds.secondSlideBack).apply {
            setOnClickListener {
                findNavController().popBackStack()
            }
        }

    }
}
