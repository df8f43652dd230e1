/* Stand-in for the OpenVPN engine's stop call: reports "DISCONNECTED" for a started tunnel. */
package de.blinkt.openvpn.core;

public final class OpenVPNThread {
    private OpenVPNThread() {
    }

    public static void stop() {
        if (OpenVPNService.context() != null) {
            OpenVPNService.report(OpenVPNService.context(), "DISCONNECTED");
        }
    }
}
