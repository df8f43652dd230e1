/*
 * Inflates the FAQ layout through Fragment's layout constructor and wires only the back image,
 * whose navigateUp pops this screen back to the one below it on the stack.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.vpnmaster.turbovpn.freevpn.R

/**
 * Questions and answers from the drawer; the app bar's back returns home.
 */
class FaqFragment : Fragment(R.layout.fragment_faq) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(ViewIds.appbar_back).setOnClickListener {
            findNavController().navigateUp()
        }
    }
}
