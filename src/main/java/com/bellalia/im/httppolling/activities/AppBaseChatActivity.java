/*
 * Base chat screen that adds app behaviour to the SDK's ChatActivityV2. It records onCreate timing
 * through an AspectJ join point built in a static initializer, supplies an AppImMsgHandler, and
 * titles the screen with the group name once business data loads. contactAssist posts a lookup for
 * the assist chat and then opens it, either from the local ChatGroupDao or, if absent, by fetching
 * and saving it first. A ClearMsgEvent for the current group empties the visible list. onIntercept
 * ends the session on two result codes, and the other OnDataListener callbacks return null or do
 * nothing unless a subclass overrides them.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.event.ClearMsgEvent;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.ConstantsApp;
import com.bellalia.patientcircle.entity.AssistChatInfo;
import com.bellalia.patientcircle.im.AppImMsgHandler;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AppBaseChatActivity extends ChatActivityV2 implements OnDataListener {
    // AspectJ join point used to track the start time of onCreate
    private static JoinPoint.StaticPart onCreateJoinPoint;

    public Context context;

    /**
     * This is static, so every instance of the class shares one ObserverUtil. The field
     * initializer runs before the static block, so the block always finds null and creates the
     * single instance.
     */
    public static ObserverUtil mObserverUtil = null;

    static {
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timing advice runs before super.onCreate and gets a join point with this activity as
        // both this and target, and the Bundle as its argument.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));

        super.onCreate(savedInstanceState);
        // This is set after super.onCreate. The callbacks in contactAssist open screens through
        // this context.
        context = this;
    }


    @Override
    protected ImMsgHandler makeMsgHandler() {
        return new AppImMsgHandler(this);
    }
    @Override
    protected boolean needBizParam() {
        // Returns false in every case.
        if (groupPo == null){

        }
        return false;
    }

    @Override
    public void sendSuccessed(ChatMessagePo chatMessagePo, String s, String msgId, long l) {
        super.sendSuccessed(chatMessagePo, s, msgId, l);
    }

    /**
     * 协管会话
     */
    public ChatGroupPo mAssistChat;

    static {
        preClinit();
    }

    private AsyncTaskManager mAsyncTaskManager;

    /**
     * Builds the static descriptor of onCreate as a method-execution join point. The descriptor
     * records modifier "4" (protected in java.lang.reflect.Modifier), the owning class, one Bundle
     * parameter named savedInstanceState, and a void return.
     */
    private static void preClinit() {
        Factory factory = new Factory("AppBaseChatActivity.java", AppBaseChatActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.im.httppolling.activities.AppBaseChatActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 64);
    }

    /**
     * Gets the AsyncTaskManager lazily on first use and then passes this activity as the
     * OnDataListener for the tag. If getInstance returns null, the request is skipped.
     */
    public void request(int tag) {
        if (mAsyncTaskManager == null) {
            mAsyncTaskManager = AsyncTaskManager.getInstance(this);
        }
        if (mAsyncTaskManager != null)
            mAsyncTaskManager.request(tag, this);
    }

    /**
     * Casts obj to BaseResponse. On result code "1030101" or "1030102" it calls
     * ConstantsApp.LoginOutApp and returns true. Any other code, or a null obj, returns false.
     */
    @Override
    public boolean onIntercept(int what, Object obj) {
        Logger.e("TAG", "----------onIntercept-----------");
        if (obj != null) {
            BaseResponse response = ((BaseResponse) obj);
            if ("1030101".equals(response.getResultCode()) || "1030102".equals(response.getResultCode())) {
                ConstantsApp.LoginOutApp(this);
                return true;
            }
        }
        return false;
    }

    /**
     * Needs groupPo.param to parse as ChatGroupParam, and returns without any request or message
     * when parsing yields null. The POST sends orderCreatorId as doctorId, the patient id, the
     * logged-in user id, the SDK access token and type "2".
     */
    public void contactAssist() {
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (param == null) {
            return;
        }

        String url = Constants.FIND_ASSIST_CHAT;
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                AssistChatInfo info = JSON.parseObject(response, AssistChatInfo.class);

                // A local hit opens the chat at once and stores it in mAssistChat. The fetch
                // branch below opens the chat but leaves mAssistChat unchanged.
                ChatGroupPo chatGroupPo = groupDao.queryForId(info.msgGroupId);
                if (chatGroupPo == null) {
                    //获取群信息
                    SessionGroup sessionGroup = new SessionGroup(context);
                    sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
                        @Override
                        public void onGroupInfo(ChatGroupPo chatGroupPo, int i) {
                            // The group is saved to the local database before its chat screen
                            // opens.
                            new ChatGroupDao().saveGroup(chatGroupPo);
                            ChatActivityUtilsV2.openUI(context, chatGroupPo);
                        }

                        @Override
                        public void onGroupInfoFailed(String s) {
                            ToastUtil.showToast(mThis, s);
                        }
                    });
                    sessionGroup.getGroupInfoNew(info.msgGroupId);
                } else {
                    mAssistChat = chatGroupPo;
                    ChatActivityUtilsV2.openUI(context, chatGroupPo);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis, msg);
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                DCommonRequest.makeSucListener(l), DCommonRequest.makeErrListener(l)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("doctorId", param.orderCreatorId);
                map.put("patientId", param.patientId);
                map.put("userId", ImUtils.getLoginUserId());
                map.put("access_token", ImSdk.getInstance().accessToken);
                map.put("type", "2");
                return VolleyUtil.checkParam(map);
            }
        };
        VolleyUtil.getQueue(mThis).add(stringRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearMsgEvent event) {
        // Events for any other group are ignored, so only the open conversation is cleared.
        if (!TextUtils.equals(event.groupId, mGroupId)) return;
        // The adapter is notified after the clear so the view stops drawing the removed messages.
        mChatMessages.clear();
        mChatContentView.notifyDataSetChanged();
    }


    @Override
    public Object doInBackground(int what) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int what, Object obj) {

    }

    @Override
    public void onFailure(int what, int errCode, Object obj) {

    }
    /**
     * Empty hook for subclasses.
     */
    public void onAssistChatUpdate(){

    }

    @Override
    protected void onBusinessData() {
        super.onBusinessData();
        // The title comes from the group name only when groupPo is loaded, and it goes through
        // setHeadTitle so a subclass can redirect it.
        if (groupPo != null) {
            setHeadTitle(groupPo.name);
        }
    }

    /**
     * Passes the title to Activity.setTitle. Subclasses can override this to show the title
     * somewhere else.
     */
    public void setHeadTitle(String title) {
        super.setTitle(title);
    }
}
