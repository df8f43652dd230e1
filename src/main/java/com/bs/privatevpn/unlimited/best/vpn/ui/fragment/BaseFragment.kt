package com.bs.privatevpn.unlimited.best.vpn.ui.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the screens that inflate one layout.
 */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
