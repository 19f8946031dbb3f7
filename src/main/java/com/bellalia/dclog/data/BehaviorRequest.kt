/*
 * Holds one batch of behavior records plus the app, device, network and user context they belong
 * to; update() refreshes that context and leaves infoList untouched.
 */
package com.bellalia.dclog.data

import com.bellalia.dclog.utils.BasicDataUtils
import com.bellalia.dclog.utils.NetWorkUtils
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.router.simpleImpl.DApplicationLike

import java.util.LinkedList

/*
 * 埋点存储
 */
data class BehaviorRequest(
    //appName	应用名
    var appName: String = "",
    //appVersion	App版本号
    var appVersion: String = "",
    //clientIp	设备IP地址
    var clientIp: String = "",
    //deviceInfo	设备信息
    var deviceInfo: String = "",
    //network 4G WIFI
    var network:String="",
    //userId	用户ID
    var userId: String = "",
    //infoList	行为记录
    var infoList: LinkedList<BehaviorInfo> = LinkedList()
) {
    fun update() {
        val application = DApplicationLike.app
        this.appName = BasicDataUtils.appName
        this.appVersion = BasicDataUtils.appVersion
        this.network = NetWorkUtils.getNetWorkType()
        this.userId = DcUserDB.getUserId()
        this.clientIp = NetWorkUtils.getIp(application)
        this.deviceInfo = BasicDataUtils.deviceInfo

    }
}
