/*
 * Opens each drawer entry from home and checks where it leads: screens must go back home through
 * their own back view, links and share start intents, and the dialogs close back to home. A second
 * test covers system back on home.
 */
package com.bs.privatevpn.unlimited.best.vpn

import android.content.Intent
import android.widget.Button
import com.google.android.material.navigation.NavigationView
import com.vpnmaster.turbovpn.freevpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest : AppTest() {

    private fun select(item: Int) {
        // Runs the item's action as a tap would, with no need to open the drawer.
        view<NavigationView>(ViewIds.nav_view).menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * Each read takes the next started intent off the queue, so every check sees the intent that
     * its own selection started.
     */
    private val started get() = shadowOf(activity).nextStartedActivity

    @Test
    fun eachDrawerItemDoesItsJob() {
        launchHome()
        // Each entry is the menu item, the screen it should open and the view that goes back.
        listOf(Triple(R.id.serversFragment, R.id.serversFragment, ViewIds.appbar_back),
            Triple(R.id.nav_faq, R.id.faqFragment, ViewIds.appbar_back),
            Triple(R.id.nav_unlock, R.id.adSubscriptionFragment, ViewIds.back_button)
        ).forEach { (item, screen, backButton) ->
            select(item)
            assertEquals(screen, destination)
            click(backButton)
            assertEquals(R.id.homeFragment, destination)
        }
        select(R.id.homeFragment)
        assertEquals(R.id.homeFragment, destination)

        select(R.id.nav_policy)
        assertEquals(activity.getString(R.string.privacy_policy_link), started.dataString)

        select(R.id.nav_share)
        // Share starts a chooser, and the send intent that carries the text sits in the chooser's
        // EXTRA_INTENT.
        val shared = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.share_app_desp) + activity.packageName,
            shared.getStringExtra(Intent.EXTRA_TEXT))

        select(R.id.nav_rate)
        assertEquals(R.id.rateus_dialog, destination)
        // Rate now both starts the store intent and closes the dialog, which leaves home current.
        clickInDialog(R.id.rate_now_button)
        assertEquals(activity.getString(R.string.store_link) + activity.packageName, started.dataString)
        assertEquals(R.id.homeFragment, destination)
        select(R.id.nav_rate)
        clickInDialog(R.id.rate_close_button)
        assertEquals(R.id.homeFragment, destination)

        select(R.id.nav_about)
        assertEquals(R.id.about_dialog, destination)
        clickInDialog(ViewIds.close_button)
        assertEquals(R.id.homeFragment, destination)
    }

    @Test
    fun backOpensTheExitDialog() {
        launchHome()
        back()
        clickInDialog(ViewIds.btnExitCancel)
        assertTrue(!activity.isFinishing)
        back()
        clickInDialog(ViewIds.btnExitConfirm)
        assertTrue(activity.isFinishing)
    }
}
