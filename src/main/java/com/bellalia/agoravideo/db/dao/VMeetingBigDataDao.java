/*
 * Stores and reads VMeetingBigData rows through an ORMLite Dao taken from the shared
 * VMeetingDbHelper database. save inserts rows, queryAll and query1k read them, and deleteBelow
 * removes them up to an id. Every method catches SQLException and prints it. On failure it does
 * nothing, or returns a new empty list, so callers never see a database error.
 */
package com.bellalia.agoravideo.db.dao;

import com.bellalia.agoravideo.db.VMeetingDbHelper;
import com.bellalia.agoravideo.db.po.VMeetingBigData;
import com.bellalia.imsdk.ImSdk;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VMeetingBigDataDao {

    private Dao<VMeetingBigData, Long> mDao;

    public VMeetingBigDataDao(){
        try {
            // The helper singleton is built with the SDK's application context. If getDao throws,
            // the trace is printed and mDao is left unset.
            mDao = VMeetingDbHelper.getInstance(ImSdk.getInstance().context).getDao(VMeetingBigData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(VMeetingBigData data){
        try {
            mDao.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<VMeetingBigData> queryAll(){
        try {
            return mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<VMeetingBigData> query1k(){
        try {
            QueryBuilder<VMeetingBigData, Long> builder = mDao.queryBuilder();
            // Caps the result at 1000 rows. No ordering is set, so which rows come back is up to
            // the database.
            builder.limit(1000L);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void deleteBelow(long ceilId){
        try {
            DeleteBuilder<VMeetingBigData, Long> builder = mDao.deleteBuilder();

            // le makes the bound inclusive: with ceilId 500, every row whose id is 500 or lower is
            // removed.
            builder.where().le(VMeetingBigData._id, ceilId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
