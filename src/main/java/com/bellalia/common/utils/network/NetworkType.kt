package com.bellalia.common.utils.network

/** The kind of connection the device has now. */
enum class NetworkType {
    NO_NETWORK,
    WIFI,
    MOBILE,
    ETHERNET,
    OTHER
}
