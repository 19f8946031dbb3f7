/*
 * Wraps an ORMLite Dao over ChatGroupPo rows keyed by groupId, taken from the ImDbHelper for a
 * context and userId. Reads return rows ordered by updateStamp, newest first; queryInBizTypeExcept
 * sorts by top before that. Writes either save a whole row through createOrUpdate or set one
 * column through the private update helper, which matches on groupId. saveOldGroupInfo merges a
 * group-info answer into the cached row before saving it. A SQLException is printed and turned
 * into null, an empty list, zero or no change, so callers never receive it.
 */
package com.bellalia.imsdk.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会话列表缓存
 */
public class ChatGroupDao {

    /**
     * Left null if getDao throws in the constructor.
     */
    private Dao<ChatGroupPo, String> mDao;

    /**
     * Reads context and userId from the ImSdk singleton, so both must be set there before this
     * constructor runs.
     */
    public ChatGroupDao() {
        this(ImSdk.getInstance().context, ImSdk.getInstance().userId);
    }

    public ChatGroupDao(Context context, String userId) {
        try {
            mDao = ImDbHelper.getInstance(context, userId).getDao(ChatGroupPo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null id returns null without touching the database; a missing row or a SQLException also
     * yields null.
     */
    public ChatGroupPo queryForId(String groupId) {
        if (groupId == null) {
            return null;
        }
        try {
            return mDao.queryForId(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * groupId is the table id, so a row without one is skipped; createOrUpdate inserts or
     * overwrites the whole row that has the same groupId.
     */
    public void saveGroup(ChatGroupPo po) {
        if (po == null || po.groupId == null) {
            return;
        }
        try {
            mDao.createOrUpdate(po);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a group from the group-info answer, keeping what the cache already knows of it.
     */
    public void saveOldGroupInfo(GroupInfo2Bean.Data data) {
        if (data == null || data.gid == null) {
            return;
        }
        // Loading the cached row first keeps the columns the answer does not carry, such as
        // unreadCount, top, lastMsgContent and folder, when the row is saved back.
        ChatGroupPo po = queryForId(data.gid);
        if (po == null) {
            po = new ChatGroupPo();
            po.groupId = data.gid;
        }
        // name, status and bizStatus are always overwritten. param is replaced only when the
        // answer has one, so a reply without param keeps the cached value. gpic, type, bizType and
        // userList are not copied here.
        po.name = data.gname;
        po.status = data.status;
        po.bizStatus = data.bizStatus;
        if (data.param != null) {
            po.param = data.param;
        }
        saveGroup(po);
    }

    public void deleteById(String groupId) {
        try {
            mDao.deleteById(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on the folder column, newest updateStamp first; an empty list on error.
     */
    public List<ChatGroupPo> queryInFolder(String folder) {
        try {
            return mDao.queryBuilder().orderBy("updateStamp", false).where().eq("folder", folder).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatGroupPo>();
        }
    }

    /**
     * Groups of the given biz types (all when null) whose group type is none of excludeTypes.
     */
    public List<ChatGroupPo> queryInType(String[] bizTypes, String[] excludeTypes) {
        try {
            QueryBuilder<ChatGroupPo, String> builder = mDao.queryBuilder().orderBy("updateStamp", false);
            Where<ChatGroupPo, String> where = builder.where();
            // Counts the clauses actually added. ORMLite does not join separately added clauses by
            // itself, so the count decides whether and(2) is needed.
            int clauses = 0;
            if (bizTypes != null) {
                where.in("bizType", (Object[]) bizTypes);
                clauses++;
            }
            // The type column is an int, so each entry is parsed with Integer.valueOf. A
            // non-numeric string throws NumberFormatException, which the catch of Exception below
            // turns into an empty list. An empty array adds no clause.
            if (excludeTypes != null && excludeTypes.length > 0) {
                List<Integer> types = new ArrayList<Integer>();
                for (String t : excludeTypes) {
                    types.add(Integer.valueOf(t));
                }
                where.notIn("type", types);
                clauses++;
            }
            // and(2) joins the last two clauses into one AND. A single clause is left to stand
            // alone.
            if (clauses == 2) {
                where.and(2);
            }
            // With no clause the where is empty, so a fresh builder with the same order is queried
            // and returns every row. For example, bizTypes null and excludeTypes empty give all
            // groups by updateStamp.
            return clauses == 0 ? mDao.queryBuilder().orderBy("updateStamp", false).query() : builder.query();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ChatGroupPo>();
        }
    }

    /**
     * Groups of the given biz types (all when null) except those whose biz type is in exceptBizTypes.
     */
    public List<ChatGroupPo> queryInBizTypeExcept(String[] bizTypes, String[] exceptBizTypes) {
        try {
            // Orders by top descending, then updateStamp descending, so groups with a larger top
            // value come first.
            QueryBuilder<ChatGroupPo, String> builder = mDao.queryBuilder().orderBy("top", false).orderBy("updateStamp", false);
            Where<ChatGroupPo, String> where = builder.where();
            int clauses = 0;
            if (bizTypes != null) {
                where.in("bizType", (Object[]) bizTypes);
                clauses++;
            }
            if (exceptBizTypes != null && exceptBizTypes.length > 0) {
                where.notIn("bizType", (Object[]) exceptBizTypes);
                clauses++;
            }
            // Example: bizTypes {"a","b"} with exceptBizTypes {"b"} becomes bizType IN (a,b) AND
            // bizType NOT IN (b), which leaves only rows of "a".
            if (clauses == 2) {
                where.and(2);
            }
            return clauses == 0 ? mDao.queryBuilder().orderBy("top", false).orderBy("updateStamp", false).query() : builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatGroupPo>();
        }
    }

    /**
     * Groups of bizType whose bizStatus is one of bizStatus (any, when null).
     */
    public List<ChatGroupPo> query(String bizType, List<Integer> bizStatus) {
        try {
            Where<ChatGroupPo, String> where = mDao.queryBuilder().orderBy("updateStamp", false).where().eq("bizType", bizType);
            // A null bizStatus adds no status filter; bizType is always required.
            if (bizStatus != null) {
                where.and().in("bizStatus", bizStatus);
            }
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<ChatGroupPo>();
        }
    }

    /**
     * Unread messages of all groups, less those whose biz type is in exceptBizTypes or whose id is
     * in exceptGroupIds; groups in orGroupIds count anyway.
     */
    public int unreadCountExceptOr(String[] exceptBizTypes, String[] exceptGroupIds, String[] orGroupIds) {
        // Null arrays become empty lists so that the contains checks below need no null tests.
        List<String> exceptBiz = exceptBizTypes == null ? new ArrayList<String>() : Arrays.asList(exceptBizTypes);
        List<String> exceptIds = exceptGroupIds == null ? new ArrayList<String>() : Arrays.asList(exceptGroupIds);
        List<String> orIds = orGroupIds == null ? new ArrayList<String>() : Arrays.asList(orGroupIds);
        int count = 0;
        try {
            // Loads every row and filters in memory rather than in SQL.
            for (ChatGroupPo po : mDao.queryForAll()) {
                boolean excepted = exceptBiz.contains(po.bizType) || exceptIds.contains(po.groupId);
                // orGroupIds overrides both exclusions. For example, a group whose bizType is in
                // exceptBizTypes still adds its unreadCount if its id is in orGroupIds. On a
                // SQLException the sum reached so far is returned.
                if (!excepted || orIds.contains(po.groupId)) {
                    count += po.unreadCount;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * These setters go through update, which ignores a null or empty groupId.
     */
    public void setUnreadZero(String groupId) {
        update(groupId, "unreadCount", 0);
    }

    public void setTopFlag(String groupId, int top) {
        update(groupId, "top", top);
    }

    public void updateGroupStatus(String groupId, int status) {
        update(groupId, "status", status);
    }

    public void changeContent(String groupId, String content) {
        update(groupId, "lastMsgContent", content);
    }

    /**
     * Sets bizStatus and param in one statement. Unlike update, there is no empty-id check here.
     */
    public void updateGroupParam(String groupId, int bizStatus, String param) {
        try {
            UpdateBuilder<ChatGroupPo, String> builder = mDao.updateBuilder();
            builder.updateColumnValue("bizStatus", bizStatus);
            builder.updateColumnValue("param", param);
            builder.where().eq("groupId", groupId);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no where clause, so lastMsgContent becomes "" on every row.
     */
    public void clearAllContent() {
        try {
            UpdateBuilder<ChatGroupPo, String> builder = mDao.updateBuilder();
            builder.updateColumnValue("lastMsgContent", "");
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one column on the row whose groupId matches. An id with no row changes nothing.
     */
    private void update(String groupId, String column, Object value) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            UpdateBuilder<ChatGroupPo, String> builder = mDao.updateBuilder();
            builder.updateColumnValue(column, value);
            builder.where().eq("groupId", groupId);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
