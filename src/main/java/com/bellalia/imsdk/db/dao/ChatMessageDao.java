/*
 * Stores chat messages as ChatMessagePo rows with a locally generated int id, while lookups use
 * the server msgId or the client's clientMsgId. Saves look up an existing row by those ids and
 * copy its id onto the new object, so createOrUpdate rewrites that row instead of adding another.
 * Queries filter by groupId and sendTime, then pass through notDeleted, which drops rows flagged
 * STATUS_DELETED after the database returns them. Errors are printed and turned into null, an
 * empty list or no change.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息缓存
 */
public class ChatMessageDao {

    /** status: 已读 */
    public static final int STATUS_READ = 1;
    /** status: 本地删除 */
    public static final int STATUS_DELETED = 2;

    /**
     * Page length for searchHistoryMsg when all is false.
     */
    private static final int PAGE_SIZE = 30;

    private Dao<ChatMessagePo, Integer> mDao;

    public ChatMessageDao() {
        this(ImSdk.getInstance().context, ImSdk.getInstance().userId);
    }

    public ChatMessageDao(Context context, String userId) {
        try {
            mDao = ImDbHelper.getInstance(context, userId).getDao(ChatMessagePo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with this msgId; null when none matches or on error.
     */
    public ChatMessagePo findForId(String msgId) {
        try {
            return mDao.queryBuilder().where().eq("msgId", msgId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores a message from the server, replacing the row with the same msgId (or clientMsgId).
     */
    public void saveMessage(ChatMessagePo po) {
        try {
            // A null msgId skips the server-id lookup and goes straight to clientMsgId.
            ChatMessagePo old = po.msgId == null ? null : findForId(po.msgId);
            if (old == null && po.clientMsgId != null) {
                // my own message may come back in a poll before its send was answered
                old = mDao.queryBuilder().where().eq("clientMsgId", po.clientMsgId).queryForFirst();
            }
            // Copying the found row's id makes createOrUpdate rewrite that row rather than store a
            // second copy of the message.
            if (old != null) {
                po.id = old.id;
            }
            mDao.createOrUpdate(po);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves exactly as saveMessage.
     */
    public void saveOtherMessage(ChatMessagePo po) {
        saveMessage(po);
    }

    /**
     * Stores a message this client sent, matched by clientMsgId; sent marks it delivered.
     */
    public void saveClientMessage(ChatMessagePo po, boolean sent) {
        try {
            // Matches only on clientMsgId, never on msgId.
            ChatMessagePo old = po.clientMsgId == null ? null
                    : mDao.queryBuilder().where().eq("clientMsgId", po.clientMsgId).queryForFirst();
            if (old != null) {
                po.id = old.id;
            }
            // When sent is false, requestState stays as the caller set it.
            if (sent) {
                po.requestState = ChatMessagePo.REQUEST_STATE_SENT;
            }
            mDao.createOrUpdate(po);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the rows. setDeleteFlag instead keeps the row and hides it through notDeleted.
     */
    public void deleteMsg(String msgId) {
        try {
            DeleteBuilder<ChatMessagePo, Integer> builder = mDao.deleteBuilder();
            builder.where().eq("msgId", msgId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every message row of the group.
     */
    public void clearMsgInGroup(String groupId) {
        try {
            DeleteBuilder<ChatMessagePo, Integer> builder = mDao.deleteBuilder();
            builder.where().eq("groupId", groupId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row in the message table.
     */
    public void deleteAll() {
        try {
            mDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setReadFlag(String msgId) {
        update(msgId, "status", STATUS_READ);
    }

    /**
     * Sets the flag on the caller's object as well as in the table, so both agree.
     */
    public void setDeleteFlag(ChatMessagePo po) {
        po.status = STATUS_DELETED;
        update(po.msgId, "status", STATUS_DELETED);
    }

    public void retractMsg(String msgId) {
        update(msgId, "isRetract", 1);
    }

    /**
     * Keeps the option the user picked in the message's params under "selectKey".
     */
    public void msgStatusChange(String msgId, String selectKey) {
        ChatMessagePo po = findForId(msgId);
        if (po == null) {
            return;
        }
        // An empty param starts a fresh JSON object; an existing one is parsed so its other keys
        // survive. For example, {"a":1} becomes {"a":1,"selectKey":"k"}.
        JSONObject param = TextUtils.isEmpty(po.param) ? new JSONObject() : JSONObject.parseObject(po.param);
        param.put("selectKey", selectKey);
        po.param = param.toJSONString();
        // saveMessage finds the row again by msgId and reuses its id, so the row is rewritten.
        saveMessage(po);
    }

    /**
     * Messages of the group sent after ts (at or after it when inclusive), oldest first when asc.
     */
    public List<ChatMessagePo> queryAfter(long ts, String groupId, boolean asc, boolean inclusive) {
        try {
            // The trailing and() is completed on the next line by ge or gt, depending on
            // inclusive.
            Where<ChatMessagePo, Integer> where = mDao.queryBuilder().orderBy("sendTime", asc).where().eq("groupId", groupId).and();
            where = inclusive ? where.ge("sendTime", ts) : where.gt("sendTime", ts);
            return notDeleted(where.query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatMessagePo>();
        }
    }

    /**
     * Messages of the group from 'from' (inclusive) up to 'to' (exclusive), oldest first when asc.
     */
    public List<ChatMessagePo> queryBetween(long from, long to, String groupId, boolean asc) {
        try {
            // Covers the half-open range from ≤ sendTime < to.
            return notDeleted(mDao.queryBuilder().orderBy("sendTime", asc).where().eq("groupId", groupId)
                    .and().ge("sendTime", from).and().lt("sendTime", to).query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatMessagePo>();
        }
    }

    /**
     * Text messages of the group that contain key, newest first when desc.
     */
    public List<ChatMessagePo> searchMsg(String groupId, String key, boolean desc) {
        try {
            // Ascending is !desc, so desc true gives newest first. SelectArg binds the pattern as
            // a parameter, but % and _ inside key still act as LIKE wildcards.
            return notDeleted(mDao.queryBuilder().orderBy("sendTime", !desc).where().eq("groupId", groupId)
                    .and().like("content", new com.j256.ormlite.stmt.SelectArg("%" + key + "%")).query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatMessagePo>();
        }
    }

    /**
     * One page (newest first) of the group's messages sent before beforeTs and at or after
     * startTime, from the senders in userIds (comma separated, all when empty), of the tab:
     * 1 all (matching key), 2 pictures and video, 3 files (matching key), 4 links (matching key).
     * When all is set, every match is returned instead of a page.
     */
    public List<ChatMessagePo> searchHistoryMsg(String groupId, String key, String userIds, long startTime,
                                                long beforeTs, int tabIndex, boolean all) {
        try {
            // Newest first, so the limit keeps the latest PAGE_SIZE rows before beforeTs. Passing
            // the smallest sendTime of a page as beforeTs fetches the next older page.
            QueryBuilder<ChatMessagePo, Integer> builder = mDao.queryBuilder().orderBy("sendTime", false);
            if (!all) {
                builder.limit((long) PAGE_SIZE);
            }
            Where<ChatMessagePo, Integer> where = builder.where();
            where.eq("groupId", groupId).and().lt("sendTime", beforeTs).and().ge("sendTime", startTime);
            // Split on commas without trimming, so the ids must not contain spaces.
            if (!TextUtils.isEmpty(userIds)) {
                where.and().in("fromUserId", (Object[]) userIds.split(","));
            }
            // Tab 2 matches type 2 or 5 and ignores key.
            if (tabIndex == 2) {
                where.and().in("type", 2, 5);
            } else {
                // Tab 3 matches type 9, and tab 4 matches type 1 whose content contains "http".
                // Any other tabIndex adds no type filter. key then narrows every tab except 2.
                if (tabIndex == 3) {
                    where.and().eq("type", 9);
                } else if (tabIndex == 4) {
                    where.and().eq("type", 1).and().like("content", new com.j256.ormlite.stmt.SelectArg("%http%"));
                }
                if (!TextUtils.isEmpty(key)) {
                    where.and().like("content", new com.j256.ormlite.stmt.SelectArg("%" + key + "%"));
                }
            }
            // notDeleted runs after the limit, so a page can hold fewer than PAGE_SIZE rows even
            // when older messages exist.
            return notDeleted(builder.query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatMessagePo>();
        }
    }

    /**
     * Builds a new list and leaves the input unchanged.
     */
    private List<ChatMessagePo> notDeleted(List<ChatMessagePo> list) {
        List<ChatMessagePo> result = new ArrayList<ChatMessagePo>();
        for (ChatMessagePo po : list) {
            if (po.status != STATUS_DELETED) {
                result.add(po);
            }
        }
        return result;
    }

    /**
     * Updates every row carrying this msgId.
     */
    private void update(String msgId, String column, Object value) {
        try {
            UpdateBuilder<ChatMessagePo, Integer> builder = mDao.updateBuilder();
            builder.updateColumnValue(column, value);
            builder.where().eq("msgId", msgId);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
