/*
 * Shows pharmacies around a chosen point, both as markers on a Baidu map and as a paged
 * pull-to-refresh list, with a detail card for one selected shop. onCreate installs a custom map
 * style, wires the views, reads the intent extras and starts a location request. The first usable
 * fix sets the search centre (mLatitude/mLongitude) and asks for page 0 of the shop list. Later
 * centres come from dragging the map, from the address picker in onActivityResult, or from a hot
 * tag that filters by groupLabelId. Each search goes through request(), doInBackground and
 * onSuccess, which share pageIndex, mRecomendDataList and mMarkerList. Tracking join points are
 * built in the static initializer and passed to the aspect singletons on create, destroy and
 * clicks.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugShopAdapter;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.HotShopTagInfo;
import com.bellalia.mediecinelibraryrealize.entity.HotShopTagResponse;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import bellalia.aspectjx.track.ViewTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 附近/推荐药店页面，支持地图和列表两种模式展示药店
 */
public class RecommendShopActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapTouchListener, OnGetGeoCoderResultListener {
    /**
     * Request code sent with the app-settings intent that the location dialog opens.
     */
    private static final int GPS_AUTH = 101;
    RelativeLayout rl_back;
    TextView tv_title;
    /**
     * Replaced in initData by the "code" extra; sent with every shop-list request and passed on to
     * the detail screen.
     */
    String recipeId = "";
    /**
     * Holds MODE_MAP or MODE_LIST; set from the "mode" extra and flipped by the vMap button.
     */
    private int mMode;
    ImageView ivMap;
    MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * vMapInfo is the map container shown in map mode; vShop is the clickable shop card that opens
     * the detail screen for drugStoreId.
     */
    RelativeLayout vMapInfo, vShop;
    /**
     * Marker icons for the highlighted shop and for all other shops; both are recycled in
     * onDestroy.
     */
    BitmapDescriptor bdSelected, bdUnSelected;
    /**
     * Search centre kept as strings because it is sent to the server and put into intents that
     * way; also the start point for route planning.
     */
    String mLatitude;
    String mLongitude;
    /**
     * Ensures the location-settings dialog is shown at most once for each activity instance.
     */
    private boolean isJumpSetting = false;

    /**
     * Only the first usable fix moves the map and loads shops; later fixes just stop location
     * updates.
     */
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * Rebuilt in initOverLay in the same order as mRecomendDataList, so index 0 of both is the
     * same shop.
     */
    List<Marker> mMarkerList = new ArrayList<>();

    /**
     * Coordinates and phone of the shop in the detail card, filled by initShopInfoData; vGo and
     * vPhone do nothing while these are empty.
     */
    String mShopLatitude;
    String mShopLongitude;
    String mShopPhone;
    TextView tvGo, tvPhone, tvName, tvHealthCare, tvGivingMedicine, tvDistance, tvAddress, tvState;
    NoScrollerListView lvDrugShop;
    private PullToRefreshScrollView refreshScrollView;
    private LinearLayout mBottomShopLayout;
    String patient;
    /**
     * 列表模式
     **/
    public static final int MODE_LIST = 2;
    /**
     * 地图模式
     **/
    public static final int MODE_MAP = 1;

    /**
     * 获取药店列表
     **/
    private static final int GET_DRUG_SHOP_LIST = 1001;
    /**
     * 获取热门标签
     **/
    private static final int GET_DRUG_TAG = 1002;

    /**
     * Holds every page loaded since the last page-0 result that had data; the markers are drawn
     * from this whole list.
     */
    private List<RecomendData> mRecomendDataList = new ArrayList<>();
    /**
     * Zero-based page number: reset to 0 for a new search, raised by a pull-up and lowered again
     * when that request fails.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    DrugShopAdapter mDrugShopAdapter;
    /**
     * Keeps the empty view from being inflated and set again on each refresh.
     */
    private boolean hasSetEmpty = false;

    /**
     * Set on the first ACTION_MOVE and not reset by any code here, so after one drag every
     * finished map movement moves the search centre.
     */
    boolean isTouch = false;
    String doctorAndGroupName;
    String mFrom;//搜藏详情的mFrom为MediecDetialActivity

    /**
     * Value of the "from" extra that turns on the search bars and hot tags and sends isFromHome to
     * the detail screen.
     */
    public static final String FROM_HOME = "from_home";
    private GeoCoder mGeoCoder;

    /**定位帮助类*/
    private BaiduMapHelper mapHelper;
    /**
     * Asks the user to open location settings; its buttons either open the app's settings or close
     * this page.
     */
    private MessageDialog messageDialog;

    private LinearLayout hot_drug_layout;
    private LinearLayout list_search_layout;
    private LinearLayout search_layout;
    private RelativeLayout current_location_layout;
    private TextView current_location_txt;
    private RelativeLayout search_shop_layout;
    /**List form的地址选择布局*/
    private RelativeLayout list_current_location_layout;
    private TextView list_current_location_txt;
    private RelativeLayout list_search_shop_layout;
    private Button btLocation;
    private FlowLayout alltag;
    /**
     * Last list given to setTag; a tag click redraws from it to move the highlight.
     */
    private List<HotShopTagInfo> hotShopTagList;
    /**选中的标签id*/
    private String groupLabelId = "";

    /**
     * Start tracking comes first. The SDK and custom style must be ready before setContentView
     * inflates the MapView. initView runs before initData because initData uses views it finds,
     * and initMap runs last because it starts location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // Must run before the layout holding the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        MapView.setMapCustomEnable(true);
        // Has to run before the MapView exists for the style to apply.
        setMapCustomFile(this);
        setContentView(R.layout.activity_recommend);
        bdSelected = BitmapDescriptorFactory.fromResource(R.drawable.locate_or);
        bdUnSelected = BitmapDescriptorFactory.fromResource(R.drawable.locate_gr);
        mRecomendDataList = new ArrayList<>();
        initView();
        initData();
        initMap();
    }

    /**
     * 定义及复制自定义地图样式文件, 必须在MapView实例化前设置自定义样式
     */
    private void setMapCustomFile(Context context) {
        // Copies the style file from the assets into the app's files directory so the map SDK can
        // read it by path.
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            inputStream = context.getAssets()
                    .open("customConfigdir/custom_config.txt");
            // The buffer is sized from available() and filled with a single read.
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File f = new File(moduleName + "/custom_config.txt");
            // Deleting first makes the copy replace any older style file rather than append to it.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            out = new FileOutputStream(f);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever happened above; a close failure is only printed.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * 设置自定义地图样式文件
         */
        MapView.setCustomMapStylePath(moduleName + "/custom_config.txt");
    }

    /**
     * Sets up reverse geocoding, marker, touch and camera listeners, then asks the helper for a
     * location. The loading dialog shown at the end is closed by a callback branch below or, after
     * the first fix, by onSuccess.
     */
    private void initMap() {
        initMessageDialog();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapTouchListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mapHelper = new BaiduMapHelper();
        mapHelper.setRequestLocationListener(new BaiduMapHelper.OnLocSuccess() {
            @Override
            public void locSuccess(BDLocation location) {
                // After onDestroy sets mMapView to null, a late location callback changes nothing.
                if (null != location && mMapView != null) {
                    // GPS, cached and network fixes count as usable; a network exception only
                    // shows a toast; every other type opens the settings dialog.
                    if (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeCacheLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        // Fills the location label; the answer comes back in
                        // onGetReverseGeoCodeResult.
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(new LatLng(location.getLatitude(), location.getLongitude())));
                        // City later handed to the address picker so its search starts in the
                        // right city.
                        currentCity = location.getCity();

                        //这里添加用户的首次定位
                        if (isFirstLoc) {
                            isFirstLoc = false;
                            LatLng ll = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            MapStatus.Builder builder = new MapStatus.Builder();
                            // Centres on the user at zoom 14 with an animation.
                            builder.target(ll).zoom(14.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            mLatitude = String.valueOf(location.getLatitude());
                            mLongitude = String.valueOf(location.getLongitude());
                            // Stores the fix in shared preferences under the keys "mLongitude" and
                            // "mLatitude" for use beyond this screen.
                            SharedPreferenceUtil.putString(RecommendShopActivity.this, "mLongitude", mLongitude);
                            SharedPreferenceUtil.putString(RecommendShopActivity.this, "mLatitude", mLatitude);
                            //根据定位地址查询附近的药店
                            request(GET_DRUG_SHOP_LIST);
                        }else{
                            // The search centre already exists, so the extra fix only closes the
                            // dialog and stops location updates.
                            closeLoadingDialog();
                            if (mapHelper != null) {
                                mapHelper.locationFinish();
                            }
                        }
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        closeLoadingDialog();
                        ToastUtil.showToast(RecommendShopActivity.this, "定位失败");
                    } else {
                        closeLoadingDialog();
                        jumpGPSSetting();
                    }
                }
            }
        });
        // Shown before the request so the user waits until a fix or an error arrives.
        showLoadingDialog();
        mapHelper.requestLocation(this, 0);
    }

    /**
     * 创建提示dialog
     */
    private void initMessageDialog() {
        // Builds the dialog with an empty title, cancel and settings buttons and the GPS-failure
        // message, and centres its title.
        messageDialog = new MessageDialog(this,
                "",
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.setting),
                getResources().getString(R.string.gps_failed_str),
                false);
        messageDialog.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // The settings button opens this app's detail settings page and closes the dialog.
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            // Static part for this listener, made from the listener's own class so tracking
            // records the anonymous listener.
            private final JoinPoint.StaticPart clickJoinPoint = makeDialogClickJoinPoint(getClass(), 266);

            @Override
            public void onClick(View v) {
                // A new join point on each click; tracking runs in finally so it is recorded even
                // if the click code throws.
                JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
                try{
                    Intent intent = CommonUtils.getAppDetailSettingIntent(RecommendShopActivity.this.getPackageName());
                    startActivityForResult(intent, GPS_AUTH);
                    messageDialog.dismiss();
                }finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
        // Cancel closes the page, since it cannot load shops without a location.
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickJoinPoint = makeDialogClickJoinPoint(getClass(), 274);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
                try{
                    messageDialog.dismiss();
                    finish();
                }finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * 为dialog按钮的点击监听创建埋点用的JoinPoint
     */
    private static JoinPoint.StaticPart makeDialogClickJoinPoint(Class<?> listenerClass, int line) {
        // Builds the static join-point part describing onClick(View) on the given listener class,
        // passing the int argument on to makeSJP unchanged.
        Factory factory = new Factory("RecommendShopActivity.java", listenerClass);
        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", listenerClass.getName(), "android.view.View", "v", "", "void"), line);
    }

    private void jumpGPSSetting() {
        // The flag is set before showing, so later failed fixes never reopen the dialog, even
        // after it was dismissed.
        if (!isJumpSetting) {
            isJumpSetting = true;
            if (messageDialog != null && !messageDialog.isShowing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * Finds and wires all views. The "from" extra decides the title and whether the search bars
     * and hot-tag area appear. Ends by requesting the hot tags.
     */
    private void initView() {
        hot_drug_layout = (LinearLayout) findViewById(R.id.hot_drug_layout);
        list_search_layout = (LinearLayout) findViewById(R.id.list_search_layout);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        vShop = (RelativeLayout) findViewById(R.id.vShop);
        vMapInfo = (RelativeLayout) findViewById(R.id.vMapInfo);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ivMap = (ImageView) findViewById(R.id.ivMap);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        String from = getIntent().getStringExtra("from");
        // Opened from home: "nearby pharmacies" with search and tags. Otherwise: "recommended
        // pharmacies" without them.
        if (FROM_HOME.equals(from)) {//从首页进去的附近药店展示
            tv_title.setText("附近药店");
            list_search_layout.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.VISIBLE);
            hot_drug_layout.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("推荐药店");
            list_search_layout.setVisibility(View.GONE);
            //隐藏search_layout的显示展示
            search_layout.setVisibility(View.GONE);
            hot_drug_layout.setVisibility(View.GONE);
        }

        tvName = (TextView) findViewById(R.id.tvName);
        tvHealthCare = (TextView) findViewById(R.id.tvHealthCare);
        tvGivingMedicine = (TextView) findViewById(R.id.tvGivingMedicine);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvAddress = (TextView) findViewById(R.id.tvAddress);

        tvState = (TextView) findViewById(R.id.tvState);
        tvGo = (TextView) findViewById(R.id.tvGo);
        tvPhone = (TextView) findViewById(R.id.tvPhone);

        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // Starts with pull-down only; the paging set up in onSuccess governs loading more.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lvDrugShop = (NoScrollerListView) findViewById(R.id.lvDrugShop);
        lvDrugShop.setFocusable(false);//用这个就不会自动滚到底部

        refreshScrollView.setOnRefreshListener(this);
        findViewById(R.id.vGo).setOnClickListener(this);
        findViewById(R.id.vPhone).setOnClickListener(this);
        findViewById(R.id.vMap).setOnClickListener(this);

        mBottomShopLayout = (LinearLayout) findViewById(R.id.vBottom);
        lvDrugShop.setOnItemClickListener(this);

        vShop.setOnClickListener(this);
        current_location_layout = (RelativeLayout) findViewById(R.id.current_location_layout);
        current_location_layout.setOnClickListener(this);
        search_shop_layout = (RelativeLayout) findViewById(R.id.search_shop_layout);
        search_shop_layout.setOnClickListener(this);
        list_current_location_layout = (RelativeLayout) findViewById(R.id.list_current_location_layout);
        list_current_location_layout.setOnClickListener(this);
        list_search_shop_layout = (RelativeLayout) findViewById(R.id.list_search_shop_layout);
        list_search_shop_layout.setOnClickListener(this);
        current_location_txt = (TextView) findViewById(R.id.current_location_txt);
        list_current_location_txt = (TextView) findViewById(R.id.list_current_location_txt);
        btLocation = (Button) findViewById(R.id.btLocation);
        btLocation.setOnClickListener(this);

        alltag = (FlowLayout) findViewById(R.id.alltag);
        // Each tag view carries its tag id. A click makes it the filter, starts again at page 0
        // and redraws the tags so the clicked one is highlighted before the answer arrives.
        alltag.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onClick(View v) {
                TextView view = (TextView) v;
                groupLabelId = String.valueOf(view.getTag());
                showLoadingDialog();
                pageIndex = 0;
                request(GET_DRUG_SHOP_LIST);
                setTag(hotShopTagList);
            }
        });
        // Sent as soon as the views exist; the tag area stays hidden until a non-empty answer
        // arrives.
        request(GET_DRUG_TAG);
    }

    /**
     * Reads the intent extras. "mode" defaults to MODE_MAP, and the ivMap icon always shows the
     * mode the button switches to.
     */
    private void initData() {
        recipeId = getIntent().getStringExtra("code");
        doctorAndGroupName = getIntent().getStringExtra("name");
        patient = getIntent().getStringExtra("patient");
        mMode = getIntent().getIntExtra("mode", MODE_MAP);
        mFrom = getIntent().getStringExtra("from");
        if (MODE_MAP == mMode) {
            vMapInfo.setVisibility(View.VISIBLE);
            lvDrugShop.setVisibility(View.GONE);
            ivMap.setBackgroundResource(R.drawable.list);
        } else {
            vMapInfo.setVisibility(View.GONE);
            lvDrugShop.setVisibility(View.VISIBLE);
            ivMap.setBackgroundResource(R.drawable.map_wh);
        }
        mDrugShopAdapter = new DrugShopAdapter(this, true, -1);
        lvDrugShop.setAdapter(mDrugShopAdapter);
        // When opened from the medicine detail screen, the mode switch is hidden and onClick
        // treats vMap as close.
        if ("MediecDetialActivity".equals(mFrom)) {
            findViewById(R.id.vMap).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vMap).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id inside try so the click is always tracked in finally.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        try{
            if (v.getId() == R.id.rl_back) {
                finish();
            } else if (v.getId() == R.id.vGo) {
                // Route planning needs both ends; for example, before any fix or before any shop
                // is shown, the tap is ignored.
                if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)
                        || TextUtils.isEmpty(mShopLatitude) || TextUtils.isEmpty(mShopLongitude)) {
                    return;
                }
                Intent intent = new Intent(RecommendShopActivity.this, RoutePlanActivity.class);
                intent.putExtra("mLatitude", mLatitude);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mShopLatitude", mShopLatitude);
                intent.putExtra("mShopLongitude", mShopLongitude);
                startActivity(intent);
            } else if (v.getId() == R.id.vPhone) {
                if (TextUtils.isEmpty(mShopPhone)) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent("android.intent.action.DIAL", Uri
                        .parse("tel:" + mShopPhone)));
            } else if (v.getId() == R.id.vMap) {
                if ("MediecDetialActivity".equals(mFrom)) {
                    finish();
                    return;
                }
                // Switching views only; the data is already loaded, so no request is made.
                if (MODE_MAP == mMode) {
                    //切换到列表
                    mMode = MODE_LIST;
                    vMapInfo.setVisibility(View.GONE);
                    lvDrugShop.setFocusable(false);//用这个就不会自动滚到底部
                    lvDrugShop.setVisibility(View.VISIBLE);
                    ivMap.setBackgroundResource(R.drawable.map_wh);
                } else {
                    mMode = MODE_MAP;
                    vMapInfo.setVisibility(View.VISIBLE);
                    lvDrugShop.setVisibility(View.GONE);
                    ivMap.setBackgroundResource(R.drawable.list);
                }
            } else if (v.getId() == R.id.vShop) {
                // Opens the shop shown in the card, using the id and coordinates stored by
                // initShopInfoData.
                Intent in = new Intent(RecommendShopActivity.this, MedicineRemindActivity.class);
                in.putExtra("mode", 1);
                in.putExtra("recipeId", recipeId);
                in.putExtra("drugStoreId", drugStoreId);
                in.putExtra("mShopLatitude", mShopLatitude);
                in.putExtra("mShopLongitude", mShopLongitude);
                startActivity(in);
            } else if (v.getId() == R.id.current_location_layout || v.getId() == R.id.list_current_location_layout) {
                //跳转到设置当前位置显示
                Intent mIntent = new Intent(this, SearchAddressForMapActivity.class);
                mIntent.putExtra("city", currentCity);
                startActivityForResult(mIntent, SEARCH_ADDRESS_REQUEST_CODE);
            } else if (v.getId() == R.id.search_shop_layout || v.getId() == R.id.list_search_shop_layout) {
                //查询药店的搜索
                startActivity(new Intent(this, SearchShopActivity.class));
            } else if (v.getId() == R.id.btLocation) {
                // Searches again around the current centre, for example after a map drag has moved
                // mLatitude/mLongitude.
                pageIndex = 0;
                showLoadingDialog();
                request(GET_DRUG_SHOP_LIST);
            }
        }finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    /**
     * Finds the shop behind a marker by comparing the string forms of the coordinates. Both sides
     * come from the same double values, so equal positions give equal strings. The first shop that
     * matches fills the card.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null != mMarkerList && mMarkerList.size() >= 0) {
            LatLng latLng = marker.getPosition();
            String latLngLatitude = latLng.latitude + "";
            String latLngLongitude = latLng.longitude + "";
            for (int i = 0; i < mRecomendDataList.size(); i++) {
                RecomendData data = mRecomendDataList.get(i);
                String recomendDataLatitude = data.latitude + "";
                String recomendDataLongitude = data.longtitude + "";
                if (latLngLatitude.equals(recomendDataLatitude) && latLngLongitude.equals(recomendDataLongitude)) {
                    mRecomendData = data;
                    initShopInfoData(data);
                    break;
                }
            }

            // Every marker at the tapped position gets the selected icon and the shop name as
            // title; all others revert to unselected.
            for (int i = 0; i < mMarkerList.size(); i++) {
                Marker tempMarker = mMarkerList.get(i);
                LatLng tempLatLng = tempMarker.getPosition();
                String temaLatitude = tempLatLng.latitude + "";
                String tempLongitude = tempLatLng.longitude + "";
                if (latLngLatitude.equals(temaLatitude) && latLngLongitude.equals(tempLongitude)) {
                    tempMarker.setIcon(bdSelected);
                    tempMarker.setTitle(mRecomendData.companyName);
                } else {
                    tempMarker.setIcon(bdUnSelected);
                }
            }
            // Returning true consumes the tap, so the map does not run its default marker
            // handling.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the tapped shop's detail screen, using the adapter item rather than
        // mRecomendDataList; coordinates go as strings, e.g. 30.5 becomes "30.5".
        JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        try{
            RecomendData data = (RecomendData) parent.getAdapter().getItem(position);
            Intent in = new Intent(RecommendShopActivity.this, MedicineRemindActivity.class);
            String from = getIntent().getStringExtra("from");
            if (FROM_HOME.equals(from)) {//从首页进去的附近药店展示
                in.putExtra("isFromHome", true);
            }
            in.putExtra("mode", 1);
            in.putExtra("recipeId", recipeId);
            in.putExtra("drugStoreId", data.id);
            in.putExtra("mShopLatitude", data.latitude + "");
            in.putExtra("mShopLongitude", data.longtitude + "");
            in.putExtra("from", "nearByDrugStore");
            startActivity(in);
        }finally {
            ViewTrack.aspectOf().onItemClick(point);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down reloads from page 0, replacing the list when the answer has data.
        pageIndex = 0;
        showLoadingDialog();
        request(GET_DRUG_SHOP_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-up asks for the next page; onFailure undoes the increment if the request fails.
        pageIndex += 1;
        showLoadingDialog();
        request(GET_DRUG_SHOP_LIST);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch (requestCode) {
            case GET_DRUG_SHOP_LIST:
                return mAction.getMedicineShop(recipeId, mLatitude, mLongitude, pageIndex, pageSize, groupLabelId);
            case GET_DRUG_TAG:
                return mAction.getHotDrugTag();
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Shop list: page 0 with data replaces the list, and other pages append. The markers are
        // redrawn from the whole list, and the card shows the first shop of the page just
        // received. Tags: the answer decides whether the tag area is shown.
        switch (requestCode) {
            case GET_DRUG_SHOP_LIST:
                closeLoadingDialog();
                if (result instanceof BaiduMapData) {
                    BaiduMapData mBaiduMapData = (BaiduMapData) result;
                    if (mBaiduMapData.isSuccess()) {
                        // An empty page hides the card. On page 0 it also empties the adapter,
                        // while on later pages the rows already loaded stay.
                        if (null != mBaiduMapData.getData().getPageData() && mBaiduMapData.getData().getPageData().size() > 0) {
                            if (pageIndex == 0) {
                                mRecomendDataList.clear();
                                mDrugShopAdapter.clear();
                            }
                            mRecomendDataList.addAll(mBaiduMapData.getData().getPageData());
                            initOverLay();
                            mBottomShopLayout.setVisibility(View.VISIBLE);
                            initShopInfoData(mBaiduMapData.getData().getPageData().get(0));
                            mDrugShopAdapter.addData(mBaiduMapData.getData().getPageData());
                            // Passes pageIndex, the server total and pageSize to doPageInfo
                            // together with the refresh view.
                            mBaiduMapData.doPageInfo(refreshScrollView, pageIndex, mBaiduMapData.getData().getTotal(), pageSize);
                        } else {
                            mBottomShopLayout.setVisibility(View.GONE);
                            if (pageIndex == 0) {
                                if (null != mDrugShopAdapter) {
                                    mDrugShopAdapter.clear();
                                    mDrugShopAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (!hasSetEmpty) {//防止刷新的时候重复添加
                            View emptyView = LayoutInflater.from(RecommendShopActivity.this).inflate(R.layout.empty_view_layout, null);
                            ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.empty_iv);
                            emptyIv.setImageResource(R.drawable.recommend_shop_empty);
                            TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
                            emptyTv.setText(getString(R.string.recommend_shop_empty_text));
                            lvDrugShop.setEmptyView(emptyView);
                            hasSetEmpty = true;
                        }
                    } else {
                        ToastUtil.showToast(this, mBaiduMapData.getResultMsg());
                    }
                }
                // Ends the refresh animation for any answer, including a failed or unexpected one.
                refreshScrollView.onRefreshComplete();
                break;
            case GET_DRUG_TAG:
                // Hidden first, so a failed or empty answer leaves the tag area hidden.
                hot_drug_layout.setVisibility(View.GONE);
                if (result != null) {
                    HotShopTagResponse tagData = (HotShopTagResponse) result;
                    if (tagData.isSuccess() && tagData.getData() != null && tagData.getData().getPageData() != null && tagData.getData().getPageData().size() > 0) {
                        String from = getIntent().getStringExtra("from");
                        if (FROM_HOME.equals(from)) {//从首页进去的附近药店展示
                            hot_drug_layout.setVisibility(View.VISIBLE);
                        }
                        List<HotShopTagInfo> hotList = tagData.getData().getPageData();
                        // Puts an "all" tag with id "" first, which matches the default
                        // groupLabelId, so it starts highlighted and clicking it clears the
                        // filter.
                        hotList.add(0, new HotShopTagInfo("", "全部"));
                        setTag(hotList);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On a failed page request, pageIndex goes back one so the next pull-up asks for the same
        // page again; page 0 stays 0.
        super.onFailure(requestCode, state, result);
        closeLoadingDialog();
        if (requestCode == GET_DRUG_SHOP_LIST) {
            if (pageIndex > 0) {
                pageIndex -= 1;
            }
            refreshScrollView.onRefreshComplete();
        }
    }

    /**
     * 当前推荐的药店
     ***/
    private RecomendData mRecomendData;

    /**
     * 当前展示药店的id
     */
    String drugStoreId;

    /**
     * 初始化当前药店的信息
     */
    private void initShopInfoData(RecomendData data) {
        //药店名称
        String companyName = data.companyName;
        //配送情况
        String doorService = data.doorService;
        //是否支持医保 0：不支持 1：支持
        String medicalInsurance = data.medicalInsurance;
        //距离
        String distance = data.distance;
        //地址
        String address = data.address;
        //营业状态
        String status = TextUtils.isEmpty(data.businessText) ? "休息中" : data.businessText;
        // Stores the contact and coordinates that vGo, vPhone and vShop use later.
        mShopPhone = data.contactPhone;
        mShopLatitude = data.latitude + "";
        mShopLongitude = data.longtitude + "";
        drugStoreId = data.id;
        tvName.setText(companyName);
        // Delivery and insurance badges appear only for the value "1".
        if ("1".equals(doorService)) {
            tvGivingMedicine.setVisibility(View.VISIBLE);
        } else {
            tvGivingMedicine.setVisibility(View.GONE);
        }
        if ("1".equals(medicalInsurance)) {
            tvHealthCare.setVisibility(View.VISIBLE);
        } else {
            tvHealthCare.setVisibility(View.GONE);
        }
        tvDistance.setText(distance);
        tvAddress.setText(address);
        tvState.setText(status);
        // No label for an open shop; any other status, including the default used when
        // businessText is empty, is shown.
        if("营业中".equals(status)){
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在地图上添加药店标注点，第一个为选中状态
     ***/
    private void initOverLay() {
        // With an empty list the existing markers are left on the map.
        if (null != mRecomendDataList && mRecomendDataList.size() > 0) {
            // Clears every overlay, so the markers always match mRecomendDataList exactly.
            mBaiduMap.clear();
            mMarkerList.clear();
            for (int i = 0; i < mRecomendDataList.size(); i++) {
                RecomendData data = mRecomendDataList.get(i);
                double latitude = data.latitude;
                double longtitude = data.longtitude;
                LatLng latLng = new LatLng(latitude, longtitude);
                MarkerOptions options;
                Marker marker;
                // Index 0 gets the selected icon, matching the card that onSuccess fills for page
                // 0.
                if (i == 0) {
                    options = new MarkerOptions().position(latLng).icon(bdSelected);
                } else {
                    options = new MarkerOptions().position(latLng).icon(bdUnSelected);
                }
                //使用生长动画
                MarkerOptions markerOptions = options.animateType(MarkerOptions.MarkerAnimateType.grow);
                marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                mMarkerList.add(marker);
            }
        }
    }

    @Override
    protected void onPause() {
        // The MapView must follow the activity lifecycle for rendering to pause and resume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops location and geocoding, turns off the location layer and destroys the map.
        // mMapView is set to null so late location callbacks return early. The marker bitmaps are
        // recycled last.
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(point);
        if (mapHelper != null) {
            mapHelper.locationFinish();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
        // 回收 bitmap 资源
        bdSelected.recycle();
        bdUnSelected.recycle();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        // Only a user drag moves the search centre; before the first drag, the animation to the
        // first fix changes nothing.
        if (!isTouch) {
            return;
        }
        // The new centre fills the label and becomes the search centre, but no list request is
        // made here; btLocation starts that.
        LatLng latLng = arg0.target;
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        mLatitude = "" + latLng.latitude;
        mLongitude = "" + latLng.longitude;
    }

    /**
     * City of the latest reverse geocode or picker result; sent to the address picker.
     */
    private String currentCity = "";

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code only shows a "no result" toast and leaves the labels
        // unchanged.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showToast(this, "抱歉，未能找到结果");
            return;
        }
        List<PoiInfo> poiInfoList = result.getPoiList();
        // The city is updated even when no POI comes back.
        currentCity = result.getAddressDetail().city;
        if (poiInfoList != null && poiInfoList.size() > 0) {
            PoiInfo poiInfo = poiInfoList.get(0);
            String name;
            // The nearest POI's name fills both location labels; an empty name shows as "unknown".
            if (TextUtils.isEmpty(poiInfo.name)) {
                name = "未知";
            } else {
                name = poiInfo.name;
            }
            current_location_txt.setText(name);
            list_current_location_txt.setText(name);
        }
    }

    @Override
    public void onTouch(MotionEvent arg0) {
        // Only a move counts as a drag; a plain tap on the map does not set isTouch.
        if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
            isTouch = true;
        }
    }

    //选择地址页面的请求码
    private static final int SEARCH_ADDRESS_REQUEST_CODE = 101;
    /**
     * Takes the address chosen in the picker as the new centre. This needs RESULT_OK and non-empty
     * latitude and longitude strings. The map jumps to it at zoom 15 without animation and page 0
     * is loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == SEARCH_ADDRESS_REQUEST_CODE && intent != null) {
            //地图中心的经纬度
            mLatitude = intent.getStringExtra("latitude");
            mLongitude = intent.getStringExtra("longitude");
            // Replaced even when the picker sent no city.
            currentCity = intent.getStringExtra("city");
            String name = intent.getStringExtra("name");
            if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
                // The label keeps its old text when the picker sent no name.
                if (!TextUtils.isEmpty(name)) {
                    current_location_txt.setText(name);
                    list_current_location_txt.setText(name);
                }
                LatLng latLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(15).build());
                mBaiduMap.setMapStatus(msu);
                pageIndex = 0;
                showLoadingDialog();
                request(GET_DRUG_SHOP_LIST);
            }
        }
    }

    /**
     * Forward geocoding is never started here; the interface requires this method.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /***
     * 设置热门标签
     * @param list 标签列表
     */
    private void setTag(List<HotShopTagInfo> list) {
        // Stored before the empty check, so a null or empty list is remembered too and later
        // redraws from it do nothing.
        hotShopTagList = list;
        if (list == null || list.size() == 0) {
            return;
        }
        // Removes every tag before adding, so clicking a tag redraws the list rather than
        // duplicating it.
        alltag.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HotShopTagInfo hotShopTagInfo = list.get(i);
            addTag(hotShopTagInfo);
        }
    }

    private void addTag(HotShopTagInfo hotShopTagInfo) {
        // Tags without a name are skipped.
        if (TextUtils.isEmpty(hotShopTagInfo.getName())) {
            return;
        }
        TextView mDiseaseTagTv = (TextView) LayoutInflater.from(this).inflate(R.layout.mediec_gray_tag, hot_drug_layout, false);
        // For example, with groupLabelId "" the "all" tag (id "") is drawn green with white text
        // and every other tag grey.
        if (groupLabelId.equals(hotShopTagInfo.getId())) {
            mDiseaseTagTv.setBackgroundResource(R.drawable.mediec_green_shape);
            mDiseaseTagTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            mDiseaseTagTv.setBackgroundResource(R.drawable.mediec_gray_shape);
            mDiseaseTagTv.setTextColor(getResources().getColor(R.color.gray_999999));
        }
        // The id stored here is what the tag-click listener reads back as the new groupLabelId.
        mDiseaseTagTv.setTag(hotShopTagInfo.getId());
        mDiseaseTagTv.setText(hotShopTagInfo.getName());
        alltag.addView(mDiseaseTagTv);

    }

    private static final JoinPoint.StaticPart onCreateJoinPoint;
    private static final JoinPoint.StaticPart onClickJoinPoint;
    private static final JoinPoint.StaticPart onItemClickJoinPoint;
    private static final JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        // Built once when the class loads: one static part per tracked method, giving its name,
        // declaring class, parameter types and parameter names; makeJP joins each one to the
        // running instance.
        Factory factory1 = new Factory("RecommendShopActivity.java", RecommendShopActivity.class);
        onCreateJoinPoint = factory1.makeSJP("method-execution", factory1.makeMethodSig("4", "onCreate", "com.bellalia.mediecinelibraryrealize.activity.RecommendShopActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 138);
        onClickJoinPoint = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onClick", "com.bellalia.mediecinelibraryrealize.activity.RecommendShopActivity", "android.view.View", "v", "", "void"), 385);
        onItemClickJoinPoint = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onItemClick", "com.bellalia.mediecinelibraryrealize.activity.RecommendShopActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 487);
        onDestroyJoinPoint = factory1.makeSJP("method-execution", factory1.makeMethodSig("4", "onDestroy", "com.bellalia.mediecinelibraryrealize.activity.RecommendShopActivity", "", "", "", "void"), 672);
    }

}
