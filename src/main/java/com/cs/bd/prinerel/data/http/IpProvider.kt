package com.cs.bd.prinerel.data.http

import android.content.Context
import java.net.Inet6Address
import java.net.NetworkInterface

/**
 * The device's IPv6 address for the attribution requests: the first global IPv6 address of an
 * interface that is up (inet6). geoip6 is the address the server side would see; with no lookup
 * service it is the same address.
 */
object IpProvider {
    @Volatile
    private var inet6: String = ""

    @Volatile
    private var geoip6: String = ""

    fun fetchIPv6Address(context: Context, callback: (String, String) -> Unit) {
        Thread {
            val address = try {
                NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                    .filter { it.isUp && !it.isLoopback }
                    .flatMap { it.inetAddresses.toList() }
                    .filterIsInstance<Inet6Address>()
                    .firstOrNull { !it.isLinkLocalAddress && !it.isSiteLocalAddress && !it.isLoopbackAddress }
                    ?.hostAddress?.substringBefore('%')
            } catch (e: Exception) {
                null
            }
            inet6 = address.orEmpty()
            geoip6 = address.orEmpty()
            callback(context.packageName, inet6)
        }.start()
    }

    fun getGeoip6(): String = geoip6

    fun getInet6(): String = inet6
}
