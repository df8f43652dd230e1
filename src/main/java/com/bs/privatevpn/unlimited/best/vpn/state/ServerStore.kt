/*
 * Stores each Server as a JSON object with its six fields and keeps the array as one string in the
 * private "server_store" preferences. Every read parses that string afresh, so getInstance may
 * hand out a new object on each call and all of them still see the same list.
 */
package com.bs.privatevpn.unlimited.best.vpn.state

import android.content.Context
import android.content.SharedPreferences
import com.bs.privatevpn.unlimited.best.vpn.model.Server
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the last downloaded server list on the device, so that a later visit shows it with no
 * download.
 */
class ServerStore private constructor(private val prefs: SharedPreferences) {

    val servers: List<Server>
        get() {
            // With nothing saved, the default "[]" yields an empty list; a stored object that
            // lacks a field makes getString or getLong throw JSONException.
            val array = JSONArray(prefs.getString(KEY_SERVERS, "[]"))
            return (0 until array.length()).map { i ->
                array.getJSONObject(i).run {
                    Server(getString("ipAddress"), getString("country"), getLong("speed"),
                        getString("ping"), getString("protocol"), getString("configData"))
                }
            }
        }

    fun saveServers(servers: List<Server>) {
        val array = JSONArray()
        servers.forEach {
            array.put(JSONObject().put("ipAddress", it.ipAddress).put("country", it.country)
                .put("speed", it.speed).put("ping", it.ping).put("protocol", it.protocol)
                .put("configData", it.configData))
        }
        // Replaces the whole list; apply writes in the background, but a read right after it
        // already sees the new list.
        prefs.edit().putString(KEY_SERVERS, array.toString()).apply()
    }

    companion object {
        private const val KEY_SERVERS = "servers"

        @JvmStatic
        fun getInstance(context: Context) = ServerStore(
            context.applicationContext.getSharedPreferences("server_store", Context.MODE_PRIVATE))
    }
}
