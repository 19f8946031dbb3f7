/*
 * Keeps one manager per user id, and each manager stores its secret-message countdown tasks
 * through ImSecretTaskDao. addTask records a message with its expire seconds. startCd stamps the
 * start time and schedules deletion on a main-thread handler. When the delay runs out, the task,
 * the stored chat message and the in-memory entry are removed, and a SecretEvent delete is posted.
 * On creation, saved tasks are reloaded and those already started are rescheduled, so countdowns
 * carry on after a restart.
 */
package com.bellalia.imsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.dao.ImSecretTaskDao;
import com.bellalia.imsdk.db.po.ImSecretTask;
import com.bellalia.imsdk.entity.event.SecretEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts down read secret messages of one user and deletes each when its time is up.
 */
public class SecretManager {

    private static final Map<String, SecretManager> managers = new HashMap<String, SecretManager>();

    /** msgId to task, for messages read and not yet deleted */
    public final Map<String, ImSecretTask> taskMap = new HashMap<String, ImSecretTask>();

    private final ImSecretTaskDao dao;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized SecretManager getManager(String userId) {
        SecretManager manager = managers.get(userId);
        if (manager == null) {
            manager = new SecretManager(userId);
            managers.put(userId, manager);
        }
        return manager;
    }

    private SecretManager(String userId) {
        dao = new ImSecretTaskDao(userId);
        for (ImSecretTask task : dao.findAll()) {
            taskMap.put(task.msgId, task);
            // Tasks never started (startTime 0) wait for startCd. Started ones resume, and
            // schedule clamps any overdue delay to zero.
            if (task.startTime > 0) {
                schedule(task);
            }
        }
    }

    public void addTask(String msgId, String groupId, int expire) {
        // A message already tracked keeps its first task and expire value.
        if (taskMap.containsKey(msgId)) {
            return;
        }
        ImSecretTask task = new ImSecretTask();
        task.msgId = msgId;
        task.groupId = groupId;
        task.expire = expire;
        taskMap.put(msgId, task);
        dao.save(task);
    }

    /** The reader left the message: its time starts now. */
    public void startCd(String msgId) {
        ImSecretTask task = taskMap.get(msgId);
        // A second startCd does not restart a running countdown.
        if (task == null || task.startTime > 0) {
            return;
        }
        task.startTime = System.currentTimeMillis();
        dao.save(task);
        schedule(task);
    }

    private void schedule(final ImSecretTask task) {
        // Remaining milliseconds: startTime 10,000, expire 30 and now 25,000 give 10,000 + 30,000
        // − 25,000 = 15,000. The 1000L keeps the product in long.
        long delay = task.startTime + task.expire * 1000L - System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskMap.remove(task.msgId);
                dao.delete(task.msgId);
                new ChatMessageDao().deleteMsg(task.msgId);
                EventBus.getDefault().post(SecretEvent.makeDeleteEvent(task.msgId, task.groupId, false));
            }
        }, Math.max(0, delay));
    }
}
