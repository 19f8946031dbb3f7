package com.bellalia.common.media.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the drug library asks of the app that hosts it: its login screen, server values, database
 * and IM polling.
 */
public interface CallApplicationInterface {

	void showUpdateDilog(Context context, String json);

	int startLoginActivity(Context context);

	int startLoginActivity(Context context, int from);

	int startLoginActivity(Context context, int from, ArrayList<String> list);

	void closeDialog(Context context);

	HashMap<String, String> getInterfaceMaps();

	Bitmap getBitmap(String imageUrl);

	Dao<Alarm, Integer> getInterfacedbAlarm();

	Dao<IllEntity, Integer> getInterfaceIllEntity();

	Dao<DrugRemind, Integer> getInterfacedbDrugRemind();

	void pauseIm();

	void resumeIm();
}
