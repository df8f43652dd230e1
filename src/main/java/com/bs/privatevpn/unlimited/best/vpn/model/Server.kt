package com.bs.privatevpn.unlimited.best.vpn.model

/**
 * One server of the list: configData is the OpenVPN config text, protocol its "proto" value and
 * speed the line speed in bits per second.
 */
data class Server(
    val ipAddress: String,
    val country: String,
    val speed: Long,
    val ping: String,
    val protocol: String,
    val configData: String
)
