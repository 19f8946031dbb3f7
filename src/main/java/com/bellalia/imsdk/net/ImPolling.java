/*
 * Drives a repeating poll loop on a main-thread Handler. Each poll sends the stored msgTs and
 * groupTs, and its answer or error reschedules through scheduleNext, while the requesting flag
 * keeps a second request from going out. Shared flags decide the timing: running gates everything,
 * inFront picks the short or long delay, and while behind, nothing is queued when useWsOnPause and
 * wsAssist are both on. Only onResume sets running, so polling starts there, and stop ends it
 * until the next onResume. handleResult saves groups and messages, advances both timestamps,
 * passes events to ImObserverManager and records the server clock offset that MessageSenderV2
 * uses.
 */
package com.bellalia.imsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.event.NewMsgEvent;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.utils.ImSpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Polls the IM server for new messages, group changes and events: every few seconds while the app
 * is in front, less often (or, with the websocket assist, not at all) while it is behind.
 * Messages and groups go to the cache; events go to ImObserverManager; NewMsgEvent tells the
 * screens.
 */
public class ImPolling {

    /**
     * 3000 ms between polls while inFront; INTERVAL_BACK gives 30000 ms while behind.
     */
    private static final long INTERVAL_FRONT = 3 * 1000;
    private static final long INTERVAL_BACK = 30 * 1000;

    private static ImPolling instance;
    /** server time minus this device's time */
    private static long serverTimeDiff;

    /**
     * Bound to the main looper, so pollTask runs on the main thread, where these flags are read
     * and written.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean inFront;
    /**
     * True while a poll request is out; while it is set, poll only reschedules and sends nothing.
     */
    private boolean requesting;
    private boolean useWsOnPause;
    private boolean wsAssist;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public static synchronized ImPolling getInstance() {
        if (instance == null) {
            instance = new ImPolling();
        }
        return instance;
    }

    public static long getServerTimeDiff() {
        return serverTimeDiff;
    }

    public void onResume() {
        inFront = true;
        running = true;
        // Removing before posting keeps a single pending pollTask, so repeated resumes do not
        // start parallel loops.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public void onPause() {
        inFront = false;
        handler.removeCallbacks(pollTask);
        // With useWsOnPause and wsAssist both on, nothing is queued, and polling waits for
        // onResume, pollNow, or wsAssist being switched off.
        if (running && !(useWsOnPause && wsAssist)) {
            handler.postDelayed(pollTask, INTERVAL_BACK);
        }
    }

    /** Polls now (e.g. the network is back), if polling is on. */
    public void pollNow() {
        if (running) {
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    /**
     * requesting is left as is; a response arriving later calls scheduleNext, which sees running
     * false and queues nothing.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(pollTask);
    }

    /** While behind, leave the notices to the websocket assist instead of polling. */
    public void setUseWsOnPause(boolean useWsOnPause) {
        this.useWsOnPause = useWsOnPause;
    }

    public void toggleWsAssist(boolean on) {
        this.wsAssist = on;
        // Restarts the background loop only when no request is out; otherwise that request's
        // listener reschedules on its own.
        if (!on && !inFront && !requesting) {
            scheduleNext();
        }
    }

    /**
     * Any queued pollTask is dropped first, so at most one is pending.
     */
    private void scheduleNext() {
        handler.removeCallbacks(pollTask);
        if (!running) {
            return;
        }
        if (inFront) {
            handler.postDelayed(pollTask, INTERVAL_FRONT);
        } else if (!(useWsOnPause && wsAssist)) {
            handler.postDelayed(pollTask, INTERVAL_BACK);
        }
    }

    private void poll() {
        // While running but without a context or user id, no request goes out, yet the loop keeps
        // rescheduling, so polling begins by itself once both are set.
        if (!running || requesting || ImSdk.getInstance().context == null
                || TextUtils.isEmpty(ImSdk.getInstance().userId)) {
            scheduleNext();
            return;
        }
        requesting = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgTs", ImSpUtils.getMsgTs());
        params.put("groupTs", ImSpUtils.getGroupTs());
        ImCommonRequest request = new ImCommonRequest(PollingURLs.pollMessage(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before scheduleNext, so the next tick is allowed to send.
                requesting = false;
                handleResult(response);
                scheduleNext();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requesting = false;
                scheduleNext();
            }
        });
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * The answer: {resultCode, data: {ts, msgTs, groupTs, msgList, groupList, eventList}}.
     */
    private void handleResult(String response) {
        JSONObject result;
        try {
            result = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A failed code or missing data changes nothing, so both timestamps stay and the next poll
        // asks again from the same point.
        if (result == null || result.getIntValue("resultCode") != 1 || result.getJSONObject("data") == null) {
            return;
        }
        JSONObject data = result.getJSONObject("data");
        if (data.containsKey("ts")) {
            // Example: ts 1,000,500 with the device at 1,000,000 gives +500, which MessageSenderV2
            // adds to the device clock for sendTime.
            serverTimeDiff = data.getLongValue("ts") - System.currentTimeMillis();
        }
        List<ChatGroupPo> groups = data.containsKey("groupList")
                ? JSON.parseArray(data.getString("groupList"), ChatGroupPo.class) : null;
        if (groups != null && !groups.isEmpty()) {
            ChatGroupDao groupDao = new ChatGroupDao();
            for (ChatGroupPo group : groups) {
                groupDao.saveGroup(group);
            }
            ImObserverManager.handleChatGroup(groups);
        }
        // Each timestamp is stored only after its list has been saved, groupTs after the groups
        // and msgTs after the messages.
        if (data.containsKey("groupTs")) {
            ImSpUtils.setGroupTs(data.getLongValue("groupTs"));
        }
        List<ChatMessagePo> msgs = data.containsKey("msgList")
                ? JSON.parseArray(data.getString("msgList"), ChatMessagePo.class) : null;
        if (msgs != null && !msgs.isEmpty()) {
            ChatMessageDao msgDao = new ChatMessageDao();
            for (ChatMessagePo msg : msgs) {
                // Messages that came from the server are marked sent before they are saved.
                msg.requestState = ChatMessagePo.REQUEST_STATE_SENT;
                msgDao.saveMessage(msg);
            }
        }
        if (data.containsKey("msgTs")) {
            ImSpUtils.setMsgTs(data.getLongValue("msgTs"));
        }
        List<EventPL> events = data.containsKey("eventList")
                ? JSON.parseArray(data.getString("eventList"), EventPL.class) : null;
        // Events are passed on one at a time in list order; an empty list does nothing.
        if (events != null) {
            for (EventPL event : events) {
                ImObserverManager.notifyEvent(event);
            }
        }
        // Screens are told only when messages or groups arrived; events alone post no NewMsgEvent.
        if ((msgs != null && !msgs.isEmpty()) || (groups != null && !groups.isEmpty())) {
            EventBus.getDefault().post(new NewMsgEvent());
        }
    }
}
