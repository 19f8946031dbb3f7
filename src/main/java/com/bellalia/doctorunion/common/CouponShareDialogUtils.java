/*
 * Fetches share data for a coupon and lets the user pass it on from an action sheet. getShareData
 * shows the given progress dialog and sends a GET with the coupon id. On failure it toasts the
 * server message or a default text; on a non-null result it calls showShareDialog, and the dialog
 * is dismissed in onFinish. The two WeChat actions run doShare, which prepares a local head
 * picture on a background thread and then hands link, title, text and picture to the application's
 * sendWechat callback. The patient group action opens ShareToChatGroupActivity with the coupon id.
 */
package com.bellalia.doctorunion.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.widget.actionsheet.MoreActionManager;
import com.bellalia.common.widget.actionsheet.SDFileHelper;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CouponShareInfo;
import com.bellalia.imsdk.activities.ShareToChatGroupActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponShareDialogUtils {

    public static void getShareData(Activity context, ProgressDialog mDialog, String couponId) {
        ProgressDialogUtil.show(mDialog);
        DcNet.with(context).doAsynRequest(RequestBean.builder().setMethod("GET")
                        .setUrl(UnionConstants.GET_SHARE_COUPON_URL)
                        .putParam("couponId", couponId),
                new NormalResponseCallback<CouponShareInfo>() {
                    @Override
                    public void onFailure(int errorCode, String message, String responseString,
                                          ResponseBean<CouponShareInfo> errorResponse) {
                        // An empty server message falls back to the generic data_failed text.
                        DcToastUtil.showToast(context, TextUtils.isEmpty(message) ? context.getResources().getString(R.string.data_failed) : message);
                    }

                    @Override
                    public void onSuccessful(String message, CouponShareInfo bean) {
                        // A successful response with no body shows nothing.
                        if(bean == null) return;
                        showShareDialog(context, bean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });
    }

    public static void showShareDialog(Activity context, CouponShareInfo couponShareInfo) {
        // These strings are both the action keys given to MoreActionManager and the values
        // compared in onItemClick. Their order sets the item positions, and the texts must match
        // exactly.
        ArrayList<String> actions = new ArrayList<>();
        actions.add("action_share_wechat_friend");
        actions.add("share_wechat_circle");
        actions.add("share_to_patient_group");

        MoreActionManager manager = new MoreActionManager(context, actions, new MoreActionManager.CallBack() {
            @Override
            public void onItemClick(int position) {
                if ("action_share_wechat_friend".equals(actions.get(position))) {
                    // The friend action reaches doShare as share_wechat, not as its own key; the
                    // circle action keeps its key.
                    doShare(context, "share_wechat", couponShareInfo);
                } else if ("share_wechat_circle".equals(actions.get(position))) {
                    doShare(context, "share_wechat_circle", couponShareInfo);
                }else if ("share_to_patient_group".equals(actions.get(position))) {
                    Intent intent = new Intent(context, ShareToChatGroupActivity.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("couponId", couponShareInfo.id);
                    intent.putExtra("type", "type_share_coupon_to_group_chat");
                    // HashMap is Serializable, and the cast selects the putExtra(String,
                    // Serializable) overload, which the declared Map type would not match.
                    intent.putExtra("params", (Serializable) params);
                    context.startActivity(intent);
                }
            }
        });
        manager.showShareDialog();
    }

    public static void doShare(final Activity context, final String type, final CouponShareInfo shareInfo) {
        // The work runs on a new thread because it may download the head picture over the network,
        // which Android forbids on the main thread. sendWechat is therefore also called from this
        // thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                User doctor = shareInfo.doctor;
                String localHeadPic;
                // Only a URL starting with http is downloaded. A missing doctor, an empty file
                // name or a local path uses the bundled doctor_default drawable.
                if (doctor != null && !TextUtils.isEmpty(doctor.getHeadPicFileName()) && doctor.getHeadPicFileName().startsWith("http")) {
                    localHeadPic = SDFileHelper.getPicName(doctor.getHeadPicFileName());
                    boolean needSaveDefault;
                    // When the download reports failure, the default picture is saved instead, so
                    // every branch sets a picture path.
                    needSaveDefault = SDFileHelper.downloadShareNetImage(localHeadPic, doctor.getHeadPicFileName()) == false;
                    if (needSaveDefault) {
                        localHeadPic = SDFileHelper.saveMyShareDefaultBitmap(SDFileHelper.getLocalResource(context, R.drawable.doctor_default, false));
                    }
                } else {
                    localHeadPic = SDFileHelper.saveMyShareDefaultBitmap(SDFileHelper.getLocalResource(context, R.drawable.doctor_default, false));
                }
                // The text template gets the doctor's name, or an empty string when there is no
                // doctor or the name is empty.
                BellaLiaApplication.getCallBackInstance().sendWechat(context, shareInfo.shareShortUrl, shareInfo.couponName,
                        String.format(context.getResources().getString(R.string.union_share_coupon_tip_str), doctor == null || TextUtils.isEmpty(doctor.name) ? "" : doctor.name), localHeadPic, type);
            }
        };
        thread.start();
    }
}
