/*
 * Opens the premium screen from home with no billing service on the device, checks what the user
 * sees, then leaves through the screen's back button.
 */
package com.bs.privatevpn.unlimited.best.vpn

import android.widget.TextView
import com.vpnmaster.turbovpn.freevpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import com.google.android.material.R as MaterialR

@RunWith(RobolectricTestRunner::class)
class PremiumTest : AppTest() {

    @Test
    fun billingAnswerShowsInTheSnackbarAndAPlanTapInAToast() {
        launchHome()
        click(ViewIds.subscriptionLayout)
        assertEquals(R.id.adSubscriptionFragment, destination)
        // No alert dialog is still showing once billing has answered.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // No store answers here, so billing's own reason is shown.
        assertEquals("Billing service unavailable on device.",
            view<TextView>(MaterialR.id.snackbar_text).text.toString())

        click(ViewIds.first_plan_button)
        // With no plan details loaded, BillingManager.purchase fails with a message naming the
        // SKU, and the toast is expected to carry it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("remove_ads_one_month"))
        assertEquals(R.id.adSubscriptionFragment, destination)

        click(ViewIds.back_button)
        assertEquals(R.id.homeFragment, destination)
    }
}
