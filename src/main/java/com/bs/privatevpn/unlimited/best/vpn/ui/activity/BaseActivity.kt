package com.bs.privatevpn.unlimited.best.vpn.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities.
 */
open class BaseActivity : AppCompatActivity()
