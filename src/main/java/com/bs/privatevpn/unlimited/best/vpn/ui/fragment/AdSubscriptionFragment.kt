/*
 * Presents four purchase plans and sends each button's plan index, 0 to 3, to the billing manager.
 * On view creation it sets up the app bar, shows a non-cancelable billing dialog, then creates a
 * BillingManager, registers itself as its view and connects. The manager reports back through
 * onPurchaseResult, which dismisses the dialog and, for any result other than "done", also shows
 * the result text in a snackbar.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.bs.privatevpn.unlimited.best.vpn.data.billing.BillingManager
import com.bs.privatevpn.unlimited.best.vpn.utils.snackBar
import com.bs.privatevpn.unlimited.best.vpn.utils.toast
import com.vpnmaster.turbovpn.freevpn.R

class AdSubscriptionFragment : Fragment(R.layout.fragment_ad_subscription) , BillingManager.BillingView {

    private lateinit var mContext: Context
    private var billingDialog: AlertDialog? = null
    private var presenter: BillingManager? = null

    /**
     * Exceptions from purchase are caught and shown as a toast of the exception text, so a click
     * never lets them escape; with no presenter the call does nothing.
     */
    private fun purchasePlan(position: Int) {
        try {
            presenter?.purchase(position)
        } catch (e: Exception) {
            e.printStackTrace()
            mContext.toast("$e")
        }

    }

    private fun setupAppBar() {
        requireView().findViewById<TextView>(ViewIds.appbar_title).apply {
            text = requireContext().getString(R.string.premium_frag_title)
        }
        requireView().findViewById<ImageView>(ViewIds.back_button).apply {
            setOnClickListener {
                findNavController().navigateUp()
            }
        }
    }

    private fun showBillingDialog() {

        billingDialog = AlertDialog.Builder(mContext)
            .setTitle(getString(R.string.billing_title))
            .setMessage(getString(R.string.billing_desp))
            .setCancelable(false)
            .create()

        billingDialog?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAppBar()
        // Shown before connect and non-cancelable, the dialog stays up until onPurchaseResult
        // dismisses it.
        showBillingDialog()
        presenter = BillingManager(requireActivity()).also {
            it.setBillingView(this)
            it.connect()
        }

        view.findViewById<Button>(ViewIds.first_plan_button).setOnClickListener {
            purchasePlan(0)
        }

        view.findViewById<Button>(ViewIds.second_plan_button).setOnClickListener {
            purchasePlan(1)
        }

        view.findViewById<Button>(ViewIds.third_plan_button).setOnClickListener {
            purchasePlan(2)
        }

        view.findViewById<Button>(ViewIds.fourth_plan_button).setOnClickListener {
            purchasePlan(3)
        }


    }

    override fun onPurchaseResult(result: String?) {
        if (result.equals("done")) {
            billingDialog?.dismiss()
        } else {
            mContext.snackBar(requireView().findViewById<RelativeLayout>(ViewIds.subs_frag_parent), result!!)
            billingDialog?.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here, before onViewCreated runs, and used for the dialog, toasts and snackbars.
        this.mContext = context
    }

}
