/*
 * Wraps an ORMLite Dao for Alarm rows with Integer ids, built from the app's SQLiteHelper
 * connection source and held by a lazily created static instance. Each method forwards to the Dao
 * and prints any SQLException. It then returns a fallback instead: 0 for the count-returning
 * writes, null for createOrUpdate and the queries.
 */
package com.bellalia.patientcircle.db.dao;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class AlarmDao {
	private static AlarmDao mInstance;
	
	/**
	 * Stays null if createDao throws in the constructor.
	 */
	private Dao<Alarm, Integer> mDao;
	
	private AlarmDao() {
		try {
			mDao = DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getInstance(),
					SQLiteHelper.class).getConnectionSource(), Alarm.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AlarmDao getInstance() {
		if(mInstance == null) {
			mInstance = new AlarmDao();
		}
		return mInstance;
	}
	
	/**
	 * Returns ORMLite's count of inserted rows, normally 1; 0 also stands for a caught
	 * SQLException.
	 */
	public int create(Alarm alarm) {
		try {
			return mDao.create(alarm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Callers must check for null, which is returned after an SQLException.
	 */
	public Dao.CreateOrUpdateStatus createOrUpdate(Alarm alarm) {
		try {
			return mDao.createOrUpdate(alarm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public int update(Alarm alarm) {
		try {
			return mDao.update(alarm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public int delete(Collection<Alarm> alarmList) {
		try {
			return mDao.delete(alarmList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public List<Alarm> queryAll() {
		try {
			return mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Alarm queryById(int id) {
		try {
			return mDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
