/*
 * Keeps two separate static flags, both false until set; isEnabled reads only enabled.
 */
package com.bs.privatevpn.unlimited.best.vpn.state

class VpnStateHolder {
    companion object {
        @JvmStatic
        var enabled = false

        @JvmStatic
        fun isEnabled() = enabled

        @JvmStatic
        var enabledFlag = false
    }
}
