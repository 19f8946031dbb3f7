/*
 * Stores BehaviorInfo rows through an ORMLite DAO taken from BehaviorLogHelper, and counts,
 * fetches and deletes them by a timestamp cutoff. Every data method locks on the class, fetches
 * the DAO through getRecordDao and acts only when the process was found to be the main process.
 * SQL errors are printed and turn into 0, null or no action.
 */
package bellalia.aspectjx.dbs;

import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import bellalia.aspectjx.TrackManager;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class BehaviorDbManager {
    private volatile static Dao<BehaviorInfo, ?> dao;
    /**
     * Set from TrackManager whenever getRecordDao runs while dao is null; every data method leaves
     * the database alone while it is false.
     */
    private static boolean isMainProcess;
    private BehaviorDbManager() {
    }

    /**
     * Checks dao outside and again inside the lock; while dao is null, each call redoes the
     * main-process check and returns the DAO straight from BehaviorLogHelper, or the static field
     * after a SQLException.
     */
    public static Dao<BehaviorInfo, ?> getRecordDao() {
        if (dao == null) {
            isMainProcess = TrackManager.INSTANCE.onMainProgress(DApplicationLike.app);
            synchronized (BehaviorDbManager.class) {
                if (dao == null) {
                    try {
                        return BehaviorLogHelper.INSTANCE.getDao(BehaviorInfo.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            return dao;
        } else{
            return dao;
        }
    }
    public static void create(LinkedList<BehaviorInfo> list){
        synchronized (BehaviorDbManager.class) {
            try {
                // getRecordDao must run before the check below, because it is what sets
                // isMainProcess.
                Dao<BehaviorInfo, ?> recordDao = getRecordDao();
                if (recordDao != null && isMainProcess) {
                    recordDao.create(list);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Counts rows whose timestamp is strictly below firstId, or returns 0 when unavailable or on
     * error. For stored timestamps 5 and 10, countOf(10) gives 1, while queryWhere(10) and
     * delete(10) both include the row at 10.
     */
    public static long countOf(long firstId){
        synchronized (BehaviorDbManager.class) {
            try{
                Dao<BehaviorInfo, ?> recordDao = getRecordDao();
                if (recordDao != null && isMainProcess) {
                    QueryBuilder<BehaviorInfo, ?> queryBuilder = recordDao.queryBuilder();
                    Where<BehaviorInfo, ?> where = queryBuilder.where();
                    where.lt("timestamp", firstId);
                    return queryBuilder.countOf();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
    /**
     * Returns at most 1000 rows with timestamp at or below firstId, or null when unavailable or on
     * error, so callers must check for null.
     */
    public static List<BehaviorInfo> queryWhere( long firstId){
        synchronized (BehaviorDbManager.class) {
            try {
                Dao<BehaviorInfo, ?> recordDao = getRecordDao();
                if (recordDao != null && isMainProcess) {
                    QueryBuilder<BehaviorInfo, ?> queryBuilder = recordDao.queryBuilder();
                    return queryBuilder.limit(1000L).where().le("timestamp",firstId).query();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Uses the same at-or-below cutoff as queryWhere, so it also removes any matching rows beyond
     * the 1000 that queryWhere returned.
     */
    public static void delete(long firstId) {
        synchronized (BehaviorDbManager.class) {
            try {
                Dao<BehaviorInfo, ?> recordDao = getRecordDao();
                if (recordDao != null && isMainProcess) {
                    DeleteBuilder<BehaviorInfo, ?> deleteBuilder = recordDao.deleteBuilder();
                    Where<BehaviorInfo, ?> where = deleteBuilder.where();
                    where.le("timestamp", firstId);
                    deleteBuilder.delete();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
