/*
 * Keeps one app-wide sender. Each send fills in missing client fields, saves the message to the
 * cache, posts it, and then saves the cached copy again with the result. The listener set through
 * setMessageSendCallbackListener serves every call that passes no callback of its own, so setting
 * it again changes it for all of those later calls. A send with no callback still updates the
 * cache.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends chat messages to the IM server and keeps them in the message cache; the callback hears
 * how each send went.
 */
public class MessageSenderV2 {

    /**
     * sendSuccessed gets the server's sendTime when one was given, already copied into po.
     * sendFailed gets the server's resultCode and resultMsg, or -1 when there was no readable
     * answer.
     */
    public interface MessageSendCallbackV2 {
        /** tag as given to sendMessage, msgId the server's id of the message */
        void sendSuccessed(ChatMessagePo po, String tag, String msgId, long sendTime);

        void sendFailed(ChatMessagePo po, int resultCode, String resultMsg);
    }

    private static MessageSenderV2 instance;
    /**
     * Read when each send starts, so a later change affects only sends made after it.
     */
    private MessageSendCallbackV2 callback;

    /** One sender for the app; context is the caller's. */
    public static synchronized MessageSenderV2 getInstance(Context context) {
        if (instance == null) {
            instance = new MessageSenderV2();
        }
        return instance;
    }

    public void setMessageSendCallbackListener(MessageSendCallbackV2 callback) {
        this.callback = callback;
    }

    public void sendMessage(ChatMessagePo po) {
        sendMessage(po, null);
    }

    public void sendMessage(ChatMessagePo po, String tag) {
        send(po, tag, callback);
    }

    /**
     * Sends po with its own callback (instead of the listener set on the sender).
     */
    public void sendMessage(ChatMessagePo po, String tag, MessageSendCallbackV2 callback) {
        send(po, tag, callback);
    }

    private static void send(final ChatMessagePo po, final String tag, final MessageSendCallbackV2 callback) {
        // The id is made only once, so resending the same po keeps its clientMsgId.
        if (po.clientMsgId == null) {
            po.clientMsgId = UUID.randomUUID().toString();
        }
        if (po.fromUserId == null) {
            po.fromUserId = ImSdk.getInstance().userId;
        }
        if (po.sendTime == 0) {
            // Device time corrected by the offset from the last poll: device 1,000,000 plus offset
            // 500 gives 1,000,500. Before any poll the offset is 0.
            po.sendTime = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
        }
        final ChatMessageDao dao = new ChatMessageDao();
        // Saved before the request, so the cache holds the message while the request is out.
        dao.saveClientMessage(po, false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", po.groupId);
        params.put("fromUserId", po.fromUserId);
        params.put("clientMsgId", po.clientMsgId);
        params.put("type", po.type);
        params.put("subType", po.subType);
        params.put("content", po.content);
        params.put("param", po.param);
        ImCommonRequest request = new ImCommonRequest(PollingURLs.sendMessage(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result = null;
                try {
                    result = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only resultCode 1 counts as sent. A body that fails to parse falls to the
                // failure branch with code -1 and no message.
                if (result != null && result.getIntValue("resultCode") == 1) {
                    JSONObject data = result.getJSONObject("data");
                    if (data != null) {
                        po.msgId = data.getString("msgId");
                        // Without a server sendTime, the locally computed one is kept; msgId is
                        // taken from data even when that key is absent.
                        if (data.containsKey("sendTime")) {
                            po.sendTime = data.getLongValue("sendTime");
                        }
                    }
                    po.requestState = ChatMessagePo.REQUEST_STATE_SENT;
                    // true is passed only here on success; the first save and both failure saves
                    // pass false.
                    dao.saveClientMessage(po, true);
                    if (callback != null) {
                        callback.sendSuccessed(po, tag, po.msgId, po.sendTime);
                    }
                } else {
                    po.requestState = ChatMessagePo.REQUEST_STATE_SEND_FAILED;
                    dao.saveClientMessage(po, false);
                    if (callback != null) {
                        callback.sendFailed(po, result == null ? -1 : result.getIntValue("resultCode"),
                                result == null ? null : result.getString("resultMsg"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                po.requestState = ChatMessagePo.REQUEST_STATE_SEND_FAILED;
                dao.saveClientMessage(po, false);
                if (callback != null) {
                    // String.valueOf turns a null error message into the text "null".
                    callback.sendFailed(po, -1, String.valueOf(error.getMessage()));
                }
            }
        });
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
}
