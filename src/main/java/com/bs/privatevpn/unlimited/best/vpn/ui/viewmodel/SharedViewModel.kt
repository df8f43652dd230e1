package com.bs.privatevpn.unlimited.best.vpn.ui.viewmodel

import androidx.lifecycle.r
import androidx.lifecycle.y

class SharedViewModel : y() {
    init {
        r<Unit>()
    }
}
