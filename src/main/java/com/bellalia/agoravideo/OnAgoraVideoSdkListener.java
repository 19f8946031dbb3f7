/*
 * Default hooks that a host app subclasses to customise the video SDK; many methods are empty or
 * return a fixed value, so the SDK's own behaviour applies unless a subclass overrides them.
 * Several overloads forward to a simpler version, so a subclass may override either one. The
 * methods with real bodies read shared state from the ImSdk and AgoraVChatManager singletons and
 * DcUserDB, unpack the serializable user list a guest picker returns under
 * Intent.EXTRA_RETURN_RESULT, and build a configured WebView.
 */
package com.bellalia.agoravideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.agoravideo.activity.VChatMemberActivity;
import com.bellalia.agoravideo.entity.DetailShareConfig;
import com.bellalia.agoravideo.entity.HeaderItem;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUserParam;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频SDK可覆盖的回调，提供默认实现
 */
public class OnAgoraVideoSdkListener {

    /**
     * 选择一周好评
     */
    public void chooseWeekHappy(final Activity act, final int requestCode) {
    }

    /**
     * 打开一周好评
     */
    public void openWeekHappy(String appOrderId) {
    }


    /**
     * 是否使用默认的会议信息底部
     *
     * @return true 使用默认的
     */
    public boolean useDefaultEndDialog(Activity act, VMeetingInfoVO meetingInfoVO, boolean isExit) {
        // Returning true keeps the default end dialog; a subclass returns false when it handles
        // this meeting and exit flag itself.
        return true;
    }

    /**
     * 是否使用默认的邀请,或者填写对应的model
     *
     * @return true 使用默认的  false 不使用默认
     */
    public boolean useDefaultInvite(Activity act, String orderNo) {
        return true;
    }

    /**
     * 邀请记录fragment类型 10/视频咨询 9/视频会议
     *
     * @return
     */
    public String meetingModel(SelGuestExtra selGuestExtra){
        // Delegates to the no-argument version, so a subclass that overrides only meetingModel()
        // also affects calls that pass a SelGuestExtra; the extra is ignored by default.
        return meetingModel();
    }
    public String meetingModel() {
        // An empty string by default, which is neither of the values 10 or 9 listed above.
        return "";
    }

    /**
     * 查询设置的群组id
     * 扫码进入使用
     * 默认返回null
     *
     * @return
     */
    public String companyId() {
        // Null means no group id is configured for scan-to-join.
        return null;
    }

    /**
     * 隐藏即时会议
     *
     * @return
     */
    public boolean hideInviteImMeeting() {
        return false;
    }

    /**
     * 是否隐藏分享屏幕
     */
    public boolean hideShareScreen() {
        return false;
    }

    /**
     * 保证选择邀请者的时候只能选择客户
     *
     * @return true
     */
    public boolean showSelAudienceInOrder(SelGuestExtra object) {
        return false;
    }





    public boolean mainShowMeetingList(){
        return true;
    }

    /**
     * 自定义头部展示
     */
    public List<HeaderItem> makeMainHeaderList() {
        // Six default header items in index order 0 through 5; a subclass can reorder, drop or
        // replace entries by overriding.
        List<HeaderItem> list = new ArrayList<>();
        list.add(HeaderItem.makeDefault(0));
        list.add(HeaderItem.makeDefault(1));
        list.add(HeaderItem.makeDefault(2));
        list.add(HeaderItem.makeDefault(3));
        list.add(HeaderItem.makeDefault(4));
        list.add(HeaderItem.makeDefault(5));
        return list;
    }

    /**
     * 服务端获取VMeetingUserInfo 转成 VMeetingUserParam时的转换
     */
    public VMeetingUserParam makeMyUserParam() {
        VMeetingUserParam virtualUser = new VMeetingUserParam();
        // Id, name and avatar come from the ImSdk singleton's current values, so this relies on
        // that session being set up first; the telephone comes from the locally stored DcUser
        // record.
        virtualUser.userId = ImSdk.getInstance().userId;
        virtualUser.userName = ImSdk.getInstance().userName;
        virtualUser.userHeadPic = ImSdk.getInstance().userAvatar;
        virtualUser.telephone = DcUserDB.getUser().commonUser.telephone;
        return virtualUser;
    }

    /**
     * 添加成员
     */
    public void goAddMember(final Activity act) {
        // Navigation waits for the permission callback, and only the camera flag gates it; the mic
        // and sdcard results are not checked.
        RequesPermission.requsetCameraAndMic(act, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isCamera, boolean isMic, boolean isSdcard) {
                if (!isCamera) {
                    return;
                }
                Intent intent = new Intent(act, VChatMemberActivity.class);
                // Group id and video type are read from AgoraVChatManager when the permission
                // result arrives, not when goAddMember is called.
                intent.putExtra("intent_extra_group_id", AgoraVChatManager.getInstance().curGroupId);
                intent.putExtra("videoType", AgoraVChatManager.getInstance().videoType);
                act.startActivity(intent);
            }
        });
    }

    /**
     * 邀请用户
     *
     * @param act
     * @param reqCode   请求CODE
     * @param existList 邀请者
     */
    public void goSelMeetingGuest(Activity act, int reqCode, ArrayList<HashMap<String, String>> existList, int max) {

    }

    /**
     * 跳转到邀请地址
     *
     * @param act
     * @param reqCode    请求code
     * @param existsList 已经存在的人员
     * @param max
     * @param config     配置
     */
    public void goSelMeetingGuest(Activity act, int reqCode, ArrayList<HashMap<String, String>> existsList, int max, SelGuestExtra config) {
        // The config is dropped here; a subclass that needs SelGuestExtra overrides this
        // five-argument version, otherwise the four-argument hook runs.
        goSelMeetingGuest(act, reqCode, existsList, max);
    }

    /**
     * 跳转到选择用户
     *
     * @param act
     * @param reqCode    请求code
     * @param existsList 已经存在的人员
     * @param max
     * @param isCompany  仅显示当前公司
     */
    public void goSelMeetingGuestForCompany(Activity act, int reqCode, ArrayList<HashMap<String, String>> existsList, int max, boolean isCompany) {
    }

    /**
     * 解析返回的用户id列表
     *
     * @param data
     * @return
     */
    public ArrayList<String> parseResultIdList(Intent data) {
        // A null result Intent yields an empty list rather than null.
        if (data == null) {
            return new ArrayList<String>();
        }
        ArrayList<String> list = new ArrayList<String>();
        // The picker returns a list of maps; only each map's "userId" value is kept, so a map
        // without that key adds a null entry, e.g. [{userId=a}, {name=b}] gives [a, null].
        ArrayList<HashMap<String, String>> afterSelList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
        if (afterSelList != null) {
            for (HashMap<String, String> userId : afterSelList) {
                list.add(userId.get("userId"));
            }
        }
        return list;
    }

    /**
     * 解析返回的用户列表
     *
     * @param data
     * @return
     */
    public ArrayList<HashMap<String, String>> parseResultUserList(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        // Unlike parseResultIdList, this returns the extra directly, so an Intent without that
        // extra gives null rather than an empty list.
        return (ArrayList<HashMap<String, String>>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
    }

    /**
     * 跳转到web
     *
     * @param event
     */
    public void goWebView(Context context, String event) {
    }

    public WebView makeBridgeWebView(Activity activity) {
        // A new instance per call, created with the Activity as its context.
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with "http" (which covers https) load inside this same view; any
                // other scheme is consumed by returning true, so it is neither loaded here nor
                // passed on.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
        String UA = "Qing/0.9.4;" + "Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + ";" + Build.MODEL + ";" + webView.getSettings().getUserAgentString();
        // Zoom is enabled with built-in gestures, while the on-screen zoom buttons are hidden
        // further down on API levels above 10.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setDrawingCacheEnabled(false);
        // LOAD_NO_CACHE fetches every resource from the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        //allow load pic from https (SSL) compatibility mode allows to load pic
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        // The limit is 1024 * 1024 * 8 = 8,388,608 bytes, with the app cache placed in the
        // Activity's cache directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = activity.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        //Hide zoom controls and remove injected JS interfaces
        if (Build.VERSION.SDK_INT > 10) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        //Media playback requires a user gesture
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
        return webView;
    }

    /**
     * 跳转添加用户发帖
     *
     * @param orderNo
     * @param allGuestJson
     */
    public void goCreatePost(String orderNo, String allGuestJson) {
    }

    /**
     * 从meetingroom term解析出设置的会议室信息
     * 保证后续使用
     *
     * @param it
     * @return
     */
    public MeetingRoomInfo parseResultRoom(Intent it) {
        // Null by default, so callers must handle a missing room.
        return null;
    }

    /**
     * @param act
     * @param editRoomInfo
     * @param reqCode
     * @return true = 自定义
     */
    public boolean customChooseRoom(Activity act, MeetingRoomInfo editRoomInfo, int reqCode) {
        // False leaves room choice to the SDK; a subclass returns true when it handles the choice
        // itself.
        return false;
    }

    /**
     * 视频量检测 BP+
     */
    public void checkUserMoney() {
    }

    /**
     * 购买视频同道时调用
     *
     * @param act
     */
    public void goBuyVideoLink(Activity act, boolean isCheck, String attachId) {
    }

    /**
     * app的code
     *
     * @return
     */
    public String appCode() {
        // An empty app code by default.
        return "";
    }

    /**
     * 创建自己的share
     *
     * @return
     */
    public DetailShareConfig makeDetailShareConfig() {
        // A new default config on each call.
        return new DetailShareConfig();
    }

    /**
     * 是否隐藏仅同公司可见
     */
    public boolean hideRangeCompanyInOrder() {
        return false;
    }

    /**
     * 选择要邀请到视频同道的用户
     */
    public void goInviteVideoLinkUser(Activity act, int reqCode) {
    }

    /**
     * 是否展示客户 （邀请者为秘书时）
     *
     * @return
     */
    public boolean checkGuest() {
        // False by default, so guests are not shown unless a subclass enables it.
        return false;
    }

    /**
     * A no-op by default; sharing happens only in a subclass that overrides it.
     */
    public void shareUrlToWx(Activity act, String shareUrl, String imgUrl, String title) {

    }
}
