package com.bellalia.mediecinelibraryrealize.entity;

import android.content.Context;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The medicine library's access to the DrugRemind table, through the DAOs its host app hands it.
 * Each reminder read comes with its alarms.
 */
public class DrugRemindDao {

	private static DrugRemindDao instance;

	public static synchronized DrugRemindDao getInstance(Context context) {
		if (instance == null) {
			instance = new DrugRemindDao();
		}
		return instance;
	}

	private Dao<DrugRemind, Integer> remindDao() throws SQLException {
		Dao<DrugRemind, Integer> dao = MedicineApplication.callInterface == null ? null
				: MedicineApplication.callInterface.getInterfacedbDrugRemind();
		if (dao == null) {
			throw new SQLException("no DrugRemind table: the host app has not set up the medicine library");
		}
		return dao;
	}

	private Dao<Alarm, Integer> alarmDao() throws SQLException {
		Dao<Alarm, Integer> dao = MedicineApplication.callInterface == null ? null
				: MedicineApplication.callInterface.getInterfacedbAlarm();
		if (dao == null) {
			throw new SQLException("no Alarm table: the host app has not set up the medicine library");
		}
		return dao;
	}

	private List<DrugRemind> withAlarms(List<DrugRemind> reminds) throws SQLException {
		if (reminds == null) {
			return null;
		}
		for (DrugRemind remind : reminds) {
			remind.alarms = alarmDao().queryForEq("drug_remind_id", remind._id);
		}
		return reminds;
	}

	public DrugRemind queryById(int id) {
		try {
			DrugRemind remind = remindDao().queryForId(id);
			if (remind != null) {
				List<DrugRemind> one = new ArrayList<>();
				one.add(remind);
				withAlarms(one);
			}
			return remind;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The patient's reminders; null when the query fails. */
	public List<DrugRemind> queryByPatientId(String patientId) {
		try {
			return withAlarms(remindDao().queryForEq("patientId", patientId));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** The patient's reminders with the server id id; null when the query fails. */
	public List<DrugRemind> queryByids(String id, String patientId) {
		try {
			return withAlarms(remindDao().queryBuilder().where().eq("id", id).and().eq("patientId", patientId).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Deletes all the patient's reminders and their alarms. */
	public void clearAll(String patientId) {
		try {
			deleteWithAlarms(remindDao().queryForEq("patientId", patientId));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Deletes the patient's reminders with the server id id, and their alarms. */
	public void clearByID(String id, String patientId) {
		try {
			deleteWithAlarms(remindDao().queryBuilder().where().eq("id", id).and().eq("patientId", patientId).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void deleteWithAlarms(List<DrugRemind> reminds) throws SQLException {
		for (DrugRemind remind : reminds) {
			DeleteBuilder<Alarm, Integer> delete = alarmDao().deleteBuilder();
			delete.where().eq("drug_remind_id", remind._id);
			delete.delete();
			remindDao().delete(remind);
		}
	}
}
