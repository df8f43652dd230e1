/*
 * Stand-in for the OpenVPN engine's service: keeps the last state and sends each state as a
 * "connectionState" local broadcast with the extras that the home screen reads. No traffic flows.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {
    private static Context context;
    private static String lastState;

    public static void report(Context from, String state) {
        context = from.getApplicationContext();
        lastState = state;
        // The duration and byte counts are fixed here, while the engine's broadcasts carry the
        // tunnel's live connection time and traffic.
        Intent intent = new Intent("connectionState")
                .putExtra("state", state)
                .putExtra("duration", "00:00:00")
                .putExtra("lastPacketReceive", "0")
                .putExtra("byteIn", "0 B")
                .putExtra("byteOut", "0 B");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static Context context() {
        return context;
    }

    public static String getStatus() {
        return lastState;
    }

    public static void setDefaultStatus() {
        lastState = null;
    }
}
