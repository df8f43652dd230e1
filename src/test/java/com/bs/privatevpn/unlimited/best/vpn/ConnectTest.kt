/*
 * Drives home's connect button from a server picked through preferences: a full connect and
 * disconnect, a refused consent, a config with no remote, and no server at all.
 */
package com.bs.privatevpn.unlimited.best.vpn

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bs.privatevpn.unlimited.best.vpn.state.VpnState
import com.pixplicity.easyprefs.library.Prefs
import com.vpnmaster.turbovpn.freevpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ConnectTest : AppTest() {

    /** Consent given before, as Robolectric keeps the prepare result from test to test. */
    @Before
    fun consentGiven() = ShadowVpnService.setPrepareResult(null)

    /** The keys under which home keeps a picked server. */
    private fun pickServer(config: String) {
        listOf("ip_address" to "10.0.0.1", "country" to "Japan", "ping" to "12", "protocol" to "udp",
            "configdata" to config, "name" to "Japan").forEach { (key, value) -> Prefs.putString(key, value) }
    }

    @Test
    fun connectThenDisconnect() {
        pickServer("client\nproto udp\nremote vpn.example 1194\n")
        launchHome()
        assertEquals("Japan", text(ViewIds.sever_name))
        click(ViewIds.connectButtonLayout)
        assertTrue(VpnState.isEnabled())
        assertEquals(View.VISIBLE, view<View>(ViewIds.vpn_connected_state).visibility)
        assertEquals("Connected", text(ViewIds.status_text))
        // No traffic has been counted yet, so the speed shows the smallest unit.
        assertEquals("0 B", text(ViewIds.home_download_speed))

        // While connected, both the location and subscription entries are refused with the
        // check_connection toast, and home stays.
        listOf(ViewIds.locationLayout, ViewIds.subscriptionLayout).forEach {
            // Reset so that the toast read below is the one this click made.
            ShadowToast.reset()
            click(it)
            assertEquals(activity.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast())
            assertEquals(R.id.homeFragment, destination)
        }

        click(ViewIds.connectButtonLayout)
        // Cancel leaves the connection up; only Confirm ends it.
        clickInDialog(ViewIds.btnDisconnectCancel)
        assertEquals("Connected", text(ViewIds.status_text))
        click(ViewIds.connectButtonLayout)
        clickInDialog(ViewIds.btnDisconnectConfirm)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Disconnected", text(ViewIds.status_text))
        assertEquals(View.VISIBLE, view<View>(ViewIds.vpn_idle_state).visibility)
        assertFalse(VpnState.isEnabled())
    }

    @Test
    fun declinedConsentShowsTheToastAndStartsNothing() {
        pickServer("client\nremote vpn.example 1194\n")
        // A non-null prepare intent means consent is needed, so the app starts that intent for a
        // result.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        launchHome()
        click(ViewIds.connectButtonLayout)
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Answers that request as a user who declined would.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(activity.getString(R.string.vpn_permission_decline), ShadowToast.getTextOfLatestToast())
        assertFalse(VpnState.isEnabled())
    }

    @Test
    fun configWithNoRemoteLeavesTheVpnOff() {
        // The config has proto but no remote line, and connecting is expected to leave the status
        // at Disconnected.
        pickServer("client\nproto udp\n")
        launchHome()
        click(ViewIds.connectButtonLayout)
        assertFalse(VpnState.isEnabled())
        assertEquals("Disconnected", text(ViewIds.status_text))
    }

    @Test
    fun connectWithNoServerOpensTheList() {
        launchHome()
        // With no picked server, connect opens the server list instead.
        click(ViewIds.connectButtonLayout)
        assertEquals(R.id.serversFragment, destination)
    }
}
