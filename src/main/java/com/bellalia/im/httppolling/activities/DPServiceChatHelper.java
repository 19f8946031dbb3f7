/*
 * Drives paid-service orders and a family-invite banner for a chat screen, using the chat activity
 * it holds for context, its progress dialog, inflation and starting other screens. Each order
 * method shows the activity's dialog, sends one request through QuiclyHttpUtils and, in the
 * callback, hides the dialog and either opens BuyActivity with extras built from the returned
 * order or shows the server's message. requestServiceInfo first checks whether the doctor's
 * service pack is open, then hands over to createCopyOrder or to a dialog that points to the
 * doctor's other services. The banner methods share addFamilyView and isNeedShowFamilyPop:
 * addFamilyMember sets both, and bindAndShowImInputBox reads them so the banner follows the input
 * box's visibility. checkBindFamilyNumber runs a listener only after confirming the family binding
 * still holds.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.http.BooleanResponse;
import com.bellalia.common.utils.AbsToastUtil;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.response.MyFamilyMemberItem;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.db.CommonSpImp;
import com.bellalia.patientcircle.entity.DoctorOrderDetailResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailVo;
import com.bellalia.patientcircle.entity.PatientInfoResponse;
import com.bellalia.patientcircle.http.bean.ServicesPackResponse;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.InviteFamilyMemberActivity;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.yhzj.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DPServiceChatHelper {
    /**
     * Gives context, the shared mDialog, the layout inflater and startActivity to every method
     * here.
     */
    private AppBaseChatActivity mChatActivity;
    /**
     * Stays null until addFamilyMember reaches its third branch; only that branch assigns it,
     * under a null check, so later calls reuse the first view and the gid and businessPo its
     * listeners captured.
     */
    private View addFamilyView;
    /**
     * Written on every addFamilyMember call and read by bindAndShowImInputBox, so the banner is
     * re-shown only when the latest call allowed it.
     */
    private boolean isNeedShowFamilyPop;//是否需要展示 引导弹窗
    
    public DPServiceChatHelper(AppBaseChatActivity chatActivity) {
        mChatActivity = chatActivity;
    }
    
    /**
     * payType is sent as the "packType" query value; orderId is not sent here and is used only if
     * the pack turns out to be open.
     */
    public void requestServiceInfo(String doctorId, String unionId, int payType, String orderId) {
        ProgressDialogUtil.show(mChatActivity.mDialog);
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("unionId", unionId);
        params.put("packType", String.valueOf(payType));
        String url = "pack/getPack";

        QuiclyHttpUtils.createMap(params)
                .get()
                .request(url, ServicesPackResponse.class,
                        new QuiclyHttpUtils.Callback<ServicesPackResponse>() {
                            @Override
                            public void call(boolean isSuccess, ServicesPackResponse data, String errorMsg) {
                                com.bellalia.patientcircle.utils.ProgressDialogUtil.dismiss(mChatActivity.mDialog);
                                // The outcome is read from the response's own isSuccess(), not the
                                // callback flag, and a failure ends silently with no toast.
                                if (!data.isSuccess()) {//请求失败
                                    return;
                                }
                                
                                // Both a missing data object and open == false lead to the
                                // closed-service dialog; only an explicit open pack continues to
                                // the copy order.
                                if (data.data != null && data.data.open) {//开放购买 正常购买
                                    createCopyOrder(orderId);
                                } else {//医生关闭服务
                                    showClosedServicePackDialog(doctorId, payType);
                                }
                            }
                        });
    }
    
    /**
     * The positive button opens the doctor's info page for doctorId; dismissing or cancelling only
     * closes the dialog.
     */
    private void showClosedServicePackDialog(String doctorId, int payType) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mChatActivity, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }
            
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                //"更多服务"
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(doctorId)
                        .start(mChatActivity);
            }
        }).setMessage("医生已关闭该服务，你可选择购买医生其他服务")
                .setPositive("更多服务").setNegative("取消");
        
        builder.create().show();
    }
    
    /**
     * Sends a GET with orderId to the copy-order endpoint and, on success, opens BuyActivity
     * marked with isBuyAgainFromIM so that screen can tell a repeat purchase from the chat.
     */
    public void createCopyOrder(String orderId) {
        ProgressDialogUtil.show(mChatActivity.mDialog);
        QuiclyHttpUtils.createMap()
                .get()
                .put("orderId", orderId)
                .request(UrlConstants.GET_COPY_ORDER, DoctorOrderDetailResponse.class,
                        new QuiclyHttpUtils.Callback<DoctorOrderDetailResponse>() {
                            @Override
                            public void call(boolean isSuccess, DoctorOrderDetailResponse data, String errorMsg) {
                                ProgressDialogUtil.dismiss(mChatActivity.mDialog);
                                if (isSuccess && data.data != null) {
                                    DoctorOrderDetailVo orderVo = data.data;
                                    // A price of 0 opens no screen and shows no message, so the
                                    // call ends with only the progress dialog dismissed.
                                    if (orderVo.price != 0) {
                                        Intent intent = new Intent(mChatActivity, BuyActivity.class);
                                        intent.putExtra("isBuyAgainFromIM", true);
                                        intent.putExtra("price", orderVo.price);
                                        intent.putExtra("orderId", orderVo.id);
                                        // serviceName holds the integer orderType; only types 1, 2
                                        // and 6 get a desp label, and any other type reaches
                                        // BuyActivity with no desp extra.
                                        intent.putExtra("serviceName", orderVo.orderType);
                                        if (orderVo.orderType == 1) {
                                            intent.putExtra("desp", "图文咨询");
                                        } else if (orderVo.orderType == 2) {
                                            intent.putExtra("desp", "健康关怀");
                                        } else if (orderVo.orderType == 6) {//定制诊疗订单
                                            intent.putExtra("desp", "定制诊疗方案");
                                        }
                                        mChatActivity.startActivity(intent);
                                    }
                                } else {
                                    // Only a non-empty server message produces feedback; an empty
                                    // one leaves the user with no visible result.
                                    if (!TextUtils.isEmpty(data.getResultMsg())) {
                                        ToastUtil.showToast(mChatActivity.getApplication(), data.getResultMsg());
                                    }
                                }
                            }
                        });
    }
    
    /**
     * Unlike createCopyOrder, this POSTs an ExtOrderRequest as JSON, opens BuyActivity for any
     * price including 0, and also passes payType as extType.
     */
    public void createExtOrder(String orderId, int payType, String remark) {
        ProgressDialogUtil.show(mChatActivity.mDialog);
        ExtOrderRequest request = new ExtOrderRequest(payType, orderId);
        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(request)
                .request(UrlConstants.CREATE_EXT_ORDER, DoctorOrderDetailResponse.class,
                        new QuiclyHttpUtils.Callback<DoctorOrderDetailResponse>() {
                            @Override
                            public void call(boolean isSuccess, DoctorOrderDetailResponse data, String errorMsg) {
                                ProgressDialogUtil.dismiss(mChatActivity.mDialog);
                                if (isSuccess && data.data != null) {
                                    DoctorOrderDetailVo orderVo = data.data;
                                    Intent intent = new Intent(mChatActivity, BuyActivity.class);
                                    intent.putExtra("price", orderVo.price);
                                    intent.putExtra("orderId", orderVo.id);
                                    intent.putExtra("serviceName", orderVo.orderType);
                                    intent.putExtra("extType", payType);
                                    // For type 7 the label is a fixed prefix joined to remark with
                                    // "-", so remark "A" gives the prefix followed by "-A"; a null
                                    // remark would append the text "null".
                                    if (orderVo.orderType == 1) {
                                        intent.putExtra("desp", "图文咨询");
                                    } else if (orderVo.orderType == 2) {
                                        intent.putExtra("desp", "健康关怀");
                                    } else if (orderVo.orderType == 7) {
                                        //扩展订单
                                        intent.putExtra("desp", "健康关怀额外服务-" + remark);
                                    } else if (orderVo.orderType == 6) {
                                        //定制诊疗订单
                                        intent.putExtra("desp", "定制诊疗方案");
                                    }
                                    mChatActivity.startActivity(intent);
                                } else {
                                    if (!TextUtils.isEmpty(data.getResultMsg())) {
                                        ToastUtil.showToast(mChatActivity.getApplication(), data.getResultMsg());
                                    }
                                }
                            }
                        });
    }
    
    /**
     * Request body for the extension order: the constructor copies payType into extType and keeps
     * the source order id as srcOrderId.
     */
    public static class ExtOrderRequest implements Serializable {
        public int extType;
        public String srcOrderId;
        
        public ExtOrderRequest(int payType, String srcOrderId) {
            this.extType = payType;
            this.srcOrderId = srcOrderId;
        }
    }
    
    //操作前校验 是否仍绑定亲情账号
    public void checkBindFamilyNumber(ImBussinessPo bussinessPo, OnClickMoreItemListener listener) {
        // A null business object ends here without calling the listener.
        if (bussinessPo == null) {
            return;
        }
        // With no family account recorded on the business object, or one that differs from the
        // logged-in user from UserSp, the listener runs at once with no request.
        String ownFamilyUserId = bussinessPo.familyUserId;
        if (TextUtils.isEmpty(ownFamilyUserId)) {
            listener.clickCallback();
            return;
        }
        String loginFamilyUserId = UserSp.getUserId("");
        if (!ownFamilyUserId.equals(loginFamilyUserId)) {//居民家属和能登陆账号 不一致
            listener.clickCallback();
            return;
        }
        
        // Relation "0" checks the bind by the business userId and proceeds only when the boolean
        // response is true; any false or missing response shows the unbound toast.
        if ("0".equals(bussinessPo.relatedType)) {//本人
            QuiclyHttpUtils.createMap()
                    .get()
                    .put("bindUserId", bussinessPo.userId)
                    .request("/health/user/hasBindByUserId/", BooleanResponse.class,
                            new QuiclyHttpUtils.Callback<BooleanResponse>() {
                                @Override
                                public void call(boolean isSuccess, BooleanResponse data, String errorMsg) {
                                    if (data != null && data.isData()) {
                                        listener.clickCallback();
                                    } else {
                                        ToastUtil.showToast(mChatActivity, "对方已解绑亲情账号，无法操作");
                                    }
                                }
                            });
        } else {//亲友
            // Other relations load the patient by patientId and proceed only if its
            // bindFamilyUserId still equals the account that owns this business object.
            String url = "/health/user/getPatientById/" + bussinessPo.patientId;
            QuiclyHttpUtils.createMap()
                    .get()
                    .request(url, PatientInfoResponse.class,
                            new QuiclyHttpUtils.Callback<PatientInfoResponse>() {
                                @Override
                                public void call(boolean isSuccess, PatientInfoResponse data, String errorMsg) {
                                    // A null response or a missing patient ends silently, with
                                    // neither the listener nor the toast.
                                    if (data != null && data.data != null) {
                                        MyFamilyMemberItem sqlPatient = data.data;
                                        String loginUserId = sqlPatient.bindFamilyUserId;
                                        if (ownFamilyUserId.equals(loginUserId)) {
                                            listener.clickCallback();
                                        } else {
                                            ToastUtil.showToast(mChatActivity, "对方已解绑亲情账号，无法操作");
                                        }
                                    }
                                }
                            });
        }
    }
    
    
    public void jumpPatientIllness(String patientId, String familyFlag) {
        //"患者病情"
        Intent intent = new Intent(mChatActivity, WebActivity.class);
        // The id and flag are concatenated raw after the base URL, so patientId "p1" with
        // familyFlag "1" yields base + "p1&familyFlag=1"; the base must end where the id value
        // belongs, and nothing is URL-encoded.
        intent.putExtra("url", ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + patientId + "&familyFlag=" + familyFlag);
        mChatActivity.startActivity(intent);
    }
    
    public void jumpCheckProject(String groupId, String orderId) {
        //"检查项目"
        Intent intent = new Intent(mChatActivity, CheckProjectActivity.class);
        // The extra key is "gid" here but "groupId" in jumpUseDrug; each target activity reads its
        // own key, so the two are not interchangeable.
        intent.putExtra("gid", groupId);
        intent.putExtra("orderId", orderId);
        mChatActivity.startActivity(intent);
    }
    
    public void jumpUseDrug(String groupId, String orderId) {
        //"用药条件"
        Intent intent = new Intent(mChatActivity, DrugUseConditionActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orderId", orderId);
        mChatActivity.startActivity(intent);
    }
    
    public void addFamilyMember(ImBussinessPo businessPo, String gid, FrameLayout realInputView) {
        // Any relation other than "0", or a "0" user who has already invited family, hides the
        // banner and records that it must stay hidden.
        if (!"0".equals(businessPo.relatedType)) {
            //"亲友" 一直不弹窗
            isNeedShowFamilyPop = false;
            showFamilyMemberView(isNeedShowFamilyPop);
            return;
        } else if (businessPo.hasInviteUser) {
            //"本人" 已邀请家属 一直也不弹窗
            isNeedShowFamilyPop = false;
            showFamilyMemberView(isNeedShowFamilyPop);
            return;
        } else {
            isNeedShowFamilyPop = true;
            // Inflation, layout and listener wiring happen once; later calls skip to the
            // visibility update.
            if (addFamilyView == null) {
                realInputView.setVisibility(View.VISIBLE);
                // Inflated with no parent, so the view's size and placement come only from lp
                // below.
                addFamilyView = mChatActivity.getLayoutInflater().inflate(R.layout.activity_patient2doctor_add_family, null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.LEFT);
                // 12dp is converted to pixels for the current density before it is used as the
                // bottom margin.
                lp.bottomMargin = DisplayUtil.dip2px(mChatActivity, 12);
                realInputView.addView(addFamilyView, lp);
                
                View familyText = addFamilyView.findViewById(R.id.familyText);
                View inviteText = addFamilyView.findViewById(R.id.inviteText);
                View familyCloseImage = addFamilyView.findViewById(R.id.familyCloseImage);
                familyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding shows the invite link and close icon and persists the expanded
                        // state under this gid.
                        familyText.setVisibility(View.GONE);
                        inviteText.setVisibility(View.VISIBLE);
                        familyCloseImage.setVisibility(View.VISIBLE);
                        saveOrderAddDiseaseDialogTip(gid, true);//保存展开状态
                    }
                });
                
                familyCloseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing reverses the expanded layout and persists the collapsed state
                        // for the same gid.
                        familyText.setVisibility(View.VISIBLE);
                        inviteText.setVisibility(View.GONE);
                        familyCloseImage.setVisibility(View.GONE);
                        saveOrderAddDiseaseDialogTip(gid, false);//保存展开状态
                    }
                });
                
                inviteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mChatActivity, InviteFamilyMemberActivity.class);
                        it.putExtra("gid", gid);
                        // The order id comes from the businessPo captured on the first call, not
                        // from any later call.
                        it.putExtra("orderId", businessPo.orderId);
                        mChatActivity.startActivity(it);
                    }
                });
                
                // Restores the saved state for this gid by firing one of the two listeners, which
                // also writes the same value back to storage.
                boolean isShowOpen = readOrderAddDiseaseDialogTip(gid);
                if (isShowOpen) {
                    familyText.performClick();
                } else {
                    familyCloseImage.performClick();
                }
            }
            // Runs even when the view already existed, so a repeat call re-applies the flag set
            // just above.
            showFamilyMemberView(isNeedShowFamilyPop);
        }
    }
    
    /**
     * No-op before the banner exists; visibility is only changed when it differs from the
     * requested state.
     */
    private void showFamilyMemberView(boolean isShow) {
        if (addFamilyView == null) {
            return;
        }
        if (!isShow) {
            if (addFamilyView.getVisibility() != View.GONE) {
                addFamilyView.setVisibility(View.GONE);
            }
        } else {
            if (addFamilyView.getVisibility() != View.VISIBLE) {
                addFamilyView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void bindAndShowImInputBox(View imInputBox, boolean isShowImInputBox) {
        // The input box's visibility is set first; the banner is then adjusted to match.
        imInputBox.setVisibility(isShowImInputBox ? View.VISIBLE : View.GONE);
        //显示免费输入框 仅有弹窗开关才可以显示
        if (isShowImInputBox) {
            // Showing the input box re-shows the banner only if it has been created and the last
            // addFamilyMember call allowed it.
            if (addFamilyView != null && isNeedShowFamilyPop) {
                showFamilyMemberView(true);
            }
        } else {
            //隐藏免费输入框 弹窗一定不能显示
            if (addFamilyView != null) {
                showFamilyMemberView(false);
            }
        }
    }
    
    //提示用户如何免费添加家属
    private void saveOrderAddDiseaseDialogTip(String gid, boolean isShow) {
        // The flag is stored per gid, so each group chat remembers its own expanded or collapsed
        // banner.
        CommonSpImp.getInstance().setChatAddFamilyMemberTip(gid, isShow);
    }
    
    private boolean readOrderAddDiseaseDialogTip(String gid) {
        return CommonSpImp.getInstance().getChatAddFamilyMemberTip(gid);
    }
    
    //开启通知提示
    public void showNotificationDialog(Context mContext) {
        // When notifications are disabled, this goes straight to the enable-notification flow;
        // when enabled it does nothing.
        boolean isEnabled = AbsToastUtil.isNotificationEnabled(mContext);
        if (!isEnabled) {
            AbsToastUtil.jumpOpenNotification(mContext);
        }
    }
    
    /**
     * Callback run once an action has passed checkBindFamilyNumber, either at once or after its
     * request confirms the binding.
     */
    public interface OnClickMoreItemListener {
        void clickCallback();
    }
    
    //默认 第三方昵称不覆盖 本地余昵称
    public boolean dealNicknameBySDK(String targetUserId, String loginUserId, ChatMessagePo po, ViewHolder holder, Map<String, GroupInfo2Bean.Data.UserInfo> unionIdToUserInfo) {
        // Returns false for every input; none of the arguments are read.
        return false;
    }
}
