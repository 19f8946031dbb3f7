/*
 * Sends three health-plan requests through the shared HttpComm client and turns the replies into
 * listener callbacks. Each request method passes the handler and its own request code
 * (CHECK_TARGET, COMMIT_CHECK_PROJECT or GET_CHECK_PROJECT). handleMessage switches on msg.what,
 * treats msg.arg1 == 1 as a delivered reply in msg.obj, and treats any other arg1 as a String
 * error in msg.obj. Target and commit replies go to the SetCheckProject listener, and project
 * details go to the CheckProject listener. Both getHelper overloads share one static instance, so
 * the two listener types live side by side on it until onDestory clears both and drops the
 * instance.
 */
package com.bellalia.healthplanlibrary.doctor.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.R;
import com.bellalia.healthplanlibrary.doctor.http.HttpComm;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.doctor.utils.CheckProjectListener;

import java.util.ArrayList;
import java.util.List;

public class CheckProjectHelper {
    public static final int CHECK_TARGET = 1;
    public static final int COMMIT_CHECK_PROJECT = 2;
    public static final int GET_CHECK_PROJECT = 3;
    /**
     * Shared instance handed out by both getHelper overloads; onDestory sets it to null, so the
     * next getHelper call builds a new one.
     */
    public static CheckProjectHelper helper;
    /**
     * Activity passed to every HTTP call and used to load the data_failed string on failure;
     * getHelper replaces it only while the matching listener slot is empty.
     */
    private Activity context;
    /**
     * Receives check-target and commit results; set by the SetCheckProject constructor or
     * getHelper overload.
     */
    private CheckProjectListener.SetCheckProject listener;
    /**
     * Receives project-detail results; set by the CheckProject constructor or getHelper overload.
     */
    private CheckProjectListener.CheckProject checkProjectListener;
    private HttpComm client;
    /**
     * Holds the last non-empty check-target list; a null or empty reply leaves the previous
     * contents in place.
     */
    private List<CheckSuggestItemResponse.DataBean> list;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the helper, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The success path needs a CheckSuggestItemResponse whose isSuccess is true; any
                // other object, or an unsuccessful response, falls through to onFailed with the
                // data_failed string.
                case CHECK_TARGET:
                    if (msg.arg1 == 1) {//成功
                        if (msg.obj != null && msg.obj instanceof
                                CheckSuggestItemResponse) {
                            CheckSuggestItemResponse response =
                                    (CheckSuggestItemResponse) msg.obj;
                            if (response.isSuccess()) {
                                if (response.getData() != null && !response.getData
                                        ().isEmpty()) {
                                    // Refills list only when the reply has items; the listener
                                    // below still receives getData() as it is, even when it is
                                    // null or empty.
                                    if (list ==
                                            null) list = new ArrayList<>();
                                    else if (!list.isEmpty()) list
                                            .clear();
                                    list.addAll(response.getData());
                                }
                                if (listener != null)
                                    listener.loadCheckTarget(response
                                            .getData());
                                // Returning here skips the generic failure callback that follows.
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onFailed(context.getResources()
                                    .getString
                                            (R.string
                                                    .data_failed));
                        }
                    } else {//失败
                        // When arg1 is not 1, msg.obj is cast to String and used as the error
                        // text, so failure messages must carry a String or null.
                        if (listener != null) {
                            listener.onFailed((String) msg.obj);
                        }
                    }
                    break;
                case COMMIT_CHECK_PROJECT://提交检查项目
                    if (msg.arg1 == 1) {//成功
                        if (msg.obj != null && msg.obj instanceof
                                BaseResponse) {
                            BaseResponse response =
                                    (BaseResponse) msg.obj;
                            if (response != null) {
                                // A reply that arrives but reports failure still goes to
                                // commitCheckProject with false, not to onFailed; onFailed only
                                // covers a missing or mistyped reply and non-1 arg1.
                                if (listener != null)
                                    listener.commitCheckProject(response
                                            .isSuccess());
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onFailed(context.getResources()
                                    .getString
                                            (R.string
                                                    .data_failed));
                        }
                    } else {//失败
                        if (listener != null) {
                            listener.onFailed((String) msg.obj);
                        }
                    }
                    break;
                case GET_CHECK_PROJECT://获取检查项目
                    if (msg.arg1 == 1) {//成功
                        if (msg.obj != null && msg.obj instanceof
                                PateintDetailBean) {
                            PateintDetailBean response =
                                    (PateintDetailBean) msg.obj;
                            // Needs both a true isSuccess and non-null data; otherwise the
                            // CheckProject listener gets onFailed with data_failed.
                            if (response.isSuccess() && response.getData() !=
                                    null) {
                                if (checkProjectListener != null)
                                    checkProjectListener.getCheckProject
                                            (response
                                                    .getData());
                                return;
                            }
                        }
                        if (checkProjectListener != null) {
                            checkProjectListener.onFailed(context.getResources()
                                    .getString
                                            (R.string
                                                    .data_failed));
                        }
                    } else {//失败
                        if (checkProjectListener != null) {
                            checkProjectListener.onFailed((String) msg.obj);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each constructor fills only its own listener slot; the other slot stays null until a
     * getHelper call of the other type sets it.
     */
    public CheckProjectHelper(Activity activity, CheckProjectListener
            .CheckProject
            projectListener) {
        this.context = activity;
        this.checkProjectListener = projectListener;
        client = HttpCommClient.getInstance();
    }

    public CheckProjectHelper(Activity activity, CheckProjectListener
            .SetCheckProject
            projectListener) {
        this.context = activity;
        this.listener = projectListener;
        client = HttpCommClient.getInstance();
    }

    /**
     * Once the shared instance exists, later calls only set the given activity and listener when no
     * listener of that type is set yet. Otherwise the first ones stay in use until onDestory.
     */
    public static CheckProjectHelper getHelper(Activity activity,
                                               CheckProjectListener
                                                       .CheckProject
                                                       projectListener) {
        // Double-checked creation: the first caller's activity and listener build the instance,
        // and later callers skip construction.
        if (helper == null) {
            synchronized (CheckProjectHelper.class) {
                if (helper == null) {
                    helper = new CheckProjectHelper(activity, projectListener);
                }
            }
        }
        // Right after construction this check is a no-op, because the constructor already set this
        // listener.
        if (helper.checkProjectListener == null) {
            helper.context = activity;
            helper.checkProjectListener = projectListener;
        }
        return helper;
    }

    public static CheckProjectHelper getHelper(Activity activity,
                                               CheckProjectListener
                                                       .SetCheckProject
                                                       projectListener) {
        if (helper == null) {
            synchronized (CheckProjectHelper.class) {
                if (helper == null) {
                    helper = new CheckProjectHelper(activity, projectListener);
                }
            }
        }
        // Only the SetCheckProject slot is checked here, so an instance first built for
        // CheckProject gets this listener and activity from this call.
        if (helper.listener == null) {
            helper.context = activity;
            helper.listener = projectListener;
        }
        return helper;
    }

    /**
     * 获取检测目标列表
     */
    public void getCheckTarget(String patientUserId) {
        // The reply is handled by the CHECK_TARGET case of handler, which refreshes list and calls
        // the SetCheckProject listener.
        client.getCheckTargetList(context, handler, CHECK_TARGET,
                patientUserId);
    }

    /**
     * 提交当前检测项目
     */
    public void commitCheckProject(String title, String suggestId, String
            itemId, String
                                           content,
                                   String items, long targetTime,
                                   String
                                           recordId) {
        // All arguments go to the client unchanged; the outcome reaches the SetCheckProject
        // listener through the COMMIT_CHECK_PROJECT case.
        client.commitCheckProject(context, handler, COMMIT_CHECK_PROJECT,
                title, suggestId, itemId, content, items, targetTime, recordId);
    }

    /**
     * @param checkProjectId 检测项目id
     */
    public void getCheckProject(String checkProjectId){
        // The result comes back through the GET_CHECK_PROJECT case to the CheckProject listener.
        client.getCheckProject(context, handler, GET_CHECK_PROJECT,checkProjectId);
    }

    /**
     * Clears both listeners and the static instance, so a reply handled afterwards finds null
     * listeners and triggers no callback; context stays set.
     */
    public void onDestory() {
        if (listener != null) listener = null;
        if (checkProjectListener != null) checkProjectListener = null;
        if (helper != null) helper = null;
    }
}
