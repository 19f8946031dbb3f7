package com.bellalia.common.utils.network

/** Told by NetworkStateManager when the connection comes or goes. */
interface NetworkStateObserver {
    fun onNetworkConnect(networkType: NetworkType)

    fun onNetworkDisconnect()
}
