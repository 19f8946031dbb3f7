/*
 * Returns NO_NETWORK when the connectivity service, the active network or its capabilities are
 * missing. Otherwise it checks Wi-Fi, then cellular, then ethernet, and returns OTHER when none of
 * them matches.
 */
package com.bellalia.common.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bellalia.common.BellaliaBaseApplication

/** The device's current connection, read from the system's connectivity service. */
fun getNetworkType(): NetworkType {
    val cm = BellaliaBaseApplication.getApplicationInstance()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NetworkType.NO_NETWORK
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.NO_NETWORK
    // A network with several transports reports the first match in this order, so Wi-Fi wins over
    // cellular.
    return when {
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
        else -> NetworkType.OTHER
    }
}
