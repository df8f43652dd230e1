/*
 * Wraps one BillingClient with this object as its purchase listener; each public call opens the
 * connection through whenReady and answers through the BillingView given to setBillingView, from
 * the client's callbacks. start fills owned from the SUBS purchases, and connect fills skuDetails
 * for the four SKUS. purchase needs that map, so connect must have answered "done" before it.
 * onPurchasesUpdated adds new buys to owned, and destroy drops the view and ends the connection.
 */
package com.bs.privatevpn.unlimited.best.vpn.data.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * The remove-ads subscriptions through Google Play Billing. The splash asks with start() which
 * are owned; the premium screen connects, then buys a plan by its position.
 */
class BillingManager(private val activity: Activity?) : PurchasesUpdatedListener {

    /**
     * onPurchaseStatus answers start() with "done" or an "error" status; onPurchaseResult answers
     * connect() and a purchase with "done" or billing's reason.
     */
    interface BillingView {
        fun onPurchaseStatus(string: String) {}
        fun onPurchaseResult(result: String?) {}
    }

    /**
     * The activity must not be null: here and in purchase, the !! throws NullPointerException
     * otherwise.
     */
    private val client = BillingClient.newBuilder(activity!!).setListener(this)
        .enablePendingPurchases().build()
    private var view: BillingView? = null
    private val owned = HashSet<String>()
    private val skuDetails = HashMap<String, SkuDetails>()

    fun setBillingView(view: BillingView) {
        this.view = view
    }

    fun start() = whenReady({ view?.onPurchaseStatus("error: $it") }) {
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Cleared only on an OK answer, so a failed query leaves the previous set in
                // place; the state filter leaves pending purchases out.
                owned.clear()
                purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .forEach { owned.addAll(it.skus) }
                view?.onPurchaseStatus("done")
            } else {
                view?.onPurchaseStatus("error: ${result.debugMessage}")
            }
        }
    }

    /**
     * Reads only the in-memory set, so it is false for every SKU until start has answered "done"
     * or a purchase has come in.
     */
    fun isPurchased(sku: String) = sku in owned

    fun connect() = whenReady({ view?.onPurchaseResult(it) }) {
        val params = SkuDetailsParams.newBuilder().setSkusList(SKUS)
            .setType(BillingClient.SkuType.SUBS).build()
        client.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Null details leave the map as it was, yet "done" is still reported.
                details?.forEach { skuDetails[it.sku] = it }
                view?.onPurchaseResult("done")
            } else {
                view?.onPurchaseResult(result.debugMessage)
            }
        }
    }

    /**
     * Plans 0 to 3 are the SKUS in order. Throws when the plan's details were not loaded or the
     * purchase screen can't be opened.
     */
    fun purchase(position: Int) {
        // Positions outside 0 to 3 throw IndexOutOfBoundsException before any billing call.
        val sku = SKUS[position]
        val details = skuDetails[sku] ?: throw IllegalStateException("$sku is not available")
        val result = client.launchBillingFlow(activity!!,
            BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            throw IllegalStateException(result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            // A cancelled or failed flow, or a null list, reaches the view as billing's debug
            // message and changes nothing in owned.
            view?.onPurchaseResult(result.debugMessage)
            return
        }
        // Pending entries add nothing, yet "done" is still sent below.
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach {
            owned.addAll(it.skus)
            if (!it.isAcknowledged) {
                // Acknowledges each new purchase with an empty callback, so its outcome never
                // reaches the view.
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(it.purchaseToken).build()) {}
            }
        }
        view?.onPurchaseResult("done")
    }

    fun destroy() {
        // Clearing the view first means that answers still in flight reach no one.
        view = null
        client.endConnection()
    }

    /**
     * Each call starts its own connection; onReady runs only when setup answers OK.
     */
    private fun whenReady(onError: (String) -> Unit, onReady: () -> Unit) {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onReady()
                else onError(result.debugMessage)
            }

            // A drop after a successful setup also calls onError, so a view may get an error after
            // its "done".
            override fun onBillingServiceDisconnected() = onError("Billing service disconnected")
        })
    }

    companion object {
        val SKUS = listOf("remove_ads_one_month", "remove_ads_three_month",
            "remove_ads_six_month", "remove_ads_one_year")
    }
}
