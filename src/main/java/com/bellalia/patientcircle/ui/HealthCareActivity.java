/*
 * Shows a paged list of doctors who offer a health-care service pack, filtered by area, department
 * and disease through a three-tab drop-down menu. Pull-to-refresh, the swipe layout's load-more
 * and scrolling to the last row all call requestSearchDoctors, which reads the shared area, dept,
 * disease and pageIndex fields. The filter lists are fetched lazily when a tab opens, except the
 * disease list, which is fetched at start so the preselected disease can label its tab. A pick in
 * any tab stores the filter, resets to the first page and reloads. Tapping a doctor fetches that
 * doctor's pack and opens the detail screen.
 */
package com.bellalia.patientcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthHeartAdapter;
import com.bellalia.patientcircle.entity.AreaVoResponse;
import com.bellalia.patientcircle.entity.LevelVoResponse;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;
import com.bellalia.patientcircle.http.bean.HealthHeartListResponse;
import com.bellalia.patientcircle.http.bean.ServicesPackResponse;
import com.bellalia.patientcircle.utils.CommonUitls;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.widget.DropDownCountryView;
import com.bellalia.patientcircle.widget.DropDownLevelView;
import com.bellalia.patientcircle.widget.dropdownMenu.DropDownMenu;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高端服务 健康关怀
 */
public class HealthCareActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener,View.OnClickListener,DropDownCountryView.OnDropDownCountryClickListener,DropDownLevelView.OnDropDownLevelClickListener {

    /**
     * Overwritten in onCreate before any request, either with the intent's department id or with
     * an empty string.
     */
    private String dept = "A";
    private String area = "";
    private String[] headers = {"全国", "科室", "疾病"};
    private DropDownMenu dropDownMenu;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    private List<View> popupViews = new ArrayList<>();
    private DropDownCountryView countryView;
    private DropDownLevelView deptView;
    private DropDownLevelView diseaseView;
    private HealthHeartAdapter adapter;
    /**
     * Rows asked for per page; a page that comes back empty ends paging.
     */
    private int pageSize = 15;
    private boolean hasMore;

    /**
     * First page number; requests and callbacks compare pageIndex with it to decide between
     * replacing the list and appending to it.
     */
    public int initPageIndex = 0;
    public int pageIndex = initPageIndex;
    private List<AreaVoResponse.AreaVo> areaVoList;
    private List<LevelVoResponse.LevelVo> deptLevelList;
    private List<LevelVoResponse.LevelVo> diseaseTypeLevelList;
    private String disease;
    private String deptName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_health_care);
        // A missing department id, or the value "不限", is sent as an empty deptId.
        String deptId = getIntent().getStringExtra("key_dept_id");
        deptName = getIntent().getStringExtra("key_dept_name");
        if(TextUtils.isEmpty(deptId) || "不限".equals(deptId)){
            dept = "";
        }else {
            dept = deptId;
        }
        // disease stays null unless the intent supplies a non-empty value or a disease is picked
        // later.
        String diseaseType = getIntent().getStringExtra("key_disease_type");
        if(!TextUtils.isEmpty(diseaseType)){
            disease = diseaseType;
        }
        // The views and adapter must exist before setListener registers on them and before the
        // first request's callback fills the adapter.
        initView();
        setListener();
        requestSearchDoctors();
        // The disease list is loaded now rather than on first tab open, so its callback can put
        // the preselected disease on tab 2.
        requestAllLevel(2);
    }

    private void initView() {
        CommonUitls.initSearchView(findViewById(R.id.ll_commond_search_content), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthCareActivity.this, HealthCareSearchActivity.class));
            }
        }).setHint("搜索医生、科室、疾病、症状");
        dropDownMenu = findViewById(R.id.dropDownMenu);
        dropDownMenu.setNeedMenu(true);
        swipeRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires when the last row is visible, e.g. 15 rows with last visible position 14.
                // hasMore is cleared in onLoadMore, so further scroll events during the request do
                // not ask for the same page again.
                if (lastPosition >= totalItemCount - 1) {
                    if (hasMore) {
                        onLoadMore();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HealthHeartAdapter(this);
        recyclerView.setAdapter(adapter);

        initDropView();
    }

    private void initDropView() {
        countryView = new DropDownCountryView(this);
        countryView.setOnDropDownCountryClickListener(this);
        deptView = new DropDownLevelView(this);
        deptView.setOnDropDownLevelClickListener(this);
        diseaseView = new DropDownLevelView(this);
        diseaseView.setOnDropDownLevelClickListener(this);
        popupViews.add(countryView);
        popupViews.add(deptView);
        popupViews.add(diseaseView);
        // The popup order matches the header order, so index 0 is area, 1 is department and 2 is
        // disease, the same indexes used by initMenuData and setTabText.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
        if(!TextUtils.isEmpty(deptName)){
            dropDownMenu.setTabText(1,deptName);
        }
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter.setItemSelectListener(new HealthHeartAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(HealthHeartItem item) {
                if(item == null){
                    return;
                }
                // When LoginHelper.checkGuestLogin returns true the tap stops here, with no pack
                // request and no tracking event.
                if(LoginHelper.checkGuestLogin(HealthCareActivity.this)){
                    return;
                }
                requestServiceInfo(item.userId);
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("doctorId", item.userId);
                TrackProcessKt.trackInfo("平台全部开通了健康关怀的医生列表页","咨询",getClass().getName(), JSON.toJSONString(map));
            }
        });
        dropDownMenu.setDropDownMenuClickListener(new DropDownMenu.DropDownMenuClickListener() {
            @Override
            public void onMenuClick(int currentPosition) {
                initMenuData(currentPosition);
                dropDownMenu.switchMenu(currentPosition);
            }
        });
    }

    /**
     * 获取医生服务包
     */
    private void requestServiceInfo(final String doctorId) {
        showDilog();
        final Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("packType", "2");
        // Asks for the doctor's pack with packType 2. Only a successful response with data opens
        // HealthCareDetailActivity, passing the pack id, the doctor id and the union id.
        QuiclyHttpUtils.createMap(map).get().request("pack/union/getDoctorUnionPack", ServicesPackResponse.class, new QuiclyHttpUtils.Callback<ServicesPackResponse>() {
            @Override
            public void call(boolean isSuccess, ServicesPackResponse response, String tag) {
                dismissDialog();
                if (response.isSuccess() && response.data != null) {
                    String unionPackId = response.data.unionId;
                    String unionPackName = response.data.unionName;
                    HealthCareDetailActivity.start(HealthCareActivity.this, response.data.id, doctorId, unionPackId);
                }
            }
        });
    }

    /**
     * 全部医生
     */
    private  void requestSearchDoctors(){
        showDilog();
        String url = Constants.GET_SEARCH_DOCTORS;
        // Guests are sent to a separate endpoint; the query parameters are the same.
        if(LoginHelper.isGuest()){
            url = Constants.GET_SEARCH_DOCTORS_GUEST;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("area", area);
        map.put("deptId", dept);
        map.put("diseaseType", disease);
        // The page number is captured when the request is sent, so the callback can tell whether
        // it still matches the current state.
        final int requestPageIndex = pageIndex;
        QuiclyHttpUtils.createMap(map).get().request(url, HealthHeartListResponse.class, new QuiclyHttpUtils.Callback<HealthHeartListResponse>() {
            @Override
            public void call(boolean success, HealthHeartListResponse result, String tag) {
                // Drops a response that is out of date. For example, page 2 is in flight when a
                // filter pick resets pageIndex to 0; the late page 2 result is ignored and cannot
                // be appended to the new list.
                if (requestPageIndex != pageIndex) {
                    return;
                }
                dismissDialog();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadingMore(false);
                // On a failed first page nothing changes, so the rows shown before stay on screen.
                if (!success || result == null || result.data == null) {
                    // A failed later page is asked for again on the next scroll to the end.
                    if (pageIndex != initPageIndex) {
                        pageIndex -= 1;
                        hasMore = true;
                    }
                    return;
                }
                List<HealthHeartItem> list = result.data.pageData;
                if ((list != null && list.size() != 0)) {
                    hasMore = true;
                    swipeRefreshLayout.setLoadMoreEnabled(true);
                    // A first page replaces the rows from an earlier filter or refresh; any later
                    // page is appended.
                    if (pageIndex == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                        adapter.getList().clear();
                    }
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page ends paging for this filter. requestNoData also empties the
                    // list, but only when the empty page is the first one.
                    hasMore = false;
                    swipeRefreshLayout.setLoadMoreEnabled(false);
                    requestNoData();
                }
            }
        });
    }

    /**
     * 获取全部区域
     */
    private void requestAllArea(){
        String url = Constants.GET_ALL_AREA;
        if(LoginHelper.isGuest()){
            url = Constants.GET_ALL_AREA_GUEST;
        }
        QuiclyHttpUtils.createMap().get().put("packType", 2).request(url, AreaVoResponse.class, new QuiclyHttpUtils.Callback<AreaVoResponse>() {
            @Override
            public void call(boolean success, AreaVoResponse result, String tag) {
                if(success){
                    // Kept so initMenuData does not fetch the area list again the next time tab 0
                    // opens.
                    areaVoList = result.data;
                    countryView.setData(1,areaVoList);
                }else {
                    ToastUtil.showToast(HealthCareActivity.this, result.getResultMsg());
                }
            }
        });
    }

    /**
     * 全部级别
     */
    private void requestAllLevel(final int type){
        showDilog();
        String uri = "";
        // Type 1 loads departments and type 2 loads disease types; the same type chooses the popup
        // in the callback. For any other type the uri stays empty.
        if(type == 1){
            uri = Constants.GET_ALL_DEPT;
            if(LoginHelper.isGuest()){
                uri = Constants.GET_ALL_DEPT_GUEST;
            }
        }else if(type ==2){
            uri = Constants.GET_ALL_DISEASE_TYPE;
            if(LoginHelper.isGuest()){
                uri = Constants.GET_ALL_DISEASE_TYPE_GUEST;
            }
        }
        QuiclyHttpUtils.createMap().get().put("packType", 2).request(uri, LevelVoResponse.class, new QuiclyHttpUtils.Callback<LevelVoResponse>() {
            @Override
            public void call(boolean success, LevelVoResponse result, String tag) {
                dismissDialog();
                if(success){
                    if(type == 1){
                        deptLevelList = result.data;
                        // The first argument to setData is the position that DropDownLevelView
                        // reports back through onLevelClick, so 1 marks department picks and 2
                        // marks disease picks.
                        deptView.setData(1,deptLevelList);
                    }else if(type == 2){
                        diseaseTypeLevelList = result.data;
                        diseaseView.setData(2,diseaseTypeLevelList);
                        if(!TextUtils.isEmpty(disease)){
                            dropDownMenu.setTabText(2,disease);
                        }
                    }
                }else {
                    ToastUtil.showToast(HealthCareActivity.this, result.getResultMsg());
                }
            }
        });
    }

    /**
     * Depth-first search of the department tree for the entry whose deptId equals dept, returning
     * its name. For example, if dept is a child's id, the top-level entry fails the match, the
     * search recurses into its children and returns the child's name. Returns "" when nothing
     * matches or the list is empty.
     */
    private String getDeptName(List<LevelVoResponse.LevelVo> deptLevelList) {
        if(!MiscUitl.isEmpty(deptLevelList)){
            for (int i = 0; i < deptLevelList.size(); i++) {
                LevelVoResponse.LevelVo levelVo = deptLevelList.get(i);
                if(dept.equals(levelVo.deptId)){
                    return levelVo.name;
                }else if(levelVo.children != null){
                    String result = getDeptName(levelVo.children);
                    if(!TextUtils.isEmpty(result)){
                        return result;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 无数据时清空第一页列表
     */
    private void requestNoData() {
        // Only the first page clears the list; an empty later page leaves the rows already loaded.
        if (pageIndex == initPageIndex) {
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page with the current filters.
        pageIndex = initPageIndex;
        requestSearchDoctors();
    }

    @Override
    public void onLoadMore() {
        // Cleared before the request and set again only when a non-empty page arrives or a failed
        // page is rolled back. This stops the scroll listener from starting a second load while
        // one is pending.
        hasMore = false;
        pageIndex += 1;
        requestSearchDoctors();
    }


    @Override
    public void onClick(View v) {
        // Each column view opens its own tab index, loading that tab's data first, just as the
        // menu's own click listener does.
        if (v.getId() == R.id.column1) {
            switchMenu(0);
        } else if (v.getId() == R.id.column2) {
            switchMenu(1);
        } else if (v.getId() == R.id.column3) {
            switchMenu(2);
        }
    }

    private void switchMenu(int index) {
        initMenuData(index);
        dropDownMenu.switchMenu(index);
    }

    /**
     * Fetches a tab's list only while it is empty or null. A failed fetch therefore leaves it
     * empty, and the fetch is tried again the next time the tab opens.
     */
    private void initMenuData(int index) {
        if(index == 0){
            if (MiscUitl.isEmpty(areaVoList)) {
                requestAllArea();
            }
        }else if(index == 1){
            if (MiscUitl.isEmpty(deptLevelList)) {
                requestAllLevel(1);
            }
        }else if(index == 2){
            if (MiscUitl.isEmpty(diseaseTypeLevelList)) {
                requestAllLevel(2);
            }
        }
    }

    @Override
    public void onCountryClick(int position,String countryName, String areaCode) {
        // Only picks reported with position 1, the value passed to countryView.setData, change the
        // area filter; other positions are ignored.
        if(position == 1){
            dropDownMenu.setTabText(countryName);
            area = areaCode;
            dropDownMenu.closeMenu();
            // Any filter change restarts at the first page, so the callback replaces the list
            // rather than appending to it.
            pageIndex = initPageIndex;
            requestSearchDoctors();
        }
    }

    @Override
    public void onLevelClick(int position,String name, String levelId) {
        if(position == 1){
            dropDownMenu.setTabText(name);
            dropDownMenu.closeMenu();
            dept = levelId;
            pageIndex = initPageIndex;
            requestSearchDoctors();
        } else if(position == 2){
            dropDownMenu.setTabText(name);
            dropDownMenu.closeMenu();
            // levelId becomes the diseaseType parameter sent to the server.
            disease = levelId;
            pageIndex = initPageIndex;
            requestSearchDoctors();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drop-down and only finishes the activity when no menu is
        // showing.
        if(dropDownMenu.isShowing()){
            dropDownMenu.closeMenu();
        }else{
            finish();
        }
    }

}
