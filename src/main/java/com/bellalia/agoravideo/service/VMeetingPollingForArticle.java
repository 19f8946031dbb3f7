/*
 * Fetches chat messages for one meeting from the server into a caller-supplied list kept
 * oldest-first, appending newer messages and prepending history. executeTask asks for messages
 * after the newest message with an id, drops those already present, appends the rest and passes
 * them to the listener. fetchOld asks for messages before the first message with an id and inserts
 * them at the front. The list is shared with the caller and updated in place; the listener
 * callbacks are the only notice of changes. A main-looper Handler drives polls, while
 * isGettingNew, lastNewTs and needExtraTask fold overlapping calls into one follow-up poll.
 */
package com.bellalia.agoravideo.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VMeetingPollingForArticle {

    /**
     * Sent as the bizType parameter of both request kinds.
     */
    public static final String BIZ_TYPE = "live_video";

    /**
     * Tags new-message requests so cancelAll(TAG) can cancel them; history requests carry no tag.
     */
    private static String TAG = "VMeetingPollingForArticle";

    /**
     * Milliseconds; both the request timeout and how long an open new-message fetch blocks another
     * one.
     */
    private static final int TIMEOUT = 15000;

    private static final int HANDLER_MSG_POLLING = 1;
    private static final int HANDLER_MSG_ON_RECEIVE = 2;

    private Context mContext;
    private RequestQueue mRequestQueue;

    private String meetingId;
    /**
     * Owned by the caller and mutated here; anchor lookups and duplicate filtering read it.
     */
    private List<VMeetingMsg> msgList;

    /**
     * Records that one more poll is wanted after the current fetch ends, from a deferred call or a
     * response with more.
     */
    private boolean needExtraTask;
    private boolean uiPaused;

    /**
     * Paired with lastNewTs: after TIMEOUT ms an open fetch no longer blocks a new one.
     */
    private boolean isGettingNew;
    /**
     * Prevents concurrent history requests; reset in onDone.
     */
    private boolean isGettingOld;
    private long lastNewTs;

    /**
     * Never left null, because setListener substitutes a no-op instance for null.
     */
    private VMeetingPollingForArticleListener mListener = new VMeetingPollingForArticleListener();//listener不为空

    /**
     * HANDLER_MSG_POLLING messages run executeTask on the main looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(ImSdk.getInstance().context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_POLLING:
                    executeTask();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public VMeetingPollingForArticle(Context context, String meetingId, List<VMeetingMsg> msgList){
        this.mContext = context;
        this.meetingId = meetingId;
        this.msgList = msgList;
        mRequestQueue = VolleyUtil.getQueue(mContext);
    }

    public void setListener(VMeetingPollingForArticleListener listener){
        this.mListener = listener == null ? new VMeetingPollingForArticleListener() : listener;
    }

    /**
     * A call made while a fetch younger than TIMEOUT is open only marks needExtraTask; e.g. 3000
     * ms into a fetch it defers, 15000 ms or later it replaces the fetch.
     */
    public void executeTask() {
        if(uiPaused){
            return;
        }
        if(isGettingNew && System.currentTimeMillis() < lastNewTs + TIMEOUT){
            needExtraTask = true;
            return;
        }
        isGettingNew = true;
        lastNewTs = System.currentTimeMillis();
        // Removes queued polls because this call performs the poll, and cancels any stale tagged
        // request.
        mHandler.removeMessages(HANDLER_MSG_POLLING);
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }

        VMeetingMsg lastMsg = findLastestMsg();
        // Null when no message has an id, and the request then carries a null msgId.
        final String reqMsgId = lastMsg == null ? null : lastMsg.id;

        SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingMsgResponse response = JSON.parseObject(result, VMeetingMsgResponse.class);
                List<VMeetingMsg> respList = response.msgList;
                if(respList == null){
                    respList = new ArrayList<>();
                }
                if(TextUtils.isEmpty(reqMsgId)){ // 没有上次的ID时，新获取到的msg是按时间降序的
                    Collections.reverse(respList); // so reverse its
                }

                //滤除已经显示过的
                List<VMeetingMsg> filterList = new ArrayList<>();
                // lastestTs stays 0 for an empty list. Example: newest kept message at time 200
                // with id x; response (199), (200,x), (200,y), (205) yields (200,y) and (205).
                long lastestTs = 0;
                VMeetingMsg lastestMsg = findLastestMsg();
                if(lastestMsg != null){
                    lastestTs = lastestMsg.sendTime;
                }
                List<String> idListForLatestTs = null;//时间相同时，需要以id来过滤
                for(VMeetingMsg msg: respList){
                    if(msg.sendTime < lastestTs){
                        continue;
                    }
                    if(msg.sendTime == lastestTs){
                        if(idListForLatestTs == null){
                            // Computed lazily and reused for the rest of this response.
                            idListForLatestTs = msgIdListForTs(lastestTs);
                        }
                        if(idListForLatestTs.contains(msg.id)){
                            continue;
                        }
                    }
                    filterList.add(msg);
                }

                // Added at the end so the list stays ascending, as findLastestMsg and
                // msgIdListForTs assume.
                msgList.addAll(filterList);
                mListener.onNewMsgList(filterList);

                if(response.more){
                    needExtraTask = true;
                }
                onEndTask();
            }

            @Override
            public void onError(String errorMsg) {
                // A failure only ends the task; a follow-up runs only if needExtraTask was already
                // set.
                onEndTask();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.chatMsgList(), resultListener);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bizType", BIZ_TYPE);//业务类型
        map.put("bizId", meetingId);//聊天ID
        map.put("msgId", reqMsgId);//消息id
        request.setParams(map);
        // Zero retries: the request gets one attempt of TIMEOUT ms.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**拉取历史记录*/
    public void fetchOld(){
        if(isGettingOld){
            return;
        }
        isGettingOld = true;
        VMeetingMsg firstMsg = findFirstMsg();
        // Anchor is the oldest message with an id, or null if none.
        final String reqMsgId = firstMsg == null ? null : firstMsg.id;
        SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingMsgResponse response = JSON.parseObject(result, VMeetingMsgResponse.class);
                List<VMeetingMsg> history = response.msgList;
                if(history == null){
                    history = new ArrayList<>();
                }
                // Reversed before being placed at index 0, in front of every existing item.
                Collections.reverse(history); // so reverse its
                msgList.addAll(0, history);

                // The listener is told whether more history remains; the null error argument means
                // success.
                mListener.onOldMsgList(history, response.more, null);
            }

            @Override
            public void onError(String errorMsg) {
                // Failure reports a null list, more as false, and the error text.
                mListener.onOldMsgList(null, false, errorMsg);
            }

            @Override
            public void onDone() {
                isGettingOld = false;
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.chatMsgList(), resultListener);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bizType", BIZ_TYPE);//业务类型
        map.put("bizId", meetingId);//聊天ID
        map.put("msgId", reqMsgId);//消息id
        map.put("type", "1");//加载历史消息
        request.setParams(map);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
        mRequestQueue.add(request);
    }

    /**
     * Returns the last entry with a non-empty id, or null when the list is empty or no entry has
     * one.
     */
    public VMeetingMsg findLastestMsg(){
        List<VMeetingMsg> msgList = this.msgList;
        for(int i=msgList.size()-1; i>=0; --i){
            VMeetingMsg msg = msgList.get(i);
            if(!TextUtils.isEmpty(msg.id)){
                return msg;
            }
        }
        return null;
    }

    public VMeetingMsg findFirstMsg(){
        List<VMeetingMsg> msgList = this.msgList;
        for(VMeetingMsg msg: msgList){
            if(!TextUtils.isEmpty(msg.id)){
                return msg;
            }
        }
        return null;
    }

    /**
     * Stops at the first message older than ts while walking backward, which relies on ascending
     * sendTime order; collects ids of messages sent exactly at ts.
     */
    public List<String> msgIdListForTs(long ts){
        List<VMeetingMsg> msgList = this.msgList;
        List<String> idList = new ArrayList<>();
        for(int i=msgList.size()-1; i>=0; --i){
            VMeetingMsg msg = msgList.get(i);
            if(msg.sendTime < ts){
                return idList;
            }
            if(msg.sendTime == ts){
                idList.add(msg.id);
            }
        }
        return idList;
    }

    /**
     * Clearing isGettingNew first keeps the posted executeTask from deferring itself again.
     */
    private void onEndTask(){
        isGettingNew = false;
        if(needExtraTask){
            needExtraTask = false;
            mHandler.sendEmptyMessage(HANDLER_MSG_POLLING);//避免递归，用handler
        }
    }

    /**
     * Pausing also removes every queued handler message, including a pending follow-up poll;
     * resuming starts nothing, so polling resumes only on a later executeTask or pollImmediately.
     */
    public void setUiPaused(boolean uiPaused) {
        this.uiPaused = uiPaused;
        if(uiPaused){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelPolling() {
        mHandler.removeMessages(HANDLER_MSG_POLLING);
        needExtraTask = false;
        isGettingNew = false;
    }

    /**
     * Zero delay still goes through the handler, so executeTask runs on a later main-looper pass.
     */
    public void pollImmediately() {
        nextPolling(0);
    }

    private void nextPolling(long delay) {
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_POLLING, delay);
    }

    /**
     * Cancels queued polls, clears the flags and cancels the tagged request; an untagged history
     * request is not cancelled.
     */
    public void cancelTask() {
        cancelPolling();
        if(mRequestQueue != null){
            mRequestQueue.cancelAll(TAG);
        }
    }

    /**
     * Both callbacks default to no-ops; override only what is needed.
     */
    public static class VMeetingPollingForArticleListener {
        public void onNewMsgList(List<VMeetingMsg> msgList){}
        /**end为空表示成功*/
        public void onOldMsgList(List<VMeetingMsg> msgList, boolean more, String end){}
    }

}
