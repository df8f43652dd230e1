/*
 * Reads the whole body as text, drops blank and marker lines, and turns each remaining trimmed
 * line into a Server through parseRow, keeping the file's order.
 */
package com.bs.privatevpn.unlimited.best.vpn.utils

import android.util.Base64
import com.bs.privatevpn.unlimited.best.vpn.model.Server
import okhttp3.Response

/**
 * Reads the server list CSV: HostName, IP, Score, Ping, Speed, CountryLong, CountryShort,
 * NumVpnSessions, Uptime, TotalUsers, TotalTraffic, LogType, Operator, Message,
 * OpenVPN_ConfigData_Base64. Lines that begin with '*' or '#' are not servers, and a row that
 * can't be read is skipped.
 */
object ServerListParser {
    private const val COLUMNS = 15

    @JvmStatic
    fun parse(response: Response): List<Server> =
        response.body!!.string().lineSequence()
            .filter { it.isNotBlank() && !it.startsWith("*") && !it.startsWith("#") }
            .mapNotNull { parseRow(it.trim()) }
            .toList()

    private fun parseRow(line: String): Server? {
        val columns = line.split(",")
        if (columns.size < COLUMNS) return null
        return try {
            // A config column that isn't valid Base64 throws IllegalArgumentException, and a bad
            // speed's NumberFormatException is a subclass of it, so both just skip the row.
            val config = String(Base64.decode(columns[COLUMNS - 1], Base64.DEFAULT))
            // The protocol is the word after the first "proto" line, as "udp"; a config with no
            // such line makes parseRow return null.
            val protocol = config.lineSequence().map { it.trim().split(Regex("\\s+")) }
                .firstOrNull { it.size > 1 && it[0] == "proto" }?.get(1) ?: return null
            Server(columns[1], columns[5], columns[4].toLong(), columns[3], protocol, config)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
