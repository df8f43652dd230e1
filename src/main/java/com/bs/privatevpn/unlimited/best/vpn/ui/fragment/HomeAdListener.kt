/*
 * Ad listener for the home screen's native ad. Both callbacks only call the base AdListener, so a
 * load result triggers no other action.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class HomeAdListener: AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        //ad fail to load
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // ad successfully loaded
    }

}
