/*
 * Inspects the device's connectivity to report availability, a dotted IPv4 address, a coarse
 * network label and a SIM operator name. getIp picks a source by checking mobile, then Wi-Fi, then
 * Ethernet, using getLocalIpAddress for interface enumeration and int2ip for the Wi-Fi integer
 * form. getNetWorkType reads the application-wide context from DApplicationLike, while the other
 * lookups take a Context from the caller. No state is kept between calls.
 */
package com.bellalia.dclog.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import com.bellalia.router.simpleImpl.DApplicationLike

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

public object NetWorkUtils {

    /**
     * 检测网络是否可用
     */
    public fun checkEnable(context: Context): Boolean {
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = conn?.getActiveNetworkInfo()
        // Only the active network counts; with none, the device is reported as unavailable.
        if (info != null) {
            return info.isAvailable()
        }
        return false
    }




    /**
     * 将整数形式的IP地址转为字符串形式
     *
     * @param ipInt 整数形式的IP地址
     */
    public fun int2ip(ipInt: Int?): String {
        if(ipInt==null)
                return "";
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append((ipInt shr 8) and 0xFF).append(".")
        sb.append((ipInt shr 16) and 0xFF).append(".")
        sb.append((ipInt shr 24) and 0xFF)
        return sb.toString()
    }

    /**
     * 获取IP地址
     */
    public fun getIp(context: Context): String {
        var ipAddress = "0.0.0.0"
        try {
            val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing NetworkInfo for a type is treated as DISCONNECTED, so the checks below
            // fall through instead of failing.
            val mobile = cm?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state ?: NetworkInfo.State.DISCONNECTED
            val wifi = cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state ?: NetworkInfo.State.DISCONNECTED
            // Mobile wins over Wi-Fi when both are up; CONNECTING counts as up for either.
            if (mobile === NetworkInfo.State.CONNECTED || mobile === NetworkInfo.State.CONNECTING) {
                ipAddress = getLocalIpAddress()
            } else if (wifi === NetworkInfo.State.CONNECTED || wifi === NetworkInfo.State.CONNECTING) {
                val wifiManager = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wifiManager != null && !wifiManager.isWifiEnabled) {
                    wifiManager.isWifiEnabled = true
                }
                val wifiInfo = wifiManager?.getConnectionInfo()
                ipAddress = int2ip(wifiInfo?.getIpAddress())
            } else if (cm?.getActiveNetworkInfo()?.getType() == ConnectivityManager.TYPE_ETHERNET) {
                ipAddress = getLocalIpAddress()
            }

        } catch (e: Exception) {

        }

        return ipAddress
    }

    /**
     * 获取移动设备本地IP
     */
    public fun getLocalIpAddress(): String {
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val enetIpadd = en.nextElement()
                val enumIpAddr = enetIpadd
                    .getInetAddresses()
                while (enumIpAddr.hasMoreElements()) {
                    val mInetAddress = enumIpAddr.nextElement()
                    // Returns the first non-loopback IPv4 address in enumeration order, skipping
                    // IPv6; the method returns "" when none exists or enumeration throws
                    // SocketException.
                    if (!mInetAddress.isLoopbackAddress && mInetAddress is Inet4Address) {
                        return mInetAddress.getHostAddress()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * 网络类型 2G/3G/WIFI
     */
    public fun getNetWorkType(): String {
        var type = "DISCONNECT"
        val cm = DApplicationLike.app
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.getActiveNetworkInfo()
        // No active network yields "DISCONNECT"; an active type other than mobile, Wi-Fi or
        // Ethernet also keeps that value.
        if (info == null) {
            return type
        }
        val nType = info.getType()
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            val subType = info.getSubtype()
            if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                || subType == TelephonyManager.NETWORK_TYPE_EDGE
                || subType == TelephonyManager.NETWORK_TYPE_UMTS
                || subType == TelephonyManager.NETWORK_TYPE_CDMA
                || subType == TelephonyManager.NETWORK_TYPE_1xRTT
                || subType == TelephonyManager.NETWORK_TYPE_IDEN
            ) {
                type = "2G"
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {// LTE是3g到4g的过渡，是3.9G的全球标准
                type = "4G"
            } else {
                // Any mobile subtype not listed above and not LTE, including unknown ones, is
                // reported as "3G".
                type = "3G"
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {// wifi网络
            type = "WIFI"
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {// 有线网络
            type = "ETHERNET"
        }
        return type
    }

    /**
     * 获取运营商名称
     */
    public fun getProvidedName(context:Context):String {
        // Stays "UnKnow" when the SIM operator code is null or is none of the four codes matched
        // below.
        var ProvidesName = "UnKnow"
        // 返回值MCC + MNC
         val telephonyManager = context.getSystemService(
                Context.TELEPHONY_SERVICE) as TelephonyManager
        val IMSI = telephonyManager.getSimOperator()
        if (IMSI == null) {

        } else if (IMSI == "46000" || IMSI == "46002") {
            // 中国移动
            ProvidesName = "中国移动"
        } else if (IMSI == "46001") {
            // 中国联通
            ProvidesName = "中国联通"

        } else if (IMSI == "46003") {
            // 中国电信
            ProvidesName = "中国电信"
        }

        return ProvidesName
    }

}
