/*
 * Feeds the server list screen a CSV from the mock server and checks the download, what
 * ServerStore keeps, picking a row, the list after a relaunch, and refreshes that fail.
 */
package com.bs.privatevpn.unlimited.best.vpn

import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bs.privatevpn.unlimited.best.vpn.model.Server
import com.bs.privatevpn.unlimited.best.vpn.state.ServerStore
import com.vpnmaster.turbovpn.freevpn.R
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServersTest : AppTest() {

    /**
     * Builds a 15-column row: IP, ping, speed 5000000 and country sit in columns 1, 3, 4 and 5,
     * and the config is Base64 with NO_WRAP so it adds no line break.
     */
    private fun row(host: String, ping: Int, country: String, config: String) =
        "$host,$host.example,100,$ping,5000000,$country,XX,1,100,10,1000,2weeks,op,," +
            Base64.encodeToString(config.toByteArray(), Base64.NO_WRAP)

    /**
     * The lines are joined with CRLF; the parser drops the '*' and '#' lines and the short row,
     * which leaves Japan and Korea.
     */
    private val csv get() = listOf("*vpn_servers", "#HostName,IP,Score,Ping,Speed,...",
        row("one", 12, "Japan", "client\nproto udp\nremote one.example 1194\n"),
        "broken,row,that,is,short",
        row("two", 34, "Korea", "client\nproto tcp\nremote two.example 443\n"), "*").joinToString("\r\n")

    private val rows get() = view<RecyclerView>(R.id.servers_reyclerview)

    @Test
    fun firstVisitDownloadsKeepsAndPicksAServer() {
        server.enqueue(MockResponse().setBody(csv))
        launchHome()
        click(ViewIds.locationLayout)
        assertEquals(R.id.serversFragment, destination)
        // The download runs on OkHttp's thread, so this polls until both rows show.
        idleUntil { rows.adapter!!.itemCount == 2 }
        assertEquals(2, rows.adapter!!.itemCount)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val kept = ServerStore.getInstance(activity).servers
        assertEquals(listOf("Japan" to "udp", "Korea" to "tcp"), kept.map { it.country to it.protocol })
        assertEquals(5000000L, kept[0].speed)

        // Measure and layout make the RecyclerView create its holders; without them
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 1000)
        // Position 1 is Korea, the second kept row.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(R.id.homeFragment, destination)
        assertEquals("Korea", text(ViewIds.sever_name))
        // Home's view came back: its state receiver is registered once, not once per view.
        val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers")
            .apply { isAccessible = true }.get(LocalBroadcastManager.getInstance(activity)) as Map<*, List<*>>
        assertTrue(receivers.values.all { it.size == 1 })

        // The kept list and the picked server outlive the app.
        launch()
        idle(java.time.Duration.ofSeconds(5))
        assertEquals("Korea", text(ViewIds.sever_name))
        click(ViewIds.locationLayout)
        assertEquals(2, rows.adapter!!.itemCount)
        // Still one request: the second visit showed the kept list without downloading.
        assertEquals(1, server.requestCount)
        // System back leaves the list though no ad has loaded.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, destination)
    }

    @Test
    fun unsuccessfulOrFailedRefreshClosesTheDialogAndKeepsTheList() {
        server.enqueue(MockResponse().setResponseCode(500))
        launchHome()
        // Saved after launch and before the screen opens, so the list starts with this one server.
        ServerStore.getInstance(activity).saveServers(listOf(Server("1.2.3.4", "Japan", 1, "9", "udp", "")))
        click(ViewIds.locationLayout)
        val refresh = view<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The refresh listener is read by reflection so that a refresh can be started as a swipe
        // would start it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        repeat(2) { attempt ->
            // First an unsuccessful answer, then no server at all.
            if (attempt == 1) server.shutdown()
            listener.onRefresh()
            idleUntil { !refresh.isRefreshing }
            assertFalse(refresh.isRefreshing)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(1, rows.adapter!!.itemCount)
            assertEquals(1, ServerStore.getInstance(activity).servers.size)
        }
        // Only the first refresh reached the server; entering the screen with a kept list made no
        // request.
        assertEquals(1, server.requestCount)
    }
}
