/*
 * Wraps an ORMLite Dao for ChatMessageDB rows in a lazily created singleton whose table comes from
 * SQLiteHelper's connection source on the application instance. Each method runs one ORMLite
 * statement. It prints any SQLException and returns a fallback instead of throwing: false, an
 * empty string, null, 0 or nothing. The ordered reads sort by timestamp descending and filter on
 * ownerUserId plus gid or fromUserId, so callers see the newest rows of one owner first.
 */
package com.bellalia.im.db.dao;

import com.bellalia.im.db.entity.ChatMessageDB;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

@Deprecated
public class ChatMessageDBDao {

	private static final String TAG = ChatMessageDBDao.class.getSimpleName();
	
	private static ChatMessageDBDao mInstance;

	private Dao<ChatMessageDB, Integer> mDao;

	/**
	 * If DAO creation throws, the stack trace is printed and mDao stays unset, yet getInstance
	 * still stores this instance.
	 */
	private ChatMessageDBDao() {
		try {
			mDao = DaoManager
					.createDao(OpenHelperManager.getHelper(
							DApplication.getInstance(), SQLiteHelper.class)
							.getConnectionSource(), ChatMessageDB.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static ChatMessageDBDao getInstance() {
		// Built on the first call and reused afterwards, so every caller shares one Dao.
		if (null == mInstance) {
			mInstance = new ChatMessageDBDao();
		}
		return mInstance;
	}

	public void add(ChatMessageDB message) {
		try {
			mDao.create(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addOrUpdate(ChatMessageDB message) {
		try {
			// ORMLite inserts the row when its id is not yet in the table and updates it
			// otherwise.
			mDao.createOrUpdate(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean isExist(String msgId) {
		try {
			// Matches on the msgId column, not the generated id; one or more matching rows yields
			// true.
			List<ChatMessageDB> res = mDao.queryForEq("msgId", msgId);
			if (null != res && res.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	public String getLastestMsgId(String ownerId,String gId){
		String msgId = "";
		
		try {
			QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao
					.queryBuilder();
			// Descending timestamp plus queryForFirst picks the newest row, and only rows with
			// msgStatus equal to 1 count, so newer rows with another status are passed over.
			queryBuilder.orderBy("timestamp", false);
			queryBuilder.where().
			eq("ownerUserId", ownerId).and()
			.eq("gid", gId)
			.and().eq("msgStatus", 1);
			ChatMessageDB messageDB = queryBuilder.queryForFirst();
			if(messageDB!=null){
				msgId = messageDB.msgId;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return msgId;
	}

	public List<ChatMessageDB> queryALL() {
		try {
			QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao
					.queryBuilder();
			queryBuilder.orderBy("timestamp", false);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void updateBody(int _Id, String body) {
		try {
			UpdateBuilder<ChatMessageDB, Integer> updateBuilder = mDao
					.updateBuilder();
			// Changes only the body column of the row whose generated id equals _Id; the other
			// columns keep their stored values.
			updateBuilder.updateColumnValue("body", body);
			updateBuilder.where().idEq(_Id);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(ChatMessageDB message) {
		try {
			// Writes every mapped column of message to the row with the same id, so message must
			// carry the id read from the database.
			mDao.update(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按时间倒序分页获取某个会话的聊天记录
	 * 
	 * @param page_size
	 *            跳过的记录数
	 * @param page_index
	 *            最多返回的记录数
	 */
	public List<ChatMessageDB> query(long page_size, long page_index,
			String ownerId, String gId) {
		QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao
				.queryBuilder();
		try {
			queryBuilder.orderBy("timestamp", false);
				// Example: page_size 20 and page_index 10 skip the 20 newest rows of the
				// conversation and return the next 10, still newest first.
				queryBuilder.offset(page_size);
				queryBuilder.limit(page_index);
				queryBuilder.where().
					eq("ownerUserId", ownerId).and()
					.eq("gid", gId);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 获取某个会话的聊天记录
	 */
	public List<ChatMessageDB> query(String gid) {
		QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao
				.queryBuilder();
		try {
			// No ordering is set, so rows come back in whatever order the database yields, and
			// ownerUserId is not filtered.
			queryBuilder.where().
					eq("gid", gid);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public int clearMessage(String gid){
		try {
			DeleteBuilder<ChatMessageDB, Integer> deleteBuilder = mDao.deleteBuilder();
			// Removes the rows with this gid for all owners and returns how many were removed; a
			// failed delete returns 0.
			deleteBuilder.where().eq("gid", gid);
			return deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
		public long getLastestMessageTimestamp (String owerId, String fromUserId) {
		long timestamp = 0;
		try {
			QueryBuilder<ChatMessageDB, Integer> queryBuilder = mDao.queryBuilder();
			queryBuilder.orderBy("timestamp", false);
			// Filters by sender rather than gid, so the newest message from fromUserId in any
			// conversation of this owner decides the result; 0 means no such row or a failed
			// query.
			queryBuilder.where().eq("ownerUserId", owerId).and().eq("fromUserId", fromUserId);
			ChatMessageDB messageDB = queryBuilder.queryForFirst();
			if (messageDB != null) {
				timestamp = messageDB.timestamp;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

}
