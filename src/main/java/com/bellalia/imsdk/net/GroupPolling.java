/*
 * Runs one group-list fetch on demand, sending the stored groupTs as the point to fetch from. A
 * running flag allows one request at a time. Groups that come back are saved, handed to
 * ImObserverManager and announced with a NewMsgEvent, and then the answer's groupTs is stored for
 * the next fetch.
 */
package com.bellalia.imsdk.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.event.NewMsgEvent;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.utils.ImSpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the groups changed since the last fetch, at once (e.g. after a screen created one).
 */
public class GroupPolling {

    private static GroupPolling instance;
    private boolean running;

    public static synchronized GroupPolling getInstance() {
        if (instance == null) {
            instance = new GroupPolling();
        }
        return instance;
    }

    public void startTask() {
        // A call made while a request is out is dropped, not queued; both listeners clear the
        // flag.
        if (running) {
            return;
        }
        running = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupTs", ImSpUtils.getGroupTs());
        ImCommonRequest request = new ImCommonRequest(PollingURLs.groupList(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first, so every early return below still lets the next startTask send.
                running = false;
                JSONObject data;
                List<ChatGroupPo> groups;
                try {
                    JSONObject result = JSON.parseObject(response);
                    // Any other result code, or a missing data object, leaves groupTs unchanged,
                    // so the next fetch asks from the same point.
                    if (result == null || result.getIntValue("resultCode") != 1 || result.getJSONObject("data") == null) {
                        return;
                    }
                    data = result.getJSONObject("data");
                    groups = JSON.parseArray(data.getString("groupList"), ChatGroupPo.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (groups != null && !groups.isEmpty()) {
                    ChatGroupDao dao = new ChatGroupDao();
                    for (ChatGroupPo group : groups) {
                        dao.saveGroup(group);
                    }
                    ImObserverManager.handleChatGroup(groups);
                    EventBus.getDefault().post(new NewMsgEvent());
                }
                // Stored even when the list was empty, so the next fetch starts from the server's
                // new mark.
                if (data.containsKey("groupTs")) {
                    ImSpUtils.setGroupTs(data.getLongValue("groupTs"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                running = false;
            }
        });
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
}
