package com.bellalia.healthplanlibrary.patient.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one selection flow, so that picking the result closes them all at once.
 */
public class ExitSelHospital {

    private static ExitSelHospital instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ExitSelHospital getInstance() {
        if (instance == null) {
            instance = new ExitSelHospital();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every registered screen and forgets them. */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
