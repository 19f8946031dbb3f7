/*
 * Opens the app's ORMLite helper once and builds two DAOs on it, one for reminders and one for
 * their alarms. Reads load each reminder and then fill its alarms list with the Alarm rows whose
 * drug_remind_id equals the reminder's _id. Every method catches SQLException, prints it and
 * returns null.
 */
package com.bellalia.patientcircle.db.dao;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;
import java.util.List;

/**
 * Single DAO for DrugRemind rows keyed by the Integer _id; each reminder read comes with its
 * alarms.
 */
public class DrugRemindDao {
	/**
	 * Created on the first getInstance call and reused afterwards, so both DAOs are built only
	 * once.
	 */
	private static DrugRemindDao mInstance;

	private Dao<DrugRemind, Integer> mDao;
	private Dao<Alarm, Integer> mAlarmDao;

	private DrugRemindDao() {
		try {
			SQLiteHelper helper = OpenHelperManager.getHelper(DApplication.getInstance(), SQLiteHelper.class);
			mDao = DaoManager.createDao(helper.getConnectionSource(), DrugRemind.class);
			mAlarmDao = DaoManager.createDao(helper.getConnectionSource(), Alarm.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static DrugRemindDao getInstance() {
		if (mInstance == null) {
			mInstance = new DrugRemindDao();
		}
		return mInstance;
	}

	/**
	 * Null on failure. A new reminder gets its _id written back into it.
	 */
	public Dao.CreateOrUpdateStatus addOrUpdate(DrugRemind drugRemind) {
		try {
			return mDao.createOrUpdate(drugRemind);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<DrugRemind> queryAll() {
		try {
			List<DrugRemind> reminds = mDao.queryForAll();
			for (DrugRemind remind : reminds) {
				// Issues one alarm query per reminder, so a table of 3 reminders costs 4 queries
				// in all.
				remind.alarms = mAlarmDao.queryForEq("drug_remind_id", remind._id);
			}
			return reminds;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failure gives null, not an empty list, so callers must tell a failed read from an
		// empty table.
		return null;
	}

	public DrugRemind queryById(int id) {
		try {
			DrugRemind remind = mDao.queryForId(id);
			// queryForId gives null when no row has that id, so alarms are looked up only for a
			// reminder that was found.
			if (remind != null) {
				remind.alarms = mAlarmDao.queryForEq("drug_remind_id", remind._id);
			}
			return remind;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
