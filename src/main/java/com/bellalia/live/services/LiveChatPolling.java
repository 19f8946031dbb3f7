/*
 * Keeps a live room's chat list in step with the server by fetching messages newer than the last
 * one shown, and pages older history in on request. executeTask and fetchOld both read the
 * adapter's data list to choose an anchor message id, and both write their results straight back
 * into that list. That list is the shared state and is expected to run oldest to newest. Only one
 * new-message fetch runs at a time; calls made during it are folded into a single follow-up, which
 * onEndTask posts through the main-looper handler. Results are also forwarded to a
 * VMeetingPollingListener.
 */
package com.bellalia.live.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingMsgResponse;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.live.adapter.LiveChatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LiveChatPolling {
    public static final String BIZ_TYPE = "live_video";
    private static final int HANDLER_MSG_POLLING = 1;
    private static final int HANDLER_MSG_ON_RECEIVE = 2;
    /**
     * Used twice: as the network timeout for both kinds of request, and as how long an in-flight
     * new-message fetch blocks another one from starting.
     */
    private static final int TIMEOUT = 15000;
    private static String TAG = "LiveChatPolling";

    private Context mContext;
    private String meetingId;
    private LiveChatAdapter msgAdapter;
    /**
     * Starts as a no-op listener so callbacks never need a null check, and setListener keeps it
     * that way.
     */
    private VMeetingPollingListener mListener = new VMeetingPollingListener();
    private long lastNewTs;
    private boolean isGettingNew;
    private boolean needExtraTask;
    private boolean isGettingOld;
    private boolean uiPaused;
    private RequestQueue mRequestQueue;

    /**
     * Bound to the main looper, so a posted poll runs executeTask on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(ImSdk.getInstance().context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_POLLING) {
                executeTask();
            }
            super.handleMessage(msg);
        }
    };

    public LiveChatPolling(Context context, String meetingId, LiveChatAdapter adapter) {
        mContext = context;
        this.meetingId = meetingId;
        this.msgAdapter = adapter;
        mRequestQueue = VolleyUtil.getQueue(mContext);
    }

    public void setListener(VMeetingPollingListener listener) {
        mListener = listener == null ? new VMeetingPollingListener() : listener;
    }

    public void executeTask() {
        // While paused, calls are dropped and no follow-up is remembered, so another call is
        // needed after resuming to catch up.
        if (uiPaused) {
            return;
        }
        // A fetch is already running and began under 15 s ago, so only note that one more pass is
        // wanted and let onEndTask start it. A fetch older than TIMEOUT is treated as stale and
        // replaced.
        if (isGettingNew && System.currentTimeMillis() < (lastNewTs + TIMEOUT)) {
            needExtraTask = true;
            return;
        }
        isGettingNew = true;
        lastNewTs = System.currentTimeMillis();
        // Drops any queued poll and cancels the previous tagged request, leaving at most one
        // new-message request pending. fetchOld's request carries no tag and is not affected.
        mHandler.removeMessages(HANDLER_MSG_POLLING);
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
        VMeetingMsg lastMsg = findLastestMsg();

        // A null id asks for the latest messages, which is what happens on the first load into an
        // empty list.
        final String msgId = lastMsg == null ? null : lastMsg.id;
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                Log.i("wang", "data==" + response);
                VMeetingMsgResponse msgResponse = JSON.parseObject(response, VMeetingMsgResponse.class);

                /**
                 * 1，这里需要判断list是否为null或isEmpty .否则list.addAll()会空指针.
                 */
                List<VMeetingMsg> msgList = msgResponse.msgList;
                if (null == msgList) {
                    msgList = new ArrayList<>();
                }
                /**
                 * 1，当msgId为null时，服务端会按时间的降序，返回最近的消息,所以这里需要将list进行翻转，因为adapter的展示需求.
                 */
                if (TextUtils.isEmpty(msgId)) {
                    Collections.reverse(msgList);
                }
                List<VMeetingMsg> newMsgList = new ArrayList<>();
                long startTs = 0;
                // Read again after the response because fetchOld may have changed the list while
                // this request was in flight.
                VMeetingMsg lastMsg = findLastestMsg();
                if (lastMsg != null) {
                    startTs = lastMsg.sendTime;
                }
                List<String> sessionMsgList = null;
                // Skips anything older than the newest shown message, and skips a message with the
                // same timestamp only if its id is already listed. Example: newest shown has
                // sendTime 100, with ids a and b at 100; a response of z(90), a(100), c(100),
                // d(105) appends only c and d.
                for (VMeetingMsg msg : msgList) {
                    if (msg.sendTime < startTs) {
                        continue;
                    }
                    if (msg.sendTime == startTs) {
                        // Built lazily, once per response, and only when a timestamp tie actually
                        // occurs.
                        if (null == sessionMsgList) {
                            sessionMsgList = msgIdListForTs(startTs);
                        }
                        if (sessionMsgList.contains(msg.id)) {
                            continue;
                        }
                    }
                    newMsgList.add(msg);
                }
                msgAdapter.getData().addAll(newMsgList);
                msgAdapter.notifyDataSetChanged();
                mListener.onNewMsgList(newMsgList);

                // The server has more newer messages than it returned, so another pass runs right
                // after this one.
                if (msgResponse.more) {
                    needExtraTask = true;
                }
                onEndTask();
            }

            @Override
            public void onError(String msg) {
                // A failure only releases the in-flight flag; any follow-up requested meanwhile
                // still runs.
                onEndTask();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.chatMsgList(), listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("bizType", BIZ_TYPE);
        params.put("bizId", meetingId);
        params.put("msgId", msgId);
        request.setParams(params);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * Loads one page of history before the oldest shown message; further calls are ignored until
     * the current request's onDone clears the guard.
     */
    public void fetchOld() {
        if (isGettingOld) {
            return;
        }
        isGettingOld = true;
        VMeetingMsg firstMsg = findFirstMsg();
        final String oldMsgId = firstMsg == null ? null : firstMsg.id;
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                VMeetingMsgResponse msgResponse = JSON.parseObject(response, VMeetingMsgResponse.class);
                /**
                 * 这里需要判断list是否为null，否则addAll(0,msgList)会空指针
                 */
                List<VMeetingMsg> msgList = msgResponse.msgList;
                if (null == msgList) {
                    msgList = new ArrayList<>();
                }
                // The page is reversed and then inserted at index 0, ahead of everything already
                // shown.
                Collections.reverse(msgList);
                msgAdapter.getData().addAll(0, msgList);
                msgAdapter.notifyDataSetChanged();
                mListener.onOldMsgList(msgList, msgResponse.more, null);
            }

            @Override
            public void onError(String msg) {
                // A null list with hasMore false plus the error text tells the listener the load
                // failed.
                mListener.onOldMsgList(null, false, msg);
            }

            @Override
            public void onDone() {
                // Releases the guard set at the top of fetchOld so the next call can go out.
                isGettingOld = false;
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.chatMsgList(), listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("bizType", BIZ_TYPE);
        params.put("bizId", meetingId);
        params.put("msgId", oldMsgId);
        params.put("type", "1");
        request.setParams(params);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
        mRequestQueue.add(request);
    }

    /**
     * 获取这个房间里，发送时间最大的那一条消息
     */
    public VMeetingMsg findLastestMsg() {
        // Walks from the end and returns the last entry with a non-empty id, passing over entries
        // without one. This is the newest message only while the list is ordered by send time.
        List<VMeetingMsg> list = msgAdapter.getData();

        for (int i = list.size() - 1; i >= 0; i--) {
            VMeetingMsg msg = list.get(i);
            if (!TextUtils.isEmpty(msg.id)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 获取这个房间里，发送时间最小的那一条消息
     */
    public VMeetingMsg findFirstMsg() {
        // The mirror of findLastestMsg, scanning from the front: the first entry with a non-empty
        // id, used as the anchor for older history.
        List<VMeetingMsg> list = msgAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            VMeetingMsg msg = list.get(i);
            if (!TextUtils.isEmpty(msg.id)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 发送时间等于指定时间戳的消息id
     */
    public List<String> msgIdListForTs(long ts) {
        List<VMeetingMsg> list = msgAdapter.getData();
        List<String> ids = new ArrayList<>();
        // Scans backwards and stops at the first earlier timestamp, relying on the list being
        // sorted ascending by sendTime to end early.
        for (int i = list.size() - 1; i >= 0; i--) {
            VMeetingMsg msg = list.get(i);
            if (msg.sendTime < ts) {
                break;
            }
            if (msg.sendTime == ts) {
                ids.add(msg.id);
            }
        }
        return ids;
    }

    /**
     * Runs at the end of every new-message fetch, success or error. If a pass was requested
     * meanwhile or the server reported more, exactly one immediate poll is posted and the flag is
     * reset.
     */
    private void onEndTask() {
        isGettingNew = false;
        if (needExtraTask) {
            needExtraTask = false;
            mHandler.sendEmptyMessage(HANDLER_MSG_POLLING);
        }
    }

    public void setUiPaused(boolean paused) {
        uiPaused = paused;
    }

    /**
     * Clearing isGettingNew lets the next executeTask start at once instead of waiting out
     * TIMEOUT.
     */
    private void cancelPolling() {
        mHandler.removeMessages(HANDLER_MSG_POLLING);
        needExtraTask = false;
        isGettingNew = false;
    }

    public void pollImmediately() {
        this.nextPolling(0);
    }

    private void nextPolling(long delayMillis) {
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_POLLING, delayMillis);
    }

    /**
     * Stops queued polls and the in-flight new-message request; an untagged fetchOld request keeps
     * running.
     */
    public void cancelTask() {
        cancelPolling();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }

    /**
     * Both callbacks do nothing, so callers override only the ones they need.
     */
    public static class VMeetingPollingListener {
        public void onNewMsgList(List<VMeetingMsg> msgList) {

        }

        public void onOldMsgList(List<VMeetingMsg> msgList, boolean hasMore, String error) {

        }

    }
}
