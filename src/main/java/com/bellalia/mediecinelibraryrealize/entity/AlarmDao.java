package com.bellalia.mediecinelibraryrealize.entity;

import android.content.Context;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The medicine library's access to the Alarm table, through the DAO its host app hands it
 * (CallApplicationInterface.getInterfacedbAlarm).
 */
public class AlarmDao {

	private static AlarmDao instance;

	public static synchronized AlarmDao getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmDao();
		}
		return instance;
	}

	private Dao<Alarm, Integer> dao() throws SQLException {
		Dao<Alarm, Integer> dao = MedicineApplication.callInterface == null ? null
				: MedicineApplication.callInterface.getInterfacedbAlarm();
		if (dao == null) {
			throw new SQLException("no Alarm table: the host app has not set up the medicine library");
		}
		return dao;
	}

	/** Null when there is no such row or the query fails. */
	public Alarm queryById(int id) {
		try {
			return dao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The stored alarms made at the same time as alarm; null when the query fails. */
	public List<Alarm> queryByCreateTime(Alarm alarm) {
		try {
			return dao().queryForEq("createTime", alarm.createTime);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Rows updated; 0 on failure. */
	public int update(Alarm alarm) {
		try {
			return dao().update(alarm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
