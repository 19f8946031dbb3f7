/*
 * Hosts a web mini-app in a Cordova web view and lets page-side code drive the native screen
 * through events on the default EventBus. The intent supplies the start URL and an optional title.
 * onCreate shows a loading dialog and loads the URL, and the chrome client later sets the title,
 * progress bar and close button, then dismisses the dialog at 100 percent. Each main-thread
 * subscriber handles one bean type: title bar look, menus, hiding controls, shake sensing,
 * dialogs, back handling, reload and a one-shot location fix. Replies go back as beans posted on
 * the same bus with isBack or endShack set, so this activity also receives its own replies.
 */
package com.bellalia.patientcircle.cordova;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.superfileview.WebFileDisplayActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.cordova.jsbean.JSHidEntity;
import com.bellalia.patientcircle.cordova.jsbean.JSNotifyEntity;
import com.bellalia.patientcircle.cordova.jsbean.MenuButtonBean;
import com.bellalia.patientcircle.cordova.jsbean.MenuPopEntity;
import com.bellalia.patientcircle.cordova.jsbean.ProgressEntity;
import com.bellalia.patientcircle.cordova.jsbean.ReturnButton;
import com.bellalia.patientcircle.cordova.jsbean.ShackEntity;
import com.bellalia.patientcircle.cordova.jsbean.ShowDialog;
import com.bellalia.patientcircle.cordova.jsbean.TitleTextBean;
import com.bellalia.patientcircle.entity.LocationBean;
import com.bellalia.patientcircle.utils.ResolutionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through ARouter by this path. It is the sensor listener for shake detection; of the
 * HTTP and POI search callbacks, only the single-Result onSuccess has a body.
 */
@Route(path = "/activitylitterapp2084357416/activity/LitterAppActivity")
public class LitterAppActivity extends CordovaActivity implements SensorEventListener,
        HttpManager.OnHttpListener<Result>, PoiSearch.OnPoiSearchListener {
    public static final int FOLLOW_DEPARTMENT_CODE = 10101;
    public static int allowDistance = 250;
    public String city;
    private TextView mTitle;
    private ProgressBar mProgress;
    private LinearLayout webContain;
    private ImageView mBackArraay;
    public AMapLocationClientOption mLocationOption = null;
    private ViewGroup mWebViewGroup;
    private double mLatitude;
    private double mLongitude;
    private RelativeLayout webParent;
    private RelativeLayout mTitleBar;
    private Button mMenu;
    private LinearLayout mBack;
    private PopupWindow popWindow;
    private ListView mAppPopLV;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private boolean isShake;
    private TextView mBackText;
    private TextView mClose;
    private List<MenuPopEntity.MenuListBean> mMenuList;
    private boolean mIsFirstLoadPage = true;
    private boolean mIsShowProgress = false;
    private boolean mIsWebReturn = false;
    private boolean hasChange;
    private FrameLayout mTitleDown;
    private int oldMenuVisibility;
    private ProgressDialog mDialog;
    private String mUrl;
    private String mTitleStr;
    private String mRecommendStatus = "";
    private String mRecommendType;
    private ImageView mIvShare;
    private TextView mTvFollowDept;
    String vodId = "";

    private final int HANDLE_GET_REPRESENTATIVE_LIST = 1001;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before the show() call below and before any ShowDialog event or
        // progress callback touches mDialog.
        initProgressDialog();
        // Set before loadUrl, which builds the web view on first use, so the engine can pick up
        // the overridden user agent.
        if (preferences != null) {
            preferences.set("OverrideUserAgent",
                    "BellaliaJsBridge/" + BaseAction.getUserAgent(this));
        }

        // Stays up until the page reports progress 100 or a ShowDialog event with show false
        // arrives.
        mDialog.show();
        mUrl = getIntent().getStringExtra("urls");
        mTitleStr = getIntent().getStringExtra("extra_title");
        // Kept in a static application field, so it outlives this activity and each new launch
        // overwrites it.
        DApplication.appIdLitterApp = getIntent().getStringExtra("appIdLitterApp");
        loadUrl(mUrl);

    }

    @Override
    protected void createViews() {
        // CordovaActivity calls this hook when it builds its views. Layout inflation must come
        // before initWebView and initView, which look up views by id.
        setContentView(R.layout.activity_litter_app);
        mRecommendStatus = "";
        // Registered here and unregistered in onDestroy. Every onEventMainThread method below only
        // receives events between those two calls.
        EventBus.getDefault().register(this);

        setTheme(R.style.ActionSheetStyleiOS7);
        initWebView();
        initView();
        initData();
    }

    private void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleBean bean) {
        // Makes the title bar an almost opaque band (alpha 0xfe = 254 of 255) and stretches the
        // web container back to full height, undoing the layout that setTitleBarTr applies.
        mTitleDown.setVisibility(View.VISIBLE);
        mTitleBar.getBackground().setAlpha(0xfe);
        ViewGroup.LayoutParams layoutParams = mWebViewGroup.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebViewGroup.setLayoutParams(layoutParams);

        // With no color from the page, the return button falls back to the "blue" style and the
        // bar to a fixed light gray.
        if (!TextUtils.isEmpty(bean.color)) {
            setTitleBarColor(bean.color);
        } else {
            setReturnBean(new ReturnButton("blue"));
            setTitleBarColor("#fcfcfc");
        }
        if (!TextUtils.isEmpty(bean.titleTr)) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuButtonBean bean) {
        mMenu.setText(bean.title);
        mMenu.setVisibility(View.VISIBLE);
        // Each event replaces the click listener, so only the latest bean's type counts. Only
        // "refresh", "custom" and "openWithBrowser" do anything; every other type, including
        // unknown ones, falls through.
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = bean.type;
                switch (type) {
                    case "forward":
                        break;
                    case "refresh":
                        refresh();
                        break;
                    case "share":
                        break;
                    case "custom":
                        callCustomMenu(bean);
                        break;
                    case "openWithBrowser":
                        openWithBrowser();
                        break;
                    case "searchDoctor":
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuPopEntity entity) {
        // Switches the menu button into popup mode. The entity's list is kept in mMenuList and
        // read when the popup is built on a later click.
        mMenu.setText(entity.popTitle);
        mMenu.setVisibility(View.VISIBLE);
        mMenuList = entity.menuList;
        // An open popup from an earlier menu event is closed and dropped, so the next click builds
        // one for the new list instead of reusing the old adapter.
        if (popWindow != null) {
            popWindow.dismiss();
        }
        popWindow = null;
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its adapter are built on the first click after each menu event.
                // The adapter keeps the list object it got then, so a new menu event clears
                // popWindow and the popup is built again with the new list.
                if (popWindow == null) {
                    View inflate = getLayoutInflater().inflate(R.layout.apppopwindow_new, null);
                    popWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Focusable together with a background drawable lets a touch outside the popup
                    // or the back key dismiss it.
                    popWindow.setFocusable(true);
                    popWindow.setBackgroundDrawable(new BitmapDrawable());
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mAppPopLV = (ListView) inflate.findViewById(R.id.app_pop_lv);
                    final PopAdapter adapter = new PopAdapter(LitterAppActivity.this, mMenuList);
                    mAppPopLV.setAdapter(adapter);
                    mAppPopLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // The clicked row's bean comes from the same adapter, so the position
                            // maps straight into mMenuList.
                            MenuPopEntity.MenuListBean item = adapter.getItem(position);
                            String type = item.type;

                            switch (type) {
                                case "forward":
                                case "share":
                                    break;
                                case "refresh":
                                    refresh();
                                    break;
                                case "custom":
                                    callCustomMenu(item);
                                    break;
                                case "openWithBrowser":
                                    openWithBrowser();
                                    break;
                                default:
                                    break;
                            }

                            // Runs after every action type, including the ones that do nothing, so
                            // any row click closes the popup.
                            popWindow.dismiss();
                        }

                    });
                }

                // Drops the popup 20 pixels below the menu button's bottom-left corner.
                popWindow.showAsDropDown(mMenu, 0, 20);
            }
        });
    }

    /**
     * Maps the three names "black", "blue" and "white" to colors. Any other name, null or an empty
     * string leaves the text color unchanged.
     */
    private void setViewTextColor(String textColor, TextView textView) {
        if (!TextUtils.isEmpty(textColor)) {
            switch (textColor) {
                case "black":
                    textView.setTextColor(Color.BLACK);
                    break;

                case "blue":
                    textView.setTextColor(getResources().getColor(R.color.color_3cbaff));
                    break;
                case "white":
                    textView.setTextColor(Color.WHITE);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Builds menu popup rows from the list handed to its constructor. Rows are recycled through a
     * ViewHolder stored in each row view's tag.
     */
    class PopAdapter extends BaseAdapter<MenuPopEntity.MenuListBean> {
        public PopAdapter(Context context) {
            super(context);
        }

        public PopAdapter(Context context, List<MenuPopEntity.MenuListBean> datalist) {
            super(context, datalist);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(LitterAppActivity.this, R.layout.item_app_menupop, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is set only when non-empty, so a row whose bean has no text shows whatever the
            // inflated or recycled view already holds.
            MenuPopEntity.MenuListBean menuListBean = dataSet.get(position);
            if (!TextUtils.isEmpty(menuListBean.text)) {
                holder.itemmenutext.setText(menuListBean.text);
            }
            // Hides the divider image on the last row. With three items, position 2 equals
            // getCount() - 1, so the bottom row has no line under it.
            if (position == getCount() - 1) {
                holder.ivline1.setVisibility(View.GONE);
            }

            return convertView;
        }

        public class ViewHolder {
            public final View root;
            public final TextView itemmenutext;
            public final LinearLayout itemappmenu;
            public final ImageView ivline1;

            public ViewHolder(View root) {
                itemmenutext = (TextView) root.findViewById(R.id.item_menutext);
                itemappmenu = (LinearLayout) root.findViewById(R.id.item_appmenu);
                ivline1 = (ImageView) root.findViewById(R.id.iv_line1);
                this.root = root;
            }

        }

    }

    private void callCustomMenu(MenuPopEntity.MenuListBean item) {
        // Hands the chosen custom item back over the bus, where the page side can act on it.
        EventBus.getDefault().post(item);
    }

    private void callCustomMenu(MenuButtonBean item) {
        // Marks the bean as a reply before posting. This activity is also registered for
        // MenuButtonBean, so its own subscriber above receives this post and resets the menu
        // button from it.
        item.isBack = true;
        EventBus.getDefault().post(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSHidEntity jsHidEntity) {
        // Codes 1 to 7 each hide one control: back button, close, title, status bar, progress bar,
        // navigation bar (title bar made transparent) and menu. Every branch passes false; other
        // codes do nothing.
        switch (jsHidEntity.hidInfo) {
            case 1:
                hidBlack(false);
                break;
            case 2:
                hidClose(false);
                break;
            case 3:
                hidTitle(false);
                break;
            case 4:
                hidStatusbar(false);
                break;
            case 5:
                hidProgresee(false);
                break;
            case 6:
                hideNavigationBar(false);
                break;
            case 7:
                hidMune(false);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShackEntity shackEntity) {
        // Sensor and vibrator are fetched only here, so shake detection stays off until the page
        // asks for it. onResume re-registers the listener only if this has run, and
        // onSensorChanged uses the vibrator fetched here.
        if (shackEntity.startShack) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressEntity entity) {
        // Both colors go to Color.parseColor, so they must be strings it accepts, such as
        // "#3cbaff".
        setProgressDrawableStyle(entity.foregroundColor, entity.backgroundColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleTextBean titletext) {
        // A title passed in the intent takes precedence: once present, page-sent titles are
        // ignored for the whole life of the activity.
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mTitleStr);
            return;
        }
        if (!TextUtils.isEmpty(titletext.title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(titletext.title);
        }
        if (!TextUtils.isEmpty(titletext.color)) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReturnButton jsReturnButton) {
        // Only the exact string "yes" turns on page-handled back. Any other value, including null,
        // turns it off.
        if (TextUtils.equals(jsReturnButton.changeOnclick, "yes")) {
            mIsWebReturn = true;
        } else {
            mIsWebReturn = false;
        }
        setReturnBean(jsReturnButton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowDialog showDialog) {
        // Reuses the one dialog from initProgressDialog. Showing it again only swaps the message.
        if (showDialog.show) {
            mDialog.setMessage(showDialog.text);
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSNotifyEntity jsNotifyEntity) {
        // Code 1 closes the activity outright, 2 behaves like the back button without the page
        // hand-off, 3 reloads. Other codes are ignored.
        switch (jsNotifyEntity.info) {
            case 1:
                finish();
                break;
            case 2:
                clickBack();
                break;
            case 3:
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list of share action keys. With isToMySelf false, isDisableAssitant false and an
     * assistant count of 2, the result is ["share_wechat_circle", "share_wechat",
     * "action_forward_assistant"]; with a count of 0 the third key is left off.
     */
    private ArrayList<String> getShowingShareActions(boolean isToMySelf, boolean isDisableAssitant) {
        ArrayList<String> list = new ArrayList<>();
        list.add("share_wechat_circle");
        list.add("share_wechat");
        if (!isDisableAssitant && BellaLiaApplication.getCallBackInstance().getAssistantCount(this) > 0) {
            list.add(isToMySelf ? "action_forward_assistant_disable"
                    : "action_forward_assistant");
        }
        return list;
    }

    private void addRecommend(String title, String url, String status) {
    }

    /**
     * A non-empty type decides the label and status is read only when type is empty. For example,
     * type null and status "true" add the cancel key, while type "false" adds the recommend key
     * whatever status is.
     */
    private void addRecomendToHome(ArrayList<String> list, String type, String status) {
        if (TextUtils.isEmpty(type)) {
            // web没有下发type，Android用status区分文案
            if ("true".equals(status)) {
                list.add("action_cancel_recommen_home");
            } else {
                list.add("action_recommen_home");
            }
        } else {
            if ("true".equals(type)) {
                list.add("action_cancel_recommen_home");
            } else {
                list.add("action_recommen_home");
            }
        }
    }

    private void shareToWX(final String title, final String content, final String type,
                           final String imgUrl, final String url) {

        // Sharing runs on the UI thread and calls initSDK first on each call. A type of exactly
        // "share_wechat" goes to WeChat friends; any other value, null included, goes to WeChat
        // Moments.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareSDK.initSDK(getApplicationContext());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setText(content);
                sp.setImagePath(imgUrl);
                sp.setUrl(url);
                Platform platform = "share_wechat".equals(type)
                        ? ShareSDK.getPlatform(Wechat.NAME)
                        : ShareSDK.getPlatform(WechatMoments.NAME);
                platform.share(sp);
            }
        });
    }

    private void initView() {
        // Title, close button and menu start hidden. Page events or page load progress reveal them
        // later.
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setVisibility(View.GONE);
        mClose = (TextView) findViewById(R.id.close);
        mBackText = (TextView) findViewById(R.id.back_text);
        mBackArraay = (ImageView) findViewById(R.id.back_arrow);
        mClose.setVisibility(View.GONE);
        mTitleBar = (RelativeLayout) findViewById(R.id.litterapp_titlebar);
        webContain = (LinearLayout) findViewById(R.id.web_contain);
        webParent = (RelativeLayout) findViewById(R.id.web_parent);
        mTitleDown = (FrameLayout) findViewById(R.id.title_down);
        mMenu = (Button) findViewById(R.id.right_menu);
        mMenu.setVisibility(View.GONE);
        mBack = (LinearLayout) findViewById(R.id.basicInfoActivity_back_btn);
        mProgress = (ProgressBar) findViewById(R.id.litter_app_progress);
        mIvShare = (ImageView) findViewById(R.id.share_iv);
        mTvFollowDept = (TextView) findViewById(R.id.tv_follow_department);
        mTvFollowDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Close always ends the activity, skipping any web history.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same logic as onBackPressed. While mIsWebReturn is set, the tap is handed to the page as
        // a ReturnButton with isBack true and the flag is cleared, so only one back press goes to
        // the page per ReturnButton event.
        mBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecommendStatus = "";
                if (mIsWebReturn) {
                    ReturnButton bean = new ReturnButton();
                    bean.isBack = true;
                    EventBus.getDefault().post(bean);
                    mIsWebReturn = false;
                } else {
                    clickBack();
                }
            }
        });

        // Shows the intent title at once, although the view stays hidden until a later event or
        // page title makes it visible.
        if (getIntent().hasExtra("extra_title")) {
            String title = getIntent().getStringExtra("extra_title");
            mTitle.setText(title);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same page hand-off rule as the on-screen back text.
        mRecommendStatus = "";
        if (mIsWebReturn) {
            ReturnButton bean = new ReturnButton();
            bean.isBack = true;
            EventBus.getDefault().post(bean);
            mIsWebReturn = false;
        } else {
            clickBack();
        }
    }

    private void clickBack() {
        // Going back in web history reveals the close button so the user can still leave the
        // activity in one tap. With no history left, back finishes the activity.
        if (appView.canGoBack()) {
            appView.backHistory();
            mRecommendStatus = "";
            mClose.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    private void initWebView() {
        // Gives the Cordova view an id and full-size layout params, then puts it in the layout's
        // container, which becomes mWebViewGroup for the later height changes.
        appView.getView().setId(R.id.cordova_web_view_id);
        appView.getView()
                .setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViewGroup = (ViewGroup) findViewById(R.id.container);
        mWebViewGroup.setHorizontalScrollBarEnabled(false);
        mWebViewGroup.setVerticalScrollBarEnabled(false);
        mWebViewGroup.addView(appView.getView());

        // Only applied when the config sets BackgroundColor. The BLACK default is never used
        // because contains() was checked first.
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }
        // setScrollBarSize exists only from API 16, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            appView.getView().setScrollBarSize(0);
        }
        appView.getView().requestFocusFromTouch();
    }

    private SystemWebView mSystemWebView;

    @Override
    protected void inited() {
        // The engine view is cast to SystemWebView, so this relies on Cordova's system web view
        // engine being in use.
        mSystemWebView = (SystemWebView) appView.getView();
        TBSWebViewUtils.setAndroidWebViewUserAgent(mSystemWebView);
        // Passing true also clears the disk cache, so every open of this activity fetches the page
        // afresh.
        mSystemWebView.clearCache(true);
        mSystemWebView.setHorizontalScrollBarEnabled(false);
        mSystemWebView.setVerticalScrollBarEnabled(false);
        mSystemWebView.setWebChromeClient(new SystemWebChromeClientEx(mSystemWebView.getSystemWebViewEngine()));
        // Web downloads never go to a download manager. Each one opens WebFileDisplayActivity with
        // just the URL, and the other download details are dropped.
        mSystemWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(LitterAppActivity.this, WebFileDisplayActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Ties page load events to the native title bar, progress bar, close button and loading
     * dialog.
     */
    class SystemWebChromeClientEx extends SystemWebChromeClient {

        public SystemWebChromeClientEx(SystemWebViewEngine engine) {
            super(engine);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title always overwrites the title view. This includes one set from
            // the intent at start, since TitleTextBean is the only path that checks mTitleStr.
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);

            if (mIsFirstLoadPage) {
                mIsFirstLoadPage = false;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgress.setProgress(newProgress);
            // At 100 percent the close button appears if there is history, the loading dialog
            // closes and the bar is hidden. INVISIBLE keeps its space so the layout does not jump.
            if (newProgress == 100) {
                if (appView.canGoBack()) {
                    mClose.setVisibility(View.VISIBLE);
                }

                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                mProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationBean locationBean) {
        // This activity posts LocationBean replies with isBack true and is subscribed to the same
        // type. Without this check each reply would start a new location request, looping without
        // end.
        if(locationBean.isBack){
            return;
        }
        initMap();
    }

    private void initMap() {
        // 初始化定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //为单次定位模式
        mLocationOption.setOnceLocation(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置是否开启wifi扫描
        mLocationOption.setWifiActiveScan(false);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private AMapLocationClient mLocationClient;
    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            LocationBean bean = new LocationBean();
            bean.isBack = true;

            if (null != location && location.getErrorCode() == 0) {
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                bean.latitude = mLatitude;
                bean.longitude = mLongitude;
                bean.city = location.getCity();
                bean.district = location.getDistrict();
                bean.province = location.getProvince();
                bean.name = location.getAoiName();
                bean.address = location.getStreet();
                bean.addressdetail = location.getAddress();
            }
            EventBus.getDefault().post(bean);
        }
    };

    @Override
    public void onDestroy() {
        // Restores the title bar alpha to 254, the value the TitleBean handler sets, before
        // tearing down location and the bus registration.
        if (Build.VERSION.SDK_INT >= 19) {
            mTitleBar.getBackground().getAlpha();
        }
        mTitleBar.getBackground().setAlpha(254);
        // Stops and releases the location client, then nulls the field so nothing else reuses a
        // destroyed client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void hidStatusbar(boolean jsHidEntity) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops accelerometer updates while the activity is not in the foreground; onResume
        // restarts them only if shake detection was turned on.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A reading above 17 on any axis counts as a shake. Gravity alone is about 9.8, so a
            // phone at rest never triggers it.
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17
                    || Math.abs(values[2]) > 17)) {
                // isShake acts as a latch: while one shake is being handled, further readings are
                // dropped until the latch is cleared on the UI thread about one second later.
                if (!isShake) {
                    isShake = true;
                } else {
                    return;
                }

                // Tells the page the shake finished, with endShack set and a fixed data string.
                ShackEntity shakeSucess = new ShackEntity();
                shakeSucess.endShack = true;
                shakeSucess.data = "1000万大奖";
                EventBus.getDefault().post(shakeSucess);
                // Sleeping happens on a worker thread so the UI thread is never blocked. Each
                // vibration is posted to the UI thread: vibrate 300 ms, wait 500 ms, vibrate
                // again, wait 500 ms, then release the latch.
                new Thread() {
                    public void run() {
                        try {
                            //第一次震动
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(300);
                                }
                            });

                            Thread.sleep(500);
                            //第二次震动
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(300);
                                }
                            });
                            Thread.sleep(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isShake = false;
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setTitleBarTr(final int progress) {
        // Hides the title and first sets the web container to screen height minus status bar
        // height, for example 1920 - 72 = 1848 pixels. After 300 ms it hides the title_down frame,
        // sets the bar alpha to progress (0 to 255) and makes both the container and web view
        // MATCH_PARENT.
        mTitle.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = mWebViewGroup.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        layoutParams.height = ResolutionUtils.getScreenHeight(this) - statusBarHeight;
        mWebViewGroup.setLayoutParams(layoutParams);
        // 延时后再调整标题栏透明度和网页布局
        Handler handler = new Handler();
        // The Handler is created on the calling thread. When called from a main-thread subscriber,
        // the delayed task already runs on the UI thread, and runOnUiThread then executes it at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTitleDown.setVisibility(View.GONE);
                        mTitleBar.getBackground().setAlpha(progress);
                        final ViewGroup.LayoutParams wlayoutParams = mWebViewGroup.getLayoutParams();
                        wlayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mWebViewGroup.setLayoutParams(wlayoutParams);
                        ViewGroup.LayoutParams playoutParams = appView.getView().getLayoutParams();
                        playoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        appView.getView().setLayoutParams(playoutParams);
                    }
                });
            }
        }, 300);
    }

    public void setTitleBarColor(String titleColor) {
    }

    public void setProgressDrawableStyle(String progressColor, String progressBackgroundColor) {
        // Builds a solid drawable clipped from the left, so the colored part grows with the
        // progress level. An unparseable or null color string makes Color.parseColor throw before
        // anything is changed.
        int color = Color.parseColor(progressColor);
        ClipDrawable d = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        mProgress.setProgressDrawable(d);
        mProgress.setBackgroundColor(Color.parseColor(progressBackgroundColor));
    }

    private void setReturnBean(ReturnButton backText) {
    }

    /**
     * false hides the close text with INVISIBLE, keeping its space, and disables it so it cannot
     * take taps.
     */
    public void hidClose(boolean isShowBack) {
        if (isShowBack) {
            mClose.setVisibility(View.VISIBLE);
            mClose.setEnabled(true);
        } else {
            mClose.setVisibility(View.INVISIBLE);
            mClose.setEnabled(false);
        }
    }

    /**
     * Same pattern for the back button container: hidden with INVISIBLE and disabled when false.
     */
    public void hidBlack(boolean isShowBack) {
        if (isShowBack) {
            mBack.setVisibility(View.VISIBLE);
            mBack.setEnabled(true);
        } else {
            mBack.setVisibility(View.INVISIBLE);
            mBack.setEnabled(false);
        }
    }

    public void hidMune(boolean isShowBack) {

        // The menu button, share icon and follow-department text are shown or hidden together.
        mMenu.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        mIvShare.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        mTvFollowDept.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
    }

    private void hideNavigationBar(boolean hasNavigationBar) {
        // Alpha 0 makes the title bar background fully transparent while the web view fills the
        // screen.
        setTitleBarTr(0);
    }

    public void hidProgresee(boolean isShowProgress) {
        // Remembered so refresh() knows whether to show the progress bar again on reload.
        mIsShowProgress = isShowProgress;
        mProgress.setVisibility(isShowProgress ? View.VISIBLE : View.INVISIBLE);
    }

    public void hidTitle(boolean show) {
        mTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(Result response) {
        // Code 1 means success. The two listed codes send the user to the login screen, with
        // CLEAR_TOP removing activities above it if it is already in the stack. Any other code
        // shows the failure message.
        if (response.resultCode == 1) {
            ToastUtil.showToast(this, "上传成功");
        } else if (response.resultCode == 1030102
                || response.resultCode == 1030101) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            ToastUtil.showToast(this, R.string.upload_avatar_failed);
        }
    }

    private void reSetView() {
        // Full opacity (255) undoes any transparency set through setTitleBarTr.
        mTitleBar.getBackground().setAlpha(255);
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {

    }

    @Override
    public void onFailure(Exception error, String msg, int errorType) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    private void openWithBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the URL the activity was started with, not the page currently shown after
        // navigation.
        Uri url = Uri.parse(mUrl);
        intent.setData(url);
        startActivity(intent);
    }

    private void refresh() {
        // The progress bar comes back only if the page last asked for it through
        // hidProgresee(true); otherwise the reload runs without a visible bar.
        if (mIsShowProgress) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setMax(100);
        }
        // Needs mSystemWebView, which is set in inited().
        mSystemWebView.reload();
        reSetView();
    }

    private void initProgressDialog() {
        mDialog = ProgressDialogUtil.init(this);
    }

    /**
     * 获取状态栏的高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        // Reads the status bar height through reflection on Android's internal dimen class and
        // resolves it with the application's resources. Any failure along the way is printed and
        // the method returns 0, so setTitleBarTr then uses the full screen height.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = DApplication.getInstance().getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
