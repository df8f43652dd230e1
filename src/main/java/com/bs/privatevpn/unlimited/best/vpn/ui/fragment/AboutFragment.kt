/*
 * Shows the about screen as a dialog with a transparent window background, inflating its layout
 * and wiring the close button to dismiss it.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.vpnmaster.turbovpn.freevpn.R

class AboutFragment : DialogFragment() {

    private lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mView = inflater.inflate(R.layout.fragment_about, container, false)

        // A transparent window background leaves only the inflated layout visible around the
        // content.
        if (dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The click listener is attached before the view is returned, so the button works as soon
        // as the dialog appears.
        return mView.apply {
            findViewById<ImageButton>(ViewIds.close_button)
                .setOnClickListener {
                    dismiss()
                }
        }
    }

}
