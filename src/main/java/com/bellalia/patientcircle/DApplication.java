/*
 * Android application entry point: it sets up logging, crash reporting, WebView, push, IM,
 * databases, image loading and storage directories at process start, then serves as the business
 * callback for shared modules. onCreate runs a short common setup in every process. It returns
 * early for the ":pushcore" process and for any process the superclass does not mark as main.
 * Otherwise it runs the full setup in a fixed order: initAppDir fills the storage paths that ImSdk
 * and the image loader take, and the static instance is published partway through. An activity
 * lifecycle listener pauses and resumes IM polling as screens change, and the remaining methods
 * answer callback queries with stored user data or fixed values and share content through
 * ShareSDK.
 */
package com.bellalia.patientcircle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bellalia.agoravideo.VChatFloatService;
import com.bellalia.analysis.track.YSQAppLaunchTimeTrack;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.DCommonSdk;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaliaBusinessCallBack;
import com.bellalia.common.http.AbsBaseAction;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.FastVolley;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.BuildUtils;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.common.widget.dialog.UpgradeDialog;
import com.bellalia.doctorunion.base.DoctorUnionAction;
import com.bellalia.doctorunion.base.DoctorUnionBase;
import com.bellalia.healthplanlibrary.patient.PatientHelper;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.im.XMPPConfig;
import com.bellalia.im.db.AuthMessageDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.LatestMsgDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.httppolling.activities.CheckProjectActivity;
import com.bellalia.im.httppolling.core.HttpTaskQueue;
import com.bellalia.im.utils.AppImUtils;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.out.ImNetworkReceiver;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.entity.SoundPlayer;
import com.bellalia.mediecinelibraryrealize.utils.StartAlarm;
import com.bellalia.meidecine.Configs;
import com.bellalia.module.comment.CommentEntryAdapter;
import com.bellalia.module.community.CommunityEntryAdapter;
import com.bellalia.module.login.PatientLoginEntryAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.HttpRequestTask;
import com.bellalia.patient.login.PatientLoginAppLike;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.bellalia.patientcircle.entity.ConfigBean;
import com.bellalia.patientcircle.ui.SplashActivity;
import com.bellalia.patientcircle.utils.NetWorkObservable;
import com.bellalia.patientcircle.utils.helper.BdLocationHelper;
import com.bellalia.patientcircle.utils.helper.GlideImageLoader;
import com.bellalia.patientcircle.utils.helper.MethodDispathHelper;
import com.bellalia.patientcommunity.PatientCommunityAppLike;
import com.bellalia.patientcommunity.base.HelperAction;
import com.bellalia.patientcommunity.base.HelperBase;
import com.bellalia.pinyin.PinyinInit;
import com.bellalia.push.DcPushMessageImpl;
import com.bellalia.push.PushAppLike;
import com.bellalia.wechatpicker.Picker;
import com.iflytek.cloud.SpeechUtility;
import com.mcxiaoke.packer.helper.PackerNg;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import io.agora.openvcall.ui.AgoraVChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The application object itself, so one instance exists per process; onCreate also registers it
 * via setCallBack as the BellaliaBusinessCallBack that other modules query for token, user id,
 * sharing and logout.
 */
public class DApplication extends BellaLiaApplication implements BellaliaBusinessCallBack {
    private static final String TAG = "DApplication";

    /**
     * Assigned only in onCreate after the main-process check, so getInstance and getUniqueInstance
     * return null in the ":pushcore" and other secondary processes, and before that point of
     * onCreate.
     */
    private static DApplication uniqueInstance;

    /**
     * Created in onCreate on the main process; getMediaPlayer builds a new player when this is
     * still null.
     */
    public static SoundPlayer player;

    private Context context = null;

    /**
     * Storage roots shared with ImSdk and the image disk cache; initAppDir overwrites all five
     * with absolute paths, so code that reads them must run after it.
     */
    public String mAppDir = "";
    public String mPicturesDir = mAppDir + "/pictures";
    public String mVoicesDir = mAppDir + "/voices";
    public String mVideosDir = mAppDir + "/videos";
    public String mFilesDir = mAppDir + "/files";

    /**
     * Image Options
     */
    public static DisplayImageOptions mNormalImageOptions;
    /**
     * Built in initImageLoader; corners are rounded with radius 10, and the default head drawable
     * shows while loading and for empty or failed images.
     */
    public static DisplayImageOptions mAvatarRoundImageOptions;
    public static DisplayImageOptions mAvatarNormalImageOptions;

    private BdLocationHelper mBdLocationHelper;

    private NetWorkObservable mNetWorkObservable;

    /**
     * Exposed only through isShowedNetWorkTips and setShowedNetWorkTips; it is not persisted here,
     * so it starts false on each process start.
     */
    private boolean mShowedNetWorkTips = false;

    public static String appIdLitterApp = "";

    /**
     * Created lazily by getFastVolley and stopped by releaseFastVolley during destroy.
     */
    private FastVolley mFastVolley;

    /**
     * Built lazily by getConfig from an empty ConfigBean unless setConfig supplied one first.
     */
    private AppConfig mConfig;

    /**
     * Registered near the end of onCreate on the main process and unregistered in onTerminate.
     */
    private ImNetworkReceiver mImNetworkReceiver;

    @Override
    public void onCreate() {
        // Called before any other work, ahead of super.onCreate.
        YSQAppLaunchTimeTrack.aspectOf().appOnCreate();
        // Set before super.onCreate, so any superclass setup that reads the default environment
        // sees "www".
        com.bellalia.common.AppConfig.DEFAUL_ENV = "www";

        String market = PackerNg.getMarket(this);
        // Falls back to "TEST_PATIENT" when the package carries no market channel.
        AbsBaseAction.setMarket(TextUtils.isEmpty(market) ? "TEST_PATIENT" : market);
        super.onCreate();
        // Any build type other than "release" counts as debug. A "debug" build gets LOG_LEVEL 6
        // and HTTP request logging; "release" gets 0 and no request logs.
        boolean isDebug = !"release".equals(BuildUtils.getBuildType());
        Logger.LOG_LEVEL = (isDebug) ? 6 : 0;
        HttpRequestTask.showLog = isDebug;
        // Must run before any WebView is created in this process, which is why it precedes the
        // other SDK setup and runs in every process.
        initWebViewMode();
        CommonUtils.initCrashReport(this, "YOUR_BUGLY_APP_ID");
        // Tags crash reports with the stored user name from launch on.
        CrashReport.setUserId(this, UserSp.getName(""));
        DcNet.setSupportLanguageEnable(false);
        // 推送核心进程不执行App的初始化
        if (processName.contains(":pushcore")) {
            crashAssetFinalize();
            return;
        }
        // isMainProcess, also from the superclass, stops every remaining secondary process here,
        // so everything below runs only in the main process.
        if (!isMainProcess) return;
        BellaliaProgressDialog.setDialogType(true, 100);
        UpgradeDialog.initUpgradeDialog(R.layout.patient_upgrade_dialog, R.string.dialog_ignore, R.string.dialog_update, R.string.dialog_upgrade, true);
        String versionName = getVersionName(this);
        com.bellalia.common.AppConfig.init();
        Log.i(TAG, "onCreate: versionName = " + versionName);

        // From here on getInstance returns this object; setCallBack then hands it to shared
        // modules as their business callback.
        uniqueInstance = this;
        setCallBack(this);

        Cts.setContext(this);

        JumpHelper.init(new MethodDispathHelper());

        // methodDispath is an instance field initializer, so it is already built when onCreate
        // reaches this call.
        PatientHelper.init(methodDispath);

        UserInfo.getInstance(this).setPackageName(this, this.getPackageName());

        context = getApplicationContext();
        LatestMsgDao.context = context;
        // Picks the IM logout broadcast action by user type: 3 gets the doctor action, 1 the
        // patient action, and any other value leaves XMPPConfig unchanged.
        if (Constants.currentUserType == 3) {
            XMPPConfig.IM_BROADCAST_LOGOUT = "com.bellalia.im.doctor.logout";
        } else if (Constants.currentUserType == 1) {
            XMPPConfig.IM_BROADCAST_LOGOUT = "com.bellalia.im.patient.logout";
        }

        new PinyinInit(getApplicationContext());
        ButterKnife.setDebug(false);

        BaseActivity.getHistoryIp(com.bellalia.common.AppConfig.getEnvi(this, com.bellalia.common.AppConfig.proEnvi));

        SDKInitializer.initialize(context);

        Log.w(TAG, "init sqlite.....");
        // Requests a writable database now, so it is opened before the DAOs below are initialized
        // with the same context; the next log records whether the helper reports it open.
        SQLiteHelper.getHelper(context).getWritableDatabase();
        Log.w(TAG, "init sqlite.....isOpen:" + SQLiteHelper.getHelper(context).isOpen());
        AuthMessageDao.init(context);
        AppImUtils.initImAct();
        SystemNotificationDBDao.init(context);
        SessionMessageDBDao.init(context);
        FriendDao.getInstance().init(context);

        HttpTaskQueue.init(context);
        initPush();
        player = new SoundPlayer(this);
        // Must come before DCommonSdk, ImSdk and initImageLoader, which take the directory fields
        // it fills.
        initAppDir();

        String device = "010";
        DCommonSdk.initSdk(this, BaseAction.getUserAgent(this), device);
        // Receives the directory paths computed by initAppDir just above.
        ImSdk.getInstance().initSdk(this, mAppDir, mVoicesDir, mVideosDir, mPicturesDir);
        AppImUtils.initImAct();
        // Uses mPicturesDir as the disk cache location, so it depends on initAppDir having run.
        initImageLoader();
        CacheManager.setSysCachePath(getCacheDir().getPath());
        PatientLoginAppLike.setEntryAdapter(PatientLoginEntryAdapter.getInstance());
        CommentAppLike.setEntryAdapter(CommentEntryAdapter.getInstance());
        PatientCommunityAppLike.setEntryAdapter(CommunityEntryAdapter.getInstance());
        // prepareUser loads the stored user first, so the guest check below reflects the saved
        // login.
        LoginHelper.prepareUser(context);
        // Only a logged-in user gets IM credentials and base info; guests start without an IM
        // user.
        if (!LoginHelper.isGuest()) {
            ImSdk.getInstance().initUser(UserSp.getAccessToken(""), UserSp.getUserId(""), UserSp.getName(""), UserSp.getNickname(), UserSp.getUser_Avatar(""));
            ImSdk.getInstance().initIMBaseInfo(BaseAction.getAgentInfo(getPackageName(), true), false, false);
        }
        new MedicineApplication(getInstance(), new Configs());
        new com.bellalia.common.media.utils.MedicineApplication(getInstance(), new DrugConfig());
        StartAlarm.startAlarmAgain(this);
        // The returned receiver is kept so onTerminate can unregister it.
        mImNetworkReceiver = ImNetworkReceiver.registerReceiver(this);
        //设备工具类初始化
        Utils.init(this);
        //相册选择图片
        Picker.init(context, new GlideImageLoader());
        //科大讯飞初始化
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
        HelperBase.ins().mContext = this;
        // Group chat requests from the community helper and from the doctor union helper both open
        // the same chat screen with the given user ids.
        HelperBase.ins().mHelperAction = new HelperAction() {
            @Override
            public void goChatGroup(Context context, String user_ids) {
                ChatActivityUtilsV2.openUI(context, user_ids);
            }
        };
        DoctorUnionBase.ins().mContext = this;
        DoctorUnionBase.ins().mHelperAction = new DoctorUnionAction() {
            @Override
            public void goChatGroup(Context context, String user_ids) {
                ChatActivityUtilsV2.openUI(context, user_ids);
            }
        };

        // Registered at the end of main-process setup, so secondary processes get no polling
        // listener.
        registerActivityLife();
    }

    /**
     * Wraps the current default uncaught-exception handler. A TimeoutException from the thread
     * named "FinalizerWatchdogDaemon" is dropped, and every other exception is passed on unchanged
     * to the previous handler.
     */
    private void crashAssetFinalize() {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // 忽略FinalizerWatchdogDaemon的超时异常
                if (t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
                } else {
                    // Passing the exception on keeps whatever handler was installed before,
                    // including any set up earlier in onCreate, for all other failures.
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Drives IM polling from activity visibility: every pause calls onPause, and every resume
     * except the splash screen calls onResume.
     */
    private void registerActivityLife() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The splash screen does not resume polling, though its pause still calls onPause.
                if (!(activity instanceof SplashActivity)) {
                    ImPolling.getInstance().onResume();
                }
                // Resuming the video call screen starts VChatFloatService work with the argument
                // 2.
                if (activity instanceof AgoraVChatActivity) {
                    VChatFloatService.startWork(activity, 2);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ImPolling.getInstance().onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initWebViewMode() {
        // From API 28 a WebView data directory cannot be shared between processes, so each process
        // except "com.bellalia.yhzj" gets its own suffix. This must run before any WebView is
        // created in the process.
        if (Build.VERSION.SDK_INT >= 28 && !"com.bellalia.yhzj".equals(processName)) {//给其他进程提供独立的WebView数据目录
            WebView.setDataDirectorySuffix(processName);
        }
        if (Build.VERSION.SDK_INT >= 19) {//debug模式支持网页调试
            // Remote WebView debugging follows the manifest debuggable flag, not the build-type
            // check used for logging in onCreate.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void initUMENG() {
        // The analytics key is chosen by build type, and the PackerNg market is passed as the
        // channel before the superclass setup runs.
        String key = BuildUtils.getBuildType().equals("release") ? "YOUR_UMENG_APP_KEY_RELEASE" :
                "YOUR_UMENG_APP_KEY_DEBUG";
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, key, PackerNg.getMarket(this)));
        super.initUMENG();
    }

    @Override
    public void onTerminate() {
        // Pairs with the registration in onCreate; Android does not call onTerminate on production
        // devices, so this mostly runs in emulated environments.
        unregisterReceiver(mImNetworkReceiver);
        super.onTerminate();
    }

    private void initData() {
        player = new SoundPlayer(this);
    }

    /**
     * Returns the shared player when one exists. Otherwise it builds a new one bound to
     * uniqueInstance without storing it, so each such call gets a separate instance.
     */
    public static SoundPlayer getMediaPlayer() {
        if (player != null) {
            return player;
        }
        return new SoundPlayer(uniqueInstance);

    }


    /**
     * Reads versionName from the package manager and returns "0.0" when the package lookup fails.
     */
    public String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0.0";
    }


    public static DApplication getInstance() {
        return uniqueInstance;
    }

    public static DApplication getUniqueInstance() {
        return uniqueInstance;
    }



    /**
     * Push debug logging is on for all build types; the push receiver listener is set after JPush
     * starts.
     */
    private void initPush() {
        // 开启debug模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        PushAppLike.setPushReceiverListener(new DcPushMessageImpl());
    }

    /**
     * Returns true only when the running-process list holds an entry with this process id whose
     * name equals the package name, that is, when this is the main process.
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    private void initImageLoader() {
        // The memory cache gets a fifth of the maximum heap: with a 256 MB limit that is about 51
        // MB. Both branches use the same size and differ only in cache class, chosen by SDK level
        // 9.
        final MemoryCache memoryCache = (Build.VERSION.SDK_INT >= 9) ? new LruMemoryCache(
                (int) (Runtime.getRuntime().maxMemory() / 5)) : new LRULimitedMemoryCache(
                (int) (Runtime.getRuntime().maxMemory() / 5));
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha; all three
        // option sets use it.
        mNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.image_download_fail_icon)
                .showImageOnFail(R.drawable.image_download_fail_icon).build();
        mAvatarRoundImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .showImageOnLoading(R.drawable.ic_default_head).build();
        mAvatarNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.avatar_normal)
                .showImageOnFail(R.drawable.avatar_normal)
                .showImageOnLoading(R.drawable.avatar_normal).build();
        // Rounded avatar options are the default for any display call without options. The disk
        // cache lives in mPicturesDir with a size setting of 50 * 1024 * 1024 = 52,428,800 bytes
        // and MD5-hashed file names, and four threads take tasks in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(mAvatarRoundImageOptions)
                .discCache(new UnlimitedDiskCache(new File(mPicturesDir))).discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(memoryCache)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .threadPriority(3).threadPoolSize(4).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        // Turns off the image loader's own log output after init.
        L.disableLogging();
    }

    private void initAppDir() {
        // First builds every path from the shared external storage root, such as
        // ".../Android/data/<package>/pictures"; these paths stay in use when no app-specific
        // directory is available.
        mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
        mPicturesDir = mAppDir + "/pictures";
        mVoicesDir = mAppDir + "/voices";
        mVideosDir = mAppDir + "/videos";
        mFilesDir = mAppDir + "/files";

        // 优先使用应用专属的外部存储目录
        File file = getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable. The directories
        // are then created under the shared-root paths and the method stops there.
        if (file == null) {
            Log.e(TAG, "init appdir file == null");
            Log.e(TAG, "init appdir file mAppDir:" + mAppDir);
            File appDir = new File(mAppDir);
            appDir.mkdirs();
            file = new File(mPicturesDir);
            file.mkdirs();
            file = new File(mVoicesDir);
            file.mkdirs();
            file = new File(mVideosDir);
            file.mkdirs();

            file = new File(mFilesDir);
            file.mkdirs();
            return;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // With app-specific storage available, mAppDir moves to that directory's absolute path, so
        // ImSdk and the image cache take their root from it.
        mAppDir = file.getAbsolutePath();
        Log.e(TAG, "init appdir file != null,  mAppDir=" + mAppDir);
        // Each subfolder comes from the matching standard directory type: pictures for pictures,
        // music for voices, movies for videos and downloads for files.
        file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file != null && !file.exists()) {
            file.mkdirs();
            mPicturesDir = file.getAbsolutePath();
        }
        file = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (file != null && !file.exists()) {
            file.mkdirs();
            mVoicesDir = file.getAbsolutePath();
        }
        file = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (file != null && !file.exists()) {
            file.mkdirs();
            mVideosDir = file.getAbsolutePath();
        }

        file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null && !file.exists()) {
            file.mkdirs();
            mFilesDir = file.getAbsolutePath();
        }
    }

    /**
     * Releases location, network and image loader resources, stops the request queue, then kills
     * its own process, so nothing after this call runs.
     */
    @Override
    public void destroy() {
        Log.d(AppConfig.TAG, "MyApplication destory");
        if (mBdLocationHelper != null) {
            mBdLocationHelper.release();
        }
        if (mNetWorkObservable != null) {
            mNetWorkObservable.release();
        }
        ImageLoader.getInstance().destroy();
        releaseFastVolley();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Lazily creates the location helper on first use; destroy releases it.
     */
    public BdLocationHelper getBdLocationHelper(){
        if(mBdLocationHelper == null){
            mBdLocationHelper = new BdLocationHelper(this);
        }
        return mBdLocationHelper;
    }

    /**
     * Returns true when no observable is present, so callers treat an unknown state as online.
     */
    public boolean isNetworkActive(){
        if(mNetWorkObservable != null){
            return mNetWorkObservable.isNetworkActive();
        }
        return true;
    }

    /**
     * Ignores registration while no observable exists.
     */
    public void registerNetWorkObserver(NetWorkObservable.NetWorkObserver observer){
        if(mNetWorkObservable != null){
            mNetWorkObservable.registerObserver(observer);
        }
    }

    public void unregisterNetWorkObserver(NetWorkObservable.NetWorkObserver observer){
        if(mNetWorkObservable != null){
            mNetWorkObservable.unregisterObserver(observer);
        }
    }

    public void setConfig(AppConfig config){
        mConfig = config;
    }

    public AppConfig getConfig(){
        if(mConfig == null){
            mConfig = AppConfig.initConfig(getApplicationContext(),new ConfigBean());
        }
        return mConfig;
    }

    /**
     * Double-checked locking on the class object creates and starts the queue once, even when
     * several threads call at the same time.
     */
    public FastVolley getFastVolley(){
        if(mFastVolley == null){
            synchronized(DApplication.class){
                if(mFastVolley == null){
                    mFastVolley = new FastVolley(this);
                    mFastVolley.start();
                }
            }
        }
        return mFastVolley;
    }

    private void releaseFastVolley(){
        if(mFastVolley != null){
            mFastVolley.stop();
        }
    }

    @Override
    public Object getUserInfo() {
        return null;
    }

    /**
     * Token and user id are read with "0" passed as the default value to UserSp.
     */
    @Override
    public String getAppToken() {
        return UserSp.getAccessToken("0");
    }

    @Override
    public String getAppSessionId() {
        return null;
    }

    @Override
    public String getAppUserId() {
        return UserSp.getUserId("0");
    }

    @Override
    public void shareToAssistant(Context context, String title,
                                 String url, int id) {

    }

    @Override
    public void updateApp(Context context) {

    }

    @Override
    public void updateAssistant() {

    }

    @Override
    public void sendWechat(Context context, String shareUrl, String content,
                           String title, String imgPath, String action) {
        // Convenience overload that always shares as a web page by passing isImg as false.
        sendWechat(context, shareUrl, content, title, imgPath, action, false);
    }

    /**
     * Builds ShareSDK parameters and shares to one platform picked by type. For example, type
     * "action_share_qq" with isImg false and an image starting with "http" shares a web page to QQ
     * with that image URL, while an empty image falls back to the app logo file.
     */
    @Override
    public void sendWechat(final Context context, final String url, final String text, String title, final String image, final String type, boolean isImg) {
        // 初始化ShareSDK
        ShareSDK.initSDK(context.getApplicationContext());

        Platform.ShareParams sp = new Platform.ShareParams();
        // Image mode sets no url, and with an empty image no image is attached at all.
        if (isImg) {
            sp.setShareType(Platform.SHARE_IMAGE);
            if (!TextUtils.isEmpty(image)) {
                // A value starting with "http" is treated as a remote URL, and anything else as a
                // local file path.
                if (image.startsWith("http")) {
                    sp.setImageUrl(image);
                } else {
                    sp.setImagePath(image);
                }
            }
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(url);//微信点击进入连接
            sp.setSiteUrl(url);
            // 没有图片时使用应用图标
            if (TextUtils.isEmpty(image)) {
                String path = initImagePath(context);
                sp.setImagePath(path);
            } else {
                if (image.startsWith("http")) {
                    sp.setImageUrl(image);
                } else {
                    sp.setImagePath(image);
                }
            }
        }
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(text);
        sp.setSite(context.getString(R.string.app_name));

        // 根据type选择分享平台
        Platform platform = null;
        // Any type other than the two WeChat names and "action_share_qq", including null, goes to
        // WeChat Moments.
        if ("share_wechat".equals(type) || "action_share_wechat_n".equals(type)) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else if ("action_share_qq".equals(type)) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Error toasts follow the platform choice, so Moments failures show the WeChat
                // client message.
                if ("share_wechat".equals(type) || "action_share_wechat_n".equals(type)) {
                    ToastUtils.showShort(context.getString(R.string.ssdk_wechat_client_inavailable));
                } else if ("action_share_qq".equals(type)) {
                    ToastUtils.showShort(context.getString(R.string.ssdk_qq_client_inavailable));
                } else {
                    ToastUtils.showShort(context.getString(R.string.ssdk_wechat_client_inavailable));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        platform.share(sp);
    }


    @Override
    public void sendImgToWechat(Context context, String imgUrl, String imgName) {

    }

    /**
     * Writes the app logo once as a PNG at quality 100 into ShareSDK's cache directory as
     * "app_logo.png" and returns that path; later calls reuse the existing file. Any failure
     * returns null, which leaves the share with a null image path.
     */
    private String initImagePath(Context context) {
        String imagePath = null;
        try {
            String cachePath = com.mob.tools.utils.R.getCachePath(context, null) + "app_logo.png";
            File file = new File(cachePath);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_logo);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
            imagePath = cachePath;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Logout is delegated to ConstantsApp, the same routine the methodDispath callback uses.
     */
    @Override
    public void LoginOutApp(Context context) {
        // 退出登录操作
        ConstantsApp.LoginOutApp(context);
    }

    /**
     * The callback answers from here on are fixed: authCheck and isDebug report false,
     * getAssistantCount returns 0, and the sharing methods other than sendWechat do nothing.
     */
    @Override
    public boolean authCheck(Context context) {
        return false;
    }

    @Override
    public void clickImChatItem(Context context, String msgId, Object obj, int from) {

    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void sendVideoToWechat(Context context, String videoId, String imgUrl, String title,
                                  String content, boolean forWechat) {


    }
    @Override
    public int getAssistantCount(Context context) {
        return 0;
    }

    public boolean isShowedNetWorkTips() {
        return mShowedNetWorkTips;
    }

    public void setShowedNetWorkTips(boolean showedNetWorkTips) {
        mShowedNetWorkTips = showedNetWorkTips;
    }


    /**
     * Callback handed to PatientHelper in onCreate. Apart from logout and the two disease-type
     * updates, it answers with fixed values: not logged in, user type 0, and null for app type,
     * telephone, patient id, token and user id.
     */
    private PatientHelper.MethodDispath methodDispath = new PatientHelper.MethodDispath() {
        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public JumpHelper.AppType getAppType() {
            return null;
        }

        @Override
        public String getTelephone() {
            return null;
        }

        @Override
        public String getPatientId() {
            return null;
        }

        @Override
        public int getUserType() {
            return 0;
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public String getUserId() {
            return null;
        }

        /**
         * 退出当前账户
         */
        @Override
        public void LoginOutApp() {
            ConstantsApp.LoginOutApp(DApplication.getInstance());
        }

        // The check-project and attention-search callbacks both pass the list to the same
        // CheckProjectActivity.instance update.
        @Override
        public void updateCheckProject(List<DiseaseType> concernedDiseaseType) {
           CheckProjectActivity.instance.updateCheckProject(concernedDiseaseType);
        }

        @Override
        public void AttentionSearchActivity(List<DiseaseType> concernedDiseaseType) {
            CheckProjectActivity.instance.updateCheckProject(concernedDiseaseType);
        }
    };

}
