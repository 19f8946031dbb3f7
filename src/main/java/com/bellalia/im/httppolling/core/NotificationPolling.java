/*
 * Polls the server for system notifications every 10 seconds through one singleton. executeTask
 * first drops any pending timer and any in-flight poll. It then reads the newest stored message id
 * from the local database and posts it with the user id, the group id and the page size. A parsed
 * reply with result code 1 goes to the registered listener and schedules the next run, and parse
 * failures and network errors also schedule one. Any other result code schedules none, so polling
 * waits for another executeTask call. A static Handler runs the delayed executeTask, and
 * cancelTask stops the cycle.
 */
package com.bellalia.im.httppolling.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.http.bean.NotificationPollingBean;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.DApplication;

import java.util.HashMap;
import java.util.Map;

public class NotificationPolling {
    private static volatile NotificationPolling mInstance;
    private static final String TAG = NotificationPolling.class.getSimpleName();
    /**
     * Queue from VolleyUtil. Polls are tagged with TAG so they can be cancelled as a group.
     */
    private RequestQueue mRequestQueue;
    /**
     * Static so that the static Handler can reach the singleton. It holds the application context
     * set by the constructor.
     */
    private static Context mContext;
    private String mOwnerUserId;
    private String mGroupId;
    private static final int PAGE_SIZE = 20;
    /**
     * Sent as msgId, or as an empty string when no message is known.
     */
    private String mLastestMsgId;
    private MessageReceivable mMessageListener;

    public void setMessageReceiverListener(MessageReceivable listener) {
        mMessageListener = listener;
    }

    public static NotificationPolling getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NotificationPolling.class) {
                if (mInstance == null) {
                    // Keeps the application context instead of the caller's, because the static
                    // singleton outlives any screen.
                    mInstance = new NotificationPolling(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    private NotificationPolling(Context context) {
        mContext = context;
        mRequestQueue = VolleyUtil.getQueue(mContext);
    }

    private NotificationPolling() {

    }

    /**
     * 执行抓取任务
     */
    public void executeTask() {
        // Cancelling first leaves at most one timer and one request active, even when executeTask
        // is called while a poll is pending.
        cancelPolling();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
        // A stored message's id takes precedence. Without one, the id from the previous run is
        // kept, or it becomes empty after cancelTask.
        SystemNotificationDB message = SystemNotificationDBDao.geLatelyTimeMessage();
        if (message != null) {
            mLastestMsgId = message.messageId;
        }
        if (mLastestMsgId == null) {
            mLastestMsgId = "";
        }
        StringRequest request = new StringRequest(Request.Method.POST, PollingURLs.getMessage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.v("HomeNotification", "polling response=" + response);
                NotificationPollingBean bean;
                try {
                    bean = JSON.parseObject(response, NotificationPollingBean.class);
                } catch (JSONException e) {
                    Log.w(TAG, "onResponse() parse failed", e);
                    nextPolling(POLLING_TIME);
                    return;
                }
                // Only result code 1 continues the cycle. Other codes, or a null bean, end it.
                if (bean != null && bean.resultCode == 1) {
                    dispatchMessage(bean);
                    nextPolling(POLLING_TIME);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "onErrorResponse()");

                //抓取出现异常，需要进行下次重抓
                nextPolling(POLLING_TIME);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Parameters are built when Volley sends the request, so a user id or group id set
                // just before queueing is used. A null group id is sent as empty.
                params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                params.put("userId", mOwnerUserId);
                params.put("groupId", mGroupId == null ? "" : mGroupId);
                params.put("type", "0");
                params.put("msgId", mLastestMsgId != null ? mLastestMsgId : "");
                // Page size 20, sent as a decimal string.
                params.put("cnt", PAGE_SIZE + "");
                Logger.v("HomeNotification", "polling params=" + params);
                return params;
            }
        };
        // A 20 000 ms timeout with no retries means a failed poll goes straight to the error
        // listener, which waits 10 000 ms before the next try.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0.0f));
        request.setTag(TAG);
        mRequestQueue.add(request);
    }


    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setUserId(String userId) {
        mOwnerUserId = userId;
    }

    private void dispatchMessage(NotificationPollingBean bean) {
        // Replies without a message list are not passed on, though the cycle still continues.
        if (bean == null || bean.data == null || bean.data.msgList == null) {
            return;
        }
        if (mMessageListener != null) {
            mMessageListener.receivedMessage(bean);
        }
    }

    public interface MessageReceivable {
        public void receivedMessage(NotificationPollingBean bean);
    }

    private static final long POLLING_TIME = 10000;
    private static final int HANDLER_MSG_POLLING = 1;

    /**
     * 抓取定时器
     *
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the looper of the thread that first loads this class,
            // and it runs executeTask there when the polling message arrives.
            if (msg.what == HANDLER_MSG_POLLING) {
                NotificationPolling.getInstance(mContext).executeTask();
            }
            super.handleMessage(msg);
        }
    };

    private void nextPolling(long pollingTime) {
        // Sends one delayed message per cycle. executeTask removes any pending one first, so
        // duplicates do not build up.
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_POLLING, pollingTime);
    }


    private void cancelPolling() {
        mHandler.removeMessages(HANDLER_MSG_POLLING);
    }

    /**
     * 取消任务
     */
    public void cancelTask() {
        // Clearing the id only matters if the database has no stored message at the next
        // executeTask.
        mLastestMsgId = null;
        cancelPolling();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }

    }

    private static final int TIMEOUT = 20 * 1000;
}
