/*
 * Covers both ways into the app: with no "firsttime" key it shows three slides that end at home,
 * and with the key it shows the splash and then moves home on its own.
 */
package com.bs.privatevpn.unlimited.best.vpn

import com.bs.privatevpn.unlimited.best.vpn.state.VpnStateHolder
import com.pixplicity.easyprefs.library.Prefs
import com.vpnmaster.turbovpn.freevpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun firstLaunchWalksTheSlidesToHomeAndStoresFirsttime() {
        launch()
        assertEquals(R.id.firstFragment, destination)
        click(ViewIds.firstSlideNext)
        assertEquals(R.id.secondFragment, destination)
        click(ViewIds.secondSlideBack)
        assertEquals(R.id.firstFragment, destination)
        click(ViewIds.firstSlideNext)
        click(ViewIds.secondSlideNext)
        // The key is written only by Finish, not by passing the earlier slides.
        assertFalse(Prefs.contains("firsttime"))
        click(ViewIds.thirdSlideFinish)
        assertEquals(R.id.homeFragment, destination)
        assertTrue(Prefs.contains("firsttime"))
    }

    @Test
    fun laterLaunchPassesTheSplashToHomeAndStaysUnpaid() {
        // Set to true first, so the false checked later shows that the failed purchase check
        // switched it off.
        VpnStateHolder.enabled = true
        Prefs.putString("firsttime", "firsttime")
        launch()
        assertEquals(R.id.splashFragment, destination)
        // Five seconds of main-looper time let the splash's delayed work run.
        idle(Duration.ofSeconds(5))
        assertEquals(R.id.homeFragment, destination)
        // No store answers here: the purchase check reports an error, so ads stay on.
        assertFalse(VpnStateHolder.isEnabled())
        assertFalse(VpnStateHolder.enabledFlag)
    }
}
