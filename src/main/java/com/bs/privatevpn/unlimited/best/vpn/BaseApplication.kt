package com.bs.privatevpn.unlimited.best.vpn

import android.app.Application

/**
 * Base of MyApp; the app's set-up lives in MyApp.
 */
open class BaseApplication : Application()
