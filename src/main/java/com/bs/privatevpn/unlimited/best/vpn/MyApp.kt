package com.bs.privatevpn.unlimited.best.vpn

import android.content.Context
import android.content.ContextWrapper
import androidx.multidex.MultiDex
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.pixplicity.easyprefs.library.Prefs

class MyApp : BaseApplication(){

    private fun initAdMob() {
        MobileAds.initialize(this, InitListener)
    }

    private fun initAudienceNetwork() {
        AudienceNetworkAds.initialize(this)
    }
    private fun initPrefs() {
        // All setters run before build(), so the preferences are complete when built.
        Prefs.Builder().apply {
            setContext(this@MyApp)
            setMode(ContextWrapper.MODE_PRIVATE)
            setPrefsName(this@MyApp.packageName)
            setUseDefaultSharedPreference(true)
            build()
        }
    }
    /**
     * The completion status is ignored; nothing waits for initialization to finish.
     */
    private object InitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus?) = Unit
    }
    /**
     * Runs after attachBaseContext; the ad networks are initialized before Prefs.
     */
    override fun onCreate() {
        super.onCreate()
       initAdMob()
       initAudienceNetwork()
        initPrefs()
    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex gets the application before any
     * setup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

}
