/*
 * Dismisses the wrapped dialog on any click; the exit dialog's cancel button uses it.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.app.Dialog
import android.view.View

class ExitDismissListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
