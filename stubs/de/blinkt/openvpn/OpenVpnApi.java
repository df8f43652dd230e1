/*
 * Stand-in for the OpenVPN engine's start call: no tunnel is built here. It refuses a config with
 * no "remote" line, as the engine does, and otherwise reports the states of a connection.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;
import de.blinkt.openvpn.core.OpenVPNService;
import java.util.regex.Pattern;

public final class OpenVpnApi {
    private static final Pattern REMOTE = Pattern.compile("^\\s*remote\\s+\\S+", Pattern.MULTILINE);

    private OpenVpnApi() {
    }

    public static void startVpn(Context context, String config, String name, String user, String password)
            throws RemoteException {
        if (config == null || !REMOTE.matcher(config).find()) {
            throw new RemoteException("No remote in the config of " + name);
        }
        // All three states go out at once, with user and password unused, while the engine reports
        // each state only as the tunnel actually reaches it.
        OpenVPNService.report(context, "WAIT");
        OpenVPNService.report(context, "AUTH");
        OpenVPNService.report(context, "CONNECTED");
    }
}
