/*
 * Holds one tracking event's configuration as an ORMLite table row keyed by identifyName, with
 * event parameters stored as a JSON string that is parsed into a StringMap on first read and then
 * cached.
 */
package bellalia.aspectjx.dbs.models

import com.alibaba.fastjson.JSON
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import bellalia.aspectjx.model.StringMap

/**
 * 埋点配置bean
 *
 */
@DatabaseTable
data class TrackConfig(
        @DatabaseField var identifyId: String = "",//唯一标识
        @DatabaseField(id = true) var identifyName: String = "",//唯一标识事件名
        @DatabaseField var cacheCount: Int = 0,//缓存条数
        @DatabaseField var status: Int = 0,//事件状态
        @DatabaseField var eventParam: String = "{}",//事件参数(JSON)
        @DatabaseField var appVersion: String = "",//应用版本
        @DatabaseField var notIndexName: String = "",
        @DatabaseField var indexs: String = "",
        @DatabaseField var name: String = "",//事件名称
        @DatabaseField var method: String = "",//方法名称
        @DatabaseField var page: String = "" //页面名称
) {

    // 首次读取时由 eventParam 解析得到
    var eventParamMap: StringMap? = null
        get() {
            // Parsing is skipped when eventParam is empty or exactly "{}", so the getter returns
            // null then; after one parse, later changes to eventParam don't refresh the cached
            // map.
            if (null == field && eventParam.isNotEmpty() && eventParam != "{}") {
                field = JSON.parseObject(eventParam, StringMap::class.java)
            }
            // Returns the same cached instance on every later read.
            return field
        }


    companion object {
        const val FORMAT_PAGE = "_page"
        const val FORMAT_DICT = "_dict"
        const val FORMAT_NAME = "_name"
    }
}
