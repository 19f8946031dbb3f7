/*
 * Implements the patient-circle common service that reads QR codes from image files and routes
 * each decoded URL to the matching in-app screen, web page or toast. Decoding runs on the io
 * scheduler; the result comes back on the main thread and then goes to a callback or to
 * handleQrCodeUrl. handleQrCodeUrl sorts URLs into three groups: the Weixin QR prefix goes to
 * requestWx and possibly scanQrToJump, recognised server URLs go to executeTask, and other http
 * URLs open in the light-app web view. All navigation and toasts use the Context stored by init,
 * so init must run before any routing call. mDecodeTask and mWeiXinUrl are the per-instance state
 * shared across these calls.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtils;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.utils.QRCodeUtils;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.meet.patient.ui.LivePreviewActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.http.bean.QRWXResponse;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.projectshare.http.bean.QRCodeScanner2Bean;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.services.IPatientCircleCommonService;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so other modules can get the service through the
 * IPatientCircleCommonService interface.
 */
@Route(path = "/services_patient_circle_common772750143/service/patientCircle/common")
    public class PatientCircleCommonService implements IPatientCircleCommonService {


    private static final String TAG = PatientCircleCommonService.class.getSimpleName();
    /**
     * microapp_id value that executeTask and handleResultFromNet2018 both match to route to the
     * union doctor page.
     */
    private static final String MICRO_ID_UNION = "doctorUnion";
    /**
     * Set only by init; stays null until then, so every toast and start call below depends on init
     * having run.
     */
    private Context mContext;
    /**
     * At most one decode runs at a time: each decode method disposes this before storing its new
     * subscription.
     */
    private Disposable mDecodeTask;
    /**
     * Stored by handleQrCodeUrl before requestWx runs, so requestWx can open the original scanned
     * URL when the server answers 1030303.
     */
    private String mWeiXinUrl;

    @Override
    public void decodeQrCodeImage(final FragmentActivity activity, final String path, final QRCodeCallBack callback) {
        // Disposing any decode still in flight keeps a stale result from reaching a callback after
        // a newer scan started.
        cancelDecodeTask();
        mDecodeTask = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Skips the decode work if the subscription was disposed before this runs on the
                // io thread.
                if (!emitter.isDisposed()) {
                    String result = PatientCircleCommonService.this.decodeQrCodeImg(path);
                    // RxJava 2 rejects null in onNext, so a null decode becomes an empty string.
                    if (result == null) {
                        result = "";
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // An empty result is dropped: the callback hears only of a successful
                        // decode and is never told of a failure.
                        if(!TextUtils.isEmpty(result) && callback != null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors are only logged; the callback gets nothing.
                        Logger.e(TAG, "decode qr=" + e);
                    }
                });
    }


    /**
     * 解码二维码图片
     *
     * @param path
     */
    private String decodeQrCodeImg(String path) {
        // Returns an empty string when the file cannot be decoded into a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        // Width and height are read from the full bitmap because the YUV bytes are laid out for
        // those dimensions.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] bitmapYUVBytes = BitmapUtils.getBitmapYUVBytes(bitmap);
        String result = QRCodeUtils.decodeYUVByZxing(bitmapYUVBytes, width, height);
        // Three attempts in order: ZXing on the full image, then ZBar on the same bytes, then ZBar
        // on the bottom-cropped bitmap; the first non-empty result wins.
        if (TextUtils.isEmpty(result)) {
            result = QRCodeUtils.decodeBarcodeZbar(bitmapYUVBytes, width, height);
        }
        if (TextUtils.isEmpty(result)) {
            Bitmap bitmapTemp = BitmapUtils.cropBitmapBottom(bitmap);
            // The cropped bitmap has its own size, so its width and height are passed instead of
            // the original ones.
            result = QRCodeUtils.decodeBarcodeZbar(BitmapUtils.getBitmapYUVBytes(bitmapTemp), bitmapTemp.getWidth(), bitmapTemp.getHeight());
        }
        // Recycles the original bitmap after every attempt, so it must not be used after this
        // method returns.
        bitmap.recycle();
        return result;
    }

    @Override
    public void decodeQrCodeImageAndRedirect(final FragmentActivity activity, final String path) {
        cancelDecodeTask();
        // The progress dialog is shown on the calling thread before the io work starts and is
        // dismissed in both the error and the completion handler.
        final ProgressDialog dialog = ProgressDialogUtil.show(activity);
        mDecodeTask = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    String result = decodeQrCodeImg(path);
                    if (result == null) {
                        result = "";
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // On an empty result this returns early, but onComplete still follows and
                        // dismisses the dialog.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.showToast(DApplication.getInstance(), "二维码识别失败");
                            return;
                        }
                        // Runs on the main thread, so handleQrCodeUrl can start activities and
                        // show toasts directly.
                        handleQrCodeUrl(activity, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ProgressDialogUtil.dismiss(dialog);
                        ToastUtil.showToast(DApplication.getInstance(), "二维码识别失败");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        ProgressDialogUtil.dismiss(dialog);
                    }
                });
    }

    @Override
    public void handleQrCodeUrl(Activity activity,String url, Object... params) {
        Log.w(TAG, "handleResult():url:" + url);
        // A null activity or empty URL is ignored silently; the activity is only checked, and all
        // later work uses mContext.
        if (activity == null || TextUtils.isEmpty(url)){
            return;
        }
        // Branch order matters: the Weixin prefix is tested first, then the server check in
        // JudgeUrl, then any URL starting with "http", which also covers https.
        if (url.startsWith("http://weixin.qq.com/q/")) {
            mWeiXinUrl = url;
            // The text after the prefix is the code id sent to the scan endpoint.
            String id = url.replace("http://weixin.qq.com/q/", "");
            requestWx(id);
        } else if (JudgeUrl(url)) {
            executeTask(url);
        }else {
            if (!url.startsWith("http")) {
                // 不是自己的二维码
                ToastUtil.showToast(mContext, "无法识别的二维码");
                return;
            }
            // Any http or https URL that no earlier branch matched opens in the in-app web view.
            openWebView(url);
        }
    }


    /**
     * Resolves a server QR URL and routes its result; a relative "/qr..." path is expanded under
     * Constants.IP plus "/health" before the request.
     */
    protected void executeTask(String mUrl) {
        String mesUrl = mUrl;
        if (mUrl.startsWith("/qr")) {
            mesUrl = Constants.IP + "/health" + mUrl;
        }
        UserSp.getInstance(DApplication
                .getUniqueInstance());
        // The access-token header carries the token; the query repeats it only over https.
        mesUrl=mesUrl+(mesUrl.startsWith("https://")?"&access_token="+UserSp.getAccessToken(""):"")+"&device="+"android";
        // Cancels earlier requests tagged with this service; setTag(this) below makes this request
        // cancellable by the next call in the same way.
        VolleyUtil.getQueue(mContext).cancelAll(this);
        StringRequest mCommStringReq = new StringRequest(mesUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The bean is parsed first for resultCode and resultMsg; the raw text
                            // is parsed again as a JSONObject to inspect data by its runtime type.
                            QRCodeScanner2Bean entity = GJson.parseObject(response,QRCodeScanner2Bean.class);
                            if(entity == null){
                                return;
                            }
                            // Any resultCode other than 1 shows the server's resultMsg.
                            if (1 == entity.resultCode) {
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.has("data")){
                                    Object data = jsonObject.opt("data");
                                    if(data instanceof JSONObject){
                                        // An object payload is checked for a doctor entry; a
                                        // string payload is treated as a URL whose query carries
                                        // the micro-app routing data.
                                        dataIsJsonObject((JSONObject)data);
                                    }else if(data instanceof String){
                                        String message = data.toString();
                                        // The payload is URL-decoded before its query parameters
                                        // are pulled out.
                                        Map<String,String> params = UrlUtils.getParams(Uri.decode(message),0);
                                        String microAppId = params.get("microapp_id");
                                        String microAppParam = params.get("microapp_param");
                                        com.alibaba.fastjson.JSONObject microAppParamObj = null;
                                        try{
                                            // A missing or malformed microapp_param leaves
                                            // microAppParamObj null, which sends the branches
                                            // below to the fallback.
                                            microAppParamObj = JSON.parseObject(microAppParam);
                                        }catch (Exception e){
                                            Logger.e(TAG, "qr=" + e);
                                        }
                                        // 跳转IM群群主页
                                        if(message.contains("patientWechat/web/#/chatInvite")){
                                            if(microAppParamObj != null && microAppParamObj.containsKey("imGroupId")){
                                                PatientCommunityPaths.CommunityGroupDetailActivity.create()
                                                        .setImGroupId(microAppParamObj.getString("imGroupId"))
                                                        .start(mContext);
                                            } else {
                                                ToastUtil.showToast(mContext, "无法识别的二维码");
                                            }
                                        }else if (MICRO_ID_UNION.equals(microAppId)) {
                                            // microapp_param is parsed again here; if this throws,
                                            // the outer catch shows the unrecognised-code toast.
                                            handleResultFromNet2018(microAppId, JSON.parseObject(microAppParam));
                                        } else if (microAppParamObj != null && "live_qr".equals(microAppParamObj.getString("source"))) {
                                            // 预约码进入直播
                                            jumpLivePreview(microAppParamObj);
                                        } else if (microAppParamObj != null && "column_live_qr".equals(microAppParamObj.getString("source"))) {
                                            // 预约码进入直播
                                            handleLive(microAppParamObj.getString("meetingId"));
                                        } else {
                                            // The fallback opens the original scanned URL (mUrl),
                                            // not mesUrl with the appended token and device
                                            // parameters.
                                            if (mUrl.startsWith("http")) {
                                                openWebView(mUrl);
                                            } else {
                                                ToastUtil.showToast(mContext, "无法识别的二维码");
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast(mContext, entity.resultMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mContext, "无法识别的二维码");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mContext, "无法识别的二维码");
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(mContext, "网络异常，请稍后重试");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Each request sends the current access token in the access-token header, read
                // when Volley builds the request.
                headers.put("access-token", UserSp.getAccessToken(""));
                return headers;
            }
        };

        mCommStringReq.setTag(this);
        // 10-second timeout, zero retries, backoff multiplier 0: a slow scan fails once and is
        // never re-sent.
        mCommStringReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
        VolleyUtil.getQueue(mContext).add(mCommStringReq);

    }

    /**
     * 跳转直播预览页面
     * @param microAppParamObj
     */
    private void jumpLivePreview(com.alibaba.fastjson.JSONObject microAppParamObj) {
        Intent intent = new Intent(mContext, LivePreviewActivity.class);
        intent.putExtra("meetingId", microAppParamObj.getString("meetingId"));
        intent.putExtra("inviteId", microAppParamObj.getString("inviteId"));
        intent.putExtra("imGroupId", microAppParamObj.getString("imGroupId"));
        // Needed because mContext may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Asks the server for the meeting's push detail and then either joins the room or opens the
     * live detail page.
     */
    private void handleLive(String meetingId) {
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setUrl("/patient-meeting/meeting/pushDetailByMeetingId").putParam("meetingId", meetingId);
        DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<MeetingInfoPushVO>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String rawData, ResponseBean<MeetingInfoPushVO> response) {
                ToastUtil.show(mContext,resultMsg);
            }

            @Override
            public void onSuccessful(String rawData, MeetingInfoPushVO _respData) {
                // status 1 means the meeting is live, so the user joins the room; any other status
                // opens the live detail page for that meetingId.
                if(_respData.status == 1){
                    //直播中 跳转
                    VMeetingUtils.joinRoomV3(meetingId, mContext, new SimpleResultListenerV2() {
                        @Override
                        public void onError(String desc) {
                            ToastUtil.showToast(mContext, desc);
                        }

                        @Override
                        public void onSuccess(String data) {

                        }
                    });
                }else {
                    BusinessLivePaths.LiveDetailActivity.create()
                            .setKey_live_id(meetingId)
                            .start(mContext);
                }
            }
        });

    }

    /**
     * Acts only when a "doctor" key exists; userId is then the doctor id and the union id is
     * empty, so jumpHomeActivity opens DoctorInfoActivity. A missing userId throws JSONException,
     * which executeTask turns into a toast.
     */
    private void dataIsJsonObject(JSONObject data) throws JSONException {
        if(data.has("doctor")){
            String unionId = "";
            String doctorId = data.getString("userId");
            jumpHomeActivity(unionId,doctorId);
        }
    }

    /**
     * Only the doctorUnion id is handled; empty or other ids do nothing.
     */
    private void handleResultFromNet2018(String microAppId, com.alibaba.fastjson.JSONObject microAppParam) {
        if (TextUtils.isEmpty(microAppId)) {
            return;
        }
        switch (microAppId) {
            case MICRO_ID_UNION:// "doctorUnion"
                toDoctorActivity(microAppParam.getString("unionId"), microAppParam.getString("doctorId"));
                break;
            default:
                break;
        }

    }

    /**
     * Opens the medical module's doctor info page for the given doctor within the given union.
     */
    private void toDoctorActivity(String union_id,String doctor_id) {
        MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctor_id).setUnionId(union_id).start(mContext);
    }

    /**
     * 描述：解析微信二维码并跳转
     */
    public void requestWx(String id) {
        // id is the text after the Weixin prefix, appended as a path segment of the scan endpoint.
        String url = "/scan/wx/" + id;

        QuiclyHttpUtils.createMap().get().request(url, QRWXResponse.class,
                new QuiclyHttpUtils.Callback<QRWXResponse>() {
                    @Override
                    public void call(boolean b, QRWXResponse response, String s) {
                        // A null response, such as after a failed request, is ignored without a
                        // message.
                        if (response == null) {
                            return;
                        }
                        if ("1".equals(response.getResultCode())) {
                            // codeType 为 4 时先查询跳转地址，否则直接跳转主页
                            if (!TextUtils.isEmpty(response.data.codeType) && "4".equals(response.data.codeType)) {
                                scanQrToJump(response.data.unionId, response.data.doctorId);
                            } else {
                                jumpHomeActivity(response.data.unionId, response.data.doctorId);
                            }
                        } else if ("1030303".equals(response.getResultCode())) {
                            // Result code 1030303 falls back to opening the originally scanned URL
                            // saved in mWeiXinUrl.
                            openWebView(mWeiXinUrl);
                        } else {
                            ToastUtil.showToast(mContext, String.valueOf(response.getResultMsg()));
                        }
                    }
                });
    }


    /**
     * Asks the server where a type-4 code should lead; guests and signed-in users use different
     * endpoints with the same doctorId and unionId parameters.
     */
    public void scanQrToJump(final String unionId, final String doctorId) {
        String url;
        if (LoginHelper.isGuest()) {
            url = "patient-chat/guest/invite/wxQrJumpUrl";
        } else {
            url = "patient-chat/invite/wxQrJumpUrl";
        }
        QuiclyHttpUtils.createMap().get()
                .put("doctorId", doctorId)
                .put("unionId", unionId)
                .request(url, QRWXResponse.class,
                        new QuiclyHttpUtils.Callback<QRWXResponse>() {
                            @Override
                            public void call(boolean b, QRWXResponse response, String s) {
                                if (response == null) {
                                    return;
                                }
                                // A non-1 result code or an empty key ends here with no message.
                                if ("1".equals(response.getResultCode())) {
                                    if (TextUtils.isEmpty(response.data.key)) {
                                        return;
                                    }
                                    // Key DEFAULT means the default doctor or union home; any
                                    // other key means val holds a URL to open in the web view.
                                    if (response.data.key.equals("DEFAULT")) {
                                        jumpHomeActivity(unionId, doctorId);
                                        return;
                                    } else {
                                        openWebView(response.data.val);
                                        return;
                                    }
                                }
                            }
                        });
    }

    /**
     * Picks the screen from which ids are present: both ids open the union doctor page, union id
     * alone opens the union home, doctor id alone opens DoctorInfoActivity, and neither does
     * nothing.
     */
    private void jumpHomeActivity(String unionId, String doctorId) {
        if (!TextUtils.isEmpty(unionId)) {
            if (!TextUtils.isEmpty(doctorId)) {
                UnionPaths.ActivityPatientUnionDoctor.create()
                        .setUnionId(unionId)
                        .setDoctorId(doctorId)
                        .start(mContext);
            } else {
                UnionPaths.ActivityUnionPatientHome.create()
                        .setUnionId(unionId)
                        .start(mContext);
            }
        } else if (!TextUtils.isEmpty(doctorId)) {
            Intent intent = new Intent(mContext, DoctorInfoActivity.class);
            intent.putExtra("friendId", doctorId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Decides whether a URL is one of the server's own QR URLs that executeTask should resolve.
     */
    private boolean JudgeUrl(String url) {
        String ip = Constants.IP;
        if (Constants.IP.contains("http://")) {
            ip = ip.replace("http://", "");
        }
        if (Constants.IP.contains("https://")) {
            ip = ip.replace("https://", "");
        }
        // Relative "/qr..." paths count as server URLs without any host check.
        if (url.startsWith("/qr")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        boolean tag = false;
        // The hard-coded domain and its subdomains pass whatever their path is.
        if (host.equals("mediportal.com.cn") || host.endsWith(".mediportal.com.cn")) {
            tag = true;
        }
        String ipHost = Uri.parse("http://" + ip).getHost();
        // A URL on the Constants.IP host passes only when its path also contains "/qr/" or
        // "/scan/parse"; for example, a plain page on that host returns false and opens in the web
        // view instead.
        if (!TextUtils.isEmpty(ipHost) && host.equalsIgnoreCase(ipHost)
                && (url.contains("/qr/") || url.contains("/scan/parse"))) {
            tag = true;
        }
        return tag;
    }

    /**
     * Opens any given URL in the light-app page, despite the parameter's name.
     */
    private void openWebView(String mWeiXinUrl) {
        CommonPaths.ActivityLightApp.create().setUrl(mWeiXinUrl).start(mContext);
    }

    /**
     * Called by the router when it creates the service; the stored Context is used for every later
     * toast, request queue and navigation.
     */
    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Disposing also stops the pending main-thread delivery, so a cancelled decode never reaches
     * its callback or the redirect.
     */
    private void cancelDecodeTask() {
        if (mDecodeTask != null && !mDecodeTask.isDisposed()) {
            mDecodeTask.dispose();
        }
    }
}
