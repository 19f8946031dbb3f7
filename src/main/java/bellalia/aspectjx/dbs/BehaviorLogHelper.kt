/*
 * Holds one ORMLite helper for the behaviour database and hands out DAOs from it. The helper is
 * built lazily on the first getDao, using DApplicationLike.app, so that must be set by then.
 * getDao is synchronized, so concurrent callers reach the helper one at a time.
 */
package bellalia.aspectjx.dbs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.bellalia.dclog.data.BehaviorInfo
import com.bellalia.router.simpleImpl.DApplicationLike
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * The behaviour record database.
 */
object BehaviorLogHelper {
    private const val DB_NAME = "behavior_log.db"
    private const val VERSION = 1

    private val helper: OrmLiteSqliteOpenHelper by lazy { Helper(DApplicationLike.app) }

    @Synchronized
    @Throws(java.sql.SQLException::class)
    fun <T> getDao(clazz: Class<T>): Dao<T, *> = helper.getDao<Dao<T, Any>, T>(clazz)

    private class Helper(context: Context) : OrmLiteSqliteOpenHelper(context, DB_NAME, null, VERSION) {
        override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
            // Runs only when the database file is first created. With VERSION at 1 and onUpgrade
            // empty, the table keeps the schema from that first creation.
            TableUtils.createTableIfNotExists(connectionSource, BehaviorInfo::class.java)
        }

        override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        }
    }
}
