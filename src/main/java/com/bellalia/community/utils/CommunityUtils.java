/*
 * Checks with the server whether a topic or a reply has been deleted before acting on it.
 * runIfTopicExist requires a network connection, shows a loading dialog and queries the server on
 * a background task. It then either shows a "deleted" toast or runs the caller's Runnable.
 * jumpIfNotDel wraps it so an Activity starts only when the item still exists, and every failure
 * path dismisses the dialog and shows a data-failure toast.
 */
package com.bellalia.community.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.IsDeleteResult;

public class CommunityUtils {
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_REPLY = 1;


    /**
     * Starts the intent only after the server confirms the item is not deleted; nothing is
     * launched when there is no network, the item is deleted or the request fails.
     */
    public static void jumpIfNotDel(final int type, final String id, final Context context, final Intent intent) {
        runIfTopicExist(type, id, context, new Runnable() {
            @Override
            public void run() {
                // Starting an activity from a non-Activity context such as an Application or
                // Service requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }


    /**
     * Any type other than TYPE_TOPIC is queried as a reply. cmd may be null, in which case a live
     * item only closes the dialog.
     */
    public static void runIfTopicExist(final int type, final String id, final Context context, final Runnable cmd) {

        if (!NetUtil.checkNetworkEnable(context)) {
            ToastUtil.showToast(context, "网络异常，请检查您的网络设置");
            return;
        }
        final ProgressDialog dialog = ProgressDialogUtil.init(context, "", "加载中");
        dialog.show();
        AsyncTaskManager.getInstance(context).request(0, new OnDataListener<IsDeleteResult>() {
            @Override
            public IsDeleteResult doInBackground(int requestCode) throws HttpException {
                CommunityAction action = new CommunityAction(Cts.getContext());
                return type == TYPE_TOPIC
                        ? action.invitationIsDelete(id)
                        : action.invitationReplyIsDelete(id);
            }

            @Override
            public void onSuccess(int requestCode, IsDeleteResult obj) {
                ProgressDialogUtil.dismiss(dialog);
                if (obj != null && obj.isSuccess()) {
                    // A data value of 1 marks the item as deleted; any other value counts as
                    // existing and runs cmd.
                    if (obj.getData() == 1) {
                        ToastUtil.showToast(context, context.getResources()
                                .getString(type == TYPE_TOPIC ? R.string.invitation_is_delete : R.string.reply_has_delete));
                    } else {
                        if (cmd != null) {
                            cmd.run();
                        }
                    }
                } else {
                    // A null or unsuccessful result goes through the same failure handling as a
                    // request error, with state 0.
                    onFailure(requestCode, 0, obj);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object obj) {
                ProgressDialogUtil.dismiss(dialog);
                ToastUtil.showToast(context, context.getResources().getString(R.string.data_failed));

            }

            @Override
            public boolean onIntercept(int requestCode, Object obj) {
                return false;
            }
        });
    }
}
