/*
 * Creates the app's whole SQLite schema in one pass through ORMLite's TableUtils, and only when
 * Android first creates the database file. It hands out one process-wide helper built on the
 * application context. The schema version is fixed at 1 and the upgrade hook only logs, so the
 * table list in onCreate is the complete schema of a fresh install. Two deprecated getters cache
 * their DAOs lazily, and close clears those caches.
 */
package com.bellalia.patientcircle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.utils.Logger;
import com.bellalia.im.db.entity.ChatMessageDB;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;
import com.bellalia.im.entity.VideoFile;
import com.bellalia.im.entity.circle.CircleMessage;
import com.bellalia.im.entity.message.NewFriendMessage;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.entity.AllTag;
import com.bellalia.patientcircle.entity.DoctorGroupSearchHistory;
import com.bellalia.patientcircle.entity.UserTag;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite open helper for bellalia_patient.db. It defines the table set for chat, circle, tag,
 * search history and medication entities.
 */
public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Shared instance handed out by getHelper; only getHelper assigns it, while the public
	 * constructor can still create separate helpers.
	 */
	private static SQLiteHelper instance;
	public final static String DATABASE_NAME = "bellalia_patient.db";
	/**
	 * Android calls onUpgrade only when this number rises above the version stored in the existing
	 * database file.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = "SQLiteHelper";
	private Context context = null;

	
	
	private Dao<ChatMsgEntity, Integer> chatMsgDao;
	private Dao<LatestMsgEntity, Integer> latestMsgDao;
	
	
	/**
	 * 
	 * 只有在数据库第一次被创建的时候才会被调用
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {

		Logger.d("yehj","SQLiteHelper----->onCreate");

		try {
			
			// Each call is idempotent. A SQLException is rethrown, so the creation is rolled back
			// and runs again at the next open.
			TableUtils.createTableIfNotExists(connectionSource, Friend.class);
			//1、新的朋友请求消息
			TableUtils.createTableIfNotExists(connectionSource, NewFriendMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, VideoFile.class);
			//2、动态圈消息，举例：点赞消息、评论消息等
			TableUtils.createTableIfNotExists(connectionSource, CircleMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, UserTag.class);
			
			
			//标签
			TableUtils.createTableIfNotExists(connectionSource, AllTag.class);
			
			TableUtils.createTableIfNotExists(connectionSource, SessionMessageDB.class);
			TableUtils.createTableIfNotExists(connectionSource, ChatMessageDB.class);
			TableUtils.createTableIfNotExists(connectionSource,SystemNotificationDB.class);
			
			TableUtils.createTableIfNotExists(connectionSource, SystemNotificationDB.class);
			
			//搜索历史记录表
			TableUtils.createTableIfNotExists(connectionSource, DoctorGroupSearchHistory.class);

			// The medication reminder, alarm and illness tables live in the same database as the
			// chat and circle tables, so they share one connection source.
			TableUtils.createTableIfNotExists(connectionSource, DrugRemind.class);
			TableUtils.createTableIfNotExists(connectionSource, Alarm.class);
			TableUtils.createTableIfNotExists(connectionSource, IllEntity.class);
			
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	public synchronized static SQLiteHelper getHelper(Context context) {
		// Holding the application context keeps this long-lived singleton from keeping an activity
		// alive; a null context throws here.
		Context contextapp=context.getApplicationContext();
		if (instance == null) {
			synchronized (SQLiteHelper.class) {
				if (instance == null)
					instance = new SQLiteHelper(contextapp);
			}
		}

		return instance;
	}

	public SQLiteHelper(Context context) {
		// Passing null asks Android for its default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * 这个方法是在数据库版本升级后才会被调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// No migration runs here, so tables added to onCreate reach only new installs unless this
		// method creates them too.
		Logger.d("yehj","SQLiteHelper----->onUpgrade");

	}

	@Deprecated
	private void http_polling_add_table(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, SessionMessageDB.class);
			TableUtils.createTableIfNotExists(connectionSource, ChatMessageDB.class);
			TableUtils.createTableIfNotExists(connectionSource, SystemNotificationDB.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	private void create_doctor_bloc_address_book_table(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		int currentUserType = Constants.currentUserType;
	}

	@Deprecated
	private void create_system_notification_table(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		try {
			TableUtils.dropTable(connectionSource, SystemNotificationDB.class, true);
			TableUtils.createTableIfNotExists(connectionSource, SystemNotificationDB.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
		// Clearing the caches makes the deprecated getters fetch fresh DAOs after the helper is
		// reopened, instead of reusing DAOs tied to the closed connection.
		chatMsgDao = null;
		latestMsgDao = null;
	}
	
	@Deprecated
	public Dao<ChatMsgEntity, Integer> getChatMsgDao() throws SQLException {
		// Created on first use and cached until close resets it.
		if(chatMsgDao==null) {
			chatMsgDao = getDao(ChatMsgEntity.class);
		}
		return chatMsgDao;
	}
	
	@Deprecated
	public Dao<LatestMsgEntity, Integer> getLatestMsgDao() throws SQLException {
		if(latestMsgDao==null) {
			latestMsgDao = getDao(LatestMsgEntity.class);
		}
		return latestMsgDao;
	}

}
