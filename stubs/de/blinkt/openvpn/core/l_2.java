/* Stand-in for the OpenVPN engine's stop call: reports "DISCONNECTED" for a started tunnel. */
package de.blinkt.openvpn.core;

public final class l_2 {
    private l_2() {
    }

    public static void d() {
        if (OpenVPNService.context() != null) {
            OpenVPNService.report(OpenVPNService.context(), "DISCONNECTED");
        }
    }
}
