/*
 * Builds single IM requests and puts them on the shared Volley queue, reporting results through
 * the common listener types. Texts and stored pictures go out as new ChatMessagePo objects through
 * MessageSenderV2; forward, clear and top are posted as ImCommonRequest. Server answers are read
 * as JSON with resultCode and resultMsg, where 1 means success. Both the post helper and
 * makeSucListener read that shape and end every reported result with onDone.
 */
package com.bellalia.imsdk.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

/**
 * One-off IM requests: send a text or a picture, forward, clear or top a chat.
 */
public class ImRequestManager {

    public static void sendText(String content, String groupId, MessageSenderV2.MessageSendCallbackV2 callback) {
        ChatMessagePo po = new ChatMessagePo();
        // Type 1 marks a text message; no tag is given.
        po.type = 1;
        po.content = content;
        po.groupId = groupId;
        MessageSenderV2.getInstance(ImSdk.getInstance().context).sendMessage(po, null, callback);
    }

    /** A picture already stored at url; tag goes back to the callback. */
    public static void sendImage(String url, String name, long size, int width, int height, String groupId,
                                 MessageSenderV2.MessageSendCallbackV2 callback, String tag) {
        ChatMessageV2.ImageMsgParam param = new ChatMessageV2.ImageMsgParam();
        param.uri = url;
        param.name = name;
        // The size is sent as a decimal string, e.g. 20480 becomes "20480".
        param.size = String.valueOf(size);
        param.width = width;
        param.height = height;
        ChatMessagePo po = new ChatMessagePo();
        po.type = 2;
        po.groupId = groupId;
        po.param = JSON.toJSONString(param);
        // Marked uploaded because the picture already sits at url; uploadFile sets the same state
        // once a file has gone up.
        po.requestState = ChatMessagePo.REQUEST_STATE_UPLOADED;
        MessageSenderV2.getInstance(ImSdk.getInstance().context).sendMessage(po, tag, callback);
    }

    /**
     * Forwards the message(s) or card of info to the group; mode 0 one by one, 1 merged.
     */
    public static void forwardMsg(ForwardMsgInfo info, String groupId, int mode, SimpleResultListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", groupId);
        params.put("mode", mode);
        params.put("type", info.type);
        params.put("style", info.style);
        params.put("msgId", info.msgId);
        // Every field of info is put in, even when null.
        params.put("msgIdList", info.msgIdList);
        params.put("title", info.title);
        params.put("desc", info.desc);
        params.put("content", info.content);
        params.put("picUrl", info.picUrl);
        params.put("url", info.url);
        params.put("footer", info.footer);
        params.put("param", info.params);
        post(PollingURLs.forwardMsg(), params, listener);
    }

    /** Clears the group's messages on the server for this user. */
    public static void clearGroupMsg(String groupId, SimpleResultListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", groupId);
        post(PollingURLs.clearGroupMsg(), params, listener);
    }

    /** top 1 puts the chat on top, 0 takes it off. */
    public static void topChatGroup(String groupId, int top, SimpleResultListenerV2 listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", groupId);
        params.put("top", top);
        // Unlike post, this hands the answer's data to the listener through the shared listener
        // makers.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(
                new ImCommonRequest(PollingURLs.topGroup(), params, makeSucListener(listener), makeErrListener(listener)));
    }

    /** Passes data of a resultCode 1 answer to onSuccess, else resultMsg to onError; then onDone. */
    public static Response.Listener<String> makeSucListener(final SimpleResultListenerV2 listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With a null listener the answer is ignored and onDone is not called either.
                if (listener == null) {
                    return;
                }
                JSONObject result = parse(response);
                if (result != null && result.getIntValue("resultCode") == 1) {
                    // data is passed as text: {"resultCode":1,"data":{"top":1}} gives
                    // "{\"top\":1}", and a missing data gives null.
                    listener.onSuccess(result.getString("data"));
                } else {
                    // A body that isn't JSON gives onError(null).
                    listener.onError(result == null ? null : result.getString("resultMsg"));
                }
                listener.onDone();
            }
        };
    }

    public static Response.ErrorListener makeErrListener(final SimpleResultListenerV2 listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // A missing Volley message arrives as the text "null".
                    listener.onError(String.valueOf(error.getMessage()));
                    listener.onDone();
                }
            }
        };
    }

    /**
     * Follows the same rule as makeSucListener, but success carries no data, to suit
     * SimpleResultListener.
     */
    private static void post(String url, Map<String, Object> params, final SimpleResultListener listener) {
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(new ImCommonRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener == null) {
                    return;
                }
                JSONObject result = parse(response);
                if (result != null && result.getIntValue("resultCode") == 1) {
                    listener.onSuccess();
                } else {
                    listener.onError(result == null ? null : result.getString("resultMsg"));
                }
                listener.onDone();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError(String.valueOf(error.getMessage()));
                    listener.onDone();
                }
            }
        }));
    }

    private static JSONObject parse(String response) {
        // A parse exception comes back as null, so callers treat it like any other failed answer.
        try {
            return JSON.parseObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
