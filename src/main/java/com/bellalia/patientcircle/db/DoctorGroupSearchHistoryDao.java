/*
 * Wraps one ORMLite DAO for DoctorGroupSearchHistory rows, opened through OpenHelperManager's
 * SQLiteHelper. It saves search entries, lists one owner's entries newest first, and deletes
 * entries per owner or from a given list. getInstance retries DAO creation while the DAO field is
 * null. Each method prints and swallows SQLException, returning false or null where a result is
 * expected.
 */
package com.bellalia.patientcircle.db;

import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.entity.DoctorGroupSearchHistory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DoctorGroupSearchHistoryDao {
	private static DoctorGroupSearchHistoryDao instance = null;
	public Dao<DoctorGroupSearchHistory, String> doctorGroupSearchHistoryDao;

	public static final DoctorGroupSearchHistoryDao getInstance() {
		if (instance == null || instance.doctorGroupSearchHistoryDao == null) {
			synchronized (DoctorGroupSearchHistoryDao.class) {
				if (instance == null || instance.doctorGroupSearchHistoryDao == null) {
					instance = new DoctorGroupSearchHistoryDao();
				}
			}
		}
		return instance;
	}

	private DoctorGroupSearchHistoryDao() {
		try {
			doctorGroupSearchHistoryDao = DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getUniqueInstance(), 
					SQLiteHelper.class).getConnectionSource(), DoctorGroupSearchHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 如果存在则更新否则插入
	 * @param history
	 */
	public boolean createOrUpdateDoctorGroupSearchHistory(DoctorGroupSearchHistory history){
		try {
			Dao.CreateOrUpdateStatus status = doctorGroupSearchHistoryDao.createOrUpdate(history);
			// Insert or update is chosen by the entity id, and either outcome counts as success.
			return status.isCreated() || status.isUpdated();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public List<DoctorGroupSearchHistory> getAll(String ownerId) {
		try {
			QueryBuilder<DoctorGroupSearchHistory, String> queryBuilder = doctorGroupSearchHistoryDao.queryBuilder();
			if(queryBuilder!=null){
				queryBuilder.where().eq("ownerId", ownerId);
				// Descending timeStamp puts the latest search first; the result is null on failure
				// and an empty list when the owner has no entries.
				queryBuilder.orderBy("timeStamp", false);
				return queryBuilder.query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	public void deleteAll(String ownerId){
		try{
			QueryBuilder<DoctorGroupSearchHistory, String> queryBuilder = doctorGroupSearchHistoryDao.queryBuilder();
			// Loads the owner's rows first and then deletes them by id in one call; an owner with
			// no rows yields an empty list.
			List<DoctorGroupSearchHistory> list=queryBuilder.where().eq("ownerId", ownerId).query();
			doctorGroupSearchHistoryDao.delete(list);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	public void deleteHistoryList(List<DoctorGroupSearchHistory> list){
		try{
			doctorGroupSearchHistoryDao.queryBuilder();
			// Rows are matched by their id, so entries passed in must carry ids read from the
			// database.
			doctorGroupSearchHistoryDao.delete(list);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
}
