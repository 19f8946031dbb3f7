/*
 * Wraps an ORMLite Dao for UserTag rows with String ids. The Dao is built from the app's
 * SQLiteHelper connection source and kept in a single shared instance. Every method goes through
 * the shared userTagDao field and filters on the userType, userId or tagName columns. Any
 * SQLException is printed and swallowed. Queries then return null, createOrUpdateUserTagDao
 * returns false, and the void writes simply do nothing. The helper use taken in the constructor is
 * given back in finalize.
 */
package com.bellalia.patientcircle.db;

import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.entity.UserTag;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserTagDao {
	/**
	 * Shared ORMLite Dao that every method below uses; it stays null when DAO creation in the
	 * constructor throws.
	 */
	public Dao<UserTag, String> userTagDao;
	private static UserTagDao instance;
	/**
	 * Lazily builds the single instance, and builds it again while its DAO is missing. The lock
	 * is taken only while it is missing, so two early callers cannot each build one.
	 */
	public static final UserTagDao getInstance(){
		if (instance == null || instance.userTagDao == null) {
			synchronized (UserTagDao.class) {
				if (instance == null || instance.userTagDao == null) {
					instance = new UserTagDao();
				}
			}
		}
		return instance;
	}
	/**
	 * On SQLException the error is only printed and userTagDao stays null, so the next
	 * getInstance builds it again.
	 */
	private UserTagDao(){
		try {
			// Obtains the SQLiteHelper through OpenHelperManager, which counts this as one use of
			// the helper; finalize releases that use.
			SQLiteHelper fdbHelper = OpenHelperManager.getHelper(
					DApplication.getUniqueInstance(), SQLiteHelper.class);
			userTagDao = DaoManager.createDao(fdbHelper.getConnectionSource(),
					UserTag.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns true when ORMLite reports the row was inserted or updated, and false when it reports
	 * neither or when an SQLException is caught.
	 */
	public boolean createOrUpdateUserTagDao(UserTag entity){
		boolean isCreateOrUpdate = false;
		try {
			Dao.CreateOrUpdateStatus result = userTagDao.createOrUpdate(entity);
			if (result.isCreated() || result.isUpdated()) {
				isCreateOrUpdate = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			isCreateOrUpdate = false;
		}
		return isCreateOrUpdate;
	}
	
	public void createUserTagDao(UserTag entity){
		try {
			userTagDao.create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every row whose userType column equals mUserTag, an empty list when none match, or
	 * null on SQLException.
	 */
	public List<UserTag> getUserTagByUserType(int mUserTag){
		try {
			QueryBuilder<UserTag, String> queryBuilder = userTagDao
					.queryBuilder();
			Where<UserTag, String> where = queryBuilder.where();
			where.eq("userType", mUserTag);

			PreparedQuery<UserTag> prepare = queryBuilder.prepare();

			return userTagDao.query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same userId filter as getOneUserTags but returns whole rows; returns null on
	 * SQLException.
	 */
	public List<UserTag> getUserTag(String userId){
		try {
			QueryBuilder<UserTag, String> queryBuilder = userTagDao
					.queryBuilder();
			Where<UserTag, String> where = queryBuilder.where();
			where.eq("userId", userId);
			PreparedQuery<UserTag> prepare = queryBuilder.prepare();
			return userTagDao.query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reduces the user's rows to their tag names. The HashSet drops repeats and keeps no order, so
	 * rows tagged a, b, a give {a, b}. No rows yields an empty set, and an SQLException yields
	 * null.
	 */
	public Set<String> getOneUserTags(String userId){
		try {
			Set<String> list = new HashSet<String>();
			QueryBuilder<UserTag, String> queryBuilder = userTagDao.queryBuilder();
			Where<UserTag, String> where = queryBuilder.where();
			where.eq("userId", userId);
			PreparedQuery<UserTag> prepare = queryBuilder.prepare();
			List<UserTag> query = userTagDao.query(prepare);
			for(UserTag t:query){
				list.add(t.getTagName());
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Both conditions must hold: tagName equals t_name and userType equals u_type.
	 */
	public List<UserTag> getByTnameUtype(String t_name, int u_type){
		try {
			QueryBuilder<UserTag, String> queryBuilder = userTagDao.queryBuilder();
			Where<UserTag, String> where = queryBuilder.where();
			where.eq("tagName", t_name).and().eq("userType", u_type);
			PreparedQuery<UserTag> prepare = queryBuilder.prepare();
			return userTagDao.query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * queryForEq is a single-column equality query, matching on tagName alone.
	 */
	public List<UserTag> getByTagName(String t_name){
		try {
		List<UserTag> query=userTagDao.queryForEq("tagName", t_name);
		return query;
	} catch (SQLException e) {
		e.printStackTrace();
	}
	return null;

	}

	/**
	 * Loads the rows matching both tagName and userId, then deletes that collection; when nothing
	 * matches, nothing is deleted.
	 */
	public void deleteByUidTname(String uid, String t_name){
		try {
			QueryBuilder<UserTag, String> queryBuilder = userTagDao.queryBuilder();
			Where<UserTag, String> where = queryBuilder.where();
			where.eq("tagName", t_name).and().eq("userId", uid);
			PreparedQuery<UserTag> prepare = queryBuilder.prepare();
			List<UserTag> query = userTagDao.query(prepare);
			userTagDao.delete(query);
	} catch (SQLException e) {
		e.printStackTrace();
	}
}

	public void deleteByUserId(String userId){
		try {
			List<UserTag> userTags = userTagDao.queryForEq("userId", userId);
			if(userTags!=null){
				userTagDao.delete(userTags);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every row of the given userType in two steps: a query, then a delete by collection.
	 */
	public void deleteByUserType(int userType){
		try {
			List<UserTag> userTags = userTagDao.queryForEq("userType",
					userType);
			userTagDao.delete(userTags);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ORMLite's update matches the row by the entity's id field, not by userId, and writes all of
	 * uTag's columns to that row.
	 */
	public void updateByUserId(UserTag uTag){
		try {
			userTagDao.update(uTag);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Empties the table by loading every row into memory and deleting them as one collection.
	 */
	public void deleteAll(){
		try {
			List<UserTag> queryForAll = userTagDao.queryForAll();
			userTagDao.delete(queryForAll);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}
}
