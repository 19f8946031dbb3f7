/*
 * Holds one tracked behavior event as an ORMLite table row, keeping its event, module, page-step
 * and stat fields together with context about the app, device, user and network. Every column is a
 * mutable property with a default, so callers can build a row from only the fields they know and
 * assign the rest later.
 */
package com.bellalia.dclog.data

import com.bellalia.dclog.utils.BasicDataUtils
import com.bellalia.dclog.utils.NetWorkUtils
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.router.simpleImpl.DApplicationLike
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import bellalia.aspectjx.TrackManager

/**
 * Kotlin evaluates default arguments when each object is built, so every new instance captures the
 * current session id, time, user id, IP and network type unless a caller passes them. autoId stays
 * 0 until ORMLite generates an id on insert.
 */
@DatabaseTable
data class BehaviorInfo(
    @DatabaseField(generatedId = true)
    var autoId: Int = 0,//自增id
    @DatabaseField
    var eventParam: String = "",//事件参数

    @DatabaseField
    var eventType: String = "",//埋点的类型

    @DatabaseField
    var moduleItemID: String = "", //模块ID

    @DatabaseField
    var moduleName: String = "",//模块名称

    @DatabaseField
    var pageStep: String = "",//截面步骤

    @DatabaseField
    var pageStepDesc: String = "",//序号描述

    @DatabaseField
    var sessionId: String = TrackManager.RECORD_SESSIONID,//唯一标识

    @DatabaseField
    var timestamp: Long = System.currentTimeMillis(),//时间戳

    @DatabaseField
    var statType: String = "",//详细类型

    @DatabaseField
    var statValue: Long = 0,//当前埋点的值，没有值传0

    @DatabaseField
    var buryingPointType: Int = 0, //埋点数据的类型

    @DatabaseField
    var ext1: String = "",
    @DatabaseField
    var ext2: String = "",

    @DatabaseField
    var appName: String = BasicDataUtils.appName,//app名称

    @DatabaseField
    var appVersion: String = BasicDataUtils.appVersion,//app当前版本

    @DatabaseField
    var deviceInfo: String = BasicDataUtils.deviceInfo,//手机的型号

    @DatabaseField
    var userId: String = DcUserDB.getUserId(),//用户id

    @DatabaseField
    var clientIp: String = NetWorkUtils.getIp(DApplicationLike.app),//用户ip地址

    @DatabaseField
    var network: String = NetWorkUtils.getNetWorkType(),//用户网络

    @DatabaseField
    var residenceTime: Long = 0//停留时长
)
