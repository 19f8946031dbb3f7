/*
 * Abstract search screen that switches between a panel of saved search-history tags and a paged
 * result list with drop-down filters for area, department and a third tab the subclass fills.
 * onCreate builds the views, reads an optional "search" intent extra, loads up to ten stored
 * history entries, calls the subclass's firstGetData and starts a location request whose city is
 * later passed to the area filter. Keyboard searches, history-tag taps and filter choices reset
 * mPageIndex to the recycler's first page and call the subclass's requestSearch; load-more asks
 * for mPageIndex + 1. History writes and deletes run on background threads, while the in-memory
 * list and tag view update at once.
 */
package com.bellalia.patientcircle.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.SearchTagAdapter;
import com.bellalia.patientcircle.db.DoctorGroupSearchHistoryDao;
import com.bellalia.patientcircle.entity.AreaVoResponse;
import com.bellalia.patientcircle.entity.DoctorGroupSearchHistory;
import com.bellalia.patientcircle.entity.LevelVoResponse;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.widget.DropDownCountryView;
import com.bellalia.patientcircle.widget.DropDownLevelView;
import com.bellalia.patientcircle.widget.dialog.MessageDialog;
import com.bellalia.patientcircle.widget.dropdownMenu.DropDownMenu;
import com.bellalia.common.widget.TagCloudLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply firstGetData, initMenuDataTab3 and requestSearch, and read the query state
 * (mSearchKey, mLocation, mDepartment, isFilter, mPageIndex) kept here; this class also receives
 * the area and department selections from its two drop-down views.
 */
public abstract class SearchBaseActivity extends BaseActivity implements View.OnClickListener,DropDownCountryView.OnDropDownCountryClickListener,
        DropDownLevelView.OnDropDownLevelClickListener {
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    protected EditText mSearchEdit;
    protected DropDownMenu dropDownMenu;
    private DropDownCountryView mDropDownCountryView;
    private DropDownLevelView mDropDownLevelView;
    private View mHistoryLayout, mDataLayout;
    private TagCloudLayout mTagCloudLayout;
    private TextView mClearText, mHistoryNoText;
    /**
     * Filled by initDropView with the area view first and the level view second, the same order as
     * tabs 0 and 1 in initMenuData.
     */
    protected List<View> popupViews = new ArrayList<>();
    private SearchTagAdapter mSearchAdapter;
    /**
     * In-memory history, newest first: saveSearchHistory inserts at index 0, and loadHistoryData
     * keeps only the first ten rows the DAO returns.
     */
    private List<DoctorGroupSearchHistory> historyList = new ArrayList<DoctorGroupSearchHistory>();

    /**
     * Handed to mRecyclerView together with the refresh layout, so the page list and the adapter
     * share this one list.
     */
    protected ArrayList mAdapterList = new ArrayList();

    protected BaseRecyclerAdapter mRecyclerAdapter;
    protected String mSearchKey;//搜索的内容，如：名称
    /**
     * Reset to mRecyclerView.getPageFirstIndex() before each new keyword or filter search;
     * load-more requests mPageIndex + 1.
     */
    protected int mPageIndex = 0;
    /**
     * When it equals 9 it is sent as the packType parameter of the area and department requests;
     * any other value sends nothing.
     */
    protected int packType;
    private List<LevelVoResponse.LevelVo> deptLevelList;
    private List<AreaVoResponse.AreaVo> areaVoList;
    /**
     * Ids from the area and department drop-downs, set only by selections of type 1.
     */
    protected String mLocation, mDepartment;
    protected boolean isFilter;// 是列表筛选的过滤，不是关键词的搜索
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Empty until the location listener reports a city; requestAllArea passes whatever value it
     * holds when the area response arrives.
     */
    private String mBaiduCity = "";//百度地图返回的城市。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_search_doctor);
        // For a guest, the history stored under the current user id is wiped on each creation, so
        // the panel starts empty.
        if (LoginHelper.isGuest()) {
            DoctorGroupSearchHistoryDao.getInstance().deleteAll(UserSp.getUserId(""));
        }
        // Order matters: initView must come first because initData fills mTagCloudLayout and the
        // history texts, and setListener needs dropDownMenu and mRefreshLayout to exist.
        initView();
        initData();
        setListener();
        getCurLocation();
    }

    private void initView() {
        mSearchEdit = (EditText) getViewById(R.id.edit_search);
        mHistoryLayout = getViewById(R.id.history_layout);
        mClearText = (TextView) getViewById(R.id.clear_text);
        mHistoryNoText = (TextView) getViewById(R.id.history_no_text);
        mTagCloudLayout = (TagCloudLayout) getViewById(R.id.search_tag);

        initListView();
    }

    private void initListView() {
        mDataLayout = findViewById(R.id.data_layout);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);

        // Pages hold 20 items; pull-to-refresh and load-more both start disabled, so the load-more
        // listener set in setListener fires only once something enables it.
        mRecyclerView.setPageSize(20);
        mRefreshLayout.setRefreshEnabled(false);//关闭刷新
        mRefreshLayout.setLoadMoreEnabled(false);//关闭加载更多
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout, mAdapterList);
        initDropView();
    }

    protected void initDropView() {
        mDropDownCountryView = new DropDownCountryView(this);
        mDropDownCountryView.setOnDropDownCountryClickListener(this);
        mDropDownLevelView = new DropDownLevelView(this);
        mDropDownLevelView.setOnDropDownLevelClickListener(this);

        popupViews.add(mDropDownCountryView);
        popupViews.add(mDropDownLevelView);
    }

    // 读取启动时传入的搜索关键字
    protected void initData() {
        if (getIntent().hasExtra("search")) {
            mSearchKey = getIntent().getStringExtra("search");
        }
        // The adapter must exist before loadHistoryData, which feeds historyList into it.
        mSearchAdapter = new MyAdapter(this);
        mTagCloudLayout.setAdapter(mSearchAdapter);
        loadHistoryData();
        firstGetData();//初次获取数据
    }

    /**
     * 展开指定标签的下拉菜单
     *
     * @param selTab 标签下标
     */
    public void expandDept(int selTab) {
        // Same path as a tab click in setListener: fetch that tab's data if needed, then open it.
        initMenuData(selTab);
        dropDownMenu.switchMenu(selTab);
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mClearText.setOnClickListener(this);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the current one; mPageIndex itself is not changed here.
                requestSearch(mPageIndex + 1);
            }
        });

        dropDownMenu.setDropDownMenuClickListener(new DropDownMenu.DropDownMenuClickListener() {
            @Override
            public void onMenuClick(int selTab) {
                initMenuData(selTab);
                dropDownMenu.switchMenu(selTab);
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed. If the text equals mSearchKey, nothing
                // is saved or requested but the screen still switches to the results: searching
                // "a" twice sends one request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearchEdit.getText().toString();
                    if (!key.equals(mSearchKey)) {
                        mSearchKey = key;
                        saveSearchHistory();
                        mPageIndex = mRecyclerView.getPageFirstIndex();
                        requestSearch(mPageIndex);
                    }
                    isFilter = false;
                    switchHistoryAndRecyclerUI(false);
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field shows the history panel on finger-up; returning false lets
                // the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    switchHistoryAndRecyclerUI(true);
                }
                return false;
            }
        });
    }

    private void initMenuData(int selTab) {
        // Area (tab 0) and department (tab 1) lists are fetched only while still empty, so a
        // failed request leaves the list empty and the next opening tries again; tab 2 is handed
        // to the subclass every time, and other indexes do nothing.
        if (selTab == 0) {
            if (MiscUitl.isEmpty(areaVoList)) {
                requestAllArea();
            }
        } else if (selTab == 1) {
            if (MiscUitl.isEmpty(deptLevelList)) {
                requestAllDepartments();
            }
        } else if (selTab == 2) {
            initMenuDataTab3();// 标签3的数据由子类提供
        }
    }

    private void saveSearchHistory() {
        // Callers always set mSearchKey first; a blank or whitespace-only key is not stored. The
        // stored text is trimmed, but mSearchKey keeps its spaces.
        final String key = mSearchKey.trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int size = historyList.size();
        // A matching entry is removed so the key moves to the front instead of appearing twice:
        // history [b, a, c] plus search "a" gives [a, b, c].
        for (int i = 0; i < size; i++) {
            DoctorGroupSearchHistory his = historyList.get(i);
            if (key.equals(his.history)) {
                historyList.remove(i);
                break;
            }
        }
        final DoctorGroupSearchHistory history = new DoctorGroupSearchHistory();
        history.setHistory(key);
        history.setTimeStamp(System.currentTimeMillis());
        history.setOwnerId(UserSp.getUserId(""));
        historyList.add(0, history);

        // The tag view is refreshed before the database write, which runs on its own thread so the
        // UI thread is not blocked.
        mSearchAdapter.notifyDataSetChanged();

        new Thread() {
            @Override
            public void run() {
                DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
            }
        }.start();
    }

    private void deleteSearchHistory(final List<DoctorGroupSearchHistory> deleteList) {

        new Thread() {
            public void run() {
                DoctorGroupSearchHistoryDao.getInstance().deleteHistoryList(deleteList);
            }
        }.start();
    }

    private void deleteSearchHistoryAll() {

        new Thread() {
            public void run() {
                DoctorGroupSearchHistoryDao.getInstance().deleteAll(UserSp.getUserId(""));
            }
        }.start();
    }

    private void loadHistoryData() {
        if (historyList != null)
            historyList.clear();
        DoctorGroupSearchHistoryDao dao = DoctorGroupSearchHistoryDao.getInstance();
        UserSp.getInstance(context);
        List<DoctorGroupSearchHistory> tempList = dao.getAll(UserSp.getUserId(""));
        if (null != tempList && tempList.size() > 0) {
            mHistoryNoText.setVisibility(View.GONE);
            mClearText.setVisibility(View.VISIBLE);

            int size = tempList.size();
            // With 13 rows from the DAO, the first 10 are shown and the other 3 are deleted in the
            // background; which ten survive depends on the order the DAO returns.
            if (tempList.size() <= 10) {
                historyList.addAll(tempList);
            } else {
                List<DoctorGroupSearchHistory> deleteList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    DoctorGroupSearchHistory history = tempList.get(i);
                    if (i < 10) {
                        historyList.add(history);
                    } else {
                        deleteList.add(history);
                    }
                }
                deleteSearchHistory(deleteList);
            }
        } else {
            mHistoryNoText.setVisibility(View.VISIBLE);
            mClearText.setVisibility(View.INVISIBLE);
        }
        // The adapter is given historyList and then re-attached to the tag layout before
        // notifying.
        mSearchAdapter.addData(historyList);
        mTagCloudLayout.setAdapter(mSearchAdapter);
        mSearchAdapter.notifyDataSetChanged();
    }

    public void delHistoryData() {
        if (historyList != null)
            historyList.clear();

        // The screen is cleared at once; the database rows for the current user id are removed
        // afterwards on a background thread.
        mSearchAdapter.addData(historyList);
        mTagCloudLayout.setAdapter(mSearchAdapter);
        mSearchAdapter.notifyDataSetChanged();
        mHistoryNoText.setVisibility(View.VISIBLE);
        mClearText.setVisibility(View.INVISIBLE);
        deleteSearchHistoryAll();
    }

    /**
     * true shows the history panel, hides the results and picks either the "no history" text or
     * the clear button; false does the reverse and also closes any open drop-down.
     */
    protected final void switchHistoryAndRecyclerUI(boolean show) {
        if (show) {
            if (mHistoryLayout.getVisibility() != View.VISIBLE) {
                mHistoryLayout.setVisibility(View.VISIBLE);
            }
            if (mDataLayout.getVisibility() != View.GONE) {
                mDataLayout.setVisibility(View.GONE);
            }
            if (null != historyList && historyList.size() != 0) {
                mHistoryNoText.setVisibility(View.GONE);
                mClearText.setVisibility(View.VISIBLE);
            } else {
                mHistoryNoText.setVisibility(View.VISIBLE);
                mClearText.setVisibility(View.GONE);
            }
        } else {
            if (mHistoryLayout.getVisibility() != View.GONE) {
                mHistoryLayout.setVisibility(View.GONE);
            }
            if (mDataLayout.getVisibility() != View.VISIBLE) {
                mDataLayout.setVisibility(View.VISIBLE);
            }
            dropDownMenu.closeMenu();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.clear_text:
                // Button 1 clears all history, button 2 only dismisses the dialog.
                final MessageDialog messageDialog = new MessageDialog(this, null, "清除", "取消", "确定清除搜索历史");
                messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delHistoryData();
                    }
                });

                messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down, then leaves the history panel for the results, and
        // only then finishes the activity.
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        } else if (mHistoryLayout.getVisibility() == View.VISIBLE) {
            switchHistoryAndRecyclerUI(false);
            hideSoftInput();
        } else {
            finish();
        }
    }

    /**
     * Holds the activity weakly so the tag adapter keeps no strong reference to it; taps are
     * dropped once the activity is gone or finishing.
     */
    private static class MyAdapter extends SearchTagAdapter {
        private final WeakReference<SearchBaseActivity> mReference;

        public MyAdapter(SearchBaseActivity activity) {
            super(activity);
            mReference = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // Shows at most ten tags, matching the limit in loadHistoryData; saving new keys can
            // grow historyList past ten during a session, but only the first ten are drawn.
            if (count > 10) {
                count = 10;
            }
            return count;
        }

        @Override
        public void onItemClick(String key) {
            if (null != mReference && null != mReference.get() && !mReference.get().isFinishing()) {
                mReference.get().onClickSearchHistoryItem(key);
            }
        }
    }

    private void onClickSearchHistoryItem(String key) {
        // Puts the tapped key in the field with the cursor at its end and saves it again, which
        // moves it to the front. Unlike the keyboard path, this always requests, even if the key
        // is unchanged.
        mSearchKey = key;
        mSearchEdit.setText(mSearchKey);
        Editable ea = mSearchEdit.getText();
        Selection.setSelection(ea, ea.length());
        saveSearchHistory();
        hideSoftInput();
        switchHistoryAndRecyclerUI(false);
        mPageIndex = mRecyclerView.getPageFirstIndex();
        isFilter = false;
        requestSearch(mPageIndex);
    }

    private void hideSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    @Override
    public void onCountryClick(int type, String text, String locationId) {
        // Only type 1 changes the tab text and mLocation, but every selection marks a filter
        // search and reloads from the first page through closeMenu.
        if (type == 1) {// 区域
            dropDownMenu.setTabText(text);
            mLocation = locationId;
        }
        isFilter = true;
        closeMenu();
    }

    @Override
    public void onLevelClick(int type, String text, String department) {
        if (type == 1) {// 科室
            dropDownMenu.setTabText(text);
            mDepartment = department;
        }
        isFilter = true;
        closeMenu();
    }

    /**
     * Shared by both drop-down callbacks: close the menu, then search again from the first page.
     */
    protected final void closeMenu() {
        dropDownMenu.closeMenu();
        mPageIndex = mRecyclerView.getPageFirstIndex();
        requestSearch(mPageIndex);
    }


    /**
     * 获取区域列表
     */
    private void requestAllArea() {

        // Guests and signed-in users use different endpoints.
        String url = LoginHelper.isGuest() ? Constants.GET_ALL_AREA_GUEST : Constants.GET_ALL_AREA;
        QuiclyHttpUtils httpUtils = QuiclyHttpUtils.createMap().get();
        if (packType == 9) {
            httpUtils.put("packType", packType);
        }
        httpUtils.request(url, AreaVoResponse.class, new QuiclyHttpUtils.Callback<AreaVoResponse>() {
            @Override
            public void call(boolean success, AreaVoResponse result, String error) {
                if (success) {
                    // Keeping the list means later openings of tab 0 skip the request; on failure
                    // the message from the result is shown as a toast.
                    areaVoList = result.data;
                    mDropDownCountryView.setData(1, areaVoList, mBaiduCity);
                } else {
                    ToastUtil.showToast(getApplication(), result.getResultMsg());
                }
            }
        });
    }

    /**
     * 获取科室列表
     */
    private void requestAllDepartments() {
        String url = LoginHelper.isGuest() ? Constants.GET_ALL_DEPT_GUEST : Constants.GET_ALL_DEPT;
        QuiclyHttpUtils httpUtils = QuiclyHttpUtils.createMap().get();
        if (packType == 9) {
            httpUtils.put("packType", packType);
        }

        httpUtils.request(url, LevelVoResponse.class, new QuiclyHttpUtils.Callback<LevelVoResponse>() {
            @Override
            public void call(boolean success, LevelVoResponse result, String error) {
                if (success) {
                    // Kept for reuse by initMenuData, as with the area list.
                    deptLevelList = result.data;
                    mDropDownLevelView.setData(1, deptLevelList);
                } else {
                    ToastUtil.showToast(getApplication(), result.getResultMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocClient is null once a city has been received, so this only stops a client that is
        // still polling.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    // 百度定位---------------------------------------------
    public class MyLocationListenner implements BDLocationListener {

        public void onReceivePoi(BDLocation arg0) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client keeps polling.
            if (location == null) {
                return;
            }

            new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();

            {
                // 拿到城市后停止定位
                Address address = location.getAddress();
                // Once a non-empty city arrives, polling stops and the listener is removed; an
                // empty city leaves the client running for the next fix.
                mBaiduCity = address.city;
                if (!TextUtils.isEmpty(mBaiduCity) && mLocClient != null) {
                    mLocClient.stop();

                    mLocClient.unRegisterLocationListener(myListener);
                    mLocClient = null;
                }
            }
        }
    }

    /**
     * 获取百度地理位置信息
     */
    private void getCurLocation() {
        // The 1000 ms scan span gives repeated fixes until onReceiveLocation stops the client;
        // address lookup must be on for the city to be filled.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 其他初始化
     */
    protected abstract void firstGetData();

    /**
     * 其他业务类型获取标签3的数据
     */
    protected abstract void initMenuDataTab3();

    /**
     * 加载筛选后的数据
     */
    protected abstract void requestSearch(int pageIndex);
}
