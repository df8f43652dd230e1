package com.bs.privatevpn.unlimited.best.vpn

import android.content.Context
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import sdk.core.app.setup.config.SdkConfig
import support.context.ContextInstaller

class MyApp : BaseApplication(){

    private fun initAdMob() {
        MobileAds.initialize(this, InitListener)
    }

    private fun initAudienceNetwork() {
        AudienceNetworkAds.initialize(this)
    }
    private fun initSdkConfig() {
        // All setters run before start(), so the config is complete when started.
        SdkConfig().apply {
            setContext(this@MyApp)
            setMode(0)
            setPackageName(this@MyApp.packageName)
            setEnabled(true)
            start()
        }
    }
    /**
     * The completion status is ignored; nothing waits for initialization to finish.
     */
    private object InitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus?) = Unit
    }
    /**
     * Runs after attachBaseContext; the ad networks are initialized before SdkConfig.
     */
    override fun onCreate() {
        super.onCreate()
       initAdMob()
       initAudienceNetwork()
        initSdkConfig()
    }

    /**
     * attachBaseContext runs before onCreate, so ContextInstaller gets the application before any
     * setup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ContextInstaller.install(this)
    }

}
