/*
 * Keeps VMeetingBigUrl rows with the same pattern as the data DAO. save inserts a row and queryAll
 * returns every row, or an empty list on SQLException. deleteBelow removes rows whose id is at
 * most ceilId.
 */
package com.bellalia.agoravideo.db.dao;

import com.bellalia.agoravideo.db.VMeetingDbHelper;
import com.bellalia.agoravideo.db.po.VMeetingBigUrl;
import com.bellalia.imsdk.ImSdk;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VMeetingBigUrlDao {

    private Dao<VMeetingBigUrl, Long> mDao;

    public VMeetingBigUrlDao(){
        try {
            mDao = VMeetingDbHelper.getInstance(ImSdk.getInstance().context).getDao(VMeetingBigUrl.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(VMeetingBigUrl data){
        try {
            mDao.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<VMeetingBigUrl> queryAll(){
        try {
            return mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void deleteBelow(long ceilId){
        try {
            DeleteBuilder<VMeetingBigUrl, Long> builder = mDao.deleteBuilder();

            // The bound is inclusive through le, so passing the id of the last row read removes
            // that row too.
            builder.where().le(VMeetingBigUrl._id, ceilId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
