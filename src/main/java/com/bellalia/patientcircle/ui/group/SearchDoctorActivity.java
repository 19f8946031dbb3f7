/*
 * Runs the doctor search screen: a drop-down menu with region, department and filter tabs, a
 * search box, and a paged list of doctors filled from a POST search request. For a logged-in user
 * with an empty key on the first page and no filter, related doctors are loaded first; the first
 * search page is then appended below them, with any doctor already recommended removed. Guests,
 * keyword searches and filtered searches go straight to the search. recommendList, isFirstRequest
 * and the inherited mPageIndex and mAdapterList are shared between the recommendation callback,
 * the search callback and adapterMemberList. Whenever mAdapterList is non-empty it ends with an
 * ItemViewType(1) entry, and new pages are inserted in front of it.
 */
package com.bellalia.patientcircle.ui.group;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.SearchDoctorsAdapter;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.patientcircle.http.bean.SearchDoctorListResponse;
import com.bellalia.patientcircle.widget.DropDownFilterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activitysearchdoctor1618698678/activity/SearchDoctorActivity")
public class SearchDoctorActivity extends SearchBaseActivity implements DropDownFilterView.OnDropDownFilterClickListener {

    /**
     * Read from the KEY_IS_FROM_TWZX extra; when true, the filter hides its doctor-service option,
     * packType is set to "1", and the flag is passed to every SearchDoctorsAdapter created here.
     */
    private boolean isFromTWZX;
    private DropDownFilterView mDropDownFilterView;
    public static final String KEY_IS_FROM_TWZX = "key_is_from_twzx";
    /**
     * Doctors shown by the recommendation request, kept after display so later search pages can
     * drop entries with the same userId; replaced only when a new non-empty recommendation result
     * arrives.
     */
    private List<SearchDoctorItem> recommendList = new ArrayList<>();
    /**
     * Set by getRecommendData just before it starts the search and cleared by adapterMemberList on
     * every search result, so it holds back the first-page reset exactly once.
     */
    private boolean isFirstRequest = false; //是否是推荐数据之后的第一次请求

    @Override
    protected void initMenuDataTab3() {

    }

    @Override
    protected void initDropView() {
        super.initDropView();
        // Kept in a field because initData and searchDoctors read and change its FilterData later.
        mDropDownFilterView = new DropDownFilterView(this);
        mDropDownFilterView.setOnDropDownFilterClickListener(this);
        popupViews.add(mDropDownFilterView);
        String headerTitles[] = new String[]{"全国", "科室", "筛选"};
        dropDownMenu.setDropDownMenu(Arrays.asList(headerTitles), popupViews);
        dropDownMenu.setNeedMenu(true);
    }

    @Override
    protected void initData() {
        isFromTWZX = getIntent().getBooleanExtra(KEY_IS_FROM_TWZX, false);
        // Sets packType "1" in the shared FilterData, so searchDoctors sends that value.
        if (isFromTWZX) {
            mDropDownFilterView.hideDoctorService();
            mDropDownFilterView.getFilterData().packType = "1";
        }
        // The department from the intent is sent as deptId and shown on tab index 1, the "科室"
        // header.
        mDepartment = getIntent().getStringExtra("department");
        if (!TextUtils.isEmpty(mDepartment)) {
            dropDownMenu.setTabText(1, mDepartment);
        }
        super.initData();
    }

    @Override
    protected void firstGetData() {
        // A preset key is shown with the cursor after its last character; otherwise the box is
        // cleared and made focusable for typing.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchEdit.setText(mSearchKey);
            Editable edit = mSearchEdit.getText();
            Selection.setSelection(edit, edit.length());
        } else {
            mSearchEdit.setText("");
            mSearchEdit.setFocusable(true);
            mSearchEdit.setFocusableInTouchMode(true);
        }
        // Starts from the recycler view's first page index, which adapterMemberList and
        // checkHasMoreData compare against.
        mPageIndex = mRecyclerView.getPageFirstIndex();
        // checkLogin() is true only for guests, so guests search at once while logged-in users get
        // recommendations first, and the recommendation callbacks then start the search.
        if (checkLogin()) {
            requestSearch(mPageIndex);
        } else {
            //先展示首页推荐
            getRecommendData();
        }
    }

    @Override
    public void onFilterClick() {
        // Setting isFilter makes requestSearch skip recommendations even with an empty key on the
        // first page.
        isFilter = true;
        closeMenu();
    }

    @Override
    protected void requestSearch(int pageIndex) {
        // Recommendations are fetched only when all four conditions hold: an empty key, the first
        // page, a non-guest user and no filter. For example, a logged-in user typing "heart" on
        // the first page goes straight to searchDoctors.
        if (TextUtils.isEmpty(mSearchKey) && pageIndex == mRecyclerView.getPageFirstIndex() && !checkLogin() && !isFilter) {
            //先展示首页推荐
            getRecommendData();
        } else {
            searchDoctors(pageIndex);
        }
    }


    private void searchDoctors(final int pageIndex) {
        // Filter fields come from the filter view's FilterData, and the page index and size are
        // sent as strings; JSONObject.put removes a key whose value is null, so a null department,
        // key or location is left out.
        JSONObject json = new JSONObject();
        try {
            DropDownFilterView.FilterData data = mDropDownFilterView.getFilterData();
            json.put("deptId", mDepartment);
            json.put("disease", "");
            json.put("is3A", data.is3A);
            json.put("keyword", mSearchKey);
            json.put("location", mLocation);
            json.put("packType", data.packType);
            json.put("pageIndex", String.valueOf(pageIndex));
            json.put("pageSize", String.valueOf(mRecyclerView.getPageSize()));
            json.put("title", data.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Guests use the guest path and everyone else the member path, with the same JSON body.
        String url = LoginHelper.isGuest() ? "/homepage/guest/doctor/searchDoctors" : "/homepage/doctor/searchDoctors";
        QuiclyHttpUtils.createMap().post().setRequestJson(json.toString())
                .request(url, SearchDoctorListResponse.class,
                        new QuiclyHttpUtils.Callback<SearchDoctorListResponse>() {
                            @Override
                            public void call(boolean success, SearchDoctorListResponse result, String msg) {
                                // The refresh and load-more indicators stop on every reply,
                                // including failures; the list changes only when a body with data
                                // arrived, and the success flag is not read.
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                                if (result != null && result.data != null) {
                                    // mPageIndex is advanced before adapterMemberList runs because
                                    // that method decides whether to reset by comparing mPageIndex
                                    // with the first page index.
                                    mPageIndex = pageIndex;
                                    adapterMemberList(result.data.pageData);
                                    checkHasMoreData(result.data);
                                    checkEmptyData();
                                }
                            }
                        });
    }

    /**
     * Merges one page of search results into mAdapterList, then creates the adapter or refreshes
     * it.
     */
    private final void adapterMemberList(List pageList) {
        //首页请求且不是紧接推荐数据之后时，重置数据
        boolean isReset = mPageIndex == mRecyclerView.getPageFirstIndex() && !isFirstRequest;
        // For example, a first-page search that follows shown recommendations has isFirstRequest
        // true, so the recommendations stay and the page is appended; a later first-page search
        // clears everything.
        if (isReset) {
            mAdapterList.clear();
        }
        // Cleared before the empty check, so the suppression covers one result only, even an empty
        // one.
        isFirstRequest = false;
        // An empty page returns after any reset, which can leave an empty list for checkEmptyData
        // to turn into the empty view.
        if (pageList == null || pageList.size() == 0) {
            return;
        }
        if (mAdapterList.size() == 0) {//仅在无数据状态下加入过滤项
            mAdapterList.add(new ItemViewType(1));
        }
        //去掉已在推荐列表中出现的医生
        if (recommendList != null && recommendList.size() > 0 && !isReset) {
            // For each recommended doctor only the first page entry with the same userId is
            // removed, and the break right after remove stops the loop from reading shifted
            // indexes.
            for (int i = 0; i < recommendList.size(); i++) {
                SearchDoctorItem recommendListItem = recommendList.get(i);
                for (int k = 0; k < pageList.size(); k++) {
                    SearchDoctorItem pageListItem = (SearchDoctorItem) pageList.get(k);
                    if (recommendListItem.userId.equals(pageListItem.userId)) {
                        pageList.remove(k);
                        break;
                    }
                }
            }
        }
        // Inserting at size() - 1 keeps the ItemViewType(1) entry last; for example, [A, B, item]
        // with page [C, D] becomes [A, B, C, D, item].
        mAdapterList.addAll(mAdapterList.size() - 1, pageList);
        // The adapter is built once with mAdapterList, so later calls only update the highlight
        // key and notify.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new SearchDoctorsAdapter(this, mAdapterList, isFromTWZX);
            ((SearchDoctorsAdapter) mRecyclerAdapter).setHighKey(mSearchKey);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        } else if (mRecyclerAdapter != null) {
            ((SearchDoctorsAdapter) mRecyclerAdapter).setHighKey(mSearchKey);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 判断是否还有更多数据
     */
    protected final void checkHasMoreData(SearchDoctorListResponse.Data data) {
        // Load-more turns off when total == 0 or when the pages reached cover the total.
        if (data.total == 0 || (mPageIndex - mRecyclerView.getPageFirstIndex() + 1) * mRecyclerView.getPageSize() >= data.total) {
            // For example, with first page index 1, page size 20, mPageIndex 3 and total 55, (3 -
            // 1 + 1) * 20 = 60 ≥ 55, so load-more turns off and the adapter is told loading is
            // finished.
            mRefreshLayout.setLoadMoreEnabled(false);
            if (mRecyclerAdapter != null) {
                ((SearchDoctorsAdapter) mRecyclerAdapter).setLoadFinish(true);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            // With a total of 61 in the same case, 60 < 61, so load-more stays on.
            mRecyclerView.setHasMore(true);
            mRefreshLayout.setLoadMoreEnabled(true);
            if (mRecyclerAdapter != null) {
                ((SearchDoctorsAdapter) mRecyclerAdapter).setLoadFinish(false);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /***
     * 判断是否为空数据
     */
    public final void checkEmptyData() {
        // The empty view appears when a first-page reset left nothing, such as a keyword with no
        // matches; if recommendations are still listed, the list is not empty and the view is
        // hidden.
        if (mAdapterList == null || mAdapterList.size() <= 0) {
            mRefreshLayout.setEmptyView("没有相关内容，换个词试试", R.drawable.default_images_file);
        } else {
            mRefreshLayout.cancelEmptyView();
        }
    }

    /**
     * 获取首页推荐数据
     */
    private void getRecommendData() {
        // Both the success and failure callbacks finish by calling searchDoctors with the current
        // mPageIndex rather than a passed-in index.
        DcNet.with(this)
                .doAsynRequest(new RequestBean.Builder()
                                .setMethod("GET")
                                .setUrl("/pack/relatedDoctorList")
                        , new NormalResponseCallback<List<SearchDoctorItem>>() {
                            @Override
                            public void onSuccessful(String message, List<SearchDoctorItem> list) {
                                // With no recommendations the adapter list is not cleared here.
                                // isFirstRequest stays false below, so the following
                                // first-page search resets the list.
                                if (list == null || list.size() == 0) {
                                    //如果没数据，则展示全局搜索列表
                                } else {
                                    //如果有数据，则展示数据列表
                                    if (recommendList != null && recommendList.size() > 0) {
                                        // Old recommendations and all listed rows are dropped, so
                                        // the new result replaces them instead of stacking.
                                        recommendList.clear();
                                    }
                                    if (mAdapterList.size() > 0) {
                                        mAdapterList.clear();
                                    }
                                    recommendList.addAll(list);
                                    if (mAdapterList.size() == 0) {
                                        mAdapterList.add(new ItemViewType(1));
                                    }
                                    // Recommendations go in front of the ItemViewType(1) entry
                                    // added just above, giving [recommendations..., item], so the
                                    // next search page is inserted before the item.
                                    mAdapterList.addAll(0, list);
                                    if (mRecyclerAdapter == null) {
                                        mRecyclerAdapter = new SearchDoctorsAdapter(SearchDoctorActivity.this, mAdapterList, isFromTWZX);
                                        ((SearchDoctorsAdapter) mRecyclerAdapter).setHighKey(mSearchKey);
                                        mRecyclerView.setAdapter(mRecyclerAdapter);
                                    } else if (mRecyclerAdapter != null) {
                                        ((SearchDoctorsAdapter) mRecyclerAdapter).setHighKey(mSearchKey);
                                        mRecyclerAdapter.notifyDataSetChanged();
                                    }
                                }
                                // True only when recommendations were shown, so the next
                                // adapterMemberList call keeps them and removes duplicates instead
                                // of clearing the list.
                                isFirstRequest = list != null && list.size() > 0;
                                searchDoctors(mPageIndex);
                            }

                            @Override
                            public void onFailure(int code, String message, String msg, ResponseBean<List<SearchDoctorItem>> originalData) {
                                //如果出错，则展示全局搜索列表
                                isFirstRequest = false;
                                // With the flag cleared, the first search page replaces whatever
                                // the list holds.
                                searchDoctors(mPageIndex);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
    }

    /**
     * True for a guest and false otherwise; callers use it to send guests straight to the search.
     */
    private boolean checkLogin() {
        if (LoginHelper.isGuest()) {
            //游客没有登录
            return true;
        }
        return false;
    }
}
