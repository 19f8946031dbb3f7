/*
 * Shows the launch screen, holds startup until the privacy policy is agreed, optionally shows a
 * timed promotional picture, and then routes the user onward. Once the policy is agreed, init
 * wires up the image and the skip label and starts a two-second timeout, while getOpenScreenData
 * fetches the picture. If the picture loads in time, a five-second countdown delivered through
 * SplashHandler drives the skip label instead. The timeout, the countdown, the skip label and a
 * picture tap all end in endAnimation. endAnimation sends signed-in users to jump, which may try
 * autoLogin before goMainActivity, and sends guests through a guest-token request to guestJump.
 * The shared flags mRequestingLoadingEnd and mClickBanner decide whether the timeout still fires
 * and which extras and screens follow.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DataCleanManager;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.patient.login.response.LoginRegisterResult;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.PatientProviderImpl;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.model.OpenScreenModel;
import com.bellalia.patientcircle.utils.CommonUitls;
import com.bellalia.patientcircle.utils.DeviceInfoUtil;
import com.bellalia.patientcircle.widget.dialog.PrivacyPolicyDialog;
import com.bellalia.patientcommunity.model.BannerLink;
import com.bellalia.push.DcPushMessageImpl;
import com.mcxiaoke.packer.helper.PackerNg;

import bellalia.aspectjx.track.TrackProcessKt;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements PrivacyPolicyDialog.ClickListener {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Preference file that holds both the privacy-agreement flag and the last-seen version name
     * and code read by isNewVersion.
     */
    public static final String SHAREDPREFERENCES_NAME = "first_pref";
    private String SP_KEY_AGREE_PRIVACY_POLICY = "p_agree_privacy_policy";

    /**
     * mCountTime counts the timeout timer's one-second ticks. mStartCountTime is the countdown
     * value sent to the handler, so the skip label starts at 5 and the screen ends when it reaches
     * 0.
     */
    private int mCountTime = 0, mStartCountTime = 5;

    private String msgType;
    private String gid;
    private String schemeUrl;
    private TextView skipTextView;
    private ImageView welcomeImage;
    private AlphaAnimation endAnimation;
    private Timer mTimeOutTimer; // 时间
    private Timer mStartTimer; //开屏页计时
    private SplashHandler mHandler;
    private OpenScreenModel mOpenScreenModel;
    private BannerLink mBannerLinkModel;

    /**
     * Written on the main thread when the picture finishes loading and read on the Timer thread,
     * hence volatile. Once it is true, the timeout timer no longer ends the screen.
     */
    private volatile boolean mRequestingLoadingEnd = false;
    /**
     * When true, guestJump opens only MainActivity, and goMainActivity attaches the banner model
     * and skips push-notification handling.
     */
    private boolean mClickBanner = false; // 是否点击了开屏页
    /**
     * Filled only when the guest-token request returns 200. guestJump treats an empty value as a
     * reason to send the user to login.
     */
    private String mGuestToken; //游客token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler = new SplashHandler(this);
        // Runs before the privacy check, so the channel configuration is requested even if the
        // user later declines.
        requestMarketReview();
        // 当新版本时清除图片目录
        if (isNewVersion(getApplicationContext()))
            DcThreadPool.excute(new ClearFileThread());
        SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // Without the stored agreement, the dialog is shown and no splash logic starts until
        // onPositiveClick calls init. onNegativeClick simply closes the screen.
        boolean agreePrivacyPolicy = sp.getBoolean(SP_KEY_AGREE_PRIVACY_POLICY, false);
        if (agreePrivacyPolicy) {
            init();
            getOpenScreenData();
        } else {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
            privacyPolicyDialog.setClickListener(this);
            privacyPolicyDialog.show(getSupportFragmentManager(), "PrivacyPolicyDialog");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(endAnimation != null){
            endAnimation.cancel();
            endAnimation = null;
        }
        // Cancelling both timers stops ticks that would otherwise post endAnimation or countdown
        // messages after the activity is destroyed.
        stopTimer();
    }

    private void init(){
        skipTextView = getViewById(R.id.splash_skip_tv);
        welcomeImage = getViewById(R.id.welcome_iv);
        // The skip label stays hidden until the first countdown message arrives, which happens
        // only once a promotional picture has been shown.
        skipTextView.setVisibility(View.GONE);
        // 设置渐变动画
        int animDuration = 2000;
        // Both alpha values are 1, so the image stays fully opaque for the 2000 ms. All three
        // listener callbacks are empty.
        endAnimation = new AlphaAnimation(1, 1); //透明度（0-1）
        endAnimation.setDuration(animDuration);
        welcomeImage.startAnimation(endAnimation);
        endAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animationStart) {

            }

            @Override
            public void onAnimationRepeat(Animation animationRepeat) {

            }

            @Override
            public void onAnimationEnd(Animation animationEnd) {

            }
        });
        //图片点击事件
        welcomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a banner link has been set from an in-date picture
                // response.
                if(mBannerLinkModel != null){
                    // Set before endAnimation so the routing methods see the tap.
                    mClickBanner = true;
                    if (TextUtils.isEmpty(mBannerLinkModel.getLinkUrl())) {
                        mBannerLinkModel.getAppUrl();
                    }
                    if(mOpenScreenModel != null){
                        Map<String,Object> paramsMap = new HashMap<>();
                        paramsMap.put("id",mOpenScreenModel.id);
                        // The tracked payload is the banner id serialized by fastjson, for example
                        // {"id":7}.
                        TrackProcessKt.trackInfo("开屏广告页", "banner点击", getClass().getName(), JSON.toJSONString(paramsMap));
                    }
                    endAnimation();
                    // Cancels both timers so neither the countdown nor the timeout calls
                    // endAnimation again.
                    stopTimer();
                }
            }
        });

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a picture tap, skipping leaves mClickBanner false. A guest therefore
                // still gets the main-plus-login stack, and a push notification is still handled.
                if (mBannerLinkModel != null && TextUtils.isEmpty(mBannerLinkModel.getLinkUrl())) {
                    mBannerLinkModel.getAppUrl();
                }
                if(mOpenScreenModel != null){
                    Map<String,Object> paramsMap = new HashMap<>();
                    paramsMap.put("id",mOpenScreenModel.id);
                    TrackProcessKt.trackInfo("开屏广告页", "跳过点击", getClass().getName(), JSON.toJSONString(paramsMap));
                }
                endAnimation();
                stopTimer();
            }
        });
        initTimer();
    }

    /**
     * 初始化 请求数据时时间间隔
     */
    public void initTimer(){
        // The task captures this local copy because stopTimer can null the field while the task is
        // still scheduled.
        final Timer timeOutTimer = new Timer();
        mTimeOutTimer = timeOutTimer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread every second, starting after 1 s. On the second tick
                // (about 2 s), it ends the screen unless the picture has already loaded, then
                // cancels itself either way.
                LogUtils.d("time task:"+mCountTime);
                mCountTime++;
                if(mCountTime >= 2){
                    if(!mRequestingLoadingEnd){
                        // endAnimation touches views and starts activities, so it is posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                endAnimation();
                            }
                        });
                    }
                    timeOutTimer.cancel();
                }
            }
        };
        mTimeOutTimer.schedule(task, 1000, 1000);
    }

    /**
     * 初始化开屏页时间间隔
     */
    private void initStartTimer() {
        // Fires immediately and then every second. Each message carries the value before the
        // decrement, so the handler receives 5, 4, 3, 2, 1, 0 over about five seconds.
        mStartTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = mStartCountTime --;
                mHandler.sendMessage(message);
            }
        };
        mStartTimer.schedule(task, 0, 1000);
    }

    /**
     * Each timer is cancelled at most once, because its field is nulled right after cancel.
     */
    public void stopTimer(){
        if(mTimeOutTimer != null){
            mTimeOutTimer.cancel();
            mTimeOutTimer = null;
        }
        if(mStartTimer != null){
            mStartTimer.cancel();
            mStartTimer = null;
        }
    }

    /**
     * 结束动画
     */
    private void endAnimation(){
        // Signed-in users go straight to jump; guests need a guest token first.
        if(!LoginHelper.isGuest()){
            jump();
            return;
        }
        // 游客先获取游客token
        LoginEntryAdapter.getGuestToken(this, (context, code) -> {
            // Code 200 reads the stored access token and continues. Any other code except -1
            // continues without a token, so guestJump opens login. Code -1 leaves the splash
            // screen as it is.
            if(code == 200){
                SplashActivity.this.mGuestToken = UserSp.getAccessToken("");
                guestJump();
            }else if(code != -1){
                guestJump();
            }
        });
    }

    /**
     * Called on the main thread by SplashHandler with the countdown value.
     */
    private void updateStartTime(int time){
        LogUtils.d("skip time:"+time);
        // At 0 the screen ends and the countdown timer stops. Positive values refresh the label,
        // for example 3 is formatted into the skip-time string.
        if(time <= 0){
            endAnimation();
            if(mStartTimer != null){
                mStartTimer.cancel();
                mStartTimer = null;
            }
        }else{
            if(skipTextView.getVisibility() == View.GONE){
                skipTextView.setVisibility(View.VISIBLE);
            }
            skipTextView.setText(getString(R.string.patient_format_skip_time,time));
        }
    }

    private void jump(){
        Uri uri = getIntent().getData();
        // Only a VIEW intent carrying a data URI is treated as a deep link.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && uri != null) {
            schemeUrl = uri.toString();
            Uri parse = Uri.parse(uri.toString().replace("//", "//?"));
            msgType = parse.getQueryParameter("msgType");
            gid = parse.getQueryParameter("msgId");
            CacheManager.writeObject(schemeUrl,"patient_scheme_url");
        }
        getHistoryIp(AppConfig.getEnvi(this, AppConfig.proEnvi));
        // Only results 2, 3 and 5 attempt an automatic login; every other result is handled as a
        // guest. When offline, the main screen opens through a 1 ms delayed post instead of
        // autoLogin.
        int prepare= LoginHelper.prepareUser(this);
        switch (prepare) {
            case 2:
            case 3:
            case 5:
                if (CommonUitls.isNetworkConnected(context)) {
                    autoLogin();
                } else {
                    new Handler().postDelayed(this::goMainActivity, 1);
                }
                break;
            default:
                guestJump();
                break;
        }
    }

    private void guestJump(){
        // Without a guest token, the user is sent to login through the adapter. With one, a banner
        // tap opens only the main screen. Otherwise MainActivity and LoginActivity are started
        // together, so login sits on top with main behind it.
        if(TextUtils.isEmpty(mGuestToken)){
            LoginEntryAdapter.jumpLoginByOut(this,1);
        }else{
            if(mClickBanner){
                goMainActivity();
            }else{
                Intent[] startIntents = {
                        new Intent(SplashActivity.this, MainActivity.class),
                        new Intent(SplashActivity.this, LoginActivity.class)
                };
                startActivities(startIntents);
            }
        }
        // Every branch finishes the splash screen.
        finish();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        RequestParams.Builder builder = RequestParams.builder();
        builder.putParam("userId", UserSp.getUserId(""));
        builder.putParam("serial", DeviceInfoUtil.getDeviceId(this));
        RequestBean.Builder rb = RequestBean.builder().setMethod("POST").setParams(builder).setUrl(PatientLoginUrlConstants.getUserLoginAuto());
        // Both outcomes end in goMainActivity. A request failure goes there directly. A response
        // rejected by LoginHelper.autoLoginUser is routed through onFailure with code -1.
        DcNet.with(this).doAsynRequest(rb, new NormalResponseCallback<LoginRegisterResult>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String msg, String desc, ResponseBean<LoginRegisterResult> resp) {
                goMainActivity();
            }

            @Override
            public void onSuccessful(String msgId, LoginRegisterResult response) {
                if (LoginHelper.autoLoginUser(SplashActivity.this, response))
                    goMainActivity();
                else {
                    onFailure(-1, SplashActivity.this.getString(R.string.login_failed), msgId, null);
                }
            }
        });
    }

    /**
     * 跳转至MainActivity
     */
    private void goMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // gid and msgType are set only by a deep link in jump and are null otherwise.
        intent.putExtra(MainActivity.GID, gid);
        intent.putExtra("msgType", msgType);
        if(mClickBanner){
            // The open-screen model is passed only after a picture tap.
            intent.putExtra("bannerData",mOpenScreenModel);
        }
        startActivity(intent);
        String notification = getIntent().getStringExtra("notification");
        // A banner tap takes precedence over any push notification in the launch intent.
        if (!TextUtils.isEmpty(notification) && !mClickBanner) {
            DcPushMessageImpl.handleClick(this, notification);
        }
        finish();
    }

    /**
     * 当前版本是否是新版本
     * @param context
     */
    public boolean isNewVersion(final Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 16384);
            if (null != info) {
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                SharedPreferences sp = context.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
                String tmp_versionName = sp.getString("LAST_VERSION_NAME", null);
                int tmp_versionCode =  sp.getInt("LAST_VERSION_CODE", - 1);
                // On first launch the stored name is null and the code is -1, so this returns
                // true. On any mismatch, the new values are saved before returning true, so the
                // next launch of the same version gets false. Any exception also yields true.
                if (versionName.equals(tmp_versionName) && versionCode == tmp_versionCode) {
                    return false;
                } else {
                    sp.edit().putString("LAST_VERSION_NAME", versionName).putInt("LAST_VERSION_CODE", versionCode).apply();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onNegativeClick() {
        finish();
    }

    @Override
    public void onPositiveClick() {
        try {
            SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SP_KEY_AGREE_PRIVACY_POLICY, true);
            editor.apply();
        } catch (Exception ignore) {
        } finally {
            // init runs in finally, so the splash flow continues even if saving the flag throws.
            init();
        }
    }

    /**
     * 判断是否是华为版本,请求配置信息
     */
    private void requestMarketReview() {
        // Only the one channel name compared below triggers the request; every other channel
        // returns at once.
        String patientCircle = PackerNg.getMarket(this);
        if (!"HUAWEI_PATIENT".equals(patientCircle)) {
            return;
        }
        RequestParams.Builder paramBuilder = RequestParams.builder();
        paramBuilder.putParam("channel", patientCircle);
        paramBuilder.putParam("version", CommonUtils.getVersionName(this));
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET").setUrl(UrlConstants.VERSION_STATUS_CONFIG).setParams(paramBuilder);
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<BaseResponse>() {
            @Override
            public void onSuccessful(String msgId, ResponseBean<BaseResponse> resp) {
                // Hands the response's result message to PatientProviderImpl.setMarketService.
                // Failures are ignored.
                PatientProviderImpl.setMarketService(resp.resultMsg);
            }

            @Override
            public void onFailure(int code, String msg, String desc,
                    ResponseBean<BaseResponse> resp) {
            }

        });
    }

    // ---------------------------------请求开屏页页面图片-----------------------------------
    private void getOpenScreenData(){
        final long startRequestTime = System.currentTimeMillis();
        // 1.请求图片
        String url = "dap-community/guest/openScreenBanner/getOpenScreenBanner";
        // Guests and signed-in users fetch the picture from different paths.
        if(!LoginHelper.isGuest()){
            url = "dap-community/openScreenBanner/getOpenScreenBanner";
        }

        RequestBean.Builder rb = RequestBean.builder()
                .setMethod("GET").setUrl(url);
        DcNet.with(context).doAsynRequest(rb, new NormalResponseCallback<OpenScreenModel>() {
            @Override
            public void onSuccessful(String msgId, OpenScreenModel response) {
                LogUtils.d("request time:"+(System.currentTimeMillis() - startRequestTime));
                mOpenScreenModel = response;
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish also runs after a failure, when no model was stored, so the method
                // stops here.
                if(mOpenScreenModel == null){
                    return;
                }
                // The picture is used only when the current time is strictly between beginTime and
                // endTime, both compared as epoch milliseconds.
                if(System.currentTimeMillis() > mOpenScreenModel.beginTime){
                    if(System.currentTimeMillis() < mOpenScreenModel.endTime){
                        // 加载并显示图片
                        mBannerLinkModel = mOpenScreenModel.bannerLink;
                        Glide.with(context).load(mOpenScreenModel.picUrl).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                long now = System.currentTimeMillis();
                                // The elapsed time is in whole seconds because the long division
                                // truncates. For example, 1800 ms gives 1 and the picture is
                                // shown, while 2100 ms gives 2 and it is not.
                                float time = (now - startRequestTime)/1000;
                                LogUtils.d("request load url: "+ time);
                                // Marks the load as done, so later timeout ticks no longer call
                                // endAnimation.
                                mRequestingLoadingEnd = true;
                                if(time < 2){
                                    welcomeImage.setImageDrawable(resource);
                                    // Showing the picture is what starts the five-second
                                    // countdown.
                                    initStartTimer();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, String desc, ResponseBean<OpenScreenModel> resp) {
            }
        });
    }

    private static class SplashHandler extends Handler{

        /**
         * The weak reference lets the activity be collected while messages are queued.
         * handleMessage ignores messages once the activity is gone or finishing.
         */
        private WeakReference<SplashActivity> mReference;

        public SplashHandler(SplashActivity testOKHttpActivity) {
            mReference = new WeakReference<>(testOKHttpActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference != null && mReference.get() != null && !mReference.get().isFinishing()){
                // msg.what carries the remaining countdown seconds, not a message type.
                int time = msg.what;
                mReference.get().updateStartTime(time);
            }
        }
    }

    // 删除本地图片目录
    private static class ClearFileThread implements Runnable {

        @Override
        public void run() {
            // Removes the contents of the application's pictures directory on a pool thread. It
            // runs only when isNewVersion reports a new install or upgrade.
            String PIC_PATH = DApplication.getUniqueInstance().mPicturesDir;
            DataCleanManager.deleteFolderFile(PIC_PATH, false);
        }
    }
}
