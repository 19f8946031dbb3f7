/*
 * Answers calls from a web page in a light-app screen with native features: each overridden
 * handler gets a LightAppNativeRequest with the page's JSON params and host activity, plus a
 * LightAppNativeResponse that some handlers fill via setData or fail and send with loadResult.
 * Handlers that need another screen's result launch it through CommonUiTools.startActivityForProxy
 * and reply from the ProxyActivityLife's onActivityResult. Gallery and camera flows share the
 * photo fields that clearImgData resets, pass files through imgAddLabel, and return base64 data
 * URIs or uploaded URLs. Location reuses one LocationClient that initMap restarts and
 * MyLocationListener stops. Other handlers open screens, call backend endpoints or share content.
 */
package com.bellalia.patientcircle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.common.AppManager;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.lightbridge.bean.IMPhontos;
import com.bellalia.common.lightbridge.callback.DcBridge;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.media.utils.CommonUtils;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.common.ui.ProxyActivityLife;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.activity.MyBodyManageActivity;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.entity.PhotosParams.WaterMarkParams;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.live.utils.LiveShareUtil;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.cordova.JObjectResult;
import com.bellalia.patientcircle.entity.CreateMedicalRecordResult;
import com.bellalia.patientcircle.entity.MedicineDataInfo;
import com.bellalia.patientcircle.entity.MedicineModel;
import com.bellalia.patientcircle.entity.PhotosParams;
import com.bellalia.patientcircle.mode.PatientIdentityEntity;
import com.bellalia.patientcircle.request.RequestFeedback;
import com.bellalia.patientcircle.ui.ConfirmInfoDrugServiceActivity;
import com.bellalia.patientcircle.ui.DrugTypeListActivity;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.WrittenOffAccountVerifyActivity;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.patientcommunity.activity.CommunityDetailActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.event.MsgTabEvent;
import com.bellalia.patientcommunity.model.JoinGroupResponse;
import com.bellalia.patientcommunity.model.JoinGroupVo;
import com.bellalia.patientcommunity.model.PatientH5Bean;
import com.bellalia.profile.patient.activity.CreateProfileActivity;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.union.proxy.UnionPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The ARouter route annotation registers this bridge under the given path, so it can be obtained
 * through the router by that path.
 */
@Route(path = "/services_idcbridge_349157008/service/idcbridge")
public class PatientBridge extends DcBridge implements IPatientBridge {

    /**
     * Counts callbacks that arrived with a null location since the last initMap, which resets it
     * to 0; MyLocationListener gives up and reports failure once it reaches 3.
     */
    private int mLocationTry = 0;
    /**
     * One client is kept for the whole bridge: initMap stops the previous one and removes its
     * listener before replacing it, so a repeated getLocation call does not leave an older client
     * reporting.
     */
    private LocationClient mLocationClient;
    /**
     * Bound to the response of the most recent getLocation call, so a later call replaces which
     * page callback receives the position.
     */
    private MyLocationListener mLocationListener;
    /**
     * URLs returned by successful uploads in the current batch. It stays null until the first
     * success creates it, clearImgData empties it, and getImgUrls turns null into "[]".
     */
    private List<String> uploadUrls;
    /**
     * Paths whose upload has not finished yet; a batch is complete when this becomes empty. It
     * also serves as the lock guarding both this list and uploadUrls, because upload callbacks and
     * the worker thread touch them concurrently.
     */
    private List<String> uploadList = new ArrayList<>();
    /**
     * File the camera app is told to write into; set when the capture screen is prepared and read
     * later on a worker thread once the result arrives.
     */
    private File takeFile;
    /**
     * URI passed to the camera as EXTRA_OUTPUT, a FileProvider content URI from API 24 on and a
     * file URI below. A null value after the capture result means the camera was never launched.
     */
    private Uri mNewPhotoUri;

    /**
     * Options parsed from the page for the current pick or capture. imgAddLabel reads them to
     * choose compression and watermarking; when null, files are used unchanged.
     */
    private PhotosParams photosParams;

    /**
     * 设置头部
     * @param request
     * @param response
     */
    @Override
    public void setTitle(LightAppNativeRequest request, LightAppNativeResponse response) {
        // The host activity is cast to WebActivity, so this handler only works inside that screen
        // and throws ClassCastException elsewhere; no response is sent back.
        String title = request.getParams().getString("title");
        ((WebActivity) request.getActivity()).setLightTitle(title);
    }

    /**
     * 图片放大接口
     * @param request
     * @param response
     */
    @Override
    public void getBigPhotos(LightAppNativeRequest request, LightAppNativeResponse response) {
        // The whole params string is parsed into IMPhontos; its index becomes the viewer's start
        // position and its urls list the images. The intent is built on the application instance
        // but started from the light-app activity, and nothing is returned to the page.
        IMPhontos bigPhotos = JSON.parseObject(request.getParamsString(), IMPhontos.class);
        Intent intent = new Intent(DApplication.getInstance(), MultiImageViewerActivity.class);
        intent.putExtra("position", bigPhotos.index);
        intent.putStringArrayListExtra("imageUrls", bigPhotos.urls);
        request.lightAppActivity.get().startActivity(intent);
    }


    /**
     * Both this handler and getPictureFromPhotoAlbum go through choiceImg, so they behave
     * identically.
     */
    @Override
    public void toChooseImage(LightAppNativeRequest request, LightAppNativeResponse response) {
        choiceImg(request, response);
    }

    /**
     * 二维码扫描
     * @param request
     * @param response
     */
    @Override
    public void toScan(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 打开扫描界面扫描条形码或二维码
        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Launched with request code 100 from the proxy activity, carrying the same
                // litterApp extra that toLoginPatient also passes to its screen.
                Intent openCameraIntent = new Intent(activity, QRCodeScannerUI.class);

                openCameraIntent.putExtra("litterApp", "litterApp");
                activity.startActivityForResult(openCameraIntent, 100);
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // The result code is not checked: any return with code 100 and a non-null intent
                // sends its qrString extra, which may be null, to the page. When no intent comes
                // back, no response is loaded and the proxy's default handling runs.
                if (requestCode == 100 && data != null) {
                    String result = data.getStringExtra("qrString");
                    response.setData(result);
                    response.loadResult();
                    return true;
                }
                return super.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    /**
     * Guests get a JObjectResult with no data; signed-in users get token, open id, user id, name,
     * device platform, fixed app labels and version. Both cases are serialized with Gson rather
     * than fastjson and sent back.
     */
    @Override
    public void getIdentity(LightAppNativeRequest request, LightAppNativeResponse response) {
        PatientUser patientUser = DcUserDB.getUser(PatientUser.class);
        JObjectResult or = new JObjectResult();
        if (!LoginHelper.isGuest()) {
            PatientIdentityEntity identity = new PatientIdentityEntity();
            identity.token = patientUser.commonUser.token;
            identity.openID = UserSp.getInstance(DApplicationLike.app).getPatientOpenId("");
            identity.userId = DcUserDB.getUserId();
            identity.userName = patientUser.name;
            // Builds the platform label from model and OS release, for example a model "Pixel 7"
            // on release "14" gives "Pixel 7;Android 14".
            String os = Build.MODEL + ";Android " + Build.VERSION.RELEASE;
            identity.platform = os;
            // App name and package label are fixed strings sent as they are, independent of the
            // installed package name.
            identity.appName = "医患之家";
            identity.appPackageName = "PatientCircle";
            identity.appVersion = DeviceInfoUtil.getVersionName(DApplication.getInstance());
            or.setData(identity);
        }
        response.setData(GsonUtil.getGson().toJson(or));
        response.loadResult();
    }


    /**
     * 跳转到健康课程
     *
     * @param request
     * @param response
     */
    @Override
    public void gotoHealthCourse(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Page parameter names are renamed on the way to the extras: orderId becomes orderid and
        // messageGroupId becomes gid, while orderStatus keeps its name.
        Intent intent = new Intent(request.getActivity(), PlanOderActivity.class);
        intent.putExtra("orderid", request.getParams().getString("orderId"));
        intent.putExtra("orderStatus", request.getParams().getString("orderStatus"));
        intent.putExtra("gid", request.getParams().getString("messageGroupId"));
        request.getActivity().startActivity(intent);
    }

    /**
     * 建档
     *
     * @param request
     * @param response
     */
    @Override
    public void createPatientRecord(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Opens profile creation with type "3" for the given patientId. Instead of answering the
        // response, any return with request code 100, whatever its result code, reloads the
        // WebView so the page refetches the new record.
        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // The intent is built on the light-app activity but started for result from the
                // proxy activity, which is the one that receives the result.
                Intent intent3 = new Intent(request.getActivity(), CreateProfileActivity.class);
                intent3.putExtra("type", "3");
                intent3.putExtra("targetId", request.getParams().getString("patientId"));
                activity.startActivityForResult(intent3, 100);
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == 100) {
                    request.getWebview().reload();
                    return true;
                }
                return super.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void createMedicalRecordSuccessHandle(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Only a result whose type is "2" does anything: the parsed object is handed back to
        // whoever started the web screen as RESULT_OK and the screen closes. Other types do
        // nothing and send no response.
        CreateMedicalRecordResult createMedicalRecordResult = JSON.parseObject(request.getParamsString(), CreateMedicalRecordResult.class);

        if ("2".equals(createMedicalRecordResult.type)) {
            Intent intent = new Intent();
            intent.putExtra("MedicalRecordResult", createMedicalRecordResult);
            request.getActivity().setResult(Activity.RESULT_OK, intent);
            request.getActivity().finish();
        }


    }



    /**
     * 微信分享
     *
     * @param request
     * @param response
     */
    @Override
    public void toWechat(final LightAppNativeRequest request, LightAppNativeResponse response) {
        // WeChat and QQ requests share goShare; the share target comes from the shareType
        // parameter, not from which handler was called.
        goShare(request);

    }


    private void goShare(final LightAppNativeRequest request) {

        // All share fields are read up front as finals because the work runs later in a posted
        // Runnable; dataUrl is read but not used.
        com.alibaba.fastjson.JSONObject params = request.getParams();
        final String shareType = params.getString("shareType");
        final String type = params.getString("type");
        final String title = params.getString("title");
        final String desc = params.getString("desc");
        final String link = params.getString("link");
        final String imgUrl = params.getString("imgUrl");
        params.getString("dataUrl");
        final String newShareType;
        // Maps the page's share type to the native action: shareTimeline gives
        // share_wechat_circle, shareAppMessage gives share_wechat, and any other value, including
        // a missing one, falls back to action_share_qq.
        if ("shareTimeline".equals(shareType)) {
            newShareType = "share_wechat_circle";
        } else if ("shareAppMessage".equals(shareType)) {
            newShareType = "share_wechat";
        } else {
            newShareType = "action_share_qq";
        }


        // Posting to the WebView runs the share on the UI thread after the current bridge call
        // returns.
        request.getWebview().post(new Runnable() {
            @Override
            public void run() {
                // Only QQ image shares download the image first: CommonUtils.saveImg stores it
                // locally and the local path is shared with empty title, description and link.
                // Every other combination passes the remote imgUrl straight to doShare.
                if (newShareType.equals("action_share_qq") && type.equals("image")) {
                    CommonUtils.saveImg(request.getActivity(), imgUrl, new CommonUtils.GlideSaveCallback() {
                        @Override
                        public void success(File file) {
                            String imagePath = file.getAbsolutePath();
                            doShare(type, "", "", "", imagePath, newShareType);

                        }

                        // On a failed download the share is dropped and nothing is reported to the
                        // page.
                        @Override
                        public void failed(Exception e, File file) {

                        }
                    });
                } else {

                    doShare(type, title, desc, link, imgUrl, newShareType);

                }


            }
        });
    }

    /**
     * Writes raw image bytes to patientCircle/pic under external storage when mounted, or under
     * the app cache otherwise. Returns the written path, null when the folder cannot be created,
     * and an empty string on an IOException.
     */
    private static String saveImg(Context context, byte[] data) {

        try {
            File sdcard;
            if (Environment.getExternalStorageState().equalsIgnoreCase(
                    Environment.MEDIA_MOUNTED)) {
                sdcard = Environment.getExternalStorageDirectory();
            } else {
                sdcard = context.getApplicationContext().getCacheDir();
            }
            File dir = new File(sdcard, "patientCircle" + "/" + "pic");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return null;
                }
            }

            // The name is PIC_ plus a second-resolution timestamp and .png, so two saves within
            // the same second target the same path and the later one overwrites the earlier.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            String path = dir.getPath() + File.separator + "PIC_" + timeStamp
                    + ".png";
            // 设置输出
            FileOutputStream fos = new FileOutputStream(path);
            // 写入图片数据
            fos.write(data);
            fos.close();

            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 去QQ分享
     *
     * @param request
     * @param response
     */
    @Override
    public void toQQ(LightAppNativeRequest request, LightAppNativeResponse response) {
        goShare(request);
    }


    /**
     * "image" shares call sendWechat with the extra true argument, "link" or an empty type call it
     * without; any other type shares nothing. Both calls use the application instance, and
     * newShareType decides the destination.
     */
    private void doShare(String type, String title, String desc, String link, String imgUrl, String newShareType) {

        DApplication application = DApplication.getInstance();

        if ("image".equals(type)) {
            BellaLiaApplication.getCallBackInstance().sendWechat(application, link, desc, title, imgUrl, newShareType, true);
        } else if ("link".equals(type) || TextUtils.isEmpty(type)) {
            BellaLiaApplication.getCallBackInstance().sendWechat(application, link, desc, title, imgUrl, newShareType);
        }

    }


    /**
     * 查看患者的个人资料
     *
     * @param request
     * @param response
     */
    @Override
    public void viewFullProfile(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Opens the profile of the patient given by "id", with app type and type both set to 1.
        PatientProfilePaths.ActivityProfileInformation.create()
                .setAppType(1)
                .setType(1)
                .setTargetId(request.getParams().getString("id"))
                .start(request.getActivity());
    }

    @Override
    public void closeWebView(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Finishes the host activity without sending a response.
        request.getActivity().finish();
    }

    @Override
    public void gotoIM(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Opens the chat for messageGroupId through the same helper inviteToJoinChat uses after a
        // successful join.
        String messageGroupId = request.getParams().getString("messageGroupId");
        OrderUtil.goToIMFromOrderDetail(request.getActivity(), messageGroupId);
    }

    /**
     * 跳转到健康检测
     *
     * @param request
     * @param response
     */
    @Override
    public void gotoCheckCourse(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Reads values with request.getString rather than through getParams, and passes checkupId
        // under the extra name checkUpId.
        String checkupId = request.getString("checkupId");
        String patientId = request.getString("patientId");
        Intent intent = new Intent(request.getActivity(), BloodNormalActivity.class);
        intent.putExtra("checkUpId", checkupId);
        intent.putExtra("patientId", patientId);
        request.getActivity().startActivity(intent);
    }


    /**
     * 邀请加入群聊
     *
     * @param request
     * @param response
     */
    @Override
    public void inviteToJoinChat(final LightAppNativeRequest request, LightAppNativeResponse response) {

        // Without a request or host activity there is nothing to show toasts or screens on, so the
        // call is dropped.
        if (request == null || request.getActivity() == null) {
            return;
        }
        final String groupId = request.getParams().getString("imGroupId");
        // unionId is read but not used; type comes from getIntValue, which yields 0 when the page
        // omits it.
        request.getParams().getString("unionId");
        final int type = request.getParams().getIntValue("type");
        Map<String, String> params = new HashMap<>();
        params.put("imGroupId", groupId);
        // The current user is sent as patientId, and joinType is the fixed value live_banner.
        params.put("patientId", JumpHelper.method.getUserId());
        params.put("joinType", "live_banner");

        QuiclyHttpUtils.createMap(params).request(Cts.API_COMMON_BASE_URL + "patient-chat/group/joinGroup", JoinGroupResponse.class, new QuiclyHttpUtils.Callback<JoinGroupResponse>() {
            @Override
            public void call(boolean isSuccess, JoinGroupResponse joinGroupResponse, String msg) {

                // A missing or unsuccessful response shows the server's resultMsg when there is a
                // body, otherwise the transport message, and stops.
                if (joinGroupResponse == null || !joinGroupResponse.isSuccess()) {
                    ToastUtil.showToast(request.getActivity(), joinGroupResponse != null ? joinGroupResponse.getResultMsg() : msg);
                    return;
                }

                JoinGroupVo data = joinGroupResponse.getData();
                // resultCode 1 means the user can chat, so any running call is ended and the group
                // chat opens; 2 ends the call and opens group details with the page's type; 0
                // shows the audition tip dialog. Other codes do nothing, and the page never gets a
                // response.
                if (data.resultCode == 1) {
                    AgoraVChatManager.getInstance().passiveEndCall();
                    OrderUtil.goToIMFromOrderDetail(request.getActivity(), groupId);

                } else if (data.resultCode == 2) {
                    AgoraVChatManager.getInstance().passiveEndCall();
                    PatientCommunityPaths.CommunityGroupDetailActivity.create()
                            .setImGroupId(groupId)
                            .setType(type)
                            .start(request.getActivity());

                } else if (data.resultCode == 0) {
                    String message = request.getActivity().getString(R.string.union_group_audition_tip_str);
                    // A single confirm button dismisses the dialog; its text colour is set before
                    // showing.
                    MessageDialog messageDialog = new MessageDialog(request.getActivity(), request.getActivity().getString(R.string.common__confirm), null, message);
                    messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });

                    messageDialog.btn1.setTextColor(request.getActivity().getResources().getColor(R.color.color_007AFF));
                    messageDialog.show();
                }

            }
        });
    }

    /**
     * 获取药品
     *
     * @param request
     * @param response
     */
    @Override
    public void toChooseDrugs(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Falls back to the application when no activity is current. The picker reports through
        // DateChangeNotify, and only a non-empty list produces a response, so an empty or null
        // selection leaves the page unanswered.
        ContextWrapper currentActivity = AppManager.getAppManager().currentActivity();
        GetInfoFromIntent.startActivityMedicine(currentActivity == null ? DApplicationLike.app : currentActivity,
                null, new DateChangeInterface() {
                    @Override
                    public void DateChangeNotify(List<MedicineInfo> list) {

                        if (list != null && !list.isEmpty()) {

                            MedicineModel medicineModel = new MedicineModel();
                            List<MedicineDataInfo> infos = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                MedicineDataInfo medicineDataInfo = new MedicineDataInfo();
                                medicineDataInfo.setDrugImageUrl(list.get(i).goods$image_url);
                                medicineDataInfo.setDrugName(list.get(i).title);
                                medicineDataInfo.setManufacturer(list.get(i).goods$manufacturer);
                                medicineDataInfo.setPackSpecification(list.get(i).goods$pack_specification);
                                medicineDataInfo.setSpecification(list.get(i).goods$specification);
                                medicineDataInfo.setDrugId(list.get(i).goodId);
                                // Counts are sent as strings, for example a num of 2 becomes "2".
                                medicineDataInfo.setDurgCount(list.get(i).num + "");
                                infos.add(medicineDataInfo);
                            }

                            medicineModel.setData(infos);
                            // The result carries errorCode 1 and a fixed success message alongside
                            // the mapped drug list.
                            medicineModel.errorCode = 1;
                            medicineModel.errormsg = "添加成功";
                            String dataJson = GsonUtil.getGson().toJson(medicineModel);
                            response.setData(dataJson);
                            response.loadResult();
                        }
                    }


                });
    }

    /**
     * 打开登录
     *
     * @param request
     * @param response
     */
    @Override
    public void toLoginPatient(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Login opens with request code 1001. Any return with that code, whatever its result code,
        // answers {"loginStatus":true}, so the page is told login succeeded even if the user
        // backed out.
        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == 1001) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("loginStatus", true);
                    String json = jsonObject.toJSONString();

                    response.setData(json);
                    response.loadResult();
                    return true;
                }
                return super.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("litterApp", "litterApp");
                activity.startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 查看健康币流水
     *
     * @param request
     * @param response
     */
    @Override
    public void toMyHealthBeans(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Opens the health-coin record screen; no response is sent.
        PatientLibraryPaths.Activity_HealthyBeanRecord.create().start(request.getActivity());
    }


    /**
     * 获取当前位置
     *
     * @param request
     * @param response
     */
    @Override
    public void getLocation(final LightAppNativeRequest request, final LightAppNativeResponse response) {

        // The permission request is made on the UI thread. When granted, initMap starts
        // positioning and the listener answers later; when denied, the page immediately gets a
        // failure saying location permission is missing.
        request.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequesPermission.requestLocation(request.getActivity(), new RequesPermission.RequestPermissionCallback() {
                    @Override
                    public void onResultPermission(boolean allow, boolean isfirst, boolean force) {
                        if (allow) {
                            initMap(request.getActivity(), response);
                        } else {

                            response.fail("缺少定位权限");
                            response.loadResult();

                        }
                    }
                });
            }
        });

    }

    /**
     * Dialog offering to open system settings for location; both dismissal and the positive button
     * close it first.
     */
    private void requestNotify(final Activity activity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI with this app's package name makes the settings action open this
                // app's own details page, and NEW_TASK allows the start.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                localIntent.setData(uri);
                activity.startActivity(localIntent);
            }
        });
        CustomDialog dialog = builder.setMessage("打开“定位服务”来允许“医患之家”确定您的位置").setPositive("确定")
                .setNegative("取消")
                .create();
        dialog.show();


    }


    private void initMap(Activity activity, LightAppNativeResponse response) {
        // Stops and detaches any client from an earlier request so it cannot report into a
        // replaced response.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        // Built on the application context, so the client does not keep a reference to the
        // activity; the retry counter restarts for the new request.
        mLocationClient = new LocationClient(activity.getApplicationContext()); //声明LocationClient类
        mLocationTry = 0;
        mLocationListener = new MyLocationListener(response);
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);

        // A 2000 ms scan span makes the client report repeatedly, which is why the listener stops
        // it after the first usable fix; address lookup is enabled for the province, city and
        // address fields it returns.
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * button跳转原生地址
     *
     * @param request
     * @param response
     */
    @Override
    public void toApp(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Dispatches on the prefix of the url in the page's params, taking ids from the map
        // UrlUtil.getUrlParams builds from it. An unmatched prefix does nothing, and no response
        // is sent for any branch.
        Activity activity = request.getActivity();

        PatientH5Bean bean = JSON.parseObject(request.getParamsString(), PatientH5Bean.class);

        String url = bean.url;
        if (url.startsWith("app://post")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String id = params.get("postId");

            Intent intent = new Intent(activity, ArticleActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        } else if (url.startsWith("app://doctor-union")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String unionId = params.get("unionId");
            UnionPaths.ActivityUnionPatientHome.create().setUnionId(unionId).start(activity);
        } else if (url.startsWith("app://doctor")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String id = params.get("doctorId");

            MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(id).start(activity);
        } else if (url.startsWith("app://disease-community")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String id = params.get("diseaseCommunityId");
            Intent intent = new Intent(activity, CommunityDetailActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        } else if (url.startsWith("app://union-doctor")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String unionId = params.get("unionId");
            String doctorId = params.get("doctorId");
            UnionPaths.ActivityPatientUnionDoctor.create()
                    .setDoctorId(doctorId)
                    .setUnionId(unionId)
                    .start(activity);
        } else if (url.startsWith("app://union-group")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String imId = params.get("groupId");
            PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(imId).start(activity);
        } else if (url.startsWith("app://community-group")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String imId = params.get("groupId");
            PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(imId).start(activity);
        } else if (url.startsWith("app://community")) {
            Map<String, String> params = UrlUtil.getUrlParams(url);
            String columnId = params.get("communityId");
            PatientCommunityPaths.LargeCommunityActivity.create().setColumnId(columnId).start(activity);
        } else if (url.startsWith("app://healthbean")) {
            PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create().start(activity);
        } else if (url.startsWith("app://invite")) {
            // Opens a fixed invite page in a new light-app screen, built from the community base
            // URL and a constant path.
            String url_invate = Cts.API_BASE_COMMUNITY_URL + "/patientWechat/web/#/invite?VNK=0cbd4360";
            CommonPaths.ActivityLightApp.create().setUrl(url_invate).start(activity);

        } else if (url.startsWith("app://task")) {
            PatientCirclePaths.ActivityHealthBean.create().start(activity);

        } else if (url.startsWith("app://coupon")) {
            PatientCirclePaths.ActivityCoupon.create().start(activity);
        } else if (url.startsWith("app://family")) {
            PatientCirclePaths.ActivityMaintainPatientInfo.create().start(activity);
        } else if (url.startsWith("app://medicalrecord")) { //健康档案
            String url_archive = Cts.API_BASE_COMMUNITY_URL + "medicalRecords/web/#/router/patientMedicalRecord";
            CommonPaths.ActivityLightApp.create().setUrl(url_archive).start(activity);

        } else if (url.startsWith("app://drugbox")) { //配药单
            HealthPlanPaths.ActivityDrugBoxHome.create().start(activity);

        }


    }


    /**
     * 使用优惠券
     *
     * @param request
     * @param response
     */
    @Override
    public void toUseCoupon(LightAppNativeRequest request, LightAppNativeResponse response) {

        // unionName is read but not used; packType defaults to 0 when missing.
        com.alibaba.fastjson.JSONObject params = request.getParams();
        String unionId = params.getString("unionId");
        params.getString("unionName");
        String doctorId = params.getString("doctorId");
        int packType = params.getIntValue("packType");

        // Context fallback order: host activity, then the app's current activity, then the
        // application itself.
        ContextWrapper currentActivity = request.getActivity();
        if (currentActivity == null) {
            currentActivity = AppManager.getAppManager().currentActivity();
        }
        if (currentActivity == null) {
            currentActivity = DApplicationLike.app;
        }


        // The loading dialog is shown only for BellaLiaBaseActivity hosts; requestPackInfo's
        // onFinish dismisses it only when the chosen context is a LightAppActivity.
        if (request.getActivity() != null) {
            request.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (request.getActivity() instanceof BellaLiaBaseActivity) {
                        ((BellaLiaBaseActivity) request.getActivity()).showDilog();
                    }
                }
            });
        }

        requestPackInfo(currentActivity, packType, doctorId, unionId);


    }

    @Override
    public void noCouponAction(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Closes the host activity when there is one; no response is sent.
        Activity activity = request.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    /**
     * GET pack/getPack with packType, doctorId and unionId. Success passes the pack to getPackInfo
     * and failure passes null, so any failure shows the range dialog; onFinish hides the loading
     * dialog on the UI thread.
     */
    private void requestPackInfo(Context mContext, int packType, String doctorId, String unionId) {

        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET").putParam("packType", packType).putParam("doctorId", doctorId).putParam("unionId", unionId).setUrl("pack/getPack");
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<HealthCareInfo>() {
            @Override
            public void onSuccessful(String msg, HealthCareInfo gradePackInfo) {

                getPackInfo(mContext, gradePackInfo);

            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String resultContent, ResponseBean<HealthCareInfo> bean) {
                getPackInfo(mContext, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mContext instanceof LightAppActivity) {
                    ((LightAppActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LightAppActivity) mContext).dismissDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * An open pack starts the doctor service screen with its type, user, union and id; a null or
     * closed pack shows the range dialog. The context is cast to Activity on the open path, so it
     * must be an activity there.
     */
    public void getPackInfo(Context mContext, HealthCareInfo info) {
        if (info != null && info.isOpen()) {
            int packType = info.getPackType();
            CommonActivityUtil.startDoctorServiceActivity((Activity) mContext, packType, "", info.getUserId(), info.getUnionId(), info.getId());
        } else {
            doctorModifyRangeDialog(mContext);
        }
    }

    private void doctorModifyRangeDialog(Context fromActivity) {
        // Single-button notice, coloured and dismissed by its button.
        String message = fromActivity.getString(R.string.patient_coupon_doctor_range_tip_str);
        MessageDialog messageDialog = new MessageDialog(fromActivity, fromActivity.getString(R.string.patient_know_tip_str), null, message);
        messageDialog.btn1.setTextColor(fromActivity.getResources().getColor(R.color.color_3462FF));
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }


    /**
     * 自行管理<br/>
     * patientId - 维护的病人id
     *
     * @param request
     * @param response
     */
    @Override
    public void selfManage(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Opens body management for the given patient from the light-app activity.
        String patientId = request.getParams().getString("patientId");

        Intent intent = new Intent(request.lightAppActivity.get(), MyBodyManageActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("show_patient", false);//从web打开就不可以切换了
        request.lightAppActivity.get().startActivity(intent);
    }

    @Override
    public void logoutPatient(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Opens the account verification screen; no response is sent.
        Intent intent = new Intent(request.lightAppActivity.get(), WrittenOffAccountVerifyActivity.class);
        request.lightAppActivity.get().startActivity(intent);
    }

    @Override
    public void toGroupChat(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Opens the group chat, posts MsgTabEvent on the default EventBus for subscribers to
        // react, then closes the light-app screen, in that order.
        String imGroupId = request.getParams().getString("imGroupId");
        ChatActivityUtilsV2.openUI(request.getActivity(), imGroupId);
        EventBus.getDefault().post(new MsgTabEvent());
        request.lightAppActivity.get().finish();
    }


    @Override
    public void getJumpLink(LightAppNativeRequest request, LightAppNativeResponse response) {
    }

    @Override
    public void setMenuButton(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void xgCompleteEvaluation(LightAppNativeRequest request, LightAppNativeResponse response) {
        String evaluationId = request.getParams().getString("evaluationId");
        String evaluationName = request.getParams().getString("evaluationName");
        String categoryId = request.getParams().getString("categoryId");
        String categoryTitle = request.getParams().getString("categoryTitle");
        // getInteger returns an Integer that is unboxed into an int here, so the page must send
        // itemType; the id parameter is read but not used.
        int itemType = request.getParams().getInteger("itemType");
        String moduleType = request.getParams().getString("moduleType");
        String patientId = request.getParams().getString("patientId");
        String userId = request.getParams().getString("userId");
        request.getParams().getString("id");



        // Same context fallback and loading dialog handling as toUseCoupon; inputMeasureTable
        // dismisses the dialog when the context is a LightAppActivity.
        ContextWrapper currentActivity = request.getActivity();

        if (currentActivity == null) {
            currentActivity = AppManager.getAppManager().currentActivity();
        }
        if (currentActivity == null) {
            currentActivity = DApplicationLike.app;
        }



        if (request.getActivity() != null) {
            request.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (request.getActivity() instanceof BellaLiaBaseActivity) {
                        ((BellaLiaBaseActivity) request.getActivity()).showDilog();
                    }
                }
            });
        }

        inputMeasureTable(request,currentActivity, evaluationId, evaluationName, categoryId,categoryTitle, itemType, moduleType, patientId, userId);
    }


    @Override
    public void getDeviceId(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Returns {"serial": id} using the id DeviceInfoUtil reports for the light-app activity.
        String serial = DeviceInfoUtil.getDeviceId(request.lightAppActivity.get());

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("serial", serial);
        String json = jsonObject.toJSONString();
        response.setData(json);
        response.loadResult();

    }

    @Override
    public void toHealthCareDetail(LightAppNativeRequest request, LightAppNativeResponse response) {

       // Passes packId, unionId and doctorId to the health care detail screen; no response is
       // sent.
       com.alibaba.fastjson.JSONObject params = request.getParams();
       String unionId = params.getString("unionId");
       String packId = params.getString("packId");
       String doctorId = params.getString("doctorId");

      PatientCirclePaths.ActivityHealthCareDetail.create()
              .setExtra_id(packId)
              .setExtra_union_id(unionId)
              .setExtra_doctor_id(doctorId).
              start(request.getActivity());
    }

    @Override
    public void getPictureFromPhotoAlbum(LightAppNativeRequest request, LightAppNativeResponse response) {
        choiceImg(request, response);
    }

    /**
     * 拍照
     * @param request
     * @param response
     */
    @Override
    public void getPictureFromCamera(final LightAppNativeRequest request, final LightAppNativeResponse response) {


         // Resets the previous batch and parses options before asking for permission, so
         // imgAddLabel sees this request's settings. A denied camera permission returns silently
         // and the page gets no answer.
         clearImgData();
         photosParams = JSON.parseObject(request.getParamsString(),PhotosParams.class);



        RequesPermission.requsetCamera(request.getActivity(), new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isAcess, boolean isFirst, boolean isForceDeny) {

                if (!isAcess) {
                    return;
                }
                CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
                    @Override
                    public boolean onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
                        // The result code is not checked, so the handler runs for every return
                        // with code 101. The rest of the work runs via DcThreadPool.excute, since
                        // compression and encoding follow.
                        if (requestCode == 101 ) { // 相机选择图片返回

                            DcThreadPool.excute(new Runnable() {
                                @Override
                                public void run() {

                                    // A null URI means onActivityCreated returned before launching
                                    // the camera, so there is no file to read.
                                    if (mNewPhotoUri == null) {
                                        return;
                                    }

                                    String path = takeFile.getAbsolutePath();

                                    if (TextUtils.isEmpty(path)) {
                                        return;
                                    }


                                    // returnType "url" uploads the single photo and answers from
                                    // the upload callbacks; any other value answers right away
                                    // with a one-element base64 list.
                                    if (photosParams != null && !TextUtils.isEmpty(photosParams.returnType) && photosParams.returnType.equals("url")) { //上传七牛网络后返回
                                        uploadImg(path, request, response);
                                    } else {
                                        String[] mWaitUploadImgUrls = new String[1];
                                        mWaitUploadImgUrls[0] = path;
                                        String urls = uploadBase64Img(mWaitUploadImgUrls, request);
                                        response.setData(urls);
                                        response.loadResult();
                                    }


                                }
                            });


                            return true;
                        }
                        return super.onActivityResult(activity, requestCode, resultCode, data);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);

                        if (activity == null) {
                            return;
                        }

                        // Prepares the target file; without one the camera is not started and
                        // mNewPhotoUri stays null.
                        takeFile = CameraUtil.getOutputMediaFile(activity, 1);
                        Uri uri;
                        if (takeFile == null) {
                            return;
                        }

                        // From API 24 a file URI cannot be handed to another app, so a
                        // FileProvider content URI is used, with an authority of the package name
                        // plus ".fileProvider" that must match the declared provider.
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(activity, RequesPermission.getPackageName(activity) + ".fileProvider",
                                    takeFile);
                        } else {
                            uri = Uri.fromFile(takeFile);
                        }
                        mNewPhotoUri = uri;

                        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The flags grant the camera app temporary read and write access to the
                        // URI, so it can write the photo into the file.
                        if (Build.VERSION.SDK_INT >= 24) {
                            //添加这一句表示对目标应用临时授权该Uri所代表的文件
                            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            activity.grantUriPermission(activity.getPackageName(), mNewPhotoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }


                        // EXTRA_OUTPUT makes the camera write the full picture to takeFile instead
                        // of returning a thumbnail.
                        it.putExtra(MediaStore.EXTRA_OUTPUT, mNewPhotoUri);

                        activity.startActivityForResult(it, 101);
                    }
                });
            }
        });

    }


    /**
     *  clear list cache and cache name and uri
     */
    private void clearImgData() {
        // Empties both lists and drops the camera file and URI so a new pick or capture starts
        // without leftovers from the previous batch.
        if(uploadUrls != null && uploadUrls.size() > 0){
            uploadUrls.clear();
        }
        if(uploadList != null && uploadList.size() > 0){
            uploadList.clear();
        }

        takeFile = null;
        mNewPhotoUri = null;
    }

    /**
     * 选择图片
     *
     * @param request
     * @param response
     */
    private void choiceImg(final LightAppNativeRequest request, final LightAppNativeResponse response) {

        clearImgData();
        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

                // Options are parsed when the proxy activity starts. A maxPicsNumber of 0, which
                // is also what a missing value gives, becomes 9; for example 3 stays 3. The
                // gallery gets returnType and sends it back as webReturnType.
                photosParams = JSON.parseObject(request.getParamsString(),PhotosParams.class);
                int maxNum = photosParams.maxPicsNumber == 0 ? 9 : photosParams.maxPicsNumber;
                Intent intent2 = new Intent(activity, CustomGalleryActivity.class);
                intent2.putExtra("isMulti", true);  // true 多选 false 单选
                intent2.putExtra("maxNum", maxNum);
                intent2.putExtra("webReturnType", photosParams.returnType);
                activity.startActivityForResult(intent2, 100);
            }

            @Override
            public boolean onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent data) {
                // Only code 100 with an intent is handled; processing moves to a worker thread
                // because files may be compressed and encoded.
                if (requestCode == 100 && data != null) {   // 本地 imgae 回调
                    DcThreadPool.excute(new Runnable() {
                        @Override
                        public void run() {

                            String[] waitUploadImgUrls = data.getStringArrayExtra("allPath");
                            String webReturnType = data.getStringExtra("webReturnType");
                            // An empty selection returns before the loading dialog is shown, and
                            // no response is sent.
                            if (waitUploadImgUrls == null || waitUploadImgUrls.length == 0) {
                                return;
                            }

                            if (request.getActivity() != null) {
                                request.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (request.getActivity() instanceof BellaLiaBaseActivity) {
                                            ((BellaLiaBaseActivity) request.getActivity()).showDilog();
                                        }
                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(webReturnType) && webReturnType.equals("url")) { //上传七牛网络后返回
                                // Every path is queued before any upload begins, so an early
                                // finishing upload cannot find the list empty and answer with a
                                // partial batch. For three images the list holds three, and only
                                // the third completion sees it empty.
                                synchronized (uploadList) {
                                    for (String path : waitUploadImgUrls) {
                                        uploadList.add(path);
                                    }
                                }
                                // Uploads start one after another; each completion removes its own
                                // path from uploadList.
                                for (String path : waitUploadImgUrls) {
                                    uploadImg(path, request, response);
                                }
                            } else {
                                // Non-url returns answer directly with the base64 list built on
                                // this worker thread.
                                String urls = uploadBase64Img(waitUploadImgUrls, request);
                                response.setData(urls);
                                response.loadResult();
                            }
                        }
                    });
                    return true;
                }
                return super.onActivityResult(activity, requestCode, resultCode, data);
            }


        });
    }

    /**
     * 上传七牛获取 url 的上传图片地址
     *
     * @param path 待上传图片地址
     */
    private void uploadImg(final String path, final LightAppNativeRequest request, final LightAppNativeResponse response) {

        // A null path only shows a toast; because it is never queued, it does not hold up the
        // batch.
        if (path == null) {
            ToastUtil.showToast(request.getActivity(), R.string.upload_img_failed);
            return;
        }
        File file = new File(path);

        // A missing file gives a null newFile, which later goes down the failure path.
        final File newFile = file.exists() ? imgAddLabel(file, request) : null;
        // Camera photos reach here unqueued, so they are added now; gallery paths are already
        // queued and the contains check avoids adding them twice.
        synchronized (uploadList) {
            if (!uploadList.contains(path)) {
                uploadList.add(path);
            }
        }

        UploadEngine7Niu.UploadObserver7Niu task = new UploadEngine7Niu.UploadObserver7Niu() {

            // Each success records its URL and removes its path under the lock; only the callback
            // that empties the list answers the page, with every URL collected so far.
            @Override
            public void onUploadSuccess(String url) {
                boolean done;
                synchronized (uploadList) {
                    if (uploadUrls == null) {
                        uploadUrls = new ArrayList<>();
                    }
                    uploadUrls.add(url);
                    uploadList.remove(path);
                    done = uploadList.size() == 0;
                }

                // The host activity is cast to LightAppActivity to hide the loading dialog on the
                // UI thread.
                if (done) {
                    response.setData(getImgUrls(uploadUrls));
                    response.loadResult();
                    ((LightAppActivity) request.getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LightAppActivity) request.getActivity()).dismissDialog();
                        }
                    });
                }

            }

            @Override
            public void onUploadFailure(String msg) {
                // Failures also remove their path, so the batch still completes and answers with
                // the successful URLs only; for example three images with one failing return two
                // URLs.
                boolean done;
                synchronized (uploadList) {
                    uploadList.remove(path);
                    done = uploadList.size() == 0;
                }
                if (done) {
                    response.setData(getImgUrls(uploadUrls));
                    response.loadResult();
                    ((LightAppActivity) request.getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LightAppActivity) request.getActivity()).dismissDialog();
                        }
                    });
                }
                // A toast is shown for each failure, not just for the last callback.
                ToastUtil.showToast(request.getActivity(), R.string.upload_avatar_failed);
            }
        };

        UploadEngine7Niu.UploadProgress7Niu uploadprogress = new UploadEngine7Niu.UploadProgress7Niu() {

            @Override
            public void onProgress(double progress) {

            }
        };

        // When preprocessing failed, the failure callback is run on the UI thread so the path
        // still leaves uploadList; otherwise the batch would never empty and the page would get no
        // answer.
        if (newFile == null) {
            ((LightAppActivity) request.getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.onUploadFailure("");
                }
            });
            return;
        }
        // Uploads the processed file, not the original, under the "avatar" category.
        UploadEngine7Niu.uploadFileCommon(newFile.getPath(), task, "avatar", uploadprogress);
    }


    /**
     *  将上传的 url 转换成字符串
     *
     * @param list url
     */

    private String getImgUrls(List<String> list) {

        // Joins URLs into a bracketed list with single quotes, for example a and b give
        // "['a','b']"; null or empty gives "[]".
        if (list == null || list.size() == 0) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append("'").append(list.get(i)).append("']");
                continue;
            }
            sb.append("'").append(list.get(i)).append("',");
        }
        Log.d("DcNet", "urls : " + sb.toString());
        return sb.toString();
    }

    /**
     * A null array gives an empty string. The local uploadUrls list shadows the field, so this
     * does not touch the upload batch state.
     */
    private String uploadBase64Img(String[] uploadImgUrls, LightAppNativeRequest request) {

        if (uploadImgUrls == null) {
            return "";
        }

        List<String> uploadUrls = new ArrayList<>();
        for (String path : uploadImgUrls) {
            // Each file goes through imgAddLabel first; missing or unprocessed files are skipped.
            File newFile = imgAddLabel(new File(path), request);

            if (newFile == null || !newFile.exists()) {
                continue;
            }

            // convert array to base64
            try {
                // Encoded without line breaks and always labelled image/png, whatever the real
                // format; an exception while reading skips that image silently.
                byte[] base64 = Base64.encode(FileUtil.getFileByteCode(newFile), Base64.NO_WRAP);
                uploadUrls.add("data:image/png;base64," + new String(base64));
            } catch (Exception e) {
            }
        }

        // If nothing could be encoded the page gets "[]".
        if (uploadUrls.isEmpty()) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder("[");
        for (String url : uploadUrls) {
            sb.append("'").append(url).append("',");
        }

        // Each entry was written with a trailing comma; cutting the last character and adding "]"
        // turns "['a','b'," into "['a','b']".
        Log.d("DcNet", "base64 : " + sb.substring(0, sb.length() - 1) + "]");

        return sb.substring(0, sb.length() - 1) + "]";
    }

    /**
     * @param file 压缩的文件
     * @return 压缩后的文件
     */
    public File imgAddLabel(File file, LightAppNativeRequest request) {

        // Without parsed options the original file is returned unchanged.
        if (photosParams == null) {
            return file;
        }

        int percent = 100;//默认为原图 100%， 即不压缩


        // 1. 判断是否需要压缩或压缩到多少%
        if (TextUtils.isEmpty(photosParams.userChangeOri))
        {
            // An explicit qualityPercentage wins; a non-numeric value falls back to 100.
            if (!TextUtils.isEmpty(photosParams.qualityPercentage)) {
                //指定压缩率时
                try {
                    percent = Integer.parseInt(photosParams.qualityPercentage);
                } catch (Exception e) {
                    percent = 100;//默认值为原图 100%， 即不压缩
                }

            } else {

                // When quality is not "original" and a non-zero size is given, no quality
                // reduction is applied.
                if (!TextUtils.equals(photosParams.quality, "original") && photosParams.size != null && photosParams.size.width != 0
                        && photosParams.size.height != 0) {
                    percent = 100;//指定了尺寸时不压缩
                } else {
                    //指定质量 “original”,"high","middle","lower/low"
                    if (!TextUtils.isEmpty(photosParams.quality)) {
                        if (TextUtils.equals(photosParams.quality, "high"))
                        {
                            percent = 75;
                        } else if (TextUtils.equals(photosParams.quality, "middle")) {
                            percent = 50;
                        } else if (TextUtils.equals(photosParams.quality, "lower") || TextUtils.equals(photosParams.quality, "low")) {
                            percent = 25;
                        } else if (photosParams.quality.equals("original")) {
                            //取原图的质量
                            percent = 100;
                        }
                    } else {
                        if (!TextUtils.isEmpty(photosParams.quality) && photosParams.quality.equals("original")) {
                            //取原图的质量
                            percent = 100;
                        } else {
                            //默认不压缩
                            percent = 100;
                        }
                    }
                }
            }
        }


        // 2. 直接压缩：
        if (photosParams.waterMark != null && photosParams.waterMark.size() > 0 || percent > 0 && percent < 100)
        {
            File newFile = null;
           ArrayList<WaterMarkParams> waterMark = photosParams.waterMark;

            try {
                // With a watermark, compressImageToFile3 draws it using the host activity and the
                // chosen percent; otherwise compressImageToFile2 only compresses.
                if (waterMark != null && waterMark.size() != 0) { // 添加水印
                    newFile = FileUtil.compressImageToFile3(request.getActivity(), file.getAbsolutePath(), percent, waterMark);
                } else {
                    newFile = FileUtil.compressImageToFile2(file.getAbsolutePath(), percent);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(request.getActivity(), R.string.upload_avatar_failed);
            }

            System.gc();

            return newFile;
        }

        return file;
    }


    // 提交测评结果，成功后跳转测评详情
    private void inputMeasureTable(LightAppNativeRequest request,Context context,String evaluationId, String evaluationName,
                                   String categoryId,String categoryTitle, int itemType, String moduleType, String patientId, String userId) {
        // Sends the evaluation fields as a JSON body. resultCode 1 opens the evaluation detail and
        // closes the light-app screen; any other code reuses onFailure, which toasts the server
        // message or a generic data failure text.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("evaluationId", evaluationId);
        params.put("evaluationName", evaluationName);
        params.put("categoryId", categoryId);
        params.put("categoryTitle", categoryTitle);
        params.put("itemType", itemType);
        params.put("moduleType", moduleType);
        params.put("patientId", patientId);
        params.put("userId", userId);

        RequestBean.Builder builder = RequestBean.builder().setMethod("JSON").putParamJson(params)
                .setUrl("medicalrecord/patient-inspection-items/evaluations");

        DcNet.with(context).doAsynRequest(builder, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String resultContent, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {
                    UnionPaths.ActivityMeasureTableDetail.create()
                            .setEvaluationId(evaluationId)
                            .setPatientId(patientId)
                            .start(request.getActivity());
                    request.lightAppActivity.get().finish();
                } else {
                    // Routing a non-1 code through onFailure keeps a single place that shows the
                    // error toast.
                    onFailure(responseBean.resultCode, responseBean.resultMsg, resultContent, responseBean);
                }
            }


            @Override
            public void onFailure(int resultCode, String resultMsg, String resultContent, ResponseBean<Boolean> responseBean) {
                com.bellalia.patientcircle.utils.ToastUtil.showToast(request.getActivity(), TextUtils.isEmpty(resultMsg) ? request.getActivity().getResources().getString(R.string.data_failed) : resultMsg);
            }

            // Hides the loading dialog on the UI thread whether the request succeeded or failed,
            // but only when the context is a LightAppActivity.
            @Override
            public void onFinish() {
                super.onFinish();
                if (context instanceof LightAppActivity) {
                    ((LightAppActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((LightAppActivity) context).dismissDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * 在线反馈
     *
     * @param request
     * @param response
     */
    @Override
    public void onlineFeedback(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Feedback only starts when the host is a BellaLiaBaseActivity; other hosts get nothing,
        // and no response is sent.
        if (request.getActivity() instanceof BellaLiaBaseActivity) {
            BellaLiaBaseActivity baseActivity = (BellaLiaBaseActivity) request.getActivity();
            RequestFeedback feedback=new RequestFeedback(baseActivity);
            feedback.onClickFeedBack();
        }
    }


    /**
     * An inner class, so it reads and updates the bridge's mLocationClient and mLocationTry. Each
     * instance answers the response of one getLocation call.
     */
    public class MyLocationListener implements BDLocationListener {
        LightAppNativeResponse response;

        public MyLocationListener(LightAppNativeResponse response) {
            this.response = response;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first non-null location stops the client before replying, so periodic updates do
            // not send further results for the same request.
            if (location != null) {
                Logger.d("location", "loc=" + "纬度:" + location.getLatitude() + ", 经度：" + location.getLongitude()
                        + ", address:" + location.getAddrStr());

                // 定位成功后取消监听
                unRegisterLocation();
                // Replies with coordinates, province, city, district, building name, address and
                // full address string as a fastjson object.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("longitude", location.getLongitude());
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("province", location.getProvince());
                jsonObject.put("city", location.getCity());
                jsonObject.put("district", location.getDistrict());
                jsonObject.put("name", location.getBuildingName());
                jsonObject.put("address", location.getAddress());
                jsonObject.put("addressdetail", location.getAddrStr());
                String json = jsonObject.toJSONString();
                response.setData(json);
                response.loadResult();
            } else {
                // Null callbacks are counted; on the third one the client stops and the page gets
                // a location failure message.
                mLocationTry++;
                if (mLocationTry >= 3) {   // 获取失败次数超过3次则停止获取
                    unRegisterLocation();
                    response.fail("定位失败");
                    response.loadResult();
                }
            }

        }

        /**
         * Unregister location listener.
         */
        private void unRegisterLocation() {
            // Stops and detaches only when the client is running; a stopped client is left as it
            // is.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();

                if (null != mLocationClient) {
                    mLocationClient.unRegisterLocationListener(this);
                }
            }
        }
    }

    /**
     * 购药入口
     * @param request
     * @param response
     */
    @Override
    public void toBuyMedicine(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Uses the same context fallback as toUseCoupon, then opens the drug service confirmation
        // with unionId, doctorId, an empty string and the constant 9.
        com.alibaba.fastjson.JSONObject params = request.getParams();
        String doctorId = params.getString("doctorId");
        String unionId = params.getString("unionId");

        ContextWrapper currentActivity = request.getActivity();
        if (currentActivity == null) {
            currentActivity = AppManager.getAppManager().currentActivity();
        }
        if (currentActivity == null) {
            currentActivity = DApplicationLike.app;
        }
        ConfirmInfoDrugServiceActivity.start(currentActivity, unionId, doctorId, "", 9);
    }

    /**
     * 进入会议
     *
     * @param request
     * @param response
     */
    @Override
    public void toJoinMeeting(LightAppNativeRequest request, LightAppNativeResponse response) {
        com.alibaba.fastjson.JSONObject params = request.getParams();
        String meetingId = params.getString("meetingId");
        String imGroupId = params.getString("imGroupId");
        // sourceType 1 is a live room handled by handleLive; any other value, including a missing
        // one read as 0, joins the meeting through joinRoomV3ForIm with imGroupId and the user's
        // name, toasting errors.
        int sourceType = params.getIntValue("sourceType");

        if (sourceType == 1) { //1,直播间
            handleLive(request,meetingId);
        } else {
            VMeetingUtils.joinRoomV3ForIm(meetingId, request.getActivity(), new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError(String s) {
                    com.bellalia.patientcircle.utils.ToastUtil.showToast(request.getActivity(), s);

                }
            }, imGroupId, DcUserDB.getUserName());

        }
    }

    /**
     * Fetches the meeting push details first: status 1 joins the room directly, any other status
     * opens the live detail page. A failed request only shows its message.
     */
    private void handleLive(LightAppNativeRequest request, String meetingId) {

        Context mContext = request.getActivity();
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET").setUrl("/patient-meeting/meeting/pushDetailByMeetingId").putParam("meetingId",meetingId);
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<MeetingInfoPushVO>() {
            @Override
            public void onSuccessful(String msg, MeetingInfoPushVO meetingInfoPushVO) {
                if(meetingInfoPushVO.status == 1){
                    VMeetingUtils.joinRoomV3(meetingId, mContext, new SimpleResultListenerV2() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onError(String s) {
                            com.bellalia.common.utils.ToastUtil.showToast(mContext, s);
                        }
                    });
                }else {
                    BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(meetingId).start(mContext);
                }

            }
            @Override
            public void onFailure(int resultCode, String resultMsg, String resultContent, ResponseBean<MeetingInfoPushVO> responseBean) {
                com.bellalia.common.utils.ToastUtil.show(mContext, resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 分享会议
     *
     * @param request
     * @param response
     */
    @Override
    public void toShareMeeting(LightAppNativeRequest request, LightAppNativeResponse response) {
        com.alibaba.fastjson.JSONObject params = request.getParams();
        int sourceType = params.getIntValue("sourceType");
        String meetingId = params.getString("meetingId");
        String meetingName = params.getString("meetingName");

        // sourceType 1 fetches live details and shows the share sheet; otherwise the meeting id
        // and name go to the IM group share screen as a meeting card.
        if (sourceType == 1) { //1,直播间
            requestLiveDetail(request,meetingId);
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("meetingId", meetingId);
            paramsMap.put("content", meetingName);
            PatientCirclePaths.ActivityShareToIMGroup.create()
                    .setType("type_share_patient_meet_card")
                    .setParams((Serializable) paramsMap)
                    .start(request.getActivity());
        }
    }

    private void requestLiveDetail(LightAppNativeRequest request, String meetingId) {

        Context mContext = request.getActivity();
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET").setUrl("/patient-meeting/meeting/pushDetailByMeetingId").putParam("meetingId",meetingId);
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<MeetingInfoPushVO>() {
            @Override
            public void onSuccessful(String msg, MeetingInfoPushVO meetingInfoPushVO) {
                // The context is cast to Activity, because the bottom share dialog needs an
                // activity host.
                new LiveShareUtil().showBottomShareDialog((Activity) mContext, meetingInfoPushVO);
            }
            @Override
            public void onFailure(int resultCode, String resultMsg, String resultContent, ResponseBean<MeetingInfoPushVO> responseBean) {
                com.bellalia.common.utils.ToastUtil.show(mContext, resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 选择分享群
     *
     * @param request
     * @param response
     */
    @Override
    public void toSelectGroup(LightAppNativeRequest request, LightAppNativeResponse response) {

        // meetingId is read but not passed on; the group picker opens for result with code 100.
        request.getParams().getString("meetingId");

        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);

                PatientCirclePaths.ActivityShareToIMGroup.create()
                        .setType("type_share_group_web")
                        .startForResult(activity, 100);
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only a return with code 100 and an intent answers, sending the chosen groupId as
                // a plain string.
                if (requestCode == 100 && data != null) {
                    String groupId = data.getStringExtra("groupId");
                    response.setData(groupId);
                    response.loadResult();
                    return true;
                }
                return super.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }


     /*
     App跳转至app分享页面
     */
    @Override
    public void invitationDetails(LightAppNativeRequest request, LightAppNativeResponse response) {
        //跳到邀请详情界面
        String id = request.getParams().getString("id");
        // columnId is read but not used; the article screen opens with post type 5.
        request.getParams().getString("columnId");
        PatientCommunityPaths.ArticleActivity.create()
                .setId(id)
                .setPost_type(5)
                .start(request.getActivity());
    }

    @Override
    public void openNewWebView(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Ends any running call before opening the given url in a new light-app screen.
        AgoraVChatManager.getInstance().passiveEndCall();

        String url = request.getParams().getString("url");
        CommonPaths.ActivityLightApp.create().setUrl(url).start(request.getActivity());

    }

    /**
     * 选择就诊联系人  需传参： {packType, unionId, doctorId }
     *
     * @param request
     * @param response
     */
    @Override
    public void goSelectPatient(LightAppNativeRequest request, LightAppNativeResponse response) {
        com.alibaba.fastjson.JSONObject params = request.getParams();

        String unionId = params.getString("unionId");
        String doctorId = params.getString("doctorId");
        int packType = params.getIntValue("packType");

        // packType is passed as a string source type, together with the fixed order type 9.
        PatientCirclePaths.ActivityChoosePatientV2.create().setKey_doctor_id(doctorId).setKey_source_type(""+packType)
                .setKey_union_id(unionId).setKey_order_type(9).start(request.getActivity());

    }

    /**
     * 选择咨询科室   需传参： {packType }
     *
     * @param request
     * @param response
     */
    @Override
    public void goSelectDepartment(LightAppNativeRequest request, LightAppNativeResponse response) {
        com.alibaba.fastjson.JSONObject params = request.getParams();

        int packType = params.getIntValue("packType");

        // Opens department selection for the given packType, which defaults to 0 when missing.
        PatientCirclePaths.ActivitySelectDept.create().setType(packType).start(request.getActivity());

    }

    @Override
    public void goDrugServe(LightAppNativeRequest request, LightAppNativeResponse response) {

        // Ignores rapid repeat taps, and returns when checkGuestLogin reports a guest so they are
        // handled there instead.
        if (com.bellalia.common.utils.CommonUtils.isFastClick()) {
            return;
        }
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(request.getActivity())) {
            return;
        }
        com.alibaba.fastjson.JSONObject params = request.getParams();

        String unionId = params.getString("unionId");
        int packType = params.getIntValue("packType");
        // A missing or whitespace-only unionId, such as "  ", opens department selection; any
        // other value opens the union's doctor list.
        if (TextUtils.isEmpty(unionId) || unionId.trim().length() == 0) {
            PatientCirclePaths.ActivitySelectDept.create().setType(packType).start(request.getActivity());
        } else {
            PatientCirclePaths.ActivityChooseDoctorV2.create().setPointPageName("家园续药服务医生列表页").setType(packType).setUnionId(unionId).start(request.getActivity());
        }


    }

    @Override
    public void findDrugs(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Same rapid-tap guard as goDrugServe, then opens the drug type list with unionId and
        // doctorId.
        if (com.bellalia.common.utils.CommonUtils.isFastClick()) {
            return;
        }

        com.alibaba.fastjson.JSONObject params = request.getParams();

        String unionId = params.getString("unionId");
        String doctorId = params.getString("doctorId");

        Intent intent = new Intent(request.getActivity(), DrugTypeListActivity.class);
        intent.putExtra("unionId", unionId);
        intent.putExtra("doctorId", doctorId);
        request.getActivity().startActivity(intent);


    }
}
