/*
 * Bridges the web pages of a Cordova WebView to native Android features. `execute` dispatches on
 * the action name to open native screens (medicine picker, inspection history, doctor chats,
 * health plans, video, archive detail), pick or capture photos, upload files, share to WeChat,
 * report the logged-in identity and forward title changes. Replies are JSON strings built from
 * result objects whose errorCode marks success, and most are sent as OK results with keepCallback
 * so one JavaScript callback can receive several. Photo, upload and location flows store their
 * callback in fields because the answer arrives later from `onActivityResult`, upload observers or
 * EventBus. The plugin registers with EventBus in `initialize` and unregisters in `onDestroy`;
 * that link carries location requests and replies and title beans to other subscribers.
 */
package com.bellalia.patientcircle.cordova;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.media.utils.SystemUtils;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.JCVideoPlayerActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.cordova.jsbean.TitleTextBean;
import com.bellalia.patientcircle.entity.CheckItemModel;
import com.bellalia.patientcircle.entity.HealthCourseResponse;
import com.bellalia.patientcircle.entity.LocationBean;
import com.bellalia.patientcircle.entity.MedicineDataInfo;
import com.bellalia.patientcircle.entity.MedicineModel;
import com.bellalia.patientcircle.entity.OrderItemResponse;
import com.bellalia.patientcircle.mode.PatientIdentityEntity;
import com.bellalia.patientcircle.model.WeChatShareInfo;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.projectshare.archive.AppArchiveUtils;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.union.proxy.UnionPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin whose state lives in fields shared by `execute`, the activity-result handler,
 * EventBus handlers and upload observers, so each new call can replace the callback an earlier
 * asynchronous flow will answer.
 */
public class BridgePlugin extends CordovaPlugin {
    private static final String TAG = "BridgePlugin";
    /**
     * Passed as the request code when the archive detail screen is opened; `onActivityResult` here
     * has no branch for it.
     */
    public static final int REQUEST_CODE_ARCHIVE = 13;
    /**
     * The two photo request codes must differ, because `onActivityResult` tells camera and gallery
     * results apart only by this value.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    /**
     * Prefixing the base64 text turns it into a data URI the web page can use directly as an image
     * source.
     */
    private static final String BASE64_HEAD = "data:image/jpeg;base64,";
    /**
     * Set by `callCamera` before the capture intent starts; its path is read later on the thread
     * pool once the camera returns, so it must survive until then.
     */
    private Uri mNewPhotoUri;
    /**
     * Overwritten at the start of every `execute` call, so the immediate replies in the navigation
     * branches go to the callback of the call being handled.
     */
    private CallbackContext mCallbackContext;
    /**
     * Holds only the latest `upload_photo` callback; every upload observer, including ones from
     * earlier batches still running, reports to it.
     */
    private CallbackContext mUploadCallbackContext;
    /**
     * Set by both `call_photo` and `call_camera`; gallery and camera results both answer this
     * callback.
     */
    private CallbackContext mPhotoCallbackContext;
    private CallbackContext mBtnCallbackContext;
    private String mJsonStr;
    private List<ButtonParams> mBtnParams;
    private CordovaInterface mCordova;
    private String mTitleTextColor;
    /**
     * Set to true by the `Remove_My_Message_StateLink` action; nothing in this class resets it.
     */
    private boolean isRemoveMsgLink = false;
    private CallbackContext mSetMsgStateCallbackContext;
    /**
     * Number of uploads started but not yet answered. Batches add their size and each result
     * subtracts one, and the count decides whether the upload callback stays open.
     */
    private int mUploadingFileCount;
    /**
     * Handed unchanged to the medicine picker as its group argument.
     */
    private String groupId;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * Callback of the latest `getLocation` call, answered from the EventBus handler when a
     * location reply arrives.
     */
    private CallbackContext mCallbackgetLocation;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        EventBus.getDefault().register(this);

        Logger.d("yehj", "initialize");
        mCordova = cordova;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Logger.d("yehj", "execute action===" + action);
        // Stored before dispatch so the branches that reply through
        // `BridgePlugin.this.mCallbackContext` answer this very call.
        this.mCallbackContext = callbackContext;

        mCordova.getActivity();

        // The picker calls `DateChangeNotify` with the chosen medicines. Each `MedicineInfo` is
        // copied field by field into a `MedicineDataInfo`, and the list is sent back with
        // errorCode 1. keepCallback lets later notifications from the picker reach the same
        // JavaScript callback.
        if (action.equals("use_medicine")) {
            GetInfoFromIntent.startActivityMedicine(mCordova.getActivity(), groupId, new DateChangeInterface() {

                @Override
                public void DateChangeNotify(List<MedicineInfo> list) {
                    MedicineModel m = new MedicineModel();
                    List<MedicineDataInfo> data = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        MedicineDataInfo info = new MedicineDataInfo();
                        info.setDrugImageUrl(list.get(i).goods$image_url);
                        info.setDrugName(list.get(i).title);
                        info.setManufacturer(list.get(i).goods$manufacturer);
                        info.setPackSpecification(list.get(i).goods$pack_specification);
                        info.setSpecification(list.get(i).goods$specification);
                        info.setDrugId(list.get(i).goodId);
                        // String concatenation turns the numeric count into text, e.g. num 3
                        // becomes "3".
                        info.setDurgCount(list.get(i).num + "");
                        data.add(info);
                    }
                    m.setData(data);
                    m.errorCode = 1;
                    m.errormsg = "添加成功";

                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(m));
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
            return true;
        }
        if (action.equals("go_inspection_item")) {
            // The first argument is a JSON string parsed with fastjson; its patient and checkup
            // ids become extras of the measurement history screen.
            CheckItemModel param = JSON.parseObject(args.getString(0), CheckItemModel.class);
            // jump native page of measurement.
            Intent intent = new Intent(mCordova.getActivity(), BloodNormalActivity.class);
            intent.putExtra("patientId", param.getPatientId());
            // measurement id.
            intent.putExtra("checkUpId", param.getCheckupId());
            intent.putExtra("title", "检查历史记录");
            mCordova.getActivity().startActivity(intent);

            // The success reply is sent right after the screen starts, not when it closes.
            JResult jResult = new JResult();
            jResult.errorCode = 1;
            jResult.errormsg = "设置成功";

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(jResult));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);

            return true;
        }
        if (action.equals("go_order_item")) {
            // go order item.
            Logger.d("alan", "go_order_item==" + args.getString(0));
            OrderItemResponse item = JSON.parseObject(args.getString(0), OrderItemResponse.class);
            // The chat screen opens only when the message group id is non-empty, but the success
            // reply below is sent in either case.
            String gid = item.getMessageGroupId();
            if(!TextUtils.isEmpty(gid)) {
                Patient2DoctorChatActivity.openUI(mCordova.getActivity(), item.getDoctorName(), item.getMessageGroupId(), item.getDoctorId(), item.getOrderId());
            }
            JResult jResult = new JResult();
            jResult.errorCode = 1;
            jResult.errormsg = "设置成功";

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(jResult));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);

            return true;
        }
        if (action.equals("go_health_care")) {
            Logger.d("alan", "go_health_care==" + args.getString(0));
            // Same flow as `go_order_item`, except a non-empty group id opens the health-plan chat
            // screen instead of the plain doctor chat.
            OrderItemResponse item = JSON.parseObject(args.getString(0), OrderItemResponse.class);
            String gid = item.getMessageGroupId();
            if(!TextUtils.isEmpty(gid)) {
                Patient2DoctorHealthPlanChatActivity.openUI(mCordova.getActivity(), item.getDoctorName(), item.getMessageGroupId(), item.getDoctorId(), item.getOrderId());
            }
            JResult jResult = new JResult();
            jResult.errorCode = 1;
            jResult.errormsg = "设置成功";

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(jResult));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);

            return true;
        }
        if (action.equals("go_health_course")) {
            Logger.d("alan", "go_health_care==" + args.getString(0));
            HealthCourseResponse item = JSON.parseObject(args.getString(0), HealthCourseResponse.class);
            // The plan order screen gets the order id, order status and group id; again nothing
            // opens without a group id, yet success is still reported.
            String gid = item.getMessageGroupId();
            if(!TextUtils.isEmpty(gid)) {
                Intent intent = new Intent(mCordova.getActivity(), PlanOderActivity.class);
                intent.putExtra("orderid", item.getOrderId());
                intent.putExtra("sessionStatus", item.getOrderStatus());
                intent.putExtra("gid", item.getMessageGroupId());
                mCordova.getActivity().startActivity(intent);
            }
            JResult jResult = new JResult();
            jResult.errorCode = 1;
            jResult.errormsg = "设置成功";

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(jResult));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);

            return true;
        }
        if (action.equals("call_photo")) {
            // Opens the gallery directly. The answer comes later from `processResultFromGallery`
            // through `mPhotoCallbackContext`.
            mPhotoCallbackContext = callbackContext;
            callPhoto();
            return true;
        }
        if (action.equals("call_camera")) {
            // Despite the action name, this shows an action sheet that lets the user pick either
            // the gallery or the camera; both routes answer `mPhotoCallbackContext`.
            mPhotoCallbackContext = callbackContext;
            selectPicture();
            return true;
        }
        if (action.equals("see_bigPhoto")) {
            ImageViewerParams arge = JSON.parseObject(args.getString(0), ImageViewerParams.class);
            // Opens the image viewer without sending any reply to the callback.
            seeBigPhoto(arge);
            return true;
        }
        if (action.equals("upload_photo")) {
            FileUploadParams ret = JSON.parseObject(args.getString(0), FileUploadParams.class);
            // The callback is stored before the uploads start so that observers firing quickly
            // still find it.
            mUploadCallbackContext = callbackContext;
            UploadFile(ret);
            return true;
        }
        if (action.equals("open_video")) {
            Logger.d("yehj", "open_video==" + args.getString(0));
            RemoterFileResponse ret = JSON.parseObject(args.getString(0), RemoterFileResponse.class);
            JResult result = new JResult();
            if (ret != null) {
                // Launches the player with request code 1001, which `onActivityResult` does not
                // handle, so only the immediate reply below reaches the page.
                Intent intent = new Intent(mCordova.getActivity(), JCVideoPlayerActivity.class);
                intent.putExtra("videoUrl", ret.getUrl());
                intent.putExtra("play_first", ret.getPlay_first());
                intent.putExtra("position", 0);
                cordova.startActivityForResult(this, intent, 1001);
                result.errorCode = 1;
                result.errormsg = "调用成功";
            } else {
                result.errorCode = 0;
                result.errormsg = "调用错误";
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(result));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);
            return true;
        }
        if (action.equals("open_file_page")) {
            String json = args.getString(0);
            ArchiveItem arge = JSON.parseObject(json, ArchiveItem.class);
            JResult result = new JResult();
            if (arge != null) {
                // Opens the archive detail with the "hideShare" flag; a null parse result gives
                // the errorCode 0 reply instead.
                AppArchiveUtils.goArchiveDetailActivity(mCordova.getActivity(), REQUEST_CODE_ARCHIVE, arge, "hideShare");
                result.errorCode = 1;
                result.errormsg = "调用成功";
            } else {
                result.errorCode = 0;
                result.errormsg = "调用错误";
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(result));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);
            return true;
        }

        if (action.equals("Remove_My_Message_StateLink")) {
            // Only records the flag and reports success; the flag is not read anywhere in this
            // class.
            isRemoveMsgLink = true;
            JResult jResult = new JResult();
            jResult.errorCode = 1;
            jResult.errormsg = "设置成功";

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(jResult));
            pluginResult.setKeepCallback(true);
            BridgePlugin.this.mCallbackContext.sendPluginResult(pluginResult);

            return true;
        }
        if ("open_long_article_page".equals(action)) {
            // Logs the call and returns true, so Cordova treats the action as handled even though
            // no reply is sent.
            Log.d(TAG, "execute: " + action + " args = " + args);

            return true;
        }
        if (action.equals("getLocation")){
            // The answer is sent later by `onEventMainThread` once a location reply arrives on the
            // bus.
            this.mCallbackgetLocation = callbackContext;
            getLocation();
            return true;
        }
        if ("getIdentity".equals(action)){
            mCallbackgetIdentity=callbackContext;
            getIdentity();
            return true;
        }
        if (action.equals("setTitle")){
            // The stored callback is not answered by `setTitle`; the new title travels over
            // EventBus instead.
            mCallbacksetTitle=callbackContext;
            setTitle(args);
            return true;
        }
        if (action.equals("setTitleTr")){
            // No callback is stored or answered for this action.
            setTitleTr(args);
            return true;
        }
        if (action.equals("toWechat")){
            // Parses the share details from the first argument; share type selection happens in
            // `toWechat`.
            WeChatShareInfo element = JSON.parseObject(args.getString(0), WeChatShareInfo.class);
            toWechat(element);
            return true;
        }
        if("xgCompleteEvaluation".equals(action)) {
            // A `JSONException` thrown while reading the parameters propagates out of `execute` to
            // Cordova.
            xgCompleteEvaluation(args.getString(0));
            return true;
        }
        // Returning false makes Cordova report the action as invalid to the page.
        return false;
    }

    /**
     * `getLocation` posts a `LocationBean` that reaches this subscriber too, so only beans with
     * `isBack` set are treated as replies. Those are wrapped in a result object, serialized with
     * Gson, and answered once on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationBean locationBean) {
        if (locationBean.isBack){
            JObjectResult<LocationBean> t = new JObjectResult<>();
            t.setData(locationBean);
            String s = GsonUtil.getGson().toJson(t);
            mCallbackgetLocation.success(s);
        }
    }
    /**
     * Posts a bare `LocationBean` as a request; another subscriber is expected to fill it in and
     * post it back with `isBack` set.
     */
    private void getLocation() {
        LocationBean locationBean=new LocationBean();
        EventBus.getDefault().post(locationBean);
    }

    /**
     * The host activity is cast to `FragmentActivity` because ActionSheet needs a support fragment
     * manager. Button index 0 is the gallery and index 1 the camera, matching the order of the
     * titles.
     */
    private void selectPicture() {
        ActionSheet.createBuilder(mCordova.getActivity(), ((FragmentActivity) mCordova.getActivity()).getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("从相册选择", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            callPhoto();
                        } else if (index == 1) {
                            callCamera();
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                }).show();
    }

    /**
     * Null parameters or a null file list return without any reply. A missing upload domain
     * defaults to "doctor". The counter rises by the whole batch before any upload starts, so with
     * 3 files it reads 3, and results leave 2, 1, then 0. Only the last result closes the
     * callback.
     */
    private void UploadFile(FileUploadParams ret) {
        if (ret == null || ret.files == null) {
            return;
        }
        if (ret.udomain == null) {
            ret.udomain = "doctor";
        }
        mUploadingFileCount = mUploadingFileCount + ret.files.size();
        for (String file : ret.files) {
            UploadEngine7Niu.uploadFileCommon(file, new UploadObserver(file), ret.udomain);
        }
    }

    /**
     * Remembers the local path of one upload so its result can be matched to the file the page
     * sent.
     */
    class UploadObserver implements UploadEngine7Niu.UploadObserver7Niu {

        private String localPath;

        public UploadObserver(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public void onUploadSuccess(String url) {
            processResultFromUploadFile(localPath, url, true);
        }

        @Override
        public void onUploadFailure(String err) {
            processResultFromUploadFile(localPath, err, false);
        }

    }

    /**
     * Builds one reply per finished upload. On success the key is the text after the last slash of
     * the url, e.g. ".../abc/x.jpg" gives "x.jpg", and a url without any slash gives the whole
     * string. On failure the url and key are empty and the error text goes into errormsg. The
     * status is always OK, and errorCode carries success or failure.
     */
    private void processResultFromUploadFile(String localPath, String data, boolean success) {
        mUploadingFileCount--;
        JObjectResult<FileEntity> result = new JObjectResult<FileEntity>();
        if (success) {
            String key = data.substring(data.lastIndexOf("/") + 1, data.length());
            result.setData(new FileEntity(localPath, data, key));
            result.errorCode = 1;
        } else {
            result.setData(new FileEntity(localPath, "", ""));
            result.errorCode = 0;
            result.errormsg = data;
        }
        Logger.d(TAG, "result=" + JSON.toJSONString(result));
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(result));
        // The callback stays open while other uploads are outstanding, so a later batch started
        // before this one finishes shares the same count.
        if(mUploadingFileCount > 0) {
            pluginResult.setKeepCallback(true);
        } else {
            pluginResult.setKeepCallback(false);
        }
        mUploadCallbackContext.sendPluginResult(pluginResult);
    }

    /**
     * Opens the in-app gallery in multi-select mode with at most 9 pictures.
     */
    private void callPhoto() {
        if (cordova != null) {
            Intent i = new Intent(mCordova.getActivity(), CustomGalleryActivity.class);
            i.putExtra("isMulti", true);
            i.putExtra("maxNum", 9);
            cordova.startActivityForResult(this, i, REQUEST_CODE_PICK_PHOTO);
        }
    }

    private void callCamera() {
        if (cordova != null) {
            // The camera writes the photo to this URI. Its path is read when the capture returns,
            // because the capture intent itself carries no image data here.
            mNewPhotoUri = CameraUtil.getOutputMediaFileUri(mCordova.getActivity(), 1);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, mNewPhotoUri);
            cordova.startActivityForResult(this, i, REQUEST_CODE_CAPTURE_PHOTO);
        }
    }

    private void seeBigPhoto(ImageViewerParams arge) {
        if (arge == null) {
            return;
        }
        if (cordova != null) {
            Intent i = new Intent(mCordova.getActivity(), MultiImageViewerActivity.class);
            // The page index becomes the viewer's start position, and the file list is passed as
            // the image urls.
            i.putExtra("position", arge.page);
            i.putStringArrayListExtra("imageUrls", (ArrayList<String>) arge.files);
            cordova.startActivityForResult(this, i, -1);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Compression and base64 encoding run on Cordova's thread pool to keep that file work
            // off the main thread.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    processResultFromGallery(intent);
                }
            });
            return;
        }
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    processResultFromCamera(mNewPhotoUri.getPath());
                }
            });
            return;
        }

    }

    /**
     * Compresses the captured photo and sends it as a one-element list. If compression throws
     * `FileNotFoundException`, the list stays empty, but errorCode 1 is still sent.
     */
    private void processResultFromCamera(final String strGalleryUri) {
        if (strGalleryUri == null) {
            return;
        }
        List<ImageEntity> imageEntities = new ArrayList<>();
        File file = null;
        try {
            file = FileUtil.compressImageToFile2(strGalleryUri, 50);
            imageEntities.add(buildImageEntity(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        JObjectResult<List<ImageEntity>> result = new JObjectResult<List<ImageEntity>>();
        result.setData(imageEntities);
        result.errorCode = 1;
        Logger.d(TAG, "result=" + JSON.toJSONString(result));
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(result));
        pluginResult.setKeepCallback(true);
        mPhotoCallbackContext.sendPluginResult(pluginResult);
    }

    /**
     * The gallery returns its picks in the "allPath" extra; without it no reply is sent. With
     * "isOrigin" set the files are used as they are, otherwise compressed copies are used. A file
     * whose compression fails is skipped, so the list can be shorter than the selection.
     */
    private void processResultFromGallery(final Intent intent) {
        String[] allPath = intent.getStringArrayExtra("allPath");
        if (allPath == null) {
            return;
        }
        boolean isOrigin = intent.getBooleanExtra("isOrigin", false);
        List<ImageEntity> imageEntities = new ArrayList<>();
        for (String path : allPath) {
            File file = null;
            if(isOrigin) {
                file = new File(path);
            } else {
                try {
                    file = FileUtil.compressImageToFile2(path, 50);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (file == null) {
                continue;
            }
            ImageEntity entity = buildImageEntity(file);
            imageEntities.add(entity);
        }

        JObjectResult<List<ImageEntity>> result = new JObjectResult<List<ImageEntity>>();
        result.setData(imageEntities);
        result.errorCode = 1;
        Logger.d(TAG, "result=" + JSON.toJSONString(result));
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, JSON.toJSONString(result));
        pluginResult.setKeepCallback(true);
        mPhotoCallbackContext.sendPluginResult(pluginResult);
    }

    /**
     * Reads the whole file and base64-encodes it with `NO_WRAP`, since line breaks would corrupt
     * the data URI. The JPEG header is added whatever the file's real format.
     */
    private static ImageEntity buildImageEntity(File file) {
        byte[] bytes = FileUtil.getFileByteCode(file);
        byte[] draw = Base64.encode(bytes, Base64.NO_WRAP);
        String key = new String(draw);
        return new ImageEntity(file.getAbsolutePath(), BASE64_HEAD + key);
    }

    /**
     * Parses `mJsonStr` and returns element `index` of its "buttons" array as text; concatenation
     * with "" turns any element type into a string. A missing array or an index out of range
     * throws `JSONException`.
     */
    public String ParseJson(int index) throws JSONException, ParseException {
        JSONObject json = new JSONObject(mJsonStr); //将字符串转化为json
        JSONArray array = json.getJSONArray("buttons");
        return array.get(index) + "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("yehj", "onDestroy");
        EventBus.getDefault().unregister(this);

    }
    private CallbackContext mCallbackgetIdentity;
    /**
     * Answers the stored callback once, synchronously, with the JSON built by `getIdentityData`.
     */
    public void getIdentity(){
        String identityEntity=getIdentityData();
        mCallbackgetIdentity.success(identityEntity);
    }
    /**
     * Guests get an empty result object with no data, message or success flag. For logged-in users
     * the token and name come from the stored user and the openID from shared preferences. The
     * platform joins model and release, e.g. model "X1" with release "12" gives "X1;Android 12".
     * The user is loaded first but dereferenced only after the guest check.
     */
    private String getIdentityData() {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        JObjectResult<PatientIdentityEntity> jObjectResult=new JObjectResult<>();
        if (!LoginHelper.isGuest()) {
            PatientIdentityEntity identityEntity=new PatientIdentityEntity();
            identityEntity.token = user.commonUser.token;
            identityEntity.openID = UserSp.getInstance(DApplicationLike.app).getPatientOpenId("");
            identityEntity.userName = user.name;
            identityEntity.platform = android.os.Build.MODEL + ";Android " + android.os.Build.VERSION.RELEASE;
            identityEntity.serialUDID=SystemUtils.getDeviceId(DApplication.getInstance());
            identityEntity.appName="医患之家";
            identityEntity.appPackageName= "PatientCircle";
            identityEntity.appVersion=DeviceInfoUtil.getVersionName(DApplication.getInstance());
            jObjectResult.setData(identityEntity);
            jObjectResult.errormsg="成功";
            jObjectResult.success="yes";
        }
        return GsonUtil.getGson().toJson(jObjectResult);
    }
    //-----------------------------------------------------------------------------------设置title
    private CallbackContext mCallbacksetTitle;
    /**
     * Posts the parsed title bean on EventBus for whichever screen shows the title, and keeps its
     * color in `mTitleTextColor`. A `JSONException` while reading the argument is printed and
     * otherwise ignored.
     */
    private void setTitle(JSONArray args) {
        try {
            String json = args.getString(0);
            TitleTextBean titleTextBean = GsonUtil.getGson().fromJson(json,TitleTextBean.class);
            EventBus.getDefault().post(titleTextBean);
            //保存颜色
            mTitleTextColor=titleTextBean.color;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts a `TitleBean` on EventBus; if reading the argument fails or the parse yields null,
     * nothing is posted.
     */
    private void setTitleTr(JSONArray args) {
        TitleBean titleBean=null;
        try {
            String json = args.getString(0);
            titleBean= GsonUtil.getGson().fromJson(json,TitleBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (titleBean==null){
            return;
        }
        EventBus.getDefault().post(titleBean);
    }
    //-----------------------------------------------------------------------------------打开微信
    public void toWechat(WeChatShareInfo weChatShareInfo) {
        // Maps the page's share type: "shareTimeline" gives "share_wechat_circle" and
        // "shareAppMessage" gives "share_wechat". Any other value, null included, gives
        // "action_share_qq".
        String shareType = weChatShareInfo.getShareType();
        doShare(weChatShareInfo.getTitle(), weChatShareInfo.getDesc(), weChatShareInfo.getLink(), weChatShareInfo.getImgUrl(), "shareTimeline".equals(shareType) ? "share_wechat_circle" : ("shareAppMessage".equals(shareType) ? "share_wechat" : "action_share_qq"));
    }
    /**
     * Writes the bytes to patientCircle/pic under external storage, or under the app cache
     * directory when external storage is not mounted. The name comes from a timestamp with
     * one-second resolution. The result is the file path on success, null when the directory
     * cannot be created, and "" on an I/O error.
     */
    private static String saveImg(Context context, byte[] data) {

        try {
            // 判断SD卡是否挂载，未挂载时使用缓存目录
            String storage = android.os.Environment
                    .getExternalStorageDirectory() + "";
            String state = android.os.Environment.getExternalStorageState();
            if (!state.equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED))
                storage = context.getApplicationContext().getCacheDir() + "";
            File path = new File(storage + "/patientCircle/" + "pic");
            // 创建目录
            if (!path.exists() && !path.mkdirs()) {
                return null;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss");
            String key = dateFormat.format(new Date());
            String fileName = path.getPath() + File.separator + "PIC_"
                    + key + ".png";
            FileOutputStream fos = new FileOutputStream(fileName);
            // 写图像数据保存到文件
            fos.write(data);
            fos.close();

            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Hands the share to the application-wide callback; note that it takes link, desc and title in
     * a different order from this method's parameters.
     */
    private void doShare(final String title, final String desc, final String link, final String imgUrl, final String shareType) {
        DApplication context = DApplication.getInstance();
        BellaLiaApplication.getCallBackInstance().sendWechat(context, link, desc, title, imgUrl, shareType);
    }

    /**
     * Reads evaluationId and patientId first, so missing keys throw before any request is made,
     * then posts the whole parameter JSON to the evaluations endpoint. No reply is sent to the
     * page's callback on either outcome.
     */
    private void xgCompleteEvaluation(String parameters) throws JSONException {
        JSONObject json = new JSONObject(parameters);
        final String evaluationId = json.getString("evaluationId");
        final String patientId = json.getString("patientId");

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(parameters)
                .setUrl("medicalrecord/patient-inspection-items/evaluations");
        DcNet.with(mCordova.getActivity()).doAsynRequest(builder, new SimpleResponseCallback<Boolean>() {

            @Override
            public void onSuccessful(final String interfaceName, final ResponseBean<Boolean> bean) {
                // resultCode 1 means success: the measure table detail opens for this evaluation
                // and patient, and the hosting activity finishes, which closes this web page.
                if (bean.resultCode == 1) {
                    UnionPaths.ActivityMeasureTableDetail.create()
                            // 传递评估ID
                            .setEvaluationId(evaluationId)
                            // 传递病人ID
                            .setPatientId(patientId)
                            .start(mCordova.getActivity());
                    mCordova.getActivity().finish();
                } else {
                    // Any other result code is routed to `onFailure`, so the user sees the same
                    // toast as for a network failure.
                    onFailure(bean.resultCode, bean.resultMsg, interfaceName, bean);
                }
            }

            @Override
            public void onFailure(final int errCode, String msg, String interfaceName, ResponseBean<Boolean> bean) {
                // Falls back to the `data_failed` string resource when the server gives no
                // message.
                msg = TextUtils.isEmpty(msg) ? mCordova.getActivity().getString(R.string.data_failed) : msg;
                ToastUtil.showToast(mCordova.getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
