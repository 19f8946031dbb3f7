/*
 * Stores system notifications in an ORMLite table with at most one row per messageId for each
 * logged-in user. It reads and clears the unread count of the GROUP_002 session through
 * SessionMessageDBDao. init must run first, because it sets the static context and Dao. The other
 * methods read these, using the context to fetch the current user id from UserSp. A SessionMessage
 * or MessagePL passes through a converter into a SystemNotificationDB, then insert skips
 * duplicates before creating the row, and reads are scoped to the current user and sorted by
 * timestamp.
 */
package com.bellalia.im.db.dao;

import android.content.Context;
import android.util.Log;

import com.bellalia.common.json.GJson;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.MessagePL;
import com.bellalia.im.httppolling.entity.SessionMessage;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class SystemNotificationDBDao {

	private static final String TAG = SystemNotificationDBDao.class
			.getSimpleName();

	private static Context context;
	private static Dao<SystemNotificationDB, Integer> dao;

	/**
	 * Returns false when the Dao cannot be created; the context is stored even then.
	 */
	public static boolean init(Context context) {
		SystemNotificationDBDao.context = context;
		boolean successful = false;
		try {
			dao = DaoManager.createDao(OpenHelperManager.getHelper(context,
					SQLiteHelper.class).getConnectionSource(),
					SystemNotificationDB.class);
			successful = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return successful;
	}

	private static Dao<SystemNotificationDB, Integer> getDao() {
		return dao;
	}

	public static SystemNotificationDB SessionMessage_To_SystemNotificationDB(
			SessionMessage message) {
		
		if(message==null){
			return null;
		}
		
		// Only the last message of the session is converted; a session without lastMsg gives null,
		// which insert turns into a 0 result.
		MessagePL messagePL = message.lastMsg;
	
		if(messagePL == null){
			return null;
		}
		
		SystemNotificationDB notificationDB = new SystemNotificationDB();
		/**
		 * 所属用户id
		 */
		String currentUserId = UserSp.getInstance(context).getUserId("");
		notificationDB.ownerUserId = currentUserId;
		/**
		 * 所属用户的用户类型
		 */
		notificationDB.ownerUserType = Constants.currentUserType;

		// Each new row starts with userType 0 and one unread message, whatever the source message
		// holds.
		notificationDB.userType = 0;
		/** 通知的类型 */
		notificationDB.messageType = messagePL.type;
		/** 消息Id，需要与MessagePL.java的msgId字段对应 */
		notificationDB.messageId = messagePL.msgId;
		/** 消息发送时间 */
		notificationDB.timestamp = messagePL.ts;

		/** 未读消息数量 */
		notificationDB.unReadMessageNumber = 1;
		
		Map<String,String > param = messagePL.param;
		// Without param, userId, name and content are left unset by this method and no fallback
		// name applies; with param, a missing or empty name becomes 系统通知.
		if(param!=null){
		
		notificationDB.userId = param.get("userId");
		notificationDB.name = param.get("name");
		notificationDB.name = (notificationDB.name!=null && notificationDB.name.length()>0)?notificationDB.name:"系统通知";
		notificationDB.content = param.get("content");
		}
		notificationDB.uri = messagePL.uri;

		// 内层的JSON　　不反序列化,存储在本地
		notificationDB.bodyMessage = GJson.toJsonString(message);
		
		Log.w(TAG, "messageDB toString():" + notificationDB.toString());
		return notificationDB;
	}

	@Deprecated
	public static SystemNotificationDB MessagePL_To_SystemNotificationDB(
			MessagePL messagePL) {
		if (messagePL == null) {
			return null;
		}
		SystemNotificationDB notificationDB = new SystemNotificationDB();
		/**
		 * 所属用户id
		 */
		String currentUserId = UserSp.getInstance(context).getUserId("");
		notificationDB.ownerUserId = currentUserId;
		/**
		 * 所属用户的用户类型
		 */
		notificationDB.ownerUserType = Constants.currentUserType;

		notificationDB.userType = 0;
		/** 通知的类型 */
		notificationDB.messageType = messagePL.type;
		/** 消息Id，需要与MessagePL.java的msgId字段对应 */
		notificationDB.messageId = messagePL.msgId;
		/** 消息发送时间 */
		notificationDB.timestamp = messagePL.ts;

		/** 未读消息数量 */
		notificationDB.unReadMessageNumber = 1;
		
		Map<String,String > param = messagePL.param;
		if(param!=null){
		
		notificationDB.userId = param.get("userId");
		notificationDB.name = param.get("name");
		notificationDB.name = (notificationDB.name!=null && notificationDB.name.length()>0)?notificationDB.name:"系统通知";
		notificationDB.content = param.get("content");
		}
		notificationDB.uri = messagePL.uri;

		// 内层的JSON　　不反序列化,存储在本地
		notificationDB.bodyMessage = GJson.toJsonString(messagePL);
		
		Log.w(TAG, "messageDB toString():" + notificationDB.toString());
		return notificationDB;
	}
	
	
	@Deprecated
	public static SystemNotificationDB MessagePLNotice_To_SystemNotificationDB(
			MessagePL messagePL) {

		// Differs from the other converters only in bodyMessage, which holds the JSON of
		// messagePL.mpt rather than of the whole message.
		if (messagePL == null) {
			return null;
		}

		SystemNotificationDB notificationDB = new SystemNotificationDB();
		/**
		 * 所属用户id
		 */
		String currentUserId = UserSp.getInstance(context).getUserId("");
		notificationDB.ownerUserId = currentUserId;
		/**
		 * 所属用户的用户类型
		 */
		notificationDB.ownerUserType = Constants.currentUserType;

		notificationDB.userType = 0;
		/** 通知的类型 */
		notificationDB.messageType = messagePL.type;
		/** 消息Id，需要与MessagePL.java的msgId字段对应 */
		notificationDB.messageId = messagePL.msgId;
		/** 消息发送时间 */
		notificationDB.timestamp = messagePL.ts;

		/** 未读消息数量 */
		notificationDB.unReadMessageNumber = 1;
		
		Map<String,String > param = messagePL.param;
		if(param!=null){
		
		notificationDB.userId = param.get("userId");
		notificationDB.name = param.get("name");
		notificationDB.name = (notificationDB.name!=null && notificationDB.name.length()>0)?notificationDB.name:"系统通知";
		notificationDB.content = param.get("content");
		}
		notificationDB.uri = messagePL.uri;

		// 内层的JSON　　不反序列化,存储在本地
		
		notificationDB.bodyMessage = GJson.toJsonString(messagePL.mpt);
		
		Log.w(TAG, "messageDB toString():" + notificationDB.toString());
		return notificationDB;
	}

	public static int insert(SessionMessage message){
		
		// A null message, or one without lastMsg, converts to null, so the call returns 0 without
		// touching the table.
		return insert(SessionMessage_To_SystemNotificationDB(message));
		
	}

	public static int insert(MessagePL messagePL) {
		// MessagePL input goes through the mpt-based converter, so bodyMessage stores only
		// messagePL.mpt.
		return insert(MessagePLNotice_To_SystemNotificationDB(messagePL));
	}

	
	/**
	 * Creates the row only when no row has the same messageId with ownerUserId equal to the current
	 * user. Returns 0 when the input is null, a match already exists, or the query fails.
	 */
	public static int insert(SystemNotificationDB notificationDB) {
		int insertResult = 0;
		try {
			if (notificationDB == null)
				return insertResult;
			String currentUserId = UserSp.getInstance(context).getUserId("");
			/** 查询是否messageID已经存在 */
			QueryBuilder<SystemNotificationDB, Integer> queryBuilder = getDao()
					.queryBuilder();
			// Example: two notifications with messageId m1 for the same user create one row, and
			// the second call finds it and returns 0; under another login the same m1 gets a row
			// of its own.
			queryBuilder.where().eq("messageId", notificationDB.messageId)
					.and().eq("ownerUserId", currentUserId);
			List<SystemNotificationDB> query = queryBuilder.query();
			if (query == null || query.size() <= 0) {
				// create returns the number of rows added, so 1 signals a new row.
				insertResult = getDao().create(notificationDB);
				Log.e(TAG, "insert():insertResult:" + insertResult);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return insertResult;
	}

	public static int getUnReadMessageCount() {
		
		// Reads the unread count from the GROUP_002 session row rather than from this table; when
		// that session is missing the count is 0.
		SessionMessageDB sessionDBFromGroupId2 = SessionMessageDBDao.getSessionDBFromGroupId("GROUP_002");
	
		return sessionDBFromGroupId2!=null?sessionDBFromGroupId2.unReadMessageNumber:0;
	}

	public static boolean setUnReadMessageZero() {
		String currentUserId = UserSp.getInstance(context).getUserId("");
		try {
			UpdateBuilder<SystemNotificationDB, Integer> updateBuilder = getDao()
					.updateBuilder();
			// Zeroes unReadMessageNumber on every notification of the current user; a failure here
			// is only printed, and the session reset below still runs.
			updateBuilder.where().eq("ownerUserId",
					currentUserId);
			updateBuilder.updateColumnValue(
					"unReadMessageNumber", 0);
			int updateResult = updateBuilder.update();
			if (updateResult > 0)
				Log.e(TAG, "setUnReadMessageZero():updateResult:" + updateResult);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The return value reflects only the GROUP_002 session update, not the update of this
		// table.
		return SessionMessageDBDao.setUnReadMessageZero("GROUP_002");
	}

	public static SystemNotificationDB geLatelyTimeMessage() {
		Log.w(TAG, "geLatelyTimeMessage()");
		// Loads all of the user's notifications newest first and keeps the first; null covers both
		// an empty result and a failed query.
		List<SystemNotificationDB> queryAll = queryAll(false);
		if (queryAll == null || queryAll.isEmpty())
			return null;
		return queryAll.get(0);
	}

	public static List<SystemNotificationDB> queryAll(boolean isAsc) {
		Log.w(TAG, "queryAll()");
		String currentUserId = UserSp.getInstance(context).getUserId("");
		QueryBuilder<SystemNotificationDB, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			if (queryBuilder != null) {
				queryBuilder.where().eq("ownerUserId", currentUserId);
				// isAsc true lists oldest first and false newest first; a SQLException yields null
				// rather than an empty list.
				queryBuilder.orderBy("timestamp", isAsc);
				return queryBuilder.query();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
