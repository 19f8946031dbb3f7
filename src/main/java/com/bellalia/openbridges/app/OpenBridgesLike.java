/*
 * Registers the OpenBridges module with the app launch framework and manages its database table.
 * It creates the PayBridgeModel table when the ORM database is created and drops it on upgrade
 * from versions before 101. It also hands out ORMLite DAOs from the shared BellaliaSqlLite helper.
 * The three lifecycle callbacks at the end are empty.
 */
package com.bellalia.openbridges.app;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.database.BellaliaSqlLite;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pqixing.annotation.LaunchAppLike;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

@LaunchAppLike
public class OpenBridgesLike extends DApplicationLike {

    public static OpenBridgesLike like;

    /**
     * Lazily creates one shared instance on first call; the public static field can also be
     * assigned directly.
     */
    public static OpenBridgesLike getOpenBridgesLike() {
        if( null == like ){
            like = new OpenBridgesLike();
        }
        return like;
    }

    @Override
    public void onOrmCreate(SQLiteDatabase db, Object connectionSource) {
        super.onOrmCreate(db, connectionSource);
        // The connection source arrives as Object, so table work runs only when it is an ORMLite
        // ConnectionSource; a creation failure is printed and ignored.
        if (connectionSource instanceof ConnectionSource) {
            ConnectionSource sourceNow = (ConnectionSource) connectionSource;
            try {
                TableUtils.createTableIfNotExists(sourceNow, PayBridgeModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOrmUpgrade(SQLiteDatabase db, Object connectionSource, int oldVersion, int newVersion) {
        super.onOrmUpgrade(db, connectionSource, oldVersion, newVersion);
        if (connectionSource instanceof ConnectionSource) {
            ConnectionSource sourceNow = (ConnectionSource) connectionSource;
            if (oldVersion < 101) {
                try {
                    // The true argument makes ORMLite ignore drop errors, such as a table that
                    // does not exist.
                    TableUtils.dropTable(sourceNow, PayBridgeModel.class, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reported as the ORM schema version; the upgrade hook compares old versions against this same
     * 101 threshold.
     */
    public int version = 101;

    @Override
    public int getOrmVersion() {
        return version;
    }

    private Map<String, Dao> daos = new HashMap();

    /**
     * Fetches the DAO from the shared helper on every call and records it under the class's simple
     * name, overwriting any earlier entry for that name.
     */
    public synchronized Dao getDao( Class clazz ) throws SQLException {
        String className = clazz.getSimpleName();
        Dao dao = BellaliaSqlLite.getHelper().getDao(clazz);
        daos.put( className, dao );
        return dao;
    }

    private Dao<PayBridgeModel, Integer> mDao;

    /**
     * Caches the PayBridgeModel DAO after the first successful lookup; a thrown SQLException
     * leaves the cache empty, so the next call tries again.
     */
    public Dao<PayBridgeModel, Integer> getBridgeDao() throws SQLException {
        if (mDao == null){
            mDao = getDao(PayBridgeModel.class);
        }
        return mDao;
    }

    @Override
    public String getModuleName() {
        return "OpenBridges";
    }


    @Override
    public void onVirtualCreate(Application owner) {

    }
    @Override
    public void onCreateOnUI(Application owner) {

    }
    @Override
    public void onCreateOnThread(Application owner) {

    }

}
