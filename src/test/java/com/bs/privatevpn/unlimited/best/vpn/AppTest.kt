/*
 * Gives every test a fresh MockWebServer and a reset VPN state before launch. Its helpers run the
 * paused main looper after each action, so the action's effects show before the next assertion.
 */
package com.bs.privatevpn.unlimited.best.vpn

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.bs.privatevpn.unlimited.best.vpn.state.VpnState
import com.bs.privatevpn.unlimited.best.vpn.ui.activity.ControllerActivity
import com.pixplicity.easyprefs.library.Prefs
import com.vpnmaster.turbovpn.freevpn.R
import de.blinkt.openvpn.core.OpenVPNService
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app as a user would, with the server list address pointed at a local MockWebServer.
 */
abstract class AppTest {
    val server = MockWebServer()
    lateinit var activity: ControllerActivity

    @Before
    fun startServer() {
        // Resets the VPN state and the OpenVPN status on their classes before each launch, so one
        // test's connection does not show in the next.
        VpnState.setEnabled(false)
        OpenVPNService.setDefaultStatus()
        server.start()
        // Set before launch, so the app reads the mock's address.
        Prefs.putString("server_list_url", server.url("/api/").toString())
    }

    @After
    fun stopServer() = server.shutdown()

    fun launch(): ControllerActivity {
        activity = Robolectric.buildActivity(ControllerActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** A later launch: the splash checks purchases, then goes home. */
    fun launchHome() {
        Prefs.putString("firsttime", "firsttime")
        launch()
        idle(Duration.ofSeconds(5))
    }

    /**
     * idleFor moves the main looper's clock forward by the given time and runs what falls due;
     * with ZERO only the tasks already due run.
     */
    fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** Idles until the condition holds, while OkHttp answers on its own thread. */
    fun idleUntil(condition: () -> Boolean) {
        // At most 200 rounds of 20 ms, about four seconds; if the condition never holds it just
        // returns and leaves the failure to the caller's assertion.
        repeat(200) {
            if (condition()) return
            Thread.sleep(20)
            idle()
        }
    }

    val destination get() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun clickInDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }
}
