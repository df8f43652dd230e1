/*
 * Shows the splash screen: it starts billing after a delay, then loads and shows an interstitial
 * ad before moving to the home screen. onViewCreated builds the BillingManager and registers this
 * fragment as its view. Four seconds later billing starts, and its result arrives in
 * onPurchaseStatus. That method records the remove-ads state in VpnStateHolder and, on every path,
 * calls loadSplashAd. The ad listener then decides when the app navigates home.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bs.privatevpn.unlimited.best.vpn.state.VpnStateHolder
import com.bs.privatevpn.unlimited.best.vpn.data.billing.BillingManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.vpnmaster.turbovpn.freevpn.R

class SplashFragment : Fragment(R.layout.fragment_splash), BillingManager.BillingView {
    /**
     * Created in onViewCreated and destroyed in onDestroyView, so it is null before the view
     * exists.
     */
    private var billing : BillingManager? = null

    /**
     * Readable from outside but assigned only inside this class, once for each loadInterstitial
     * call.
     */
    var interstitialAd: InterstitialAd? = null
        private set

    /**
     * Runs once for each billing result that onPurchaseStatus receives, and each run creates a
     * fresh ad.
     */
    private fun loadSplashAd() {
        val interstitialId =
            getString(R.string.admob_interstitial_idsplash)
        loadInterstitial(
            context,
            interstitialId,
        )
    }

    fun loadInterstitial(
        context: Context?,
        idInterstitial: String?
    ) {
        interstitialAd = InterstitialAd(context).apply {
            adUnitId = idInterstitial
        }

        requestAd()

        // Both onAdFailedToLoad and onAdClosed navigate home, so the splash is left whichever of the
        // two fires.
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                findNavController().navigate(R.id.action_splashFragment_to_homeFragment)

                super.onAdFailedToLoad(error)
            }

            override fun onAdLoaded() {
                // Show the ad as soon as it has loaded
                interstitialAd!!.show()


                super.onAdLoaded()
            }

            override fun onAdClosed() {
                findNavController().navigate(R.id.action_splashFragment_to_homeFragment)
                super.onAdClosed()
            }


        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        billing = BillingManager(activity)
        billing!!.setBillingView(this)
        // Start billing once the splash delay has passed
        Handler(Looper.myLooper()!!).postDelayed(
            {

                billing!!.start()

            }, 4000

        )
    }

    /**
     * Does nothing while interstitialAd is null, that is, before loadInterstitial has assigned it.
     */
    fun requestAd() {
        Log.d("isAdDelayedToShow", "requesting ad")
        interstitialAd?.loadAd(AdRequest.Builder().build())

    }

    /**
     * Branches only on substrings of the status text, so any text containing "done" counts as
     * success, even if it also contains "error". The other two branches set the same values, so
     * every status that is not a success clears both flags before the ad loads.
     */
    override fun onPurchaseStatus(string: String) {
        if (string.contains("done")) {
            VpnStateHolder.enabledFlag = true
            // Ads are removed when any remove-ads subscription is owned
            VpnStateHolder.enabled = billing?.isPurchased("remove_ads_one_month")!! ||
                    billing?.isPurchased("remove_ads_three_month")!! ||
                    billing?.isPurchased("remove_ads_six_month")!! ||
                    billing?.isPurchased("remove_ads_one_year")!!

            loadSplashAd()

        } else if (string.contains("error")) {

            VpnStateHolder.enabledFlag = false
            VpnStateHolder.enabled = false
            loadSplashAd()
        } else {
            VpnStateHolder.enabledFlag = false
            VpnStateHolder.enabled = false
            loadSplashAd()

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The billing manager and the ad listener are released together with the view that
        // created them, so no callback navigates from a destroyed splash.
        billing?.destroy()
        interstitialAd?.adListener = null
    }


}
