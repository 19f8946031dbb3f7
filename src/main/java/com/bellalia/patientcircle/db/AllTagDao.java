/*
 * Keeps one ORMLite DAO for AllTag rows, opened through OpenHelperManager's SQLiteHelper. It
 * offers an upsert, a lookup by tagName, a set of all tag names and a delete by tagName. Every
 * method catches SQLException and prints it, then returns false, null or nothing instead of
 * throwing.
 */
package com.bellalia.patientcircle.db;

import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.entity.AllTag;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllTagDao {
	private static AllTagDao instance = null;
	public Dao<AllTag, String> AllTagDao;

	public static final AllTagDao getInstance() {
		// A null DAO field means the constructor's createDao failed, so the instance is rebuilt
		// and DAO creation is retried on the next call.
		if (instance == null || instance.AllTagDao == null) {
			synchronized (AllTagDao.class) {
				if (instance == null || instance.AllTagDao == null) {
					instance = new AllTagDao();
				}
			}
		}
		return instance;
	}

	private AllTagDao() {
		try {
			AllTagDao = DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getUniqueInstance(), 
					SQLiteHelper.class).getConnectionSource(), AllTag.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 如果存在则更新否则插入
	 * @param allTag
	 */
	public boolean createOrUpdateAllTag(AllTag allTag){
		try {
			Dao.CreateOrUpdateStatus status = AllTagDao.createOrUpdate(allTag);
			// ORMLite chooses create or update by the entity's id, and both outcomes count as
			// success; false only comes from the exception path.
			return status.isCreated() || status.isUpdated();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public AllTag getAllTag(String tagName){
		try {
			// Matches the tagName column exactly; when several rows share the name, queryForFirst
			// returns just one of them.
			PreparedQuery<AllTag> query = AllTagDao.queryBuilder().where().eq("tagName", tagName).prepare();
			return AllTagDao.queryForFirst(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Set<String> getAllTagBySet(){
		try {
			// Duplicate names collapse, so rows "a", "b", "a" give {"a", "b"}; no rows give an
			// empty set, and null signals a query failure.
			Set<String> mSet = new HashSet<String>();
			List<AllTag> mList = AllTagDao.queryForAll();  
			for(AllTag s:mList){
				mSet.add(s.getTagName());
			}
			return mSet;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void deleteByTagname(String tagName){
		try {
			PreparedQuery<AllTag> query = AllTagDao.queryBuilder().where().eq("tagName", tagName).prepare();
			AllTag removeUserTag = AllTagDao.queryForFirst(query);
			AllTagDao.delete(removeUserTag);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	
    /**
     * 释放OpenHelperManager的帮助类（helper），释放以后不能再次使用该帮助类。
     */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Pairs with the getHelper call in the constructor, lowering OpenHelperManager's use count
		// once this object is garbage collected.
		OpenHelperManager.releaseHelper();
	}
	
	
	
}
