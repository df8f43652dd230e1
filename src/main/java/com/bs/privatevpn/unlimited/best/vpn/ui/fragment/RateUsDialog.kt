/*
 * Inflates the dialog's layout and wires its two buttons before returning the view.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.vpnmaster.turbovpn.freevpn.R

/**
 * Asks for a rating: Rate opens the app's store page by its package name, Close dismisses.
 */
class RateUsDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.rateus_dialog, container, false).apply {
        findViewById<Button>(R.id.rate_now_button).setOnClickListener {
            try {
                // The address is the store_link string with the package name appended; if no app
                // can view it, the exception is printed and the dialog still closes below.
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.store_link) + requireContext().packageName)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            dismiss()
        }
        findViewById<Button>(R.id.rate_close_button).setOnClickListener { dismiss() }
    }
}
