/*
 * Endpoint strings for the tracking-point service: relative paths for reporting, tokens and event
 * collection, and absolute URLs for mapping maintenance and config export.
 */
package com.bellalia.dclog

object UrlConstants {
    // 埋点上传地址
    val BURYPOINT_REPORT_DATA = "gateway-buryingpoint/full-burialpoint/burialpoint/reportDataNew"
    /**
     * Relative path with no scheme or host, like the reporting path.
     */
    val BURYPOINT_GET_TOKEN = "gateway-buryingpoint/full-burialpoint/nologin/auth/getTokenNew"
    val EVENT_COLLECT = "gateway-buryingpoint/full-burialpoint/nologin/event/collect"
    val BURYINGPOINT_DATA = "buryingpoint/data"

    // 字段映射关系维护
    val SAVECONFIGMESSAGE = "https://devdata.sample-data.example/api/public/buryingpoint/mapping/upsert"
    /**
     * Absolute HTTPS URL on the same host as the upsert address.
     */
    val GET_POINT_LIST = "https://devdata.sample-data.example/api/public/buryingpoint/mapping/list"

    /**
     * Plain HTTP on a different host, though its path reuses the gateway prefix of the relative
     * paths.
     */
    val NOLOGIN_EXPORT_CONFIGS = "http://testapi.sample-gateway.example/gateway-buryingpoint/full-burialpoint/nologin/config/pageList"

}
