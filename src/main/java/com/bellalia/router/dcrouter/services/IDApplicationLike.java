package com.bellalia.router.dcrouter.services;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.router.simpleImpl.Event;

/**
 * A module's application-like entry: the router creates one per module at start and hands it the
 * application's lifecycle, the shared database's create/upgrade and the router events.
 */
public interface IDApplicationLike {

    String getModuleName();

    /** on the main thread while the application is created */
    void onCreateOnUI(Application application);

    /** on a worker thread after every module's onCreateOnUI */
    void onCreateOnThread(Application application);

    void onVirtualCreate(Application application);

    void onAppForeGround(Activity activity);

    void onAppBackGroup(Activity activity);

    /** the module's part of the shared database's version */
    int getOrmVersion();

    void onOrmCreate(SQLiteDatabase db, Object connectionSource);

    void onOrmUpgrade(SQLiteDatabase db, Object connectionSource, int oldVersion, int newVersion);

    /** @return true when the module took the event, so it goes no further */
    boolean onEvent(Event event, Object data);
}
