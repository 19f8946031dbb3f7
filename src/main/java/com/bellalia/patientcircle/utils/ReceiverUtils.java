package com.bellalia.patientcircle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.AppConfig;
import com.bellalia.common.AppManager;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.groupquestion.ui.GroupQuestionActivity;
import com.bellalia.groupquestion.ui.QuestionDetailActivity;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcommunity.activity.CommunityDetailActivity;
import com.bellalia.patientcommunity.activity.CommunityDiseaseInfoActivity;
import com.bellalia.patientcommunity.activity.UnionDoctorListActivity;
import com.bellalia.patientcommunity.activity.WonderfulVideosListActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.simpleImpl.Event;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收后台推送消息逻辑
 */
public class ReceiverUtils {

    /**
     * Prefixes tested with startsWith by processReceive and onNotHandler; APP_ID_PROAL is the "?"
     * that separates an app id from its query string.
     */
    public final static String APP_LITTER = "lightapp://";
    public final static String APP_LITTERS = "lightapps://";
    public final static String APP_LOCAL = "app://";
    public final static String APP_HTTP = "http://";
    public final static String APP_HTTPS = "https://";
    public final static String APP_ID_PROAL = "?";
    public final static String COMMUNIT = "mutual_community";
    public final static String MATERIAL = "material";
    public final static String VISIT_ID = "1003";
    public final static String SIGN = "1002";

    /**
     * 非法处理
     */
    public static void onNotHandler(Context ctx, String url) {
        // Null or empty links are dropped silently, before any context lookup, so callers may pass
        // unvalidated push payloads.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // With no caller context the method falls back to the foreground activity, then to the
        // application object; which one wins decides below whether the upgrade prompt can be shown
        // in place.
        if (ctx == null) {
            ctx = AppManager.getAppManager().currentActivity();

        }

        if (ctx == null) {
            ctx = DApplicationLike.app;
        }

        // Web links are tested first, so an http link that also contains excellent_courses opens
        // as a web page, not as a course.
        if (url.startsWith(APP_HTTP) || url.startsWith(APP_HTTPS)) {
            CommonPaths.ActivityLightApp.create().setUrl(url).start(ctx);
        } else if (url.contains("excellent_courses")) {
            // The course id runs from after the last "/" to the end, and is then trimmed. For
            // example, "x/excellent_courses/42" gives "42".
            int start = url.lastIndexOf("/");
            // If the link has no "/", lastIndexOf gives -1, so start + 1 is 0 and the whole link,
            // trimmed, becomes the course id.
            int length = url.length();
            String courseId = url.substring(start + 1, length).trim();
            MedicalPaths.ActivityCourse.create().setCourseId(courseId).start(ctx);
        } else if (url.startsWith(APP_LOCAL)) {
            if (ctx instanceof Activity) {
                CommonUiTools.sugesstUpgradeDialog(((Activity) ctx), "未识别内容，请更新版本", CommonUiTools.getDownLoadUrl(ctx));
            }else{
                DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
            }
        }else{
            // Any other scheme gets the same alert without trying the in-place dialog.
            DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
        }
    }

    public static void processReceive(Context ctx, String url) {
        processReceive(ctx, url, "");
    }

    /**
     * 处理推送消息(基于告警解析地址实现)
     *
     * @param url
     */
    public static void processReceive(Context ctx, String url, String title) {
        processReceive(ctx, url, title, null);
    }

    /**
     * 处理推送消息(基于告警解析地址实现)
     *
     * @param url
     */
    public static void processReceive(Context ctx, String url, String title, Intent intent) {
        // Video-meeting pages on the configured server get userType, the logged-in user id and the
        // IM access token appended as query parameters before routing, so the extended link is
        // what RouterDispatch and any later page receive. The isAppHost test keeps these values
        // off links to other hosts.
        if (!TextUtils.isEmpty(url) && url.contains("videoMeeting/web/dist/") && isAppHost(url)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("userType", "ysq");
            param.put("userId", ImUtils.getLoginUserId());
            param.put("token", ImSdk.getInstance().accessToken);
            url = UrlUtil.makeGetUrl(url, param);
        }
        // Registered router handlers get the link first: if onEventDispatch returns true it counts
        // as handled and none of the prefix matching below runs.
        if (TextUtils.isEmpty(url) || RouterDispatch.onEventDispatch(Event.URL, url)) {
            return;
        }
        // 应用URL
        else if (url.startsWith(APP_LOCAL)) {
            String substringUrl = url.replace(APP_LOCAL, "");
            String appId, paramsStr;
            if (substringUrl.contains(APP_ID_PROAL)) {
                int paramIndex = substringUrl.indexOf(APP_ID_PROAL);
                appId = substringUrl.substring(0, paramIndex);
            }
            if (substringUrl.length() > (substringUrl.indexOf(APP_ID_PROAL) + 1)) {
                paramsStr = substringUrl.substring(substringUrl.indexOf(APP_ID_PROAL) + 1);
            }

            if (url.startsWith("app://post/transmit")) {
                String str = url.replace("app://post/transmit/", "");
                String[] values = str.split("/");
                if (values.length < 3) {
                    ToastUtil.showToast(ctx, "参数异常");
                    return;
                }
                jumpUnionArticleActivity(ctx, values[0], values[1], values[2]);
            } else if (url.startsWith("app://post")) {
                if (url.startsWith("app://post/video/transmit/")) {
                    String[] split = url.replace("app://post/video/transmit/", "").split("/");
                    if (split.length < 1) {
                        ToastUtil.showToast(ctx, "参数异常");
                        return;
                    }
                    Intent videoIntent = TikTopVideoActivity.createIntent(ctx,
                            split[0], 5, true);
                    ctx.startActivity(videoIntent);
                } else {
                    Map<String, String> params = UrlUtil.getUrlParams(url);
                    String postId = params.get("postId");
                    Intent articleIntent = new Intent(ctx, ArticleActivity.class);
                    articleIntent.putExtra("id",postId);
                    ctx.startActivity(articleIntent);
                }
            } else if (url.startsWith("app://doctor-union")) {
                // The unionId query parameter selects which union's patient home page opens.
                Map<String, String> params = UrlUtil.getUrlParams(url);
                String unionId = params.get("unionId");
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(unionId).start(ctx);
            } else if (url.startsWith("app://doctor")) {
                Map<String, String> param = UrlUtil.getUrlParams(url);
                String doctorId = param.get("doctorId");
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorId).start(ctx);
            } else if (url.startsWith("app://disease-community")) {
                Map<String, String> param = UrlUtil.getUrlParams(url);
                // The query key is diseaseCommunityId, but it is sent to CommunityDetailActivity
                // as the "id" extra.
                String communityId = param.get("diseaseCommunityId");
                Intent communityIntent = new Intent(ctx, CommunityDetailActivity.class);
                communityIntent.putExtra("id", communityId);
                ctx.startActivity(communityIntent);
            } else if (url.startsWith("app://union-doctor")) {
                Map<String, String> params = UrlUtil.getUrlParams(url);
                String unionId = params.get("unionId");
                String doctorId = params.get("doctorId");
                // Both doctorId and unionId come from the query string; either may be absent and
                // is then passed as whatever the parameter map returns.
                UnionPaths.ActivityPatientUnionDoctor.create().setDoctorId(doctorId).setUnionId(unionId).start(ctx);
            } else if (url.startsWith("app://union-group")) {
                Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
                // union-group and community-group links open the same group screen, both keyed by
                // groupId.
                String groupId = paramsMap.get("groupId");
                PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(
                        groupId).start(ctx);
            } else if (url.startsWith("app://community-group")) {
                Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
                String groupId = paramsMap.get("groupId");
                PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(
                        groupId).start(ctx);
            } else if (url.startsWith("app://community")) {
                Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
                String communityId = paramsMap.get("communityId");
                PatientCommunityPaths.LargeCommunityActivity.create().setColumnId(communityId).start(ctx);
            } else if (url.startsWith("app://service")) {
                Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
                String type = paramsMap.get("serviceKey");
                // A missing serviceKey becomes "" so switching on it cannot throw on null, and
                // like any unknown key it opens nothing. Keys 1 and 5 open the same doctor search,
                // 5 with the twzx flag set.
                switch (type == null ? "" : type) {
                    case "1":
                        PatientCirclePaths.ActivitySearchDoctor.create().start(ctx);
                        break;
                    case "2":
                        PatientCirclePaths.ActivityDoctorUnions.create().start(ctx);
                        break;
                    case "3":
                        PatientCirclePaths.ActivityHealthCareAd.create().start(ctx);
                        break;
                    case "4":
                        ServicePackPaths.ActivityPatientTeamServicePacksList.create().start(ctx);
                        break;
                    case "5":
                        PatientCirclePaths.ActivitySearchDoctor.create().setKey_is_from_twzx(true).start(ctx);
                        break;
                    default:
                        break;
                }
            } else if (url.startsWith("app://joinMeetingRightNow") || url.startsWith("app://shareVideoMeeting")) {
                // Both meeting prefixes join the room named by the id query parameter.
                Map<String, String> params = UrlUtil.getUrlParams(url);
                String id = params.get("id");
                VMeetingUtils.joinRoomV3(id, ctx);
            } else if (url.startsWith("app://groupActivity")) {
                Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
                String communityId = paramsMap.get("communityId");
                PatientCommunityPaths.CommunityHotActivity.create().setColumnId(communityId).start(ctx);
            } else if (url.startsWith("app://knowledgeBase")) {
                // 知识库链接不做处理
            } else if (url.startsWith("app://task")) {
                PatientCirclePaths.ActivityHealthBean.create().start(ctx);
            } else if (url.startsWith("app://askQuestion")) {
                //提问
                Map<String, String> params = UrlUtil.getUrlParams(url);
                if (params == null || params.size() <= 0) {
                    onNotHandler(ctx, url);
                    return;
                }
                ctx.startActivity(GroupQuestionActivity.createIntent(ctx, params.get("imGroupId"), 1));
            } else if (url.startsWith("app://groupQuestion")) {
                //查看问答详情
                Map<String, String> params = UrlUtil.getUrlParams(url);
                String questionId = params.get("questionId");
                ctx.startActivity(QuestionDetailActivity.createIntent(ctx, questionId, 1));
            } else if (url.startsWith("app://healthbean")) {
                PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create().start(ctx);
            } else if (url.startsWith("app://invite")) {
                // The invite page is a fixed path on Constants.IP; the incoming link's own
                // parameters are not read.
                String extUrl = Constants.IP + "/patientWechat/web/#/invite?VNK=0cbd4360";
                CommonPaths.ActivityLightApp.create().setUrl(extUrl).start(ctx);
            } else if (url.startsWith("app://task")) {
                PatientCirclePaths.ActivityHealthBean.create().start(ctx);
            } else if (url.startsWith("app://coupon")) {
                PatientCirclePaths.ActivityCoupon.create().start(ctx);
            } else if (url.startsWith("app://family")) {
                PatientCirclePaths.ActivityMaintainPatientInfo.create().start(ctx);
            } else if (url.startsWith("app://medicalrecord")) {
                // The medical-record page is likewise built from Constants.IP and a fixed path,
                // opened in the light-app page.
                String extUrl = Constants.IP + "medicalRecords/web/#/router/patientMedicalRecord";
                CommonPaths.ActivityLightApp.create().setUrl(extUrl).start(ctx);
            } else if (url.startsWith("app://drugbox")) {
                HealthPlanPaths.ActivityDrugBoxHome.create().start(ctx);
            } else if (url.startsWith("app://shareVideoMeeting")) {
                Map<String, String> params = UrlUtil.getUrlParams(url);
                String id = params.get("id");
                VMeetingUtils.joinRoomV3(id, ctx);
            } else if (url.startsWith("app://columnLiveList")) {
                Map<String, String> param = UrlUtil.getUrlParams(url);
                String gid = param.get("imGroupId");
                String myRole = param.get("myRole");
                // imGroupId and myRole are both read from the query and passed unchanged to the
                // live-record screen.
                BusinessLivePaths.ActivityLiveRecord.create().setGid(gid).setMyRole(myRole).start(ctx);
            } else if (url.startsWith("app://goodsSelected")) {
                Map<String, String> param = UrlUtil.getUrlParams(url);
                String unionId = param.get("unionId");
                // The selection page is built on the current server URL with three path segments:
                // "patient", the user token and unionId. "%1s" only sets a minimum width of one,
                // so each value is inserted unchanged. A click event carrying the user id and
                // userType 1 is then tracked with the current context's class name.
                String url_h5 = AppConfig.getCurIp().url + String.format("/doctor-choiceness-h5/web/dist/#/choicenessList/%1s/%2s/%3s", "patient", DcUserDB.getToken(), unionId);
                CommonPaths.ActivityLightApp.create().setUrl(url_h5).start(ctx);
                Map<String, String> trackParam = new HashMap<>();
                trackParam.put("userId", DcUserDB.getUserId());
                trackParam.put("userType", "1");
                TrackProcessKt.trackInfo("IM页-精选图标", "点击图标的点击数/点击人数", ctx.getClass().getName(), JSON.toJSONString(trackParam));
            } else if (url.startsWith("app://wonderfulVideo")) {
                Map<String, String> param = UrlUtil.getUrlParams(url);
                String groupId = param.get("imGroupId");
                // Opens the group's video list, then tracks a click event whose payload is the
                // groupId serialised as JSON.
                ctx.startActivity(WonderfulVideosListActivity.Companion.createIntent(ctx, groupId));
                Map<String, String> trackParam = new HashMap<>();
                trackParam.put("groupId", groupId);
                TrackProcessKt.trackInfo("群聊页", "\"精彩视频\"图标点击", ctx.getClass().getName(), JSON.toJSONString(trackParam));
            } else if (url.startsWith("app://groupDoctorService")) {
                Map<String, String> paramUrl = UrlUtil.getUrlParams(url);
                String unionId = paramUrl.get("unionId");
                // unionId from the query limits the list to that union's doctors that offer a
                // service.
                PatientCirclePaths.ActivityOpenServiceDoctorList.create().setUnionId(unionId).start(ctx);
            } else if (url.startsWith("app://unionDoctorList")) {
                Map<String, String> params = UrlUtil.getUrlParams(url);
                String unionId = params.get("unionId");
                Intent doctorListIntent = new Intent(ctx, UnionDoctorListActivity.class);
                doctorListIntent.putExtra("unionId", unionId);
                // isReport is sent as true together with unionId, the only two extras on this
                // intent.
                doctorListIntent.putExtra("isReport", true);
                ctx.startActivity(doctorListIntent);
            } else if (url.startsWith("app://diseaseType")) {
                Map<String, String> param = UrlUtil.getUrlParams(url);
                String diseaseId = param.get("diseaseId");
                ctx.startActivity(CommunityDiseaseInfoActivity.createIntent(ctx, diseaseId));
            } else if(url.startsWith("app://callkfPub")){
                // The link's parameters are not read; the same feedback chat always opens, with a
                // fixed title and account id.
                FeedbackChatActivity.openUI(ctx, "医患之家团队", "pub_002",null);
            } else {
                //非法processReceive
                onNotHandler(ctx, url);
            }
        }
        // 普通外链(光应用 || 浏览器)
        else {
            onNotHandler(ctx, url);
        }
    }

    public static boolean isAppHost(String url) {
        // Only hosts are compared, case-insensitively, so differences in scheme, port, path or
        // letter case do not stop a match.
        String host = Uri.parse(url).getHost();
        // A link that does not parse to a host is never treated as the app's own.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String curUrl = AppConfig.getCurIp().url;
        String ip = Constants.IP;
        // Either the current server from AppConfig or the fixed Constants.IP counts as the app's
        // host; a null configured value just skips that comparison.
        return (curUrl != null && host.equalsIgnoreCase(Uri.parse(curUrl).getHost()))
                || (ip != null && host.equalsIgnoreCase(Uri.parse(ip).getHost()));
    }

    /**
     * 处理推送消息(基于告警解析自定义字段1002 实现)
     *
     * @param cusMeg
     */
    public static void processMaterial(Context ctx, String cusMeg) {
        if (!TextUtils.isEmpty(cusMeg)) {
            // Splits the message into "&"-separated key=value pairs. A pair with no "=" or an
            // empty value is skipped, a repeated key keeps its last value, and a value holding "="
            // is cut there. For example "a=1&b&a=2=3" gives {a=2}.
            String[] array = cusMeg.split("&");
            Map<String, String> map = new HashMap<>();
            if (array != null) {
                for (String str : array) {
                    String[] arrayItem = str.split("=");
                    if (arrayItem.length > 1 && arrayItem[0]!= null && arrayItem[1] != null) {
                        map.put(arrayItem[0], arrayItem[1]);
                    }
                }
                if (map.get("bizType") != null && map.get("materialId") != null) {
                    map.get("bizType").equals("50");
                }
            }
        }
    }

    /**
     * 转发文章到文章聊页
     *
     * @param ctx
     * @param id
     * @param senderId
     * @param uid
     */
    public static void jumpUnionArticleActivity(Context ctx, String id, String senderId, String uid) {
        // Only id selects the article opened through the community router path.
        PatientCommunityPaths.ArticleActivity.create().setId(id).start(ctx);
    }

    /**
     * 跳转到医生主页
     *
     * @param ctx
     * @param doctorId
     */
    public static void jumpDoctorHomeActivity(Context ctx, String doctorId) {
        Intent intent = new Intent(ctx, DoctorInfoActivity.class);
        // The owner is the logged-in user read from UserSp, with "" as the supplied default, and
        // the doctor to show goes in as friendId.
        intent.putExtra("ownerId", UserSp.getInstance(ctx).getUserId(""));
        intent.putExtra("friendId", doctorId);
        ctx.startActivity(intent);
    }

}
