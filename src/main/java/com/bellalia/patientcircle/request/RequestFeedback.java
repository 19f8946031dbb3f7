/*
 * Opens the feedback conversation from an activity. The first click asks the server whether the
 * user is a customer and which group to use. The reply is cached in mGroupInfo, so later clicks
 * reuse it without a request. A customer opens the customer session screen. A non-customer opens
 * the group chat, marks the group read and announces the change. A failed or incomplete reply
 * shows a network-error toast and leaves the cache empty, so the next click asks again.
 */
package com.bellalia.patientcircle.request;

import android.content.Intent;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.http.bean.Group;
import com.bellalia.patientcircle.ui.me.CustomerSessionActivity;

import org.greenrobot.eventbus.EventBus;

public class RequestFeedback {

    private Group mGroupInfo;

    private ChatGroupDao mDao;

    private BellaLiaBaseActivity mActivity;


    public RequestFeedback(BellaLiaBaseActivity activity) {
        mActivity = activity;
        mDao = new ChatGroupDao();
    }

    public void onClickFeedBack() {
        // Nothing is cached yet, so the server is asked; toChat runs from the reply callback.
        if (mGroupInfo == null) {
            isCustomer(false);
            return;
        }
        toChat(mGroupInfo);
    }


    private void toChat(Group item) {
        // Values other than 1 and 0 do nothing.
        if (item.isCustomer == 1) {
            Intent intent = new Intent(mActivity, CustomerSessionActivity.class);
            mActivity.startActivity(intent);

        } else if (item.isCustomer == 0) {
            if (item.group == null) {
                ToastUtil.showErrorNet(mActivity);
                return;
            }
            FeedbackChatActivity.openUI(mActivity, item.group.gname, item.group.gid, null);
            // After the chat opens, the group's unread count is zeroed in the local DAO. Then both
            // ObserverManager and an EventBus UnreadEvent with count 0 are notified so other
            // screens can update.
            new ChatGroupDao().setUnreadZero(item.group.gid);
            ObserverManager.getInstance().notifyNewMsg(null, true);
            // 88001: unread count update event
            EventBus.getDefault().post(new UnreadEvent(88001, 0));
        }
    }

    private void isCustomer(final boolean silent) {
        String url = Constants.PUB_ISCUSTOMER;
        RequestBean.Builder builder = RequestBean.builder().setMethod("POST").setUrl(url);
        DcNet.with(mActivity).doAsynRequest(builder, new NormalResponseCallback<Group>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String message, String detail, ResponseBean<Group> responseBean) {
                ToastUtil.showErrorNet(mActivity);
            }

            @Override
            public void onSuccessful(String message, Group data) {
                if (data == null) {
                    ToastUtil.showErrorNet(mActivity);
                    return;
                }
                // A customer reply needs no group, but a non-customer reply without one could not
                // open a chat. It is therefore rejected before being cached.
                if (data.isCustomer == 0 && data.group == null) {
                    ToastUtil.showErrorNet(mActivity);
                    return;
                }
                // Cached before navigating, so a later click skips the request.
                mGroupInfo = data;
                toChat(data);
            }
        });
    }

}
