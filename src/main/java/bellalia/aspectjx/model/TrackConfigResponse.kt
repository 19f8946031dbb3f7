/*
 * Holds a tracking configuration as an ORMLite row; events has no @DatabaseField, so it is not
 * stored in this table.
 */
package bellalia.aspectjx.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import bellalia.aspectjx.dbs.models.TrackConfig

@DatabaseTable
data class TrackConfigResponse(

    @DatabaseField
    var token: String = "",

    /**
     * 更新时间
     */
    @DatabaseField
    var updateTime: Long = 0,

    /**
     * 缓存量
     */
    @DatabaseField
    var cacheCount: Int = 1,

    @DatabaseField
    var appVersion: String = "",

    @DatabaseField
    var appEnv: String = "",

    var events: List<TrackConfig>? = null
) {
    /**
     * Every instance starts with the same primary key, ID. Because it is declared in the body,
     * equals and copy ignore it.
     */
    @DatabaseField(id = true)
    var onlyId = ID

    companion object {
        const val ID = "TrackConfigResponse"
    }
}
