package com.bellalia.patientcircle.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.common.AppConfig;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.utils.CommunityUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.activity.medicine.DrugAdviceOrderForPatientActivity;
import com.bellalia.doctorunion.activity.medicine.DrugRecommendConfirmActivity;
import com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataDetailActivity;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanExam1Activity;
import com.bellalia.healthplanlibrary.patient.activity.PlanExamActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.EightMsgParam;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupQuestionModel;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.MsgUiModel;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.mediecinelibraryrealize.activity.DrugOrderDetailActivity;
import com.bellalia.mediecinelibraryrealize.activity.MedicineRemindActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecOrderDetailActivity;
import com.bellalia.meet.patient.ui.LivePreviewActivity;
import com.bellalia.meet.patient.ui.LiveWatchRecordListActivity;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.ChargeBillResponse;
import com.bellalia.patientcircle.entity.PatientRecordExistsResponse;
import com.bellalia.patientcircle.http.bean.ServiceResponse;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcircle.ui.doctor.PicTextActivity;
import com.bellalia.patientcircle.ui.health.FollowOrderActivity;
import com.bellalia.patientcircle.ui.health.FollowWebActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.FamilyNumberActivity;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.patientcircle.ui.pay.PateintDetailActivity;
import com.bellalia.patientcircle.utils.ReceiverUtils;
import com.bellalia.patientcircle.utils.volley.ObjectResult;
import com.bellalia.patientcommunity.activity.CommunityGroupDetailActivity;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.base.HelperBase;
import com.bellalia.patientcommunity.utils.DoubleUtils;
import com.bellalia.profile.patient.activity.CreateProfileActivity;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Every handler navigates through the inherited mContext. Branches that need the open group's
 * stored record check whether mContext is a ChatActivityV2 and return early when it is not, so a
 * handler built from a plain Activity skips those branches.
 */
public class AppImMsgHandler extends ImMsgHandler {
    /**
     * Meeting status codes. handleMeet and handleMeet2 compare the same values as literals: 0 and
     * 1 join the room, and 9 is treated as an ended meeting.
     */
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_END = 9;
    public static final int STATUS_IN_MEETING = 1;
    public static final int STATUS_NOT_START = 8;
    private static final String TAG = "AppImMsgHandler";

    /**
     * bizType codes matched by the switch in onClickMpt7. Because they are final String fields set
     * to literals, they are constant expressions and can be used as case labels.
     */
    private final String TOPIC_COMMENT = "32";
    private final String TOPIC_DETAIL = "31";

    /**
     * bizType is read with getString, so the numeric codes are kept as strings and compared as
     * text.
     */
    private final String ATTENTION_PERSON = "33";
    private final String REMIND_BUY_DRUG = "29";
    private final String CONSULT_RESULT = "35";
    private final String POST_DETAIL = "3131";
    private final String COMMENT_DETAIL = "3132";
    private final String MONEY_DETAIL = "3133";
    private final String ARTICLE_TOP = "3136";
    private final String ARTICLE_QUALITY = "3137";
    /**
     * 请患者填写基础信息
     */
    private final String REMIND_PATIENT_REPORT = "patientReportNotify";
    /**
     * 邀请好友发快人脉券／健康豆到我的页面
     */
    private final String INVITE_FRIENDS_REGISTER = "myBeansPage";
    /**
     * 健康豆系统通知，我的页面
     */
    private final String HEALTH_BEAN_NOTIFICATION = "healthyBeans";
    /**
     * 子账号申请绑定到主账号
     */
    private final String FAMILY_NUMBER_SEND_APPLY = "sendApplyToBindUser";
    /**
     * 主账号处理或者拒绝
     */
    private final String FAMILY_NUMBER_BIND_RESULT = "bindUserResult";
    //社区消息群详情
    private final String GROUP_DETAIL_BY_LOCAL_GROUPID = "groupDetailByLocalGroupId";
    //加入群成功跳群聊
    private final String JOIN_GROUP_SUCESS = "joinGroupSuccess";
    /**
     * 拒绝入群/管理员申请结果
     */
    private final String REFUSE_JOIN_GROUP = "refuseJoinGroup";

    /**
     * 患者入群后,跳入群患者信息
     */
    private final String PATIENT_REPORT_REMIND = "doctorNotifyPatientReport";
    /**
     * 医生端跳转医生联盟群名称
     */
    private final String CHECK_GROUP_NAME = "checkGroupNameToDoctor";

    /**
     * Universal Image Loader options for circular doctor avatars. RGB_565 stores pixels in 16 bits
     * instead of 32, and a very large corner radius on the rounded displayer gives a circle.
     * doctor_default is shown while loading, on failure and for an empty URI.
     */
    private static DisplayImageOptions mDoctorAvatarOptions;

    static {
        // Built once when the class loads and shared by every instance, because the field is
        // static.
        mDoctorAvatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(720))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.doctor_default)
                .showImageOnFail(R.drawable.doctor_default)
                .showImageOnLoading(R.drawable.doctor_default)
                .build();
    }

    public AppImMsgHandler(Activity c, MsgUiModel model) {
        super(c, model);
    }

    /**
     * This constructor gives the handler the chat Activity itself, which the ChatActivityV2
     * branches below need in order to read groupPo and the group id.
     */
    public AppImMsgHandler(ChatActivityV2 c) {
        super(c);
    }

    @Override
    public void onClickMpt7(final ChatMessagePo po, final ChatAdapterV2 adapter, final View view) {
        Logger.d(TAG, "onClickMpt7");
        // When the param text cannot be parsed this gives null, and the next line turns that into
        // a silent return.
        JSONObject objParam = JSON.parseObject(po.param);

        final JSONObject bizParam = objParam == null ? null : objParam.getJSONObject("bizParam");
        if (bizParam == null) return;
        String bizId = bizParam.getString("bizId");
        String bizType = bizParam.getString("bizType");
        // Only cards in the group GROUP_004 are tracked. The click is recorded with the card's
        // bizId as messageId before any navigation.
        if ("GROUP_004".equals(po.groupId)) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("messageId", bizId);
            //统计-个人帖子动态-卡片
            TrackProcessKt.trackInfo("个人帖子动态页", "卡片点击", this.getClass().getName(), JSON.toJSONString(arrayMap));
        }

        // Each case starts exactly one screen. For example, bizType "3136" (ARTICLE_TOP) opens
        // ArticleActivity with id=bizId, the same as POST_DETAIL and ARTICLE_QUALITY.
        switch (bizType) {
            case TOPIC_DETAIL:
            // "31" and "34" share this branch. The order id comes from bizParam.orderId, not
            // bizId, and flag 1 goes to the order detail screen.
            case "34": {
                Intent intent = new Intent(view.getContext(), MediecOrderDetailActivity.class);
                intent.putExtra("orderId", (String) bizParam.get("orderId"));
                intent.putExtra("flag", 1);
                mContext.startActivity(intent);
                break;
            }
            case TOPIC_COMMENT: {
                Intent intent = new Intent(view.getContext(), ReplyListActivity.class);
                intent.putExtra("replyId", bizId);
                // The intent is handed to CommunityUtils.jumpIfNotDel along with the type 1 and
                // bizId, instead of being started directly.
                CommunityUtils.jumpIfNotDel(1, bizId, mContext, intent);
                break;
            }
            case ATTENTION_PERSON: {
                Intent intent = new Intent(view.getContext(), PersonalHomepageActivity.class);
                intent.putExtra("friendId", bizId);
                mContext.startActivity(intent);
                break;
            }
            case REMIND_BUY_DRUG: {
                //用药提醒
                Intent intent = new Intent(view.getContext(), MedicineRemindActivity.class);
                // The reminder id is a separate key in bizParam, and mode 2 is passed to the
                // reminder screen. onClickOtherUser opens the same screen with mode 1 and a
                // public-account id.
                intent.putExtra("reminderId", bizParam.getString("reminderId"));
                intent.putExtra("mode", 2);
                mContext.startActivity(intent);
                break;
            }
            // bizId is passed to ChatActivityUtilsV2.openUI as the conversation to open, with no
            // extra argument.
            case CONSULT_RESULT: //跳转图文咨询或者接通电话
                ChatActivityUtilsV2.openUI(mContext, bizId, null);
                break;

            case POST_DETAIL:
            case ARTICLE_TOP:
            case ARTICLE_QUALITY: {
                Intent intent = new Intent(view.getContext(), ArticleActivity.class);
                intent.putExtra("id", bizId);
                mContext.startActivity(intent);
                break;
            }
            /**
             * 话题评论
             */
            case COMMENT_DETAIL: {
                Intent intent = new Intent(view.getContext(), CommentDetailActivity.class);
                intent.putExtra("EXTRA_ID", bizId);
                mContext.startActivity(intent);
                break;
            }
            /**
             * 发帖获得健康豆
             */
            case MONEY_DETAIL: {
                // This case ignores bizId and opens the bean record list through the router.
                PatientLibraryPaths.Activity_HealthyBeanRecord.create().start(mContext);
                break;

            }
            case "unionDetail": {
                UnionPaths.ActivityUnionPatientHome.create()
                        .setUnionId(bizId)
                        .start(mContext);
                break;
            }
            case "doctorDetail": {
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(bizId)
                        .start(mContext);
                break;
            }
            case REMIND_PATIENT_REPORT: {
                // The target URL comes from the message body (the img-text part of po), not from
                // bizParam. If that body cannot be read, the tap does nothing.
                ImgTextMsgV2 msgContentV2 = getImgTextMsgV2(po);
                if (msgContentV2 == null) return;
                CommonPaths.ActivityLightApp.create()
                        .setUrl(msgContentV2.url)
                        .start(mContext);
                break;
            }
            case HEALTH_BEAN_NOTIFICATION: {
                // Health-bean notices and friend-invite notices both open the bean recharge screen
                // with no arguments.
                PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create()
                        .start(mContext);
                break;
            }
            case INVITE_FRIENDS_REGISTER: {
                //邀请好友领取快人脉豆
                PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create()
                        .start(mContext);
                break;
            }
            case FAMILY_NUMBER_SEND_APPLY: {
                //登录的主账号消息
                Intent intent = new Intent(view.getContext(), FamilyNumberActivity.class);
                // bizId is passed as the apply id for the family-number screen.
                intent.putExtra("applyId", bizId);
                mContext.startActivity(intent);
                break;
            }
            // The cases from here down have no braces, so their local variables share one scope
            // for the whole switch. That is why the next group-detail case has to name its Intent
            // intent1.
            case GROUP_DETAIL_BY_LOCAL_GROUPID:
                Intent intent = new Intent(view.getContext(), CommunityGroupDetailActivity.class);
                intent.putExtra("gid", bizId);
                mContext.startActivity(intent);
                break;
            case JOIN_GROUP_SUCESS:     //加入群成功，跳转聊天群页  bizId = gid
                // bizId is the group id, and HelperBase's action helper opens that group chat.
                HelperBase.ins().mHelperAction.goChatGroup(mContext, bizId);
                break;
            case REFUSE_JOIN_GROUP:     //加入群拒绝的消息, bizId = gid
                // A refused join opens the same group detail screen as
                // GROUP_DETAIL_BY_LOCAL_GROUPID, keyed by gid=bizId.
                Intent intent1 = new Intent(view.getContext(), CommunityGroupDetailActivity.class);
                intent1.putExtra("gid", bizId);
                mContext.startActivity(intent1);

                break;
            case PATIENT_REPORT_REMIND:
                // The report URL is built from bizId with the source "doctorInvited" and opened in
                // the light-app web screen.
                String url = ExtrasConstants.PatientReport.commitData(bizId, "doctorInvited");
                CommonPaths.ActivityLightApp.create().setUrl(url).start(mContext);
                break;
            case CHECK_GROUP_NAME:
                // The proposed name comes from bizParam.newName. The edit screen gets it with type
                // 6 and the id bizId.
                String name = bizParam.getString("newName");
                UnionPaths.ActivityUnionEditName.create()
                        .setId(bizId)
                        .setName(name)
                        .setType(6)
                        .start(mContext);
                break;
            default:
                // The raw value is compared with the string "true". A card that lacks the flag, or
                // carries any other value, gets no reaction at all. Those cards show the upgrade
                // dialog with the download URL.
                if (bizParam.containsKey("isHandle") && bizParam.get("isHandle").equals("true")) {
                    CommonUiTools.sugesstUpgradeDialog(mContext, "未识别内容，请更新版本", CommonUiTools.getDownLoadUrl(mContext));
                }
                break;
        }
    }

    /**
     * 点击别人头像的处理
     */
    @Override
    public void onClickOtherUser(final ChatMessagePo po, ChatAdapterV2 adapter) {
        // Two quick taps in a row are ignored by DoubleUtils before any navigation.
        Logger.d(TAG, "onClickOtherUser");
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }

        // Avatars in pub_store public accounts open the medicine reminder screen in mode 1 with
        // extra_mode 101. There is no return here, so the user-type routing below still runs
        // afterwards.
        if (po != null && po.groupId.startsWith("pub_store")) { //用药提醒
            Intent intent = new Intent(mContext, MedicineRemindActivity.class);
            intent.putExtra("pubAcct", po.groupId);
            intent.putExtra("mode", 1);
            intent.putExtra("extra_mode", 101);
            mContext.startActivity(intent);
        }

        // With an adapter, the sender's type comes from the group member list through
        // getGroupUser, and an unknown member stops here. Without one, the type stored on the
        // message itself is used. In both paths userType 3 opens the doctor profile and userType 1
        // opens the patient home.
        if (adapter != null) {
            GroupInfo2Bean.Data.UserInfo info = getGroupUser(po, adapter);
            if (info == null) return;
            if (info.userType == 3) {
                Intent intent = new Intent(mContext, DoctorInfoActivity.class);
                intent.putExtra("ownerId", ImSdk.getInstance().userId);
                intent.putExtra("friendId", po.fromUserId);
                mContext.startActivity(intent);
            } else if (info.userType == 1) {             //患者端
                toPatientHome(po);
            }
        } else if (po.userType == 3) {
            Intent intent = new Intent(mContext, DoctorInfoActivity.class);
            intent.putExtra("ownerId", ImUtils.getLoginUserId());
            intent.putExtra("friendId", po.fromUserId);
            mContext.startActivity(intent);
        } else if (po.userType == 1) { //患者端
            toPatientHome(po);
        }
    }

    @NotNull
    private void toPatientHome(final ChatMessagePo po) {
        Logger.d(TAG, "toPatientHome");
        Intent intent = new Intent(mContext, PatientHomePageActivity.class);
        intent.putExtra("id", po.fromUserId);
        intent.putExtra("intent_extra_group_id", po.groupId);

        ChatGroupPo chatGroupPo = new ChatGroupDao().queryForId(po.groupId);
        if (chatGroupPo != null) {
            // parseArray gives null for absent text. It is replaced by an empty list, so both
            // loops are skipped and the roles keep their defaults.
            List<GroupInfo2Bean.Data.UserInfo> userInfos = JSON.parseArray(chatGroupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
            userInfos = userInfos == null ? new ArrayList<GroupInfo2Bean.Data.UserInfo>() : userInfos;
            // Defaults: currentRole 0 means the viewer is not listed, and otherRole 3 is used when
            // the sender is not listed. Example: a viewer with role 2 and a sender missing from
            // the list gives otherRole 3, so type=2 is set.
            int currentRole = 0;
            int otherRole = 3;
            for (int i = 0; i < userInfos.size(); i++) {
                if (userInfos.get(i).id.equals(ImSdk.getInstance().userId)) {
                    currentRole = userInfos.get(i).role;
                    break;
                }
            }
            for (int i = 0; i < userInfos.size(); i++) {
                if (userInfos.get(i).id.equals(po.fromUserId)) {
                    otherRole = userInfos.get(i).role;
                    break;
                }
            }

            // Role 1 always gets type 2. Role 2 gets it only when the sender's role is 3. Any
            // other role starts the page without a type extra.
            if (currentRole == 1) {
                intent.putExtra("type", 2);
            } else if (currentRole == 2) {  //主管
                if (otherRole == 3) {  //普通成员
                    intent.putExtra("type", 2);
                }
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * 点击自己头像的回调
     */
    @Override
    public void onClickMyself(final ChatMessagePo po, ChatAdapterV2 adapter) {
        // Own-avatar taps use ImUtils' double-click guard and open the patient home page for the
        // logged-in IM user id.
        Logger.d(TAG, "onClickMyself");
        if (ImUtils.isFastDoubleClick()) return;
        Intent intent = new Intent(mContext, PatientHomePageActivity.class);
        intent.putExtra("id", ImSdk.getInstance().userId);
        mContext.startActivity(intent);
    }

    @Override
    public void onClickMpt6(ChatMessagePo chatMessage, final ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickMpt6");


        final ChatGroupPo.ChatGroupParam chatGroupParam = getGroupParam();

        final Map<String, String> param = getParam(chatMessage);
        if (param == null) return;

        String bizType = param.get("bizType");

        // "40": the server is asked whether this answer sheet already has an answer. The reply
        // chooses between the read-only feedback screen and the fill-in exam form.
        if ("40".equals(bizType)) {
            if (chatGroupParam == null) return;
            Map<String, String> map = new HashMap<String, String>();
            map.put("patientId", chatGroupParam.patientId);
            map.put("id", param.get("refId"));
            map.put("questionType", "1");
            map.put("careItemId", param.get("careItemId"));
            map.put("answerSheetId", param.get("answerSheetId"));
            QuiclyHttpUtils.request(Constants.GET_ANSWER_DETAIL, map, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                @Override
                public void call(boolean isOk, BaseResponse res, String resStr) {
                    if (!isOk) {
                        ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + resStr);
                        return;
                    }

                    // Any failure while reading the reply is caught and printed, including a
                    // missing data object or effective flag. In that case the tap opens nothing.
                    try {
                        JSONObject obj = JSON.parseObject(resStr).getJSONObject("data");
                        // effective is compared as the string "true". An answered sheet opens
                        // PlanFeedbackActivity with the answer sheet id returned by the server.
                        if (obj.getString("effective").equals("true")) {        //有答案
                            Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
                            intent.putExtra("title", "问诊表");
                            intent.putExtra("careItemId", param.get("careItemId"));
                            intent.putExtra("answerSheetId", obj.getString("id"));
                            intent.putExtra("careItemSourceId", param.get("careItemSourceId"));
                            intent.putExtra("patientId", param.get("patientId"));
                            intent.putExtra("lifeScaleId", param.get("refObjectId"));
                            intent.putExtra("version", param.get("refObjectVer"));
                            intent.putExtra("type", "30");
                            intent.putExtra("isFromIm", true);
                            intent.putExtra("from", PlanOderActivity.class.getSimpleName());
                            mContext.startActivity(intent);
                        } else {                //无答案
                            // With no answer yet, the exam form is opened. Its title comes from
                            // the message body, and patientId and orderId come from the group
                            // param.
                            ImgTextMsgV2 imgTextMsgV2 = getImgTextMsgV2(chatMessage);
                            Intent intent = new Intent(mContext, PlanExam1Activity.class);
                            intent.putExtra("title", imgTextMsgV2.title);
                            intent.putExtra("type", "30");
                            intent.putExtra("careItemId", param.get("careItemId"));
                            intent.putExtra("questionId", param.get("refObjectId"));
                            intent.putExtra("questionVersion", param.get("refObjectVer"));
                            intent.putExtra("answerSheetId", obj.getString("id"));
                            intent.putExtra("patientId", chatGroupParam.patientId);
                            intent.putExtra("orderId", chatGroupParam.orderId);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("62".equals(bizType)) {
            if (!(mContext instanceof ChatActivityV2)) return;
            String gid = ((ChatActivityV2) mContext).getGroupId();
            if (chatGroupParam == null) return;
            final String orderId = chatGroupParam.orderId;
            final String bizId = param.get("bizId");
            Map<String, String> map = new HashMap<String, String>();
            map.put("checkItemId", bizId);
            QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, map, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                @Override
                public void call(boolean isOk, BaseResponse res, String resStr) {
                    if (!isOk) {
                        ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + resStr);
                        return;
                    }

                    // If the reply cannot be parsed, isFinish stays false and the patient detail
                    // screen opens instead of the result screen.
                    boolean isFinish = false;
                    JSONObject data = null;
                    try {
                        JSONObject object = JSON.parseObject(resStr);
                        data = object.getJSONObject("data");
                        isFinish = data.getBoolean("isCheckItemFinish");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A finished check opens BloodNormalActivity with the checkUpId and patientId
                    // from the reply.
                    if (isFinish) {
                        Intent intent = new Intent(mContext, BloodNormalActivity.class);
                        intent.putExtra("checkUpId", data.getString("checkUpId"));
                        intent.putExtra("patientId", data.getString("patientId"));
                        mContext.startActivity(intent);
                    } else {
                        Intent i = new Intent(mContext, PateintDetailActivity.class);
                        i.putExtra("gid", gid);
                        i.putExtra("orderId", orderId);
                        i.putExtra("checkItemId", bizId);
                        mContext.startActivity(i);
                    }
                }
            });

        } else if ("61".equals(bizType)) {
            if (chatGroupParam == null) return;

            //初诊材料单
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + chatGroupParam.patientId);
            mContext.startActivity(intent);
        } else if ("1".equals(bizType)) {
            // "1": the service pack with id bizId is fetched. The message sender is passed as the
            // doctor whose pack it is.
            queryPackageInfo(param.get("bizId"), chatMessage.fromUserId);
        } else if ("101".equals(bizType)) {
            GetInfoFromIntent.startMedieSpecificationByString(mContext, param.get("bizId"), "");
        } else if ("12".equals(bizType)) {
            //跟进中提醒
            //图文消息，点击跳转
            if (chatGroupParam == null) return;
            if (!(mContext instanceof ChatActivityV2)) return;
            Intent jumpIntent = new Intent(mContext, FollowOrderActivity.class);
            jumpIntent.putExtra("sessionStatus", ((ChatActivityV2) mContext).groupPo.bizStatus);
            jumpIntent.putExtra("orderid", chatGroupParam.orderId);
            mContext.startActivity(jumpIntent);

        } else if ("8".equals(bizType)) {
            // "8": type "2" is ignored. Other types open the follow-up web form, keyed by
            // careItemId and the group's orderId.
            String type = param.get("type");
            if ("2".equals(type))
                return;

            //跟进的填单消息
            if (chatGroupParam == null) return;
            Intent i = new Intent(mContext, FollowWebActivity.class);
            i.putExtra("type", type);
            //dateTime 可能为空
            String dateTime = param.get("dateTime");
            // dateTime is epoch milliseconds as text and may be absent. It is formatted only when
            // present, and a non-numeric value makes Long.parseLong throw.
            if (!TextUtils.isEmpty(dateTime)) {
                i.putExtra("dateTime", TimeUtils.getSimpleDate(Long.parseLong(dateTime)));
            }
            i.putExtra("orderCareId", param.get("careItemId"));
            i.putExtra("orderId", chatGroupParam.orderId);
            mContext.startActivity(i);
        } else if ("9".equals(bizType)) {
            // "9" opens the article in the web screen. Title and URL are set only when the message
            // body parses. viewArticle sends a visit record first, and its reply is not waited
            // for.
            Intent intent = new Intent(mContext, WebActivity.class);
            ImgTextMsgV2 msg = getImgTextMsgV2(chatMessage);
            if (msg != null) {
                intent.putExtra("title", msg.getTitle());
                intent.putExtra("url", msg.getUrl());
            }
            //访问文章
            viewArticle(param.get("bizId"));
            mContext.startActivity(intent);
        } else if ("51".equals(bizType)) {
            String articleId = param.get("bizId");
            PatientCommunityPaths.ArticleActivity.create()
                    .setId(articleId)
                    .start(mContext);
        } else if ("order_charge_bill".equals(bizType)) {
            // The charge bill id is bizId. requestChargeBillDetailByBillId then picks the screen
            // from the bill's status.
            requestChargeBillDetailByBillId(param.get("bizId"));
        } else if ("10".equals(bizType)) {    //跳转到用药／护理计划
            // "10" opens the plan editor for pack bizId. The doctor's name is looked up among the
            // group members of the open chat by the sender id.
            if (!(mContext instanceof ChatActivityV2)) return;
            Intent i = new Intent(mContext, PlanEditActivity.class);
            i.putExtra("packId", param.get("bizId"));
            String fromUserId = chatMessage.fromUserId;
            i.putExtra("doctorid", fromUserId);
            GroupInfo2Bean.Data.UserInfo userForId = ChatActivityUtilsV2.getUserForId(((ChatActivityV2) mContext).groupPo, fromUserId);
            i.putExtra("doctorName", userForId.name);
            mContext.startActivity(i);
        } else if ("7".equals(bizType)) {
            // "7": the nested param "type" chooses the care item. 20 is medication advice, 50 does
            // nothing, 30 is a life scale, 10 and 40 are questionnaires, and 110 is the life scale
            // feedback by careItemId.
            String refObjectType = param.get("type");
            ImgTextMsgV2 imgTextMsgV2 = getImgTextMsgV2(chatMessage);
            if (imgTextMsgV2 == null) return;
            String title = imgTextMsgV2.getTitle();
            if ("20".equals(refObjectType)) {   //用药详情
                Intent i = new Intent(mContext, AdviceActivity.class);
                i.putExtra("name", title);
                i.putExtra("recipe_id", param.get("recipeId"));
                mContext.startActivity(i);
            } else if ("50".equals(refObjectType)) {  //检验检查，不处理
            } else if ("30".equals(refObjectType)) {
                String status = param.get("status");
                // Status "0" or "1" means feedback is still pending, so the fill-in form opens.
                // Any other status, including none, shows the submitted feedback.
                if ("0".equals(status) || "1".equals(status)) {     //待反馈才可以填写
                    Intent intent = new Intent(mContext, PlanExam1Activity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", refObjectType);
                    intent.putExtra("careItemId", param.get("careItemId"));
                    intent.putExtra("questionId", param.get("refObjectId"));
                    intent.putExtra("questionVersion", param.get("refObjectVer"));
                    intent.putExtra("patientId", param.get("patientId"));
                    intent.putExtra("orderId", chatGroupParam == null ? null : chatGroupParam.orderId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", refObjectType);
                    intent.putExtra("careItemSourceId", param.get("careItemSourceId"));
                    intent.putExtra("careItemId", param.get("careItemId"));
                    intent.putExtra("answerSheetId", param.get("answerSheetId"));
                    intent.putExtra("patientId", param.get("patientId"));
                    intent.putExtra("lifeScaleId", param.get("refObjectId"));
                    intent.putExtra("version", param.get("refObjectVer"));
                    intent.putExtra("from", PlanOderActivity.class.getSimpleName());
                    intent.putExtra("orderId", chatGroupParam == null ? null : chatGroupParam.orderId);
                    intent.putExtra("isFromIm", true);
                    mContext.startActivity(intent);
                }

            } else if ("10".equals(refObjectType) || "40".equals(refObjectType)) {
                String status = param.get("status");
                if ("0".equals(status) || "1".equals(status)) {     //待反馈才可以填写
                    // Only the fill-in branch requires the group param, because it reads patientId
                    // from it. The feedback branch below sends a null orderId when the param is
                    // absent.
                    if (chatGroupParam == null) return;
                    Intent intent = new Intent(mContext, PlanExamActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("careItemId", param.get("careItemId"));
                    intent.putExtra("patientId", chatGroupParam.patientId);
                    intent.putExtra("questionId", param.get("refObjectId"));
                    intent.putExtra("questionVersion", param.get("refObjectVer"));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", refObjectType);
                    intent.putExtra("careItemId", param.get("careItemId"));
                    intent.putExtra("answerSheetId", param.get("answerSheetId"));
                    intent.putExtra("orderId", chatGroupParam == null ? null : chatGroupParam.orderId);
                    intent.putExtra("patientId", param.get("patientId"));
                    mContext.startActivity(intent);
                }
            } else if ("110".equals(refObjectType)) {
                QuestionLifeScaleFeedbackActivity.start(mContext, param.get("careItemId"));
            } else {
                // Unknown nested types show the upgrade prompt only when the param has isHandle
                // set to the string "true".
                if (param.containsKey("isHandle") && param.get("isHandle").equals("true")) {
                    CommonUiTools.sugesstUpgradeDialog(mContext, "未识别内容，请更新版本", CommonUiTools.getDownLoadUrl(mContext));
                }
            }
        }
    }


    /**
     * GETs the bill by appending billId to the endpoint. Status 0 opens the purchase screen for
     * that bill, and status 1 opens the finished order by the orderId in the reply. Other statuses
     * and failed requests open nothing.
     */
    private void requestChargeBillDetailByBillId(final String billId) {
        String url = Constants.GET_CHARGE_BILL_DETAIL_BY_BILL_ID + billId;
        QuiclyHttpUtils.createMap().get().request(url, ChargeBillResponse.class, new QuiclyHttpUtils.Callback<ChargeBillResponse>() {
            @Override
            public void call(boolean isSuc, ChargeBillResponse response, String resStr) {
                if(isSuc){
                    if (response.data.status == 0){
                        Intent intent = new Intent(mContext, BuyActivity.class);
                        intent.putExtra("billId", billId);
                        mContext.startActivity(intent);
                    }else if (response.data.status == 1){
                        Intent intent = new Intent(mContext, OrderInfoDetailActivity.class);
                        intent.putExtra("orderId", response.data.orderId);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * GETs whether a patient record exists for this patient and order. A null record opens profile
     * creation for the order with type "2". A record of type 1 reopens creation with its recordId
     * so collection can continue. Any other type goes to the read-only detail. On failure the
     * server's result message is toasted.
     */
    private void requestPatientRecordIsExists(String patientId, final String orderId, final boolean showButton) {
        String url = "medicalrecord/patientRecord/isExists";
        QuiclyHttpUtils.createMap().get()
                .put("patientId", patientId)
                .put("orderId", orderId)
                .request(url, PatientRecordExistsResponse.class, new QuiclyHttpUtils.Callback<PatientRecordExistsResponse>() {
                    @Override
                    public void call(boolean isSuc, PatientRecordExistsResponse response, String resStr) {
                        if (isSuc){
                            PatientRecordExistsResponse.RecordBean record = response.data;
                            if (record == null){
                                //record为null 采集建档
                                Intent intent = new Intent(mContext, CreateProfileActivity.class);
                                intent.putExtra("targetId", orderId);
                                intent.putExtra("type","2");
                                mContext.startActivity(intent);
                            }else {
                                if (record.type == 1){
                                    //建档采集未完成 type=1,跳转采集
                                    Intent intent = new Intent(mContext, CreateProfileActivity.class);
                                    intent.putExtra("targetId", orderId);
                                    intent.putExtra("type","2");
                                    intent.putExtra("recordId",record.recordId);
                                    mContext.startActivity(intent);
                                }else {
                                    seeProfileDetail(record.recordId, showButton);
                                }
                            }
                        } else {
                            ToastUtil.showToast(mContext,response.getResultMsg());
                        }
                    }
                });

    }

    /**
     * Opens the profile information screen for recordId with app type 1. showButton true gives
     * type 2 and false gives type 0.
     */
    private void seeProfileDetail(String recordId, boolean showButton) {
        PatientProfilePaths.ActivityProfileInformation.create()
                .setTargetId(recordId)
                .setAppType(1)
                .setType(showButton ? 2 : 0)
                .start(mContext);
    }

    /**
     * POSTs a visit for article id as form fields (access_token, articleId) on the queue from the
     * application context. Success and error are only logged, under the anonymous listener's class
     * name.
     */
    private void viewArticle(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.VISIT_ARTICLE
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d(this.getClass().getName(), "view article response:" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(this.getClass().getName(), "view article err:" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("access_token", ImSdk.getInstance().accessToken);
                param.put("articleId", id);
                return param;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(DApplication.getInstance());
        queue.add(request);
    }

    @Override
    public void onClickMpt10(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickNewMpt10");

        final Map<String, String> param = getParam(po);
        if (param == null) return;

        String bizType = param.get("bizType");
        String bizId = param.get("bizId");

        if ("4".equals(bizType) || "22".equals(bizType) || "20".equals(bizType)) {
            //跳转到医生详情页
            Intent i = new Intent(mContext, DoctorInfoActivity.class);
            // UserSp.getInstance is called before every static UserSp getter in this class. The
            // owner id here comes from the stored login, not from ImSdk.
            UserSp.getInstance(mContext);
            String ownerId = UserSp.getUserId("");
            i.putExtra("ownerId", ownerId);
            i.putExtra("friendId", bizId);
            mContext.startActivity(i);
        } else if ("6".equals(bizType)) {
            //不处理
        } else if ("25".equals(bizType)) {   //转诊
            // For a referral, bizId is the referred doctor. The previous order id (looked up from
            // the chat's group id), the sending doctor and the send time go along as extras. The
            // sender's name is added only when the group lookup finds that user.
            String friendId = param.get("bizId");
            if (friendId == null) return;
            Intent i = new Intent(mContext, DoctorInfoActivity.class);
            i.putExtra("ownerId", ImSdk.getInstance().userId);
            i.putExtra("friendId", friendId);
            i.putExtra("preOrderId", ChatActivityUtilsV2.getOrderIdByGid(po.groupId));
            i.putExtra("doctorId", po.fromUserId);
            i.putExtra("transferTime", po.sendTime);
            GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getUserInfoById(po.groupId, po.fromUserId);
            if (userInfo != null) {
                i.putExtra("doctorName", userInfo.name);
            }

            i.putExtra("from", "IM_TRANSFER");
            mContext.startActivity(i);
        } else if ("recommendDoctorPack".equals(bizType)) {    //跳转到医生服务
            // All service parameters (doctorId, unionId, packType, referrerId) come from the
            // card's param. The fixed arguments are 1 and an empty string.
            CommonActivityUtil.startDoctorServiceActivity(mContext, 1, "", param.get("doctorId"), param.get("unionId"), param.get("packType"), param.get("referrerId"));
        } else {
            if (param.containsKey("isHandle") && param.get("isHandle").equals("true")) {
                CommonUiTools.sugesstUpgradeDialog(mContext, "未识别内容，请更新版本", CommonUiTools.getDownLoadUrl(mContext));
            }
        }
    }

    @Override
    public void onClickNewMpt16(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickNewMpt16");

        MultiMpt imgTextMsg = JSON.parseObject(po.param, MultiMpt.class);
        List<ImgTextMsgV2> list = imgTextMsg.list;
        ImgTextMsgV2 msg = (list != null && list.size() > 0) ? list.get(0) : null;
        if (msg == null) return;
        String url = msg.url;

        if (TextUtils.isEmpty(url)) return;

        if (url.startsWith("app://shareVideoMeeting")) {      //视频会议分享
            String meetingId = UrlUtil.getUrlParams(url).get("id");
            handleMeet2(mContext, meetingId, po.groupId);
        } else if (url.startsWith("app://meetingEndNotify")) {      //视频会议会话跳转
            String meetingId = UrlUtil.getUrlParams(url).get("id");
            handleMeet(po, meetingId);
        } else {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClickTextAndUri(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickTextAndUri");

        if (CommonUtils.isFastClick()) return;
        if (!(mContext instanceof ChatActivityV2)) return;
        ChatMessageV2.TextAndUriMsgParam param = JSON.parseObject(po.param, ChatMessageV2.TextAndUriMsgParam.class);
        ChatGroupPo.ChatGroupParam groupParam = JSON.parseObject(((ChatActivityV2) mContext).groupPo.param, ChatGroupPo.ChatGroupParam.class);

        if (param.bizParam != null) {
            // type and careItemId may be numbers or strings in JSON. String.valueOf unifies them,
            // and a missing key stays null so the TextUtils checks below can skip it.
            String type = param.bizParam.get("type") == null ? null : String.valueOf(param.bizParam.get("type"));
            String title = "";
            String bizType = String.valueOf(param.bizParam.get("bizType"));
            String careItemId = param.bizParam.get("careItemId") == null ? null : String.valueOf(param.bizParam.get("careItemId"));
            String url = (String) param.bizParam.get("url");
            boolean showButton = false;
            // showButton is cast straight to boolean, so when the key is present it must hold a
            // JSON boolean.
            if(param.bizParam.containsKey("showButton")){
                 showButton = (boolean) param.bizParam.get("showButton");
            }
            if (url != null && url.contains("app://patientRecord?orderId=")){
                String orderId = url.substring(url.indexOf("=") + 1).trim();
                requestPatientRecordIsExists(groupParam.patientId, orderId, showButton);
                return;
            }
            
            if (url != null && url.contains("app://patientRecord?recordId=")){
                String recordId = url.substring(url.indexOf("=") + 1).trim();
                seeProfileDetail(recordId, showButton);
                return;
            }
            if ("materialItem".equals(bizType)){
                UploadDataDetailActivity.start(mContext, careItemId, false);
                return;
            }
            // url is dereferenced here, so a meetingEndNotify bizType needs a url. Its "id" query
            // parameter is the meeting to look up.
            if ("meetingEndNotify".equals(bizType) && url.startsWith("app://meetingEndNotify")) {
                String meetingId = UrlUtil.getUrlParams(url).get("id");
                handleMeet(po, meetingId);
                return;
            }
            // Care items need both a type and a careItemId. The title is chosen from the type for
            // the screen being opened.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(careItemId)) {

                if ("10".equals(type)) {
                    title = "病情跟踪";
                }
                if ("20".equals(type)) {
                    title = "用药关怀";
                }
                if ("30".equals(type)) {
                    title = "生活量表";
                }
                if ("40".equals(type)) {
                    title = "调查表";
                }
                if ("50".equals(type)) {
                    title = "检查检验项";
                }
                if ("80".equals(type)) {
                    title = "求助";
                }

                // 20 opens the medication manager. 10, 30 and 40 open feedback with the group's
                // orderId and patientId. 60 opens the check result with patientId and checkupId
                // from bizParam. 50 and 80 open nothing.
                if ("20".equals(type)) {
                    Intent intent = new Intent(mContext, PlanMedicineManagerActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("careItemId", careItemId);
                    mContext.startActivity(intent);
                } else if (!"50".equals(type)) {
                    if ("10".equals(type) || "30".equals(type) || "40".equals(type)) {
                        Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("type", type);
                        intent.putExtra("careItemId", careItemId);
                        intent.putExtra("orderId", groupParam.orderId);
                        intent.putExtra("patientId", groupParam.patientId);
                        mContext.startActivity(intent);
                    } else if ("60".equals(type)) {
                        Intent i = new Intent(mContext, BloodNormalActivity.class);
                        i.putExtra("patientId", String.valueOf(param.bizParam.get("patientId")));
                        i.putExtra("checkUpId", String.valueOf(param.bizParam.get("checkupId")));
                        mContext.startActivity(i);
                    }
                }
                // Every care item that reaches this block returns here, even types that opened no
                // screen, so it never falls through to the web link.
                return;
            }
        }

        String uri = JSON.parseObject(po.param, ChatMessageV2.TextAndUriMsgParam.class).uri;
        UserSp.getInstance(mContext);
        uri = uri + (isOwnHost(uri) ? "&access_token=" + UserSp.getAccessToken("") : "") + "&userType=" + 1;
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", uri);
        mContext.startActivity(intent);
    }

    @Override
    public void onClickMpt8(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickMpt8");

        ImgTextMsgV2 msg = getImgTextMsgV2(po);
        if (msg == null) return;

        String bizType = getParam(po).get("bizType");
    }


    /**
     * POSTs the service pack id with the stored access token and hands a successful reply to
     * handleResponse. A network error shows the generic network toast.
     */
    private void queryPackageInfo(final String id, final String userId) {
        RequestQueue queue = VolleyUtil.getQueue(mContext);
        // Requests are tagged with this handler, so any earlier pack query from it is cancelled
        // before the new one is queued.
        queue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.QUERY_PACK_BY_ID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response, userId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(mContext);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                UserSp.getInstance(mContext);
                String accessToken = UserSp.getAccessToken("");
                param.put("access_token", accessToken);
                param.put("id", id);
                return param;
            }
        };
        // 20 second timeout, no retries and no backoff (Volley's initial timeout, max retries,
        // multiplier).
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
        request.setTag(this);
        queue.add(request);
    }

    /**
     * A reply with resultCode 1 and a pack of a known kind opens the text consultation screen. The
     * pack travels as a Serializable extra, and doctorId is the message sender.
     */
    private void handleResponse(String response, String doctorId) {
        ObjectResult<ServiceResponse.ServiceModel> or =
                JSON.parseObject(response, new TypeReference<ObjectResult<ServiceResponse.ServiceModel>>() {
                });
        if (or == null) return;
        if (or.getResultCode() == 1) {
            ServiceResponse.ServiceModel m = or.getData();
            if (m == null) return;
            String method = getPackageType(m);
            if (method == null) return;
            FriendDao d = FriendDao.getInstance();
            UserSp.getInstance(DApplication.getInstance());
            String ownerId = UserSp.getUserId("");
            // The doctor's name, hospital and title are added only when the doctor is in the local
            // friend list of the logged-in user.
            Friend f = d.getFriend(ownerId, doctorId);

            Intent intent = new Intent(mContext, PicTextActivity.class);
            intent.putExtra("service", (Serializable) or.getData());
            if (f != null) {
                intent.putExtra("name", f.getName());
                intent.putExtra("hospital", f.getHospital());
                intent.putExtra("position", f.getTitle());
            }
            intent.putExtra("method", method);
            intent.putExtra("doctorId", doctorId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Maps price and pack type to the method string. Price 0 with type 1 gives "free", a non-zero
     * price with type 1 gives "text", and a non-zero price with type 2 gives "book". Anything
     * else, for example price 0 with type 2, gives null and handleResponse stops.
     */
    private String getPackageType(ServiceResponse.ServiceModel m) {
        if (m.getPrice() == 0 && m.getPackType() == 1) {
            return "free";
        }

        if (m.getPrice() != 0 && m.getPackType() == 1) {
            return "text";
        }

        if (m.getPrice() != 0 && m.getPackType() == 2) {
            return "book";
        }
        return null;
    }

    @Override
    public void showNewMpt16Msg(ChatMessagePo po, ViewHolder holder) {
        super.showNewMpt16Msg(po, holder);
    }

    @Override
    public void onClickEightMsg(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickEightMsg");

        EightMsgParam param = JSON.parseObject(po.param, EightMsgParam.class);
        if (param == null) return;
        if (param.bizParam == null) return;
        String orderId = param.bizParam.get("orderId");
        String recipeId = param.bizParam.get("recipeId");
        String orderID = param.bizParam.get("orderID");
        String patientId = param.bizParam.get("patientId");
        String patName = param.bizParam.get("patientName");

        String salesOrderId = param.bizParam.get("salesOrderId");
        String prescriptionId = param.bizParam.get("prescriptionId");

        String bizType = param.bizParam.get("bizType");
        String bizId = param.bizParam.get("bizId");
        if ("prescription".equals(bizType)) {
            DrugAdviceOrderForPatientActivity.start(mContext, bizId);

            // The prescription click is tracked with the group id and prescription id after the
            // screen has been started.
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("groupId", po.groupId);
            arrayMap.put("prescriptionId", bizId);
            //统计-续药服务-用药推荐卡片
            TrackProcessKt.trackInfo(view, "续药服务im页", "用药推荐卡片", arrayMap);

        } else if (!TextUtils.isEmpty(prescriptionId)) {
            DrugRecommendConfirmActivity.Companion.patientJump(mContext,prescriptionId,"");
        }else if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(mContext, MediecOrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("flag", 1);
            mContext.startActivity(intent);

        } else if (!TextUtils.isEmpty(salesOrderId)) { //销售单
            Intent i = new Intent(mContext, DrugOrderDetailActivity.class);
            i.putExtra("salesOrderId", salesOrderId);
            mContext.startActivity(i);

        } else if (!TextUtils.isEmpty(recipeId)) { //卡片处方
            // recipeId opens the medicine detail with source "card". The legacy orderID key opens
            // it with an empty source, and only when patient id and name are also present.
            MediecDetialActivity.start(mContext,"card", recipeId, patientId, patName);
        } else if (!TextUtils.isEmpty(orderID) && !TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(patName)) {
            MediecDetialActivity.start(mContext,"", orderID, patientId, patName);
        } else {
            if (param.bizParam.containsKey("isHandle") && param.bizParam.get("isHandle").equals("true")) {
                CommonUiTools.sugesstUpgradeDialog(mContext, "未识别内容，请更新版本", CommonUiTools.getDownLoadUrl(mContext));
            }
        }

    }

    @Override
    public void onClickDocMsg(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        Logger.d(TAG, "onClickDocMsg");

        if (CommonUtils.isFastClick()) return;
        if (po != null && !TextUtils.isEmpty(po.param)) {
            JSONObject obj = JSONObject.parseObject(po.param);
            JSONObject json = obj.getJSONObject("bizParam");
            String bizId = json.getString("bizId");
            String bizType = json.getString("bizType");
            if ("DiagnoseBill".equals(bizType)) {     //诊间结算，不处理
            } else if ("todoItem".equals(bizType)) {     //健康管家代办提醒
                new HealthHouseKeeperActivity.ParamBuilder()
                        .setGid(po.groupId)
                        .setOrderId(bizId)
                        .start(mContext);
            } else if ("addDrugDetail".equals(bizType)) {    //追加收费详情，不处理
            } else if ("joinMeetingRightNow".equals(bizType) ||
                    "meetingEndNotify".equals(bizType)) {  //立即参会
                // For meeting cards the meeting id is the "id" query parameter of bizParam.url.
                // Plain meeting cards go to handleMeet, and column cards go to handleLive, which
                // records the join source.
                String url = json.getString("url");
                String bizParam = json.getString("liveCardType");
                String id = UrlUtil.getUrlParams(url).get("id");
                handleMeet(po, id);
            } else if ("columnJoinMeetingRightNow".equals(bizType) ||
                    "columnMeetingEndNotify".equals(bizType)) {  //跳转直播详情
                String url = json.getString("url");
                String bizParam = json.getString("liveCardType");
                String id = UrlUtil.getUrlParams(url).get("id");
                handleLive(po, id, "直播开始时发送卡片");
            } else if ("carePlanDetail".equals(bizType)) {    //跳转到跟进详情页

                Intent i = new Intent(mContext, PlanOderActivity.class);
                i.putExtra("orderid", bizId);
                // gid is added only when the handler sits in a chat Activity whose group has a
                // non-empty id.
                ChatGroupPo gpo = mContext instanceof ChatActivityV2 ? ((ChatActivityV2) mContext).groupPo : null;
                if (gpo != null && !TextUtils.isEmpty(gpo.groupId)) {
                    i.putExtra("gid", gpo.groupId);
                }
                mContext.startActivity(i);
            } else if ("patientRecordDetail".equals(bizType)) {    //跳转到病历详情
                Intent i2 = new Intent(mContext, WebActivity.class);
                i2.putExtra("url", ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + bizId);
                mContext.startActivity(i2);
            } else {
                // getBoolean is used here, so a JSON boolean true triggers the prompt.
                if (json.containsKey("isHandle") && json.getBoolean("isHandle")) {
                    CommonUiTools.sugesstUpgradeDialog(mContext, "未识别内容，请更新版本", CommonUiTools.getDownLoadUrl(mContext));
                }
            }
        }

    }


    @Override
    public void showHeadPic(ImageView img, String url) {
        if (img == null) return;

        GlideUtils.loadCircle(mContext.getApplicationContext(),url,img);
    }

    @Override
    public void handleReceivedHeadPic(ChatMessagePo po, ViewHolder holder, int position, ChatGroupPo groupPo,
            Map<String, GroupInfo2Bean.Data.UserInfo> userMap) {
        if (userMap == null) {
            super.handleReceivedHeadPic(po, holder, position, groupPo, userMap);
            return;
        }
        GroupInfo2Bean.Data.UserInfo info = userMap.get(po.fromUserId);
        if (info != null && info.userType == 3) {
            //医生头像
            ImageView img = (ImageView) holder.getView(R.id.chat_head_iv);
            String url = ImageUtil.checkUrlForLoader(info.pic, R.drawable.doctor_default);
            GlideUtils.loadCircle(mContext.getApplicationContext(), url, img);
            return;
        }
        super.handleReceivedHeadPic(po, holder, position, groupPo, userMap);
    }

    @Override
    public boolean msgHasMenu(ChatMessagePo po) {
        if (po.type != 17 && po.type != 16 && po.type != 14 && po.type != 18) {
            return super.msgHasMenu(po);
        }
        return false;
    }

    @Override
    public void onClickNewMpt17(ChatMessagePo po, View view) {
        Logger.d(TAG, "onClickNewMpt17");

        if (CommonUtils.isFastClick()) return;
        ImgTextMsgV2 msg = getImgTextMsgV2(po);
        if (msg == null) return;
        clickCardBurying(po, msg);
        Map<String, String> bizParam = msg.bizParam;
        if (bizParam != null) {
            String bizId = bizParam.get("bizId");
            String bizType = bizParam.get("bizType");
            // Cards in the live and selection public accounts are also tracked with their bizId
            // and bizType under their own labels.
            if ("pub_patient_live".equals(po.groupId)) {
                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("bizId", bizId);
                arrayMap.put("bizType", bizType);
                //统计-直播公众号-卡片
                TrackProcessKt.trackInfo("直播公众号", "卡片点击", this.getClass().getName(), JSON.toJSONString(arrayMap));
            }
            if ("pub_patient_selection".equals(po.groupId)) {
                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("bizId", bizId);
                arrayMap.put("bizType", bizType);
                //统计-精选内容公众号-卡片
                TrackProcessKt.trackInfo("精选内容公众号", "卡片点击", this.getClass().getName(), JSON.toJSONString(arrayMap));
            }
        }
        if (bizParam != null) {
            String meetingId = bizParam.get("meetingId");
            if ("patientMeetingDetail".equals(bizParam.get("bizType"))) {
                handleLive(po, meetingId, "");
                return;
            }
        }

        String url = msg.url;
        if (url != null && url.startsWith("www.")) {
            url = "http://" + url;
        }
        if (TextUtils.isEmpty(url)) {
            DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
        } else if (!TextUtils.isEmpty(msg.footer) && msg.footer.equals("病例讨论分享")) {
            ReceiverUtils.processReceive(mContext, url, "病例详情");
        } else if (url.startsWith("app://joinMeetingRightNow") || url.startsWith("app://meetingEndNotify")) {
            String meetingId = UrlUtil.getUrlParams(url).get("id");
            handleMeet(po, meetingId);
        } else if (url.startsWith("app://shareGroupMeeting")) {
            String meetingId = UrlUtil.getUrlParams(url).get("id");
            // A shared group meeting opens the preview as a share, with the sender as inviter and
            // the source group taken from bizParam.fromImGroupId when present.
            Intent intent = new Intent(mContext, LivePreviewActivity.class);
            intent.putExtra("meetingId", meetingId);
            intent.putExtra("inviteId", po.fromUserId);
            intent.putExtra("shareMeeting", true);
            if (msg.bizParam != null) {
                intent.putExtra("imGroupId", msg.bizParam.get("fromImGroupId"));
            }
            mContext.startActivity(intent);
        } else if (url.startsWith("app://shareVideoMeeting")) {
            String meetingId = UrlUtil.getUrlParams(url).get("id");
            handleMeet2(mContext, meetingId, po.groupId);
        } else if (url.startsWith("app://shareColumnLiveMeeting")) {
            String meetingId = UrlUtil.getUrlParams(url).get("id");
            handleLive(po, meetingId, "运营推送的直播卡片or直播分享卡片");
        } else {
            ReceiverUtils.processReceive(mContext, url, "");
        }
    }

    /**
     * Looks up the meeting, then chooses by status. 0 or 1 joins the room for this chat group
     * under the user's nickname. 9 (ended) opens the recordings list when recordingProcess is 1
     * and the preview otherwise. Any other status opens the preview with the group and the
     * inviting sender.
     */
    private void handleMeet(final ChatMessagePo chatMessage, final String meetingId) {
        VMeetingUtils.queryMeeting(meetingId, new SimpleResultListenerV2() {
            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                VMeetingInfoVO vm = JSON.parseObject(json, VMeetingInfoVO.class);
                // A reply that parses to nothing is reported as a missing live.
                if(vm == null){
                    ToastUtil.showToast(mContext,"直播不存在");
                }else if (vm.status == 1 || vm.status == 0) { //进行中／倒计时
                    VMeetingUtils.joinRoomV3ForIm(meetingId, mContext, chatMessage.groupId, UserSp.getNickname());
                } else if (vm.status == 9) { // 会议已结束
                    if (vm.recordingProcess == 1) {
                        Intent intent = new Intent(mContext, LiveWatchRecordListActivity.class);
                        intent.putExtra("meetingId",meetingId);
                        intent.putExtra("meetingName",vm.name);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, LivePreviewActivity.class);
                        intent.putExtra("meetingId",meetingId);
                        intent.putExtra("imGroupId", chatMessage.groupId);
                        intent.putExtra("inviteId", chatMessage.fromUserId);
                        mContext.startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(mContext, LivePreviewActivity.class);
                    intent.putExtra("meetingId",meetingId);
                    intent.putExtra("imGroupId", chatMessage.groupId);
                    intent.putExtra("inviteId", chatMessage.fromUserId);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.showToast(mContext,error);
            }
        });
    }

    /**
     * GETs the pushed live detail for meetingId. When logWay is not empty the access is tracked
     * with that label. Status 1 joins the room directly, and every other status opens the live
     * detail page. A failure toasts the error message.
     */
    private void handleLive(final ChatMessagePo po, final String meetingId, final String logWay) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/patient-meeting/meeting/pushDetailByMeetingId")
                .putParam("meetingId", meetingId);
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<MeetingInfoPushVO>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errCode, String errMsg, String responseBody, ResponseBean<MeetingInfoPushVO> bean) {
                ToastUtil.show(mContext, errMsg);
            }

            @Override
            public void onSuccessful(String responseBody, MeetingInfoPushVO resData) {
                if (!TextUtils.isEmpty(logWay)) {
                    VMeetingUtils.trackVideoInfo(resData.meetingId, resData.status, logWay, "");
                }
                // Join errors are toasted. A successful join needs no further action here.
                if (resData.status == 1) { //进行中
                    VMeetingUtils.joinRoomV3(meetingId, mContext, new SimpleResultListenerV2() {
                        @Override
                        public void onSuccess(String json) {

                        }

                        @Override
                        public void onError(String error) {
                            ToastUtil.showToast(mContext, error);
                        }
                    });
                } else {
                    //进入直播详情
                    BusinessLivePaths.LiveDetailActivity.create()
                            .setKey_live_id(meetingId)
                            .start(mContext);
                }
            }
        });
    }

    /**
     * Static variant for shared meeting cards that uses the caller's Context. It joins for status
     * 0 or 1 like handleMeet, but for status 9 and any other status it only shows a toast and
     * opens no screen.
     */
    public static void handleMeet2(final Context context, final String meetingId, final String groupId) {
        VMeetingUtils.queryMeeting(meetingId, new SimpleResultListenerV2() {
            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                VMeetingInfoVO vm = JSON.parseObject(json, VMeetingInfoVO.class);
                if (vm == null) {
                    ToastUtil.showToast(context, "直播不存在");
                } else if (vm.status == 1 || vm.status == 0) {
                    VMeetingUtils.joinRoomV3ForIm(meetingId, context, groupId, UserSp.getNickname());
                } else if (vm.status == 9) { // 会议已结束
                    ToastUtils.showToast(context, "直播已结束");
                } else {
                    ToastUtils.showToast(context, "直播未开始");
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.showToast(context, error);
            }
        });
    }

    @Override
    public void handleTextLink(String url) {
        if (url.startsWith("www.")) {
            ReceiverUtils.processReceive(mContext, "http://" + url);
        } else {
            ReceiverUtils.processReceive(mContext, url);
        }
    }

    @Override
    public void clickUserItem(GroupInfo2Bean.Data.UserInfo user) {
        super.clickUserItem(user);
        if (user.userType == 3) {
            Intent intent = new Intent(mContext, DoctorInfoActivity.class);
            intent.putExtra("ownerId", ImSdk.getInstance().userId);
            intent.putExtra("friendId", user.id);
            mContext.startActivity(intent);
        } else if (user.userType == 1) {
            Intent intent = new Intent(mContext, PatientHomePageActivity.class);
            intent.putExtra("id", user.id);
            intent.putExtra("ownerId", ImSdk.getInstance().userId);
            intent.putExtra("friendId", user.id);
            intent.putExtra("type", user.managerStatusType);
            intent.putExtra("intent_extra_group_id", user.gid);
            mContext.startActivity(intent);
        }

    }

    /**
     * Whether a link from a message is on the app's own API or web host, the only hosts that are
     * given the user's token.
     */
    public static boolean isOwnHost(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host != null && (ReceiverUtils.isAppHost(url)
                || host.equalsIgnoreCase(Uri.parse(AppConfig.getHtmlEnvi()).getHost()));
    }

    @Override
    public void onClickQAMsg(ChatMessagePo po, String linkUrl, View textView) {
        // Vote pages on an own host get the user's id, name, avatar, the group as sceneId and the
        // access token appended with "&". Such links therefore need a query string already. Other
        // links go through unchanged.
        if (linkUrl.contains("/h5-vote/web/dist/") && isOwnHost(linkUrl)) {
            ReceiverUtils.processReceive(mContext, linkUrl + "&userId=" + ImSdk.getInstance().userId +
                    "&userName=" + ImSdk.getInstance().userName +
                    "&headPic=" + ImSdk.getInstance().userAvatar +
                    "&sceneId=" + po.groupId +
                    "&access_token=" + ImSdk.getInstance().accessToken
            );
        } else {
            ReceiverUtils.processReceive(mContext, linkUrl);
        }
    }

    @Override
    public void onClickQABtn(GroupQuestionModel.CardButtonModel btn) {
        // The button's onclick event is handled as a link after the base handling.
        super.onClickQABtn(btn);
        ReceiverUtils.processReceive(mContext, btn.getOnclickEvent());
    }

    @Override
    public void onClickQABtn(ChatMessagePo po, GroupQuestionModel.CardButtonModel btn) {
        super.onClickQABtn(po, btn);
        String linkUrl = btn.getOnclickEvent();
        // Same rule as onClickQAMsg: only own-host vote links receive the user fields and the
        // token.
        if (linkUrl.contains("/h5-vote/web/dist/") && isOwnHost(linkUrl)) {
            ReceiverUtils.processReceive(mContext, linkUrl + "&userId=" + ImSdk.getInstance().userId +
                    "&userName=" + ImSdk.getInstance().userName +
                    "&headPic=" + ImSdk.getInstance().userAvatar +
                    "&sceneId=" + po.groupId +
                    "&access_token=" + ImSdk.getInstance().accessToken
            );
        } else {
            ReceiverUtils.processReceive(mContext, linkUrl);
        }
    }

    @Override
    public void goArchiveItem(ArchiveItem archive, ChatMessagePo po) {
        // The archive passed in is changed in place. The message sender becomes the sender, and
        // the stored login user becomes the receiver, before the detail screen opens with mode 0.
        archive.sendUserId = po.fromUserId;
        UserSp.getInstance(mContext);
        archive.receiveUserId = UserSp.getUserId("");
        NewAppArchiveUtils.goArchiveDetailActivity(mContext, 0, archive, "MeFragment" );
    }

    @Override
    public void cardHyperLink(String url, String keyword, ChatMessagePo po, String imType, String orderId) {
        super.cardHyperLink(url, keyword, po, imType, orderId);
        String newUrl = url + "?" + (isOwnHost(url) ? "token=" + ImSdk.getInstance().accessToken + "&" : "") +
                "groupId=" + po.groupId +
                "&msgId=" + po.msgId +
                "&imType=" + imType +
                "&orderId=" + orderId +
                "&keyword=" + keyword +
                "&userType=" +DcUserDB.getCommonUser().userType;
        ReceiverUtils.processReceive(mContext, newUrl,"");

    }

    @Override
    public boolean canMsgMultiChoose(ChatMessagePo po) {
        return false;
    }

    @Override
    public boolean menuHasRetract() {
        return true;
    }

}
