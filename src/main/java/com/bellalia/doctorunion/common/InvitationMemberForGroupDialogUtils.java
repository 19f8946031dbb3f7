/*
 * Runs the flow for inviting selected doctors into a group. getShareData posts the doctor ids,
 * circle id and IM group id to a status check, then sends the returned status to one of the dialog
 * helpers below. Only status 1 leads to a second request, sureInvitation, and only after the user
 * confirms. A successful invitation, status 4 after acknowledgement, and status 5 report back
 * through FinishListener with a status code; the other cases only show a notice. Both requests
 * share the caller's ProgressDialog, which is shown before each call and dismissed in its
 * onFinish.
 */
package com.bellalia.doctorunion.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CircleDoctorInfo;
import com.bellalia.doctorunion.model.bean.InvitationMemberForGroupInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

public class InvitationMemberForGroupDialogUtils {

    public static void getShareData(Activity context, ProgressDialog mDialog, final String doctorIds, final String unionId,
                                    String circleId, String imGroupId, FinishListener finishListener) {
        // Paired with the dismiss in onFinish below; the caller must pass a dialog both calls can
        // use.
        ProgressDialogUtil.show(mDialog);
        DcNet.with(context).doAsynRequest(RequestBean.builder()
                .setMethod("POST")
                .setUrl("doctor-union/joins/checkDoctorRecordStatus")
                .putParam("doctorIds", doctorIds)
                .putParam("circleId", circleId)
                .putParam("imGroupId", imGroupId), new NormalResponseCallback<InvitationMemberForGroupInfo>() {

            @Override
            public void onSuccessful(String s, InvitationMemberForGroupInfo info) {
                // An empty body shows nothing and never calls finishListener, so the caller gets
                // no signal for this case.
                if (info == null)
                    return;
                // Handles codes 1 to 7; any other code falls to default, where nothing is shown or
                // reported.
                switch (info.status) {
                    case 1:  //所有医生均可邀请，确认后发出邀请
                        // info.status is always 1 on this branch, so finishListener later receives
                        // 1 if the invitation succeeds.
                        showAllInvitationDialog(context, doctorIds, unionId, mDialog, info.status, finishListener);
                        break;
                    case 2:  //所有医生-已加入或申请中，可跳转审核申请页
                        showAllApplyDialog(context, info);
                        break;
                    case 3:  //部分在圈-正在邀请入圈中，不可重复邀请
                        showInvitingDialog(context);
                        break;
                    case 4:  //部分在圈-部分加入成功
                        showPartInDialog(context, info, finishListener);
                        break;
                    case 5:  //所有医生已经在圈
                        // No dialog for this case: the caller hears 5 right away, with no tap
                        // needed.
                        if (finishListener != null) {
                            finishListener.onFinish(info.status);
                        }
                        break;
                    case 6:  //没有权限
                        showPermissionsDialog(context);
                        break;
                    case 7:  //其他
                        showOtherDialog(context);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int resultCode, String msgCode, String extra, ResponseBean<InvitationMemberForGroupInfo> responseBean) {
                // Uses the generic data_failed text when the server sent no message.
                String msg = context.getResources().getString(R.string.data_failed);
                DcToastUtil.showToast(context, TextUtils.isEmpty(msgCode) ? msg : msgCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing here rather than in onSuccessful also clears the progress on the
                // failure path.
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * 所有人可以邀请
     *
     * @param context
     * @param doctorIds
     * @param unionId
     * @param mDialog
     * @param status
     * @param finishListener
     */
    public static void showAllInvitationDialog(final Activity context, final String doctorIds, final String unionId, final ProgressDialog mDialog, final int status, final FinishListener finishListener) {
        final MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.union_invitation_sure_str)
                , context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.union_add_group_all_invitation_str));
        // btn1 is recoloured because it is the action button; btn2 only closes the dialog.
        dialog.btn1.setTextColor(context.getResources().getColor(R.color.color_4BA7F7));
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the request so that only the progress dialog is
                // left on screen.
                dialog.dismiss();
                sureInvitation(context, doctorIds, unionId, mDialog, status, finishListener);
            }
        });
        dialog.show();
    }

    /**
     * Posts doctorIds with the caller's unionId, not the circleId or imGroupId used by the status
     * check.
     */
    public static void sureInvitation(final Activity context, String doctorIds, String unionId, ProgressDialog mDialog, final int status, final FinishListener finishListener) {
        ProgressDialogUtil.show(mDialog);
        DcNet.with(context).doAsynRequest(RequestBean.builder()
                .setMethod("POST")
                .setUrl("doctor-union/union/members/invitationBatJoin")
                .putParam("doctorIds", doctorIds)
                .putParam("unionId", unionId), new SimpleResponseCallback<Boolean>() {

            @Override
            public void onSuccessful(String message, ResponseBean<Boolean> result) {
                // A success callback can still carry a non-1 resultCode. That case is routed to
                // onFailure with the server's resultMsg, so it shows a toast and finishListener is
                // not called.
                if (result.resultCode == 1) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.union_inviting_wait_str));
                    if (finishListener != null) {
                        // Reports the status passed in by the caller, which is 1 when coming from
                        // showAllInvitationDialog.
                        finishListener.onFinish(status);
                    }
                } else {
                    onFailure(result.resultCode, result.resultMsg, message, result);
                }
            }

            @Override
            public void onFailure(int resultCode, String msgCode, String extra, ResponseBean<Boolean> responseBean) {
                String msg = context.getResources().getString(R.string.data_failed);
                ToastUtil.showToast(context, TextUtils.isEmpty(msgCode) ? msg : msgCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * 所有人申请加入
     *
     * @param context
     * @param info
     */
    public static void showAllApplyDialog(final Activity context, final InvitationMemberForGroupInfo info) {
        final MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.union_do_something_str)
                , context.getResources().getString(R.string.cancel),context.getResources().getString(R.string.union_add_group_all_apply_str));
        dialog.btn1.setTextColor(context.getResources().getColor(R.color.color_4BA7F7));
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the pending-review screen with info.unionId from the status-check
                // response, not a caller-supplied id.
                UnionPaths.ActivityCheckPendingFriends.create()
                        .setUnionId(info.unionId)
                        .start(context);
            }
        });
        dialog.show();
    }

    /**
     * 所有人正在邀请入圈
     *
     * @param activity
     */
    public static void showInvitingDialog(Activity activity) {
        // Gives an empty label for the second button and wires no listener for it, so only btn1
        // closes this notice.
        final MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.union_i_know_str)
                , "", activity.getResources().getString(R.string.union_add_group_inviting_str));
        dialog.btn1.setTextColor(activity.getResources().getColor(R.color.color_4BA7F7));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 部分人成功
     *
     * @param activity
     * @param info
     * @param finishListener
     */
    public static void showPartInDialog(Activity activity, InvitationMemberForGroupInfo info, final FinishListener finishListener) {
        StringBuffer buffer = new StringBuffer();
        String message;
        // A null or empty doctorList falls to the generic status message below instead of the name
        // list.
        if (info.doctorList != null && info.doctorList.size() > 0) {
            int size = info.doctorList.size();
            for (int i = 0; i < size; i++) {
                CircleDoctorInfo circleDoctorInfo = info.doctorList.get(i);
                // Adds a comma after every name except the last. For example, A, B and C become
                // "A,B,C", and a single doctor becomes just "A".
                if (i == size - 1) {
                    buffer.append(circleDoctorInfo.name);
                } else {
                    buffer.append(circleDoctorInfo.name).append(",");
                }
            }
            // The joined names and joinSucCount fill the two placeholders of the part-in string
            // resource.
            message = activity.getResources().getString(R.string.union_add_group_part_in_str, buffer.toString() + ""
                    , info.joinSucCount);
        } else {
            message = activity.getResources().getString(R.string.union_add_group_more_status_str);
        }

        final MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.union_i_know_str)
                , "", message);
        dialog.btn1.setTextColor(activity.getResources().getColor(R.color.color_4BA7F7));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finishListener != null) {
                    // The 4 is hard-coded to match the status that leads here, and it is sent only
                    // after the user taps, unlike status 5.
                    finishListener.onFinish(4);
                }
            }
        });
        dialog.show();
    }

    /**
     * 其他情况
     *
     * @param activity
     */
    public static void showOtherDialog(Activity activity) {
        // Same text as the empty-doctorList fallback in showPartInDialog.
        String message = activity.getResources().getString(R.string.union_add_group_more_status_str);
        final MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.union_i_know_str)
                , "", message);
        dialog.btn1.setTextColor(activity.getResources().getColor(R.color.color_4BA7F7));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 没有邀请别人的权限
     *
     * @param activity
     */
    public static void showPermissionsDialog(Activity activity) {
        final MessageDialog dialog = new MessageDialog(activity, activity.getResources().getString(R.string.union_i_know_str)
                , "", activity.getResources().getString(R.string.union_add_group_permission_str));
        dialog.btn1.setTextColor(activity.getResources().getColor(R.color.color_4BA7F7));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Receives 1 after a successful invitation, 4 after the partial-join notice is acknowledged,
     * and 5 when every doctor is already in.
     */
    public interface FinishListener {
        void onFinish(int status);
    }


}
