/*
 * Gives each layout id that the screens and tests use a const val under the id's own name, so
 * callers reach the R.id values through one object; const compiles here because each R.id field is
 * a compile-time constant.
 */
package com.bs.privatevpn.unlimited.best.vpn

import com.vpnmaster.turbovpn.freevpn.R

/**
 * The view ids that the screens look up, under the names of their layouts' ids.
 */
object ViewIds {
    const val appbar_back = R.id.appbar_back
    const val appbar_title = R.id.appbar_title
    const val back_button = R.id.back_button
    /**
     * These four buttons sit in dialogs, so the tests click them through clickInDialog and not
     * through the activity's views.
     */
    const val btnDisconnectCancel = R.id.btnDisconnectCancel
    const val btnDisconnectConfirm = R.id.btnDisconnectConfirm
    const val btnExitCancel = R.id.btnExitCancel
    const val btnExitConfirm = R.id.btnExitConfirm
    const val close_button = R.id.close_button
    const val connectButtonLayout = R.id.connectButtonLayout
    const val drawerLayout = R.id.drawerLayout
    const val drawerOpenLayout = R.id.drawerOpenLayout
    const val firstSlideNext = R.id.firstSlideNext
    const val first_plan_button = R.id.first_plan_button
    const val fourth_plan_button = R.id.fourth_plan_button
    const val home_download_speed = R.id.home_download_speed
    const val home_upload_speed = R.id.home_upload_speed
    const val locationLayout = R.id.locationLayout
    const val nav_view = R.id.nav_view
    const val secondSlideBack = R.id.secondSlideBack
    const val secondSlideNext = R.id.secondSlideNext
    const val second_plan_button = R.id.second_plan_button
    const val sever_name = R.id.sever_name
    const val status_text = R.id.status_text
    const val subs_frag_parent = R.id.subs_frag_parent
    const val subscriptionLayout = R.id.subscriptionLayout
    const val thirdSlideFinish = R.id.thirdSlideFinish
    const val third_plan_button = R.id.third_plan_button
    /**
     * Home shows one of these three state views: the connected one is expected visible after
     * connecting, the idle one after disconnecting.
     */
    const val vpn_connected_state = R.id.vpn_connected_state
    const val vpn_connecting_state = R.id.vpn_connecting_state
    const val vpn_idle_state = R.id.vpn_idle_state
}
