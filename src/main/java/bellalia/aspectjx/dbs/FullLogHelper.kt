/*
 * Holds one ORMLite helper for the track database and hands out String-keyed DAOs for its tables.
 * The helper is created on the first getDao from TrackManager.app. getDao is synchronized, so
 * callers share the helper one at a time.
 */
package bellalia.aspectjx.dbs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.model.TrackConfigResponse
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * The track database: stored track rows, the track config and the config response.
 */
object FullLogHelper {
    private const val DB_NAME = "full_log.db"
    private const val VERSION = 1

    /**
     * If TrackManager.app is still null, the !! throws NullPointerException out of the first
     * getDao. A Kotlin lazy does not cache a failed initializer, so a later call tries again.
     */
    private val helper: OrmLiteSqliteOpenHelper by lazy { Helper(TrackManager.app!!) }

    @Synchronized
    fun <T> getDao(clazz: Class<T>): Dao<T, String> = helper.getDao<Dao<T, String>, T>(clazz)

    private class Helper(context: Context) : OrmLiteSqliteOpenHelper(context, DB_NAME, null, VERSION) {
        override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
            // All three tables are created in the same onCreate. createTableIfNotExists skips any
            // table that already exists instead of failing.
            TableUtils.createTableIfNotExists(connectionSource, TrackInfo::class.java)
            TableUtils.createTableIfNotExists(connectionSource, TrackConfig::class.java)
            TableUtils.createTableIfNotExists(connectionSource, TrackConfigResponse::class.java)
        }

        override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        }
    }
}
