/*
 * Runs the activity's full setup, drains the main looper, then walks the window's view tree depth
 * first and prints the text of every shown TextView.
 */
package com.bs.privatevpn.unlimited.best.vpn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bs.privatevpn.unlimited.best.vpn.ui.activity.ControllerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: the README's start command. Launches ControllerActivity under Robolectric, from
 * MyApp on to the first screen, and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ControllerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any of its parents is hidden, so off-screen text is
        // skipped; groups are still walked.
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
