package com.bellalia.router.simpleImpl;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.router.dcrouter.services.IDApplicationLike;

/**
 * Base of the modules' application-like entries; a module overrides only the hooks it needs.
 */
public abstract class DApplicationLike implements IDApplicationLike {

    /** the application, set by DcApplication before any module starts */
    public static Application app;

    public Application getApplication() {
        return app;
    }

    @Override
    public void onVirtualCreate(Application application) {
    }

    @Override
    public void onAppForeGround(Activity activity) {
    }

    @Override
    public void onAppBackGroup(Activity activity) {
    }

    @Override
    public int getOrmVersion() {
        return 0;
    }

    @Override
    public void onOrmCreate(SQLiteDatabase db, Object connectionSource) {
    }

    @Override
    public void onOrmUpgrade(SQLiteDatabase db, Object connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public boolean onEvent(Event event, Object data) {
        return false;
    }
}
