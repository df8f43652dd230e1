/*
 * Runs the home screen of a VPN client: it picks a server, starts or stops the OpenVPN tunnel,
 * shows the tunnel's status, and shows interstitial and native ads around those actions. onAttach
 * stores the context first. onViewCreated then wires the drawer and click handlers, replays the
 * service status, reads the last saved server from Prefs and, only when no tunnel is active,
 * starts loading ads. A server chosen on the servers screen comes back under the saved-state key
 * "sserver", is copied into the server_* fields and is written to Prefs. Status arrives as
 * "connectionState" local broadcasts, which feed updateVpnState and updateTrafficStats. VpnState
 * is the shared flag that most handlers read; startVpn, stopVpnService and updateVpnState write
 * it.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.bs.privatevpn.unlimited.best.vpn.state.VpnStateHolder
import com.bs.privatevpn.unlimited.best.vpn.state.VpnState
import com.bs.privatevpn.unlimited.best.vpn.ui.viewmodel.SharedViewModel
import com.bs.privatevpn.unlimited.best.vpn.utils.OvpnUtils
import com.bs.privatevpn.unlimited.best.vpn.utils.toast as showToast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.infideap.drawerbehavior.AdvanceDrawerLayout
import com.pixplicity.easyprefs.library.Prefs
import com.vpnmaster.turbovpn.freevpn.R
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVPNThread

/**
 * Also acts as the drawer's item listener, which setupNavigationDrawer registers. The layout
 * resource is passed to BaseFragment.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var navController: NavController
    private lateinit var mView: View
    private lateinit var mContext: Context
    private val viewModel by viewModels<SharedViewModel>()
    /**
     * The server fields are filled either by loadSavedServer or by the "sserver" result. startVpn
     * and saveServerPrefs read them, so reading one before either path has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var server_config: String
    private lateinit var server_country: String
    private lateinit var server_protocol: String
    private lateinit var server_ping: String
    private lateinit var server_ip: String
    private lateinit var serverSpeed: String
    private lateinit var server_name: String
    /**
     * Decides whether the connect button starts a tunnel or opens the server list. The click
     * handler and the start interstitial's onAdClosed both read it.
     */
    private var serverSelected = false
    /**
     * The connect button sets this to false just before it shows the start interstitial. That ad's
     * onAdClosed acts only while it is false, and showExitDialog sets it back to true.
     */
    private var canShowAd : Boolean = true
    /**
     * Each interstitial stays null until its load method runs, and those methods run only if no
     * tunnel was active when the view was created. The handlers treat a null ad and a
     * not-yet-loaded ad the same way.
     */
    private var startInterstitialAd: InterstitialAd? = null
    private var locationInterstitialAd: InterstitialAd? = null
    private var exitInterstitialAd: InterstitialAd? = null
    /**
     * These hold the most recently delivered native ads. Each is destroyed when a newer ad
     * replaces it, and again in onDestroy.
     */
    private var mNativeAd: NativeAd? = null
    private var exitNativeAd: NativeAd? = null

    /**
     * The ad loads with no listener, so closing it triggers nothing. showExitDialog shows it only
     * once isLoaded is true.
     */
    private fun loadExitInterstitialAd() {
        exitInterstitialAd = InterstitialAd(mContext).apply {
            adUnitId = getString(R.string.admob_interstitial_exit)
            loadAd(AdRequest.Builder().build())
        }
    }

    private fun loadLocationInterstitialAd() {
        locationInterstitialAd = InterstitialAd(mContext).apply {
            adUnitId = getString(R.string.admob_interstitial_id_loc)
            loadAd(AdRequest.Builder().build())
            adListener = object: AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    // After the ad closes, this opens the server list unless a tunnel is up.
                    // Unlike navigateToServers, it does not check the current destination first.
                    if(!VpnState.isEnabled()) navController.navigate(R.id.action_homeFragment_to_serversFragment) else mContext.showToast(getString(R.string.check_connection))
                }
            }
        }
    }

    /**
     * A null or empty url shows an error toast. If no activity can handle the url, the
     * ActivityNotFoundException is only logged and the user sees no message.
     */
    private fun openUrl(url: String) {
        if (TextUtils.isEmpty(url)) {
            mContext.showToast(getString(R.string.privacy_policy_error))
        } else {
            try {
                val uri = Uri.parse(url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the same keys that saveServerPrefs passes to Prefs.putString. Any exception is logged,
     * and fields not yet assigned stay uninitialized.
     */
    private fun loadSavedServer() {
        try {
            // Keys that are missing read as empty strings, so on a first run every field is still
            // assigned.
            server_ip = Prefs.getString("ip_address", "")
            server_country = Prefs.getString("country", "")
            server_ping = Prefs.getString("ping", "")
            server_config = Prefs.getString("configdata", "")
            server_protocol = Prefs.getString("protocol", "")
            server_name = Prefs.getString("name", "")

            // The selection depends only on whether the "name" key exists. A name saved as an
            // empty string therefore still counts as selected and shows blank text.
            if (Prefs.contains("name")) {
                // setServerNameText forces serverSelected to true, so the assignment after it sets
                // the final value; in the else branch that value is false.
                setServerNameText(Prefs.getString("name", ""))
                serverSelected = true
            } else {
                setServerNameText("No Server Selected")
                serverSelected = false
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Binds the views of native_admob_ad to the ad's assets. Each optional asset is shown when
     * present and hidden when null, and the ad is attached to the view last.
     */
    private fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {

        // Each asset view is registered with the NativeAdView before the ad is attached at the end
        // of this method.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline
        nativeAd.body?.let {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        } ?: kotlin.run {
            // INVISIBLE hides the body but keeps its space in the layout. Only the icon below uses
            // GONE and gives its space up.
            adView.bodyView.visibility = View.INVISIBLE
        }

        nativeAd.callToAction?.let {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        } ?: kotlin.run {
            adView.callToActionView.visibility = View.INVISIBLE
        }

        nativeAd.icon?.let {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        } ?: kotlin.run {
            adView.iconView.visibility = View.GONE
        }

        nativeAd.price?.let {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        } ?: kotlin.run {
            adView.priceView.visibility = View.INVISIBLE
        }

        nativeAd.store?.let {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        } ?: kotlin.run {
            adView.storeView.visibility = View.INVISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Attaching the ad comes after all the views are filled in.
        adView.nativeAd = nativeAd
    }

    /**
     * Writes the current server under the same keys that loadSavedServer reads, then updates the
     * shown name, which also sets serverSelected to true.
     */
    private fun saveServerPrefs() {
        Prefs.putString("ip_address", server_ip)
        Prefs.putString("country", server_country)
        Prefs.putString("ping", server_ping)
        Prefs.putString("configdata", server_config)
        Prefs.putString("protocol", server_protocol)
        Prefs.putString("name", server_name)
        setServerNameText(server_name)
    }

    /**
     * Shares plain text: the share_app_desp string with the package name appended directly, with
     * no separator. Any failure is only logged.
     */
    private fun shareApp() {
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_subject))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_desp) + mContext.applicationContext.packageName)
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_title)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Confirm stops the tunnel
     * and then dismisses; cancel only dismisses.
     */
    private fun showDisconnectDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.disconnect_dialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background means only the dialog layout's own drawing shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.findViewById<Button>(ViewIds.btnDisconnectConfirm).setOnClickListener {
            stopVpnService()
            dialog.dismiss()
        }
        dialog.findViewById<Button>(ViewIds.btnDisconnectCancel).setOnClickListener(DisconnectDismissListener(dialog))

        dialog.show()
    }

    /**
     * A new dialog is built on every back press. The native ad starts loading into it, and if the
     * exit interstitial is ready, that ad is shown as well.
     */
    private fun showExitDialog() {
        val dialog = Dialog(mContext)
        dialog.setContentView(R.layout.exit_dialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The load is asynchronous, so the native ad fills the dialog's placeholder some time
        // after the dialog appears.
        loadExitNativeAd(dialog)

        if(exitInterstitialAd != null && exitInterstitialAd!!.isLoaded) {
            // While canShowAd is true, a later onAdClosed from the start interstitial does
            // nothing.
            canShowAd = true
            exitInterstitialAd?.show()
        }

        dialog.findViewById<Button>(ViewIds.btnExitConfirm).setOnClickListener {
            // The activity is finished only from here. When the fragment is detached, activity is
            // null and the click does nothing.
            activity?.finish()
        }

        dialog.findViewById<Button>(ViewIds.btnExitCancel).setOnClickListener(ExitDismissListener(dialog))

        dialog.show()
    }

    /**
     * VpnState is set to true only when OpenVpnApi.startVpn returns. A RemoteException resets it to false, and
     * other exceptions pass up to the caller.
     */
    private fun startVpn() {
        try {
            // If server_config or server_country was never assigned, the read throws
            // UninitializedPropertyAccessException. That is not a RemoteException, so it reaches
            // the caller.
            OpenVpnApi.startVpn(mContext, server_config, server_country, "vpn", "vpn")
            VpnState.setEnabled(true)
        } catch (e: RemoteException) {
            e.printStackTrace()
            VpnState.setEnabled(false)
        }
    }

    /**
     * This sets serverSelected to true whatever text is passed, so a caller that needs false must
     * assign it afterwards.
     */
    private fun setServerNameText(name: String) {
        serverSelected =true

        // requireView throws IllegalStateException if the fragment has no view at the time of the
        // call.
        requireView().findViewById<TextView>(ViewIds.sever_name).text = name
    }

    /**
     * Opens the server list only when no tunnel is up and the controller is still at homeFragment.
     * An action defined from homeFragment cannot be navigated from another destination. Both
     * refusals show the same check_connection toast.
     */
    private fun navigateToServers() {
        if(VpnState.isEnabled()){
            mContext.showToast(getString(R.string.check_connection))
        } else {
            if (findNavController().currentDestination?.id == R.id.homeFragment) {
                navController.navigate(R.id.action_homeFragment_to_serversFragment)
            } else {
                mContext.showToast(getString(R.string.check_connection))
            }
        }
    }



    /**
     * True only when both VpnState and VpnStateHolder report disabled. It decides whether ads load
     * in onViewCreated and whether the connect button may show the start interstitial.
     */
    private fun isConnectionAllowed(): Boolean {
        return !VpnState.isEnabled() && !VpnStateHolder.isEnabled()
    }

    /**
     * VpnService.prepare returns null when consent has already been given, and then the tunnel
     * starts at once. Otherwise the consent screen opens with request code 1, and onActivityResult
     * starts the tunnel.
     */
    private fun requestVpnPermission() {
        VpnService.prepare(context)?.let {
            startActivityForResult(it, 1)
        } ?: startVpn()
    }

    /**
     * VpnState is cleared only if OpenVPNThread.stop() does not throw.
     */
    private fun stopVpnService() {
        try {
            OpenVPNThread.stop()
            VpnState.setEnabled(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides all three status layouts before updateVpnState shows one of them. The connecting
     * layout becomes INVISIBLE and keeps its space; the other two become GONE.
     */
    private fun resetStatusViews() {
        requireView().findViewById<LinearLayout>(ViewIds.vpn_idle_state).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.vpn_connecting_state).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.vpn_connected_state).visibility = View.GONE
    }


    /**
     * Wires the subscription, drawer, location and connect controls. Each handler reads VpnState
     * at click time, not when it is set up.
     */
    private fun setupClickListeners() {
        // Applies the same two checks as navigateToServers, but leads to the subscription screen.
        requireView().findViewById<ConstraintLayout>(ViewIds.subscriptionLayout).setOnClickListener {
            if(!VpnState.isEnabled()){
                if (navController.currentDestination?.id == R.id.homeFragment) {
                    navController.navigate(R.id.action_homeFragment_to_adSubscriptionFragment)
                } else {
                    mContext.showToast(getString(R.string.check_connection))
                }
            } else {
                mContext.showToast(getString(R.string.check_connection))
            }
        }

        requireView().findViewById<RelativeLayout>(ViewIds.drawerOpenLayout).setOnClickListener {
            requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).openDrawer(Gravity.LEFT)
        }

        // A loaded location ad is shown, and its onAdClosed does the navigation. A null or
        // unloaded ad goes straight to navigateToServers.
        requireView().findViewById<RelativeLayout>(ViewIds.locationLayout).setOnClickListener {
            locationInterstitialAd?.let {
                if (it.isLoaded) it.show() else navigateToServers()
            } ?: navigateToServers()
        }

        // The start ad is shown only if a tunnel may start and the ad has loaded; its onAdClosed
        // then continues. Otherwise, a selected server either connects or, when VpnState is on,
        // offers to disconnect, and no selection opens the server list. For example, with
        // serverSelected true, VpnState false and the ad not loaded, requestVpnPermission runs.
        requireView().findViewById<ConstraintLayout>(ViewIds.connectButtonLayout).setOnClickListener {
            if(isConnectionAllowed() && startInterstitialAd != null){
                if(startInterstitialAd!!.isLoaded){
                    // onAdClosed then connects or opens the list.
                    canShowAd = false
                    startInterstitialAd!!.show()
                } else {
                    if(serverSelected){
                        if(VpnState.isEnabled()){
                            showDisconnectDialog()
                        } else {
                            requestVpnPermission()
                        }
                    } else {
                        if(VpnState.isEnabled()){
                            showDisconnectDialog()
                        } else {
                            if(findNavController().currentDestination?.id == R.id.homeFragment){
                                findNavController().navigate(R.id.action_homeFragment_to_serversFragment)
                            } else {
                                showDisconnectDialog()
                            }
                        }
                    }
                }
            } else {
                // This branch runs when a tunnel is already active or the start ad is null.
                // Example: VpnStateHolder is enabled, VpnState is on and serverSelected is true,
                // so the disconnect dialog opens.
                if(serverSelected){
                    if(VpnState.isEnabled()){
                        showDisconnectDialog()
                    } else {
                        requestVpnPermission()
                    }
                } else {
                    if(VpnState.isEnabled()){
                        showDisconnectDialog()
                    } else {
                        if(findNavController().currentDestination?.id == R.id.homeFragment){
                            findNavController().navigate(R.id.action_homeFragment_to_serversFragment)
                        } else {
                            showDisconnectDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles the START side of the drawer with a view scale of 0.96, a corner radius of 20 and an
     * elevation of 8. It then connects the NavigationView to navController.
     */
    private fun setupNavigationDrawer() {
        requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).apply {
            setViewScale(GravityCompat.START, 0.96f)
            setRadius(GravityCompat.START, 20f)
            setViewElevation(GravityCompat.START, 8f)
        }

        requireView().findViewById<NavigationView>(ViewIds.nav_view).apply {
            setupWithNavController(navController)
            // This call comes after setupWithNavController and replaces the listener that call
            // installed, so item clicks reach only onNavigationItemSelected.
            setNavigationItemSelectedListener(this@HomeFragment)
        }
    }

    /**
     * Replays the service's current status, so the status views match a tunnel that was already
     * running before this view was created.
     */
    private fun restoreVpnState() {
        updateVpnState(OpenVPNService.getStatus())
    }

    private fun loadStartInterstitialAd() {
        startInterstitialAd = InterstitialAd(mContext).apply {
            adUnitId = getString(R.string.admob_interstitial_id_start)
            loadAd(AdRequest.Builder().build())
            adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    // The toast shows on every close, including closes where the check below does
                    // nothing.
                    mContext.showToast("Please wait")
                    // Acts only when the connect button showed this ad, because that handler set
                    // canShowAd to false.
                    if (!canShowAd) {
                        if (serverSelected) {
                            if (VpnState.isEnabled()) {
                                showDisconnectDialog()
                            } else {
                                requestVpnPermission()
                            }
                        } else {
                            // Unlike navigateToServers, this makes no check of the current
                            // destination.
                            findNavController().navigate(R.id.action_homeFragment_to_serversFragment)
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true for the drawer items it handles and false for any other. Every handled item
     * except nav_about also closes the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.serversFragment -> {
                navController.navigate(R.id.action_homeFragment_to_serversFragment)
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true
            }

            R.id.nav_faq -> {
                navController.navigate(R.id.action_homeFragment_to_faqFragment)
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true
            }

            R.id.nav_policy -> {
                // Opening the policy link and sharing both leave navController unchanged; they
                // start other activities.
                val url = getString(R.string.privacy_policy_link)
                openUrl(url)
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true
            }

            R.id.nav_share -> {
                shareApp()
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true
            }

            R.id.nav_rate -> {
                navController.navigate(R.id.action_homeFragment_to_rateus_dialog)
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true
            }

            R.id.homeFragment -> {
                // Navigates to homeFragment by its destination id rather than through an action.
                navController.navigate(R.id.homeFragment)
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true
            }

            R.id.nav_unlock -> {
                navController.navigate(R.id.action_homeFragment_to_adSubscriptionFragment)
                requireView().findViewById<AdvanceDrawerLayout>(ViewIds.drawerLayout).closeDrawers()
                true // Event handled
            }

            R.id.nav_about -> {
                navController.navigate(R.id.action_homeFragment_to_about_dialog)
                true
            }

            else -> false
        }
    }



    /**
     * Builds the loader with the dialog's context. nativeAdLayout is inflated once per call and
     * reused for whichever ad arrives. Only a NullPointerException is caught; any other exception
     * reaches the caller.
     */
    fun loadExitNativeAd(dialog: Dialog?) {
        try {
            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

            val nativeAdLayout = layoutInflater.inflate(R.layout.native_admob_ad, null) as NativeAdView

            // Each delivered ad replaces exitNativeAd after the previous one is destroyed.
            AdLoader.Builder(dialog?.context, getString(R.string.admob_native_id_exit))
                .forNativeAd { ad: NativeAd? ->
                    exitNativeAd?.let { it.destroy() }
                    exitNativeAd = ad
                    // This searches the dialog's own layout for the placeholder, not the
                    // fragment's view.
                    val adContainer: FrameLayout? = dialog?.findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    if (adContainer != null) {
                        adContainer.visibility = View.VISIBLE
                        ad?.let { populateNativeAd(it, nativeAdLayout) }
                        // removeAllViews must come before addView. nativeAdLayout is the same view
                        // on every delivery, and adding a view that still has a parent throws
                        // IllegalStateException.
                        adContainer.removeAllViews()
                        adContainer.addView(nativeAdLayout)
                    }
                }
                .withAdListener(ExitAdListener())
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(AdRequest.Builder().build())
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


    /**
     * Follows the same flow as loadExitNativeAd but uses mContext, the fragment's own
     * fl_adplaceholder and the home ad unit. The previous home ad is destroyed before the new one
     * is kept.
     */
    fun loadHomeNativeAd() {
        try {
            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

            val nativeAdLayout = layoutInflater.inflate(R.layout.native_admob_ad, null) as NativeAdView

            AdLoader.Builder(mContext, getString(R.string.admob_native_home))
                .forNativeAd { ad: NativeAd? ->
                    mNativeAd?.let { it.destroy() }
                    mNativeAd = ad
                    // mView must already be set. onViewCreated assigns it before it calls this
                    // method.
                    val adContainer: FrameLayout? = mView.findViewById<FrameLayout>(R.id.fl_adplaceholder)
                    if (adContainer != null) {
                        adContainer.visibility = View.VISIBLE
                        ad?.let { populateNativeAd(it, nativeAdLayout) }
                        adContainer.removeAllViews()
                        adContainer.addView(nativeAdLayout)
                    }
                }
                .withAdListener(HomeAdListener())
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(AdRequest.Builder().build())
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }



    /**
     * Handles "connectionState" broadcasts. The two try blocks are independent, so a failed state
     * update does not stop the traffic update.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                updateVpnState(intent.getStringExtra("state"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // Missing extras fall back to "00:00:00", "0" and a single space, so
                // updateTrafficStats never receives null.
                val duration = intent.getStringExtra("duration") ?: "00:00:00"
                val lastPacket = intent.getStringExtra("lastPacketReceive") ?: "0"
                val bytesIn = intent.getStringExtra("byteIn") ?: " "
                val bytesOut = intent.getStringExtra("byteOut") ?: " "
                updateTrafficStats(duration, lastPacket, bytesIn, bytesOut)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps the service's status strings to the status layouts and text; null and unknown values
     * change nothing. Only CONNECTED and DISCONNECTED write VpnState. NONETWORK and AUTH change
     * only the text and leave the current layout shown.
     */
    fun updateVpnState(state: String?) {
        state?.let {
            when (it) {
                "CONNECTED" -> {
                    resetStatusViews()
                    requireView().findViewById<LinearLayout>(ViewIds.vpn_connected_state).visibility = View.VISIBLE
                    VpnState.setEnabled(true)
                    requireView().findViewById<TextView>(ViewIds.status_text).text = "Connected"
                }
                "RECONNECTING" -> {
                    resetStatusViews()
                    requireView().findViewById<LinearLayout>(ViewIds.vpn_connecting_state).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.status_text).text = "Reconnecting..."
                }
                "NONETWORK" -> {
                    requireView().findViewById<TextView>(ViewIds.status_text).text = "No network Connection"
                }
                "AUTH" -> {
                    requireView().findViewById<TextView>(ViewIds.status_text).text = "Authenticating"
                }
                "WAIT" -> {
                    resetStatusViews()
                    requireView().findViewById<LinearLayout>(ViewIds.vpn_connecting_state).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.status_text).text = "Waiting for Server Connection"
                }
                "DISCONNECTED" -> {
                    resetStatusViews()
                    requireView().findViewById<LinearLayout>(ViewIds.vpn_idle_state).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.status_text).text = "Disconnected"
                    VpnState.setEnabled(false)
                    // Also resets the status that OpenVPNService keeps, which restoreVpnState
                    // reads the next time the view is created.
                    OpenVPNService.setDefaultStatus()
                }
            }
        }
    }

    /**
     * byteIn is shown as the download text and byteOut as the upload text, exactly as the
     * broadcast sent them.
     */
    fun updateTrafficStats(
        duration: String,
        lastPacketReceive: String,
        byteIn: String,
        byteOut: String) {
        requireView().findViewById<TextView>(ViewIds.home_upload_speed).text = byteOut
        requireView().findViewById<TextView>(ViewIds.home_download_speed).text = byteIn
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mView = view
        navController = findNavController()
        // Receives the server chosen on the servers screen under "sserver" in this back-stack
        // entry's saved state. Every getString is asserted non-null, so a bundle missing any of
        // those keys throws NullPointerException.
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle>("sserver")
            ?.observe(viewLifecycleOwner, object : Observer<Bundle> {
                override fun onChanged(data: Bundle) {
                    server_ip = data.getString("ip_address")!!
                    server_country = data.getString("country")!!
                    server_ping = data.getString("ping")!!
                    server_config = data.getString("configdata")!!
                    server_protocol = data.getString("protocol")!!
                    // A missing "sspeed" key reads as 0.
                    serverSpeed =
                        OvpnUtils.formatBytes(data.getLong("sspeed"), true)
                    server_name = data.getString("name")!!

                    // Saving here lets loadSavedServer find the choice the next time the view is
                    // created.
                    saveServerPrefs()
                }
            })

        // The callback is tied to viewLifecycleOwner, so it is removed with the view. While it
        // exists, every back press opens the exit dialog instead of leaving the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        })

        // Uses mContext, which onAttach set before this point. Unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(statusReceiver, IntentFilter("connectionState"))

        // Drawer and click wiring come first. restoreVpnState then sets the status views, and
        // loadSavedServer fills the server fields and the shown name.
        setupNavigationDrawer()
        setupClickListeners()
        restoreVpnState()
        loadSavedServer()

        // Ads load only if no tunnel is active at this moment. Otherwise the ad fields stay null,
        // and the handlers take their no-ad paths.
        if(isConnectionAllowed()){
            loadStartInterstitialAd()
            loadLocationInterstitialAd()
            loadExitInterstitialAd()
            loadHomeNativeAd()
        }
    }

    /**
     * Handles the result of the consent screen opened by requestVpnPermission. requestCode is not
     * checked: any RESULT_OK starts the tunnel, and any other result shows the declined toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            startVpn()
        } else {
            mContext.showToast(getString(R.string.vpn_permission_decline))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onViewCreated and the ad loaders use mContext, so it must be set here before they run.
        mContext = context
    }

    override fun onDestroyView() {
        // Unregisters the receiver registered in onViewCreated, so later broadcasts no longer
        // reach updateVpnState or requireView.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(statusReceiver)
        super.onDestroyView()
    }

    /**
     * Destroys the native ads kept from the last deliveries. Both calls are null-safe, so an ad
     * that never arrived is skipped.
     */
    override fun onDestroy() {
        if(mNativeAd != null){
            mNativeAd?.destroy()
        }
        exitNativeAd?.destroy()
        super.onDestroy()
    }
}
