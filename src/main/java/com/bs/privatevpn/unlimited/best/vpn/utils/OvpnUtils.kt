/*
 * Turns a byte count into text in steps of 1024 with one decimal; Locale.US keeps a dot as the
 * separator.
 */
package com.bs.privatevpn.unlimited.best.vpn.utils

import java.util.Locale

object OvpnUtils {
    private const val UNIT = 1024.0
    private const val PREFIXES = "KMGTPE"

    /**
     * A size such as "1.5 MB", or with speed a rate such as "1.5 MB/s".
     */
    @JvmStatic
    fun formatBytes(bytes: Long, speed: Boolean): String {
        val suffix = if (speed) "/s" else ""
        if (bytes < UNIT) return "$bytes B$suffix"
        var value = bytes / UNIT
        var prefix = 0
        // 1572864 bytes gives 1536 KB, then 1.5 and "1.5 MB"; the prefix stops at E.
        while (value >= UNIT && prefix < PREFIXES.length - 1) {
            value /= UNIT
            prefix++
        }
        return String.format(Locale.US, "%.1f %sB%s", value, PREFIXES[prefix], suffix)
    }
}
