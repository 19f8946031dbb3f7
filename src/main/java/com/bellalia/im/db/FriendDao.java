/*
 * Contact storage for the chat, one row for each owner and contact pair, reached through an
 * ORMLite DAO that init creates. Single lookups and saves use the logged-in user id from UserSp as
 * the owner; addUsers and deleteFriend take the owner as a parameter. Saves are upserts: a row
 * matching owner and userId is updated in place under its existing _id, and otherwise a row is
 * created.
 */
package com.bellalia.im.db;

import android.content.Context;
import android.os.Handler;

import com.bellalia.im.entity.Friend;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.db.OnCompleteListener;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The logged-in user's contacts. init must run first.
 */
public class FriendDao {

    private static FriendDao instance;
    /**
     * Null until init succeeds. Every query method uses it without a check.
     */
    private Dao<Friend, Integer> dao;

    public static synchronized FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            // A failure here is only printed, and dao stays as it was.
            dao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
                    Friend.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The logged-in user's contact userId. */
    public Friend getFriend(String userId) {
        return getFriend(UserSp.getUserId(""), userId);
    }

    public Friend getFriend(String ownerId, String userId) {
        try {
            // If several rows match, only the first is returned. A SQL error also gives null, the
            // same as no match.
            return dao.queryBuilder().where().eq("ownerId", ownerId).and().eq("userId", userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the contact for the logged-in user; true when it replaced one. */
    public boolean createOrUpdateFriend(Friend friend) {
        String ownerId = UserSp.getUserId("");
        friend.setOwnerId(ownerId);
        // The lookup happens after ownerId is set, so the match is on the stored owner and userId
        // pair.
        Friend old = getFriend(ownerId, friend.getUserId());
        try {
            if (old != null) {
                // The old row's _id is copied in, so update writes to that row instead of creating
                // a second one.
                friend.set_id(old.get_id());
                dao.update(friend);
                return true;
            }
            dao.create(friend);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Also reached when a SQL error happens during update or create, so false does not prove a
        // row was created.
        return false;
    }

    public void deleteFriend(String ownerId, String userId) {
        try {
            DeleteBuilder<Friend, Integer> builder = dao.deleteBuilder();
            // Removes every row of the pair, including any duplicates.
            builder.where().eq("ownerId", ownerId).and().eq("userId", userId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the contacts of ownerId (as userType) in one transaction off the main thread, then
     * tells listener on handler's thread.
     */
    public void addUsers(final Handler handler, final String ownerId, final int userType, final List<Friend> users,
                         final OnCompleteListener listener) {
        // Each call starts its own thread, and calls are not ordered against one another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (Friend friend : users) {
                                friend.setOwnerId(ownerId);
                                friend.setUserType(userType);
                                // The same upsert as createOrUpdateFriend, but the owner and
                                // userType come from the parameters, and each row is looked up
                                // inside the batch.
                                Friend old = getFriend(ownerId, friend.getUserId());
                                if (old != null) {
                                    friend.set_id(old.get_id());
                                    dao.update(friend);
                                } else {
                                    dao.create(friend);
                                }
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    // A failure anywhere is printed and the loop stops, yet the listener below is
                    // still notified, so onCompleted does not mean every contact was saved.
                    e.printStackTrace();
                }
                if (listener != null) {
                    // The handler is only used when a listener is given, and then it must not be
                    // null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                }
            }
        }).start();
    }
}
