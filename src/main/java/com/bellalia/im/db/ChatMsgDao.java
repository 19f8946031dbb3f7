/*
 * Stores and queries chat message rows in the local SQLite database through ORMLite. A lazily
 * created singleton builds one String-keyed Dao in its constructor, while most methods fetch an
 * Integer-keyed Dao from SQLiteHelper on each call. The database methods catch SQLException, print
 * the stack trace and return false, null or nothing instead of throwing. saveNewMsg skips messages
 * whose msgId is already stored, and after each insert it updates the latest-message record in
 * LatestMsgDao.
 */
package com.bellalia.im.db;

import android.content.Context;
import android.util.Log;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ChatMsgDao {

	/**
	 * Created once in the constructor. It stays null if createDao throws, because that exception
	 * is only printed.
	 */
	public Dao<ChatMsgEntity, String> dao;
	private static ChatMsgDao instance;
	private Map<String, Dao<ChatMsgEntity, Integer>> mDaoMap;
	private SQLiteHelper mHelper;

	/**
	 * Double-checked lazy creation: the first caller builds the single instance while holding the
	 * class lock, and later callers get it back without locking.
	 */
	public static final ChatMsgDao getInstance() {
		if (instance == null) {
			synchronized (ChatMsgDao.class) {
				if (instance == null) {
					instance = new ChatMsgDao();
				}
			}
		}

		return instance;
	}

	private ChatMsgDao() {
		// The helper is taken with the application context so that it is not tied to one screen,
		// and finalize hands it back through releaseHelper.
		mHelper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(), SQLiteHelper.class);
		try {
			dao = DaoManager.createDao(mHelper.getConnectionSource(),
					ChatMsgEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mDaoMap = new HashMap<>();
	}

	/**
	 * 创建或更新聊天实体类
	 * 
	 * @param entity
	 * @return
	 */
	public boolean createOrUpdateChatMsgEntity(ChatMsgEntity entity) {
		boolean flag = false;

		try {
			// createOrUpdate inserts the entity when its id is not yet stored and updates the row
			// otherwise, so either outcome counts as success.
			Dao.CreateOrUpdateStatus status = dao.createOrUpdate(entity);
			if (status.isCreated() || status.isUpdated()) {
				flag = true;
			}
		} catch (SQLException e) {
			flag = false;
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * 查询聊天实体类
	 * 
	 * @param userId
	 * @return
	 */
	public ChatMsgEntity getChatMsgEntity(String userId) {
		ChatMsgEntity chatMsgEntity = null;
		try {
			QueryBuilder<ChatMsgEntity, String> queryBuilder = dao
					.queryBuilder();
			Where<ChatMsgEntity, String> where = queryBuilder.where();
			where.eq("userId", userId);

			PreparedQuery<ChatMsgEntity> preparedQuery = queryBuilder
					.prepare();
			// Returns the first row whose userId matches, or null when no row matches or the query
			// fails.
			chatMsgEntity = dao.queryForFirst(preparedQuery);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return chatMsgEntity;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}

	/**
	 * 根据id，修改消息的已读状态.
	 */
	public void updateMsgReadState(int msgId, int readState) {
		try {
			Dao<ChatMsgEntity, Integer> chatMsgDao = SQLiteHelper
					.getHelper(DApplication.getInstance()).getChatMsgDao();
			// If no Dao is available the method returns without changing anything.
			if (chatMsgDao == null) {
				return;
			}
			UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = chatMsgDao
					.updateBuilder();
			updateBuilder.updateColumnValue("msgIsRead", readState);
			// Only msgIsRead changes, and only on the row whose generated id equals msgId. The
			// statement is built by the Integer-keyed Dao and then run through the String-keyed
			// dao field.
			updateBuilder.where().idEq(msgId);
			Dao<ChatMsgEntity, String> chatMsgDao2 = dao;
			PreparedUpdate<ChatMsgEntity> update = updateBuilder.prepare();
			chatMsgDao2.update(update);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 两个用户之间的单聊历史记录
	public List<ChatMsgEntity> getSingleChatMessages(Context context,
			String accountId, String userId, int startNum, int limitNum) {

		List<ChatMsgEntity> list = null;
		Dao<ChatMsgEntity, Integer> orderDao = null;
		try {
			orderDao = SQLiteHelper.getHelper(context).getDao(
					ChatMsgEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		QueryBuilder<ChatMsgEntity, Integer> builder = orderDao.queryBuilder();
		try {
			// The newest messages come first, and offset and limit page through them: for example
			// startNum 20 with limitNum 20 returns the 21st to 40th newest messages.
			builder.orderBy("timeSend", false);
			builder.limit((long) limitNum);
			builder.offset((long) startNum);
			// The nested where calls give (userId to accountId OR accountId to userId) AND
			// roomFlag = 0, and the trailing and().ne adds AND msgType != "12" to the whole
			// condition.
			Where<ChatMsgEntity, Integer> where = builder.where();
			/* 双方互发的非群聊消息，排除类型为12的消息 */
			where.and(
					where.or(where.and(where.eq("fromUserId", userId),
							where.eq("toUserId", accountId)), where.and(
							where.eq("fromUserId", accountId),
							where.eq("toUserId", userId))),
					where.eq("roomFlag", 0)).and().ne("msgType", "12");
			list = builder.query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据msg的id值 修改消息的发送状态，并刷新发送时间
	 * 
	 * @param id
	 * @param state
	 */
	public void updateMsgSendState(int id, int state) {
		try {
			Dao<ChatMsgEntity, Integer> chatMsgDao = SQLiteHelper.getHelper(
					DApplication.getUniqueInstance()).getChatMsgDao();
			if (chatMsgDao == null) {
				return;
			}

			UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = chatMsgDao
					.updateBuilder();
			try {
				updateBuilder.updateColumnValue("msgChanged", state);
				// timeSend is reset to the current time, so a resent message sorts as the newest
				// in getSingleChatMessages.
				updateBuilder.updateColumnValue("timeSend",
						TimeUtils.getCurrentTime());
				updateBuilder.where().idEq(id);
				dao.update(updateBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存一条新消息（已存在相同msgId时不保存），并更新最近消息
	 * 
	 * @param message
	 * @return
	 */
	public boolean saveNewMsg(ChatMsgEntity message) {
		try {
			Dao<ChatMsgEntity, Integer> chatMsgDao = SQLiteHelper
					.getHelper(DApplication.getInstance()).getChatMsgDao();
			if (chatMsgDao == null) {
				return false;
			}
			// The check for duplicates uses the msgId column, not the generated row id, so the
			// same message arriving twice is stored only once.
			List<ChatMsgEntity> temp = chatMsgDao.queryForEq("msgId",
					message.getMsgId());
			// 判断数据库是否已经存在相同的消息记录
			if (temp != null && temp.size() > 0) {
				return false;
			}

			chatMsgDao.create(message);
			if (Constants.IS_DEBUG) {
			Log.d("roamer", "message.get_Id():" + message.get_Id());
			Log.d("roamer", "message.getMsgContent():" + message.getMsgContent());
			}
			// 更新最近消息
			LatestMsgDao.getInstance().updateLatestChatMessage(
					message);

				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新上传后的状态(事件)
	 * 
	 * @param intId
	 * @param result
	 *            上传到服务器的结果
	 * @param filePath
	 *            本地文件路径
	 * @param msgContent
	 *            新的消息内容
	 */
	public void updateUploadState(int intId, boolean result, String filePath,
			String msgContent) {
		try {
			Dao<ChatMsgEntity, Integer> chatMsgDao = SQLiteHelper.getHelper(
					DApplication.getInstance()).getChatMsgDao();
			UpdateBuilder<ChatMsgEntity, Integer> builder = chatMsgDao
					.updateBuilder();
			// Only msgContent and localFilePath change, and only on the row whose id equals intId.
			builder.where().idEq(intId);
			builder.updateColumnValue("msgContent", msgContent);
			builder.updateColumnValue("localFilePath", filePath);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新对方发来的、类型为12且presenceStatus为0的消息的presenceStatus。
	 * 
	 * @param message
	 * @param context
	 * @param roamerState
	 */
	@Deprecated
	public void updateAuthRecvState(ChatMsgEntity message, Context context,
			int roamerState) {
		if (message == null) {
			return;
		}
		try {
			Dao<ChatMsgEntity, Integer> chatMsgDao = SQLiteHelper.getHelper(
					context).getDao(ChatMsgEntity.class);
			UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = chatMsgDao
					.updateBuilder();
			updateBuilder.updateColumnValue("presenceStatus", roamerState);
			Where<ChatMsgEntity, Integer> where = updateBuilder.where();
			
			where.eq("fromUserId", message.getToUserId()).and()
			.eq("toUserId", message.getFromUserId()).and()
			.eq("msgType", "12").and().eq("presenceStatus", 0);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 删除消息记录 */
	public boolean deleteMsgRecord(String from, String toid, Context context) {
		// A null or empty id returns false before the database is touched.
		if (from == null || from.isEmpty()) {
			return false;
		}
		if (toid == null || toid.isEmpty()) {
			return false;
		}
		DeleteBuilder<ChatMsgEntity, Integer> builder = null;
		try {
			builder = SQLiteHelper.getHelper(context).getChatMsgDao()
					.deleteBuilder();

			Where<ChatMsgEntity, Integer> where = builder.where();
			where.or(where.and(where.eq("fromUserId", from),
					where.eq("toUserId", toid)), where.and(
					where.eq("fromUserId", toid), where.eq("toUserId", from)));
			builder.delete();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

}
