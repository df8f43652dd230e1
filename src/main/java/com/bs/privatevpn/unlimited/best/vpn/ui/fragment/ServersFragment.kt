/*
 * Shows a pull-to-refresh list of VPN servers, filled first from ServerStore and otherwise
 * downloaded with OkHttp and parsed by ServerListParser, with the result saved back to the store.
 * Network callbacks run off the main thread and hand their work to the main executor, which
 * updates the adapter, stops the spinner and closes the blocking loading dialog. Picking a server
 * passes its fields in a Bundle to the previous back-stack entry and pops to the home screen,
 * after a full-screen ad when shouldShowAds allows and one is loaded. Leaving with back or the
 * toolbar arrow may first show a second interstitial, whose close then navigates up.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bs.privatevpn.unlimited.best.vpn.ViewIds
import com.bs.privatevpn.unlimited.best.vpn.state.ServerStore
import com.bs.privatevpn.unlimited.best.vpn.state.VpnStateHolder
import com.bs.privatevpn.unlimited.best.vpn.model.Server
import com.bs.privatevpn.unlimited.best.vpn.view.adapter.ServerAdapter
import com.bs.privatevpn.unlimited.best.vpn.utils.ServerListParser
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.pixplicity.easyprefs.library.Prefs
import com.vpnmaster.turbovpn.freevpn.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.Executor

/**
 * Implements ServerAdapter.ServerSelectListener, so the adapter calls onServerSelected when a row
 * is picked; the layout is inflated from the Fragment constructor argument.
 */
class ServersFragment : Fragment(R.layout.fragment_servers), ServerAdapter.ServerSelectListener {
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var serverAdapter: ServerAdapter? = null
    /**
     * Set in onAttach; being lateinit, any read before attach throws.
     */
    private lateinit var mContext: Context
    /**
     * Main-thread executor set in onViewCreated; every OkHttp callback posts its view updates
     * through it.
     */
    private var executor: Executor? = null
    private val httpClient = OkHttpClient()
    private var request: Request? = null
    /**
     * Latest in-flight download, kept so onDestroy can cancel it.
     */
    private var call: Call? = null
    private var serverStore: ServerStore? = null
    private lateinit var mView: View
    private var nativeBannerAd: NativeBannerAd? = null
    private var adView: LinearLayout? = null
    private var adContainer: NativeAdLayout? = null
    private var interstitialAd: InterstitialAd? = null
    private var adMobInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    /**
     * Set before any interstitial is shown, because onInterstitialDismissed reads it to finish the
     * selection.
     */
    private var selectedServer: Server? = null
    private var loadingDialog: Dialog? = null
    /**
     * Backing list handed to the adapter, seeded from the store in onViewCreated.
     */
    private val servers = ArrayList<Server>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        mView = view
        executor = ContextCompat.getMainExecutor(mContext)
        serverStore = ServerStore.getInstance(mContext)
        // Cached servers from an earlier download; when there are none, initServerList starts a
        // fetch.
        val savedServers = serverStore!!.servers
        servers.addAll(savedServers)
        // Built once per fragment instance and reused for every pull-to-refresh. The address is
        // the "server_list_url" setting, else the public list.
        if (request == null) {
            request = Request.Builder().url(Prefs.getString("server_list_url", "https://www.vpngate.net/api/iphone/")).build()
        }
        // The dialog must exist before initServerList, since fetchServers shows it through a safe
        // call that would otherwise do nothing.
        createLoadingDialog()
        initServerList()
        loadAdMobInterstitial()
        // Bound to the view lifecycle, so the callback is removed with the view. While enabled it
        // takes the system back action, and navigateUp runs from onAdClosed once the ad is
        // dismissed, or at once when no ad is loaded.
        requireActivity().getOnBackPressedDispatcher()
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!tryShowAdMobInterstitial()) NavHostFragment.findNavController(this@ServersFragment).navigateUp()
                }
            })
        // The Facebook banner and interstitial load only when shouldShowAds is true, while the
        // AdMob interstitial above loads either way.
        if (shouldShowAds()) {
            loadNativeBannerAd()
            loadInterstitialAd()
        }
    }

    private fun setupToolbar() {
        // Reads through requireView because mView is assigned only after this call.
        val txt_title = requireView().findViewById<TextView>(ViewIds.appbar_title)
        txt_title.setText(R.string.Servers_frag_title)
        val ivBack = requireView().findViewById<ImageView>(ViewIds.appbar_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same rule as system back: show the AdMob ad if it has loaded, else navigate up
                // now.
                if (!tryShowAdMobInterstitial()) NavHostFragment.findNavController(this@ServersFragment).navigateUp()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling makes OkHttp report onFailure; its runnable checks swipeRefreshLayout for
        // null because it is cleared below.
        if (call != null) {
            call!!.cancel()
            call = null
        }
        // The Facebook ads exist only when shouldShowAds was true at view creation, hence the null
        // checks.
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
        }
        if (nativeBannerAd != null) {
            nativeBannerAd!!.destroy()
        }
        loadingDialog?.dismiss()
        swipeRefreshLayout!!.setOnRefreshListener(null)
        swipeRefreshLayout = null
    }

    /**
     * Ads show only while VpnStateHolder reports not enabled; for example, when it reports
     * enabled, onServerSelected goes straight home.
     */
    private fun shouldShowAds(): Boolean {
        return VpnStateHolder.isEnabled() == false
    }

    /** True when the ad is shown; its onAdClosed then navigates up. */
    private fun tryShowAdMobInterstitial(): Boolean {
        // Relies on loadAdMobInterstitial having run, which onViewCreated does before either back
        // path can be triggered by the user.
        if (adMobInterstitial!!.isLoaded) {
            adMobInterstitial!!.show()
            return true
        }
        return false
    }

    private fun initServerList() {
        // Swipe refresh is set up first because fetchServers needs swipeRefreshLayout to be
        // non-null.
        setupSwipeRefresh()
        setupRecyclerView()
        // An empty cache triggers a download; otherwise the cached list is shown without a network
        // call.
        if (servers.isEmpty()) {
            fetchServers()
        } else {
            serverAdapter?.setItems(servers)
            serverAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        recyclerView = mView.findViewById(R.id.servers_reyclerview)
        serverAdapter = ServerAdapter(servers, this)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager =
            LinearLayoutManager(recyclerView!!.context)
        recyclerView!!.adapter = serverAdapter
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.colorPrimaryDark)
        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                fetchServers()
            }
        })
    }

    private fun fetchServers() {
        loadingDialog?.show()
        // Both the first load and pull-to-refresh turn the spinner on. Every callback path in
        // downloadServers turns it off and closes the dialog.
        swipeRefreshLayout!!.isRefreshing = true
        downloadServers()
    }

    /**
     * Runs on the main thread from the download callback: the adapter gets the parsed list, the
     * store keeps it for the next visit, and the adapter is reattached to the RecyclerView.
     */
    private fun applyServers(servers: List<Server>) {
        serverAdapter!!.setItems(servers)
        serverStore!!.saveServers(servers)
        recyclerView!!.adapter = serverAdapter
    }

    override fun onServerSelected(server: Server) {
        selectedServer = server
        // The Facebook interstitial is shown only when it was created, ads are allowed and it has
        // finished loading; its dismissal then calls sendServerToHome. Every other case navigates
        // at once.
        if (interstitialAd != null && shouldShowAds() == true) {
            if (interstitialAd!!.isAdLoaded) {
                interstitialAd!!.show()
            } else {
                sendServerToHome(server)
            }
        } else {
            sendServerToHome(server)
        }
    }

    private fun loadNativeBannerAd() {
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeBannerAd, so a stale
                // load never binds.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return
                }
                // Binding errors are printed rather than thrown, so a failed bind does not crash
                // the screen.
                try {
                    bindNativeBannerAd(nativeBannerAd!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        // The placement ID comes from string resources; the listener above binds the ad when it
        // arrives.
        nativeBannerAd = NativeBannerAd(mContext, getString(R.string.facebook_native_banner))
        nativeBannerAd!!.loadAd(nativeBannerAd!!.buildLoadAdConfig()
            .withAdListener(nativeAdListener)
            .build())
    }

    private fun loadInterstitialAd() {
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onInterstitialDisplayed(ad: Ad) {}
            override fun onInterstitialDismissed(ad: Ad) {
                // selectedServer is set in onServerSelected before show is called, so it is
                // non-null here.
                sendServerToHome(selectedServer!!)
            }
        }
        interstitialAd = InterstitialAd(mContext, getString(R.string.facebook_interstitial))
        interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig()
            .withAdListener(interstitialAdListener)
            .build())
    }

    private fun loadAdMobInterstitial() {
        adMobInterstitial = com.google.android.gms.ads.InterstitialAd(mContext)
        adMobInterstitial!!.adUnitId = getString(R.string.admob_interstitial_id_server)
        adMobInterstitial!!.loadAd(AdRequest.Builder().build())
        // On close, navigating up completes the back action that led to the ad being shown.
        adMobInterstitial!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                NavHostFragment.findNavController(this@ServersFragment).navigateUp()
            }
        }
    }

    private fun bindNativeBannerAd(nativeBannerAd: NativeBannerAd) {
        // Clears any earlier registration before the views are wired again.
        nativeBannerAd.unregisterView()
        adContainer = mView.findViewById(R.id.native_banner_ad_container)
        adView = requireActivity().layoutInflater
            .inflate(R.layout.facebook_native_banner_layout, adContainer, false) as LinearLayout
        adContainer!!.addView(adView)
        val adChoicesContainer = adView!!.findViewById<RelativeLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(mContext, nativeBannerAd, adContainer)
        adChoicesContainer.removeAllViews()
        // After old children are cleared, the AdChoices view goes first in its holder.
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdTitle = adView!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdSocialContext =
            adView!!.findViewById<TextView>(R.id.native_ad_social_context)
        val sponsoredLabel = adView!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdIcon = adView!!.findViewById<MediaView>(R.id.native_icon_view)
        val nativeAdCallToAction =
            adView!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdCallToAction.text = nativeBannerAd.adCallToAction
        nativeAdCallToAction.visibility =
            if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = nativeBannerAd.advertiserName
        nativeAdSocialContext.text = nativeBannerAd.adSocialContext
        sponsoredLabel.text = nativeBannerAd.sponsoredTranslation
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the button react to clicks; the icon is the MediaView the SDK fills.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews)
    }

    private fun sendServerToHome(server: Server) {
        // These keys are read by the receiving screen; name repeats the country value.
        val b = Bundle()
        b.putString("ip_address", server.ipAddress)
        b.putString("country", server.country)
        b.putLong("sspeed", server.speed)
        b.putString("ping", server.ping)
        b.putString("protocol", server.protocol)
        b.putString("configdata", server.configData)
        b.putString("name", server.country)
        val navBackStackEntry = NavHostFragment.findNavController(this).previousBackStackEntry
        // With no previous entry the bundle is dropped, yet the pop below still runs.
        if (navBackStackEntry != null) {
            val savedStateHandle = navBackStackEntry.savedStateHandle
            savedStateHandle["sserver"] = b
        }
        // Pops back to homeFragment and keeps it, since inclusive is false.
        NavHostFragment.findNavController(this).popBackStack(R.id.homeFragment, false)
    }

    private fun downloadServers() {
        // Each call replaces the stored one; enqueue runs the request off the main thread.
        call = httpClient.newCall(request!!)
        call!!.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // UI work is posted to the main executor because OkHttp callbacks arrive on a
                // background thread.
                executor!!.execute(object : Runnable {
                    override fun run() {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout!!.isRefreshing = false
                        }
                        loadingDialog?.dismiss()
                    }
                })
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // Parsing happens on the OkHttp thread, and only the finished list crosses to
                    // the main thread.
                    val servers = ServerListParser.parse(response)
                    executor!!.execute(object : Runnable {
                        override fun run() {
                            applyServers(servers)
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout!!.isRefreshing = false
                            }
                            loadingDialog?.dismiss()
                        }
                    })
                } else {
                    // Unsuccessful reply: stop the refresh and close the loading dialog
                    response.close()
                    executor!!.execute(object : Runnable {
                        override fun run() {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout!!.isRefreshing = false
                            }
                            loadingDialog?.dismiss()
                        }
                    })
                }
            }
        })
    }

    private fun createLoadingDialog() {
        // Bound to the attached context and created anew on each onViewCreated; fetchServers shows
        // it.
        loadingDialog = Dialog(mContext)
        loadingDialog!!.setContentView(R.layout.servers_loading_dialog)
        // The user cannot close the dialog. Only the download callbacks and onDestroy dismiss it.
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setCanceledOnTouchOutside(false)
    }
}
