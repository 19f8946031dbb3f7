/*
 * Keeps TrackInfo rows and TrackConfig objects in a database reached through FullLogHelper,
 * creating both DAOs lazily with their object caches off. A static counter mirrors the TrackInfo
 * row count: a count query seeds it when the DAO is first made, and each create and delete then
 * adjusts it instead of recounting. DAO setup and every track read or write lock on LOCK_TRACK, so
 * within this class the counter and table change together. Rows are read oldest first by
 * createTime and deleted by matching createTime values.
 */
package bellalia.aspectjx.dbs;

import androidx.collection.ArrayMap;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import bellalia.aspectjx.dbs.models.TrackConfig;
import bellalia.aspectjx.dbs.models.TrackInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FullLogDbManager {
    private volatile static Dao<TrackInfo, String> trackDao;
    private volatile static Dao<TrackConfig, String> configDao;
    /**
     * Monitor for DAO setup, the counter and every track operation here; being public, outside
     * code can lock on it to act atomically with them.
     */
    public static final String LOCK_TRACK = "lockTrack";

    private FullLogDbManager() {
    }

    /**
     * If setObjectCache or countOf throws after getDao succeeded, trackDao stays assigned while
     * trackInfoCounts remains -1 for countTrackInfo to retry; if getDao fails, null is returned.
     */
    public static Dao<TrackInfo, String> getTrackDao() {
        if (trackDao == null) {
            synchronized (LOCK_TRACK) {
                if (trackDao == null) {
                    try {
                        trackDao = FullLogHelper.INSTANCE.getDao(TrackInfo.class);
                        trackDao.setObjectCache(false);//关闭缓存
                        trackInfoCounts = trackDao.countOf();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
       return trackDao;
    }
    /**
     * -1 means not yet counted, otherwise the running row count; only changed while holding
     * LOCK_TRACK.
     */
    private static long trackInfoCounts = -1;
    /**
     * Queries the table only while the counter is -1. The return inside finally discards any
     * exception, including a NullPointerException when no DAO exists, so failure yields -1.
     */
    public static long countTrackInfo(){
        synchronized (LOCK_TRACK) {
            try {
                if(trackInfoCounts==-1){
                    trackInfoCounts = getTrackDao().countOf();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                return trackInfoCounts;
            }
        }
    }
    /**
     * Returns up to limit rows, oldest createTime first; any Throwable, including a null DAO,
     * gives null.
     */
    public static List<TrackInfo> queryTrackInfo(long limit) {
        synchronized (LOCK_TRACK) {
            try {
                QueryBuilder<TrackInfo, String> queryBuilder = getTrackDao().queryBuilder();
                return queryBuilder.orderBy("createTime",true).limit(limit).query();
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Returns the rows created, 0 when there is no DAO or on error, and adds that to the counter,
     * so one insert moves it from 7 to 8. The return in finally also swallows non-SQL exceptions.
     */
    public static int createTrack(TrackInfo trackInfo) {
        synchronized (LOCK_TRACK) {
            int create = 0;
            try {
                Dao<TrackInfo, String> dao = getTrackDao();
                if (dao != null) {
                    create = dao.create(trackInfo);
                    trackInfoCounts += create;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                return create;
            }
        }
    }

    /**
     * List form of the insert; the counter grows by the count ORMLite reports as created.
     */
    public static int createTrack(List<TrackInfo> trackInfos) {
        synchronized (LOCK_TRACK) {
            int ret = 0;
            try {
                Dao<TrackInfo, String> dao = getTrackDao();
                if (dao != null) {
                    ret = dao.create(trackInfos);
                    trackInfoCounts += ret;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                return ret;
            }
        }
    }

    /**
     * For createTimes 1, 2 and 3 the clause becomes createTime = 1 OR createTime = 2 OR createTime
     * = 3. Map entries are removed before the delete runs, so they are gone even if it fails. The
     * counter drops by the rows actually deleted, and any exception ends in a return of 0.
     */
    public static int deleteTrackInfoByTime(ArrayMap<Long, Boolean> uploadMap, ArrayList<TrackInfo> trackInfos) {
        synchronized (LOCK_TRACK) {
            int delete = 0;
            try {
                DeleteBuilder<TrackInfo, String> deleteBuilder = getTrackDao().deleteBuilder();
                Where<TrackInfo, String> where = deleteBuilder.where();
                int size = trackInfos.size();
                for (int i = 0; i < size; i++) {
                    TrackInfo trackInfo = trackInfos.get(i);
                    Long createTime = trackInfo.getCreateTime();
                    // or() goes before every clause but the first, so all equalities form one OR
                    // chain.
                    if (i > 0) {
                        where.or();
                    }
                    where.eq("createTime", createTime);
                    if (uploadMap.containsKey(createTime)) {
                        uploadMap.remove(createTime);
                    }
                }
                delete = deleteBuilder.delete();
                trackInfoCounts -= delete;
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                return delete;
            }
        }
    }

    /**
     * Same lazy, lock-guarded setup as the track DAO but without seeding a count; returns null if
     * getDao failed.
     */
    public static Dao<TrackConfig, String> getConfigDao() {
        if (configDao == null) {
            synchronized (LOCK_TRACK) {
                if (configDao == null) {
                    try {
                        configDao = FullLogHelper.INSTANCE.getDao(TrackConfig.class);
                        configDao.setObjectCache(false);//关闭缓存
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return configDao;
    }

}
