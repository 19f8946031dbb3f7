package com.bellalia.medicine.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;

/**
 * What the medicine library asks of the app that hosts it: the server and the signed-in user,
 * its database, its login screen and its IM polling.
 */
public interface CallApplicationInterface {

	/** "url", "ip", "session", "userid" and "packagename" of the host app. */
	HashMap<String, String> getInterfaceMaps();

	void resumeIm();

	void pauseIm();

	void showUpdateDilog(Context context, String version);

	Dao<Alarm, Integer> getInterfacedbAlarm();

	Dao<DrugRemind, Integer> getInterfacedbDrugRemind();

	Dao<IllEntity, Integer> getInterfaceIllEntity();

	int startLoginActivity(Context context);

	Bitmap getBitmap(String text);

	void closeDialog(Context context);
}
