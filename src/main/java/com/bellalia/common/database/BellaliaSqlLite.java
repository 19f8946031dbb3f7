package com.bellalia.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * The shared ORM database of all modules. Each module creates and upgrades its own tables
 * (onOrmCreate / onOrmUpgrade); its getOrmVersion is kept per module, so a module's upgrade
 * sees its own old and new version.
 */
public class BellaliaSqlLite extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "bellalia_orm.db";
    private static final String SP_VERSIONS = "bellalia_orm_versions";

    private static BellaliaSqlLite helper;

    private final Context context;

    private BellaliaSqlLite(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized BellaliaSqlLite getHelper() {
        if (helper == null) {
            helper = new BellaliaSqlLite(BellaliaBaseApplication.getApplicationInstance());
            helper.checkModules(helper.getWritableDatabase());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Tables are made per module in checkModules, also for modules added later.
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /** Creates the tables of modules seen for the first time and upgrades those whose version rose. */
    private void checkModules(SQLiteDatabase db) {
        SharedPreferences versions = context.getSharedPreferences(SP_VERSIONS, Context.MODE_PRIVATE);
        ConnectionSource source = getConnectionSource();
        for (IDApplicationLike module : RouterDispatch.findAllModule()) {
            String key = module.getClass().getName();
            int current = module.getOrmVersion();
            int stored = versions.getInt(key, 0);
            if (stored == 0) {
                module.onOrmCreate(db, source);
            } else if (stored < current) {
                module.onOrmUpgrade(db, source, stored, current);
            } else {
                continue;
            }
            versions.edit().putInt(key, current).apply();
        }
    }
}
