package com.bellalia.common.media.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the medicine and pay modules, pushed in onCreate and popped in onDestroy.
 */
public class MActivityManager {

	private static final String MEDICINE_PACKAGE = "com.bellalia.mediecinelibraryrealize";

	private static MActivityManager instance;

	private final List<Activity> activities = new ArrayList<>();

	public static synchronized MActivityManager getInstance() {
		if (instance == null) {
			instance = new MActivityManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Whether an open screen has this simple class name. */
	public synchronized boolean containActivitys(String simpleName) {
		for (Activity activity : activities) {
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				return true;
			}
		}
		return false;
	}

	/** Finishes and forgets every open screen of this class. */
	public synchronized void finishActivityE(Class<?> cls) {
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass().equals(cls)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/** Finishes and forgets every open screen of the medicine modules (patient and doctor side). */
	public synchronized void finishAllActivityMedie() {
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass().getName().startsWith(MEDICINE_PACKAGE)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
