/*
 * A process-wide registry of open screens, so that finishing a flow can close them all with one
 * exit() call. Screens join through addActivity, and the first call also hooks the application's
 * lifecycle callbacks so that any destroyed screen drops out of the list by itself. exit()
 * finishes whatever is still listed and empties the list, after which a new flow can register
 * again.
 */
package com.bellalia.healthplanlibrary.patient.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one selection flow, so that picking the result closes them all at once.
 */
public class ExitSelHospital {

    /**
     * Created lazily by getInstance, so the registry and its list live as long as the process
     * does.
     */
    private static ExitSelHospital instance;

    /**
     * Kept in the order screens were added, with no duplicates. Screens leave it when destroyed or
     * when exit runs.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Guards against registering the lifecycle callbacks more than once, which would run the
     * removal twice for each destroyed screen.
     */
    private boolean callbacksRegistered;

    public static synchronized ExitSelHospital getInstance() {
        if (instance == null) {
            instance = new ExitSelHospital();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!callbacksRegistered) {
            // The callbacks are registered on the Application of the first screen added and see
            // every activity of the app. Only listed screens are affected by the removal.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Drops the screen once it is destroyed, so the list doesn't keep a dead
                    // activity alive. For screens that were never added, the remove does nothing.
                    activities.remove(a);
                }
            });
            callbacksRegistered = true;
        }
        // Adding the same screen again is ignored, so exit finishes each screen only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every registered screen and forgets them. */
    public void exit() {
        for (Activity activity : activities) {
            // Screens already closing are skipped rather than finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once instead of waiting for each destroy callback.
        activities.clear();
    }
}
