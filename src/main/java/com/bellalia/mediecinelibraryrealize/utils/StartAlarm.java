package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class StartAlarm {

	/**
	 * Sets every stored alarm again, as after a reboot or an app start, when the platform has
	 * forgotten them.
	 */
	public static void startAlarmAgain(Context context) {
		Dao<Alarm, Integer> dao = MedicineApplication.callInterface == null ? null
				: MedicineApplication.callInterface.getInterfacedbAlarm();
		if (dao == null) {
			return;
		}
		try {
			AlarmBusiness.setAlarms(context, dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
