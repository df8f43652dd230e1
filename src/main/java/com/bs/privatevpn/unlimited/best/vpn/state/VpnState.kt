package com.bs.privatevpn.unlimited.best.vpn.state

/**
 * Separate from VpnStateHolder.enabled; setting one does not change the other.
 */
class VpnState {
    companion object {
        @JvmStatic
        var enabled = false
    }
}
