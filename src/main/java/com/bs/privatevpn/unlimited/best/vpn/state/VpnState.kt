/*
 * Holds one process-wide enabled flag behind static getter and setter, starting false.
 */
package com.bs.privatevpn.unlimited.best.vpn.state

class VpnState {
    companion object {
        private var enabled = false

        @JvmStatic
        fun isEnabled() = enabled

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}
