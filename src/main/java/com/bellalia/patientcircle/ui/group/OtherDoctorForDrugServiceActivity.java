/*
 * Searches doctors for pack type 9 and shows them in a paged list, on top of the search, refresh
 * and drop-down machinery of SearchBaseActivity. initData reads the department, union id and
 * source type from the route extras before handing off to the base class. firstGetData and
 * requestSearch both end in searchDoctors, which posts a JSON query to the guest or member
 * endpoint. The response callback stores the page index, merges the rows in front of a trailing
 * footer item, updates load-more state and toggles the empty view. Tapping a doctor opens the
 * patient chooser with order type 9.
 */
package com.bellalia.patientcircle.ui.group;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DoctorsForDrugServiceAdapter;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.patientcircle.http.bean.SearchDoctorListResponse;
import com.bellalia.patientcircle.widget.DropDownFilterView;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activityotherdoctorfordrugservice1173880876/activity/OtherDoctorForDrugServiceActivity")
public class OtherDoctorForDrugServiceActivity extends SearchBaseActivity implements DropDownFilterView.OnDropDownFilterClickListener {
    private DropDownFilterView mDropDownFilterView;
    private String unionId;

    /**
     * 来源
     */
    private int sourceType;

    @Override
    protected void initDropView() {
        super.initDropView();
        mDropDownFilterView = new DropDownFilterView(this);
        mDropDownFilterView.setOnDropDownFilterClickListener(this);
        // Appended after the base class's popups, so this filter view pairs with the last header,
        // "筛选".
        popupViews.add(mDropDownFilterView);

        // The header count has to match popupViews. Tab index 1 ("科室") is the one relabeled later
        // in initData.
        String[] headers = {"全国", "科室", "筛选"};
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
        dropDownMenu.setNeedMenu(true);
    }

    @Override
    protected void initData() {
        mDropDownFilterView.hideDoctorService();
        // The packType field and the filter data are set before the route extras are read and
        // before super.initData() runs.
        packType = 9;
        mDropDownFilterView.getFilterData().packType = packType + "";

        PatientCirclePaths.ActivityOtherDoctorForDrugService paths = PatientCirclePaths.ActivityOtherDoctorForDrugService.with(getIntent().getExtras());
        unionId = paths.getUnionId();
        sourceType = paths.getType();
        mDepartment = paths.getDepartment();

        String deptName = paths.getDeptName();
        if (!TextUtils.isEmpty(deptName)) {
            // Shows the department passed by the caller in place of the default "科室" label.
            dropDownMenu.setTabText(1, deptName);
        }

        super.initData();
    }

    @Override
    protected void firstGetData() {
        // A preset keyword is shown with the cursor placed at its end. Otherwise the field is
        // cleared and made focusable.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mSearchEdit.setText(mSearchKey);
            Editable text = mSearchEdit.getText();
            Selection.setSelection(text, text.length());
        } else {
            mSearchEdit.setText("");
            mSearchEdit.setFocusable(true);
            mSearchEdit.setFocusableInTouchMode(true);
        }

        // Every first load starts from the list's first page index.
        mPageIndex = mRecyclerView.getPageFirstIndex();
        requestSearch(mPageIndex);
    }


    @Override
    public void onFilterClick() {
        closeMenu();
    }

    @Override
    protected void initMenuDataTab3() {
        // 第三个筛选不做处理
    }

    @Override
    protected void requestSearch(int pageIndex) {
        searchDoctors(pageIndex);
    }

    private void searchDoctors(final int pageIndex) {
        JSONObject object = new JSONObject();
        try {
            DropDownFilterView.FilterData data = mDropDownFilterView.getFilterData();
            object.put("deptId", mDepartment);
            object.put("disease", "");
            object.put("is3A", data.is3A);
            object.put("keyword", mSearchKey);
            object.put("location", mLocation);
            // packType is sent as a literal 9 regardless of the field. Paging values are sent as
            // strings, e.g. "1" and "20".
            object.put("packType", 9);
            object.put("pageIndex", String.valueOf(pageIndex));
            object.put("pageSize", String.valueOf(mRecyclerView.getPageSize()));
            object.put("title", data.title);

        } catch (JSONException e) {
            // On a JSONException, the object built up to that point is still sent.
            e.printStackTrace();
        }

        // Guests use the separate guest path. Both paths take the same body.
        String url = LoginHelper.isGuest() ? "/homepage/guest/doctor/searchDoctors" : "/homepage/doctor/searchDoctors";
        QuiclyHttpUtils utils = QuiclyHttpUtils.createMap();
        utils.post().setRequestJson(object.toString())
                .request(url, SearchDoctorListResponse.class, new QuiclyHttpUtils.Callback<SearchDoctorListResponse>() {
                    @Override
                    public void call(boolean isSuccess, SearchDoctorListResponse searchDoctorListResponse, String errorMsg) {
                        // The refresh and load-more spinners stop on every callback. A null
                        // response or null data returns early, leaving the list and mPageIndex as
                        // they were.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        if (searchDoctorListResponse == null || searchDoctorListResponse.data == null) return;
                        // mPageIndex advances only once a page has actually arrived, so
                        // adapterMemberList and checkHasMoreData work on the page just loaded.
                        mPageIndex = pageIndex;
                        adapterMemberList(searchDoctorListResponse.data.pageData);
                        checkHasMoreData(searchDoctorListResponse.data);
                        checkEmptyData();
                    }
                });
    }

    private final void adapterMemberList(List members) {
        // The first page clears the list, footer included. An empty first page therefore leaves
        // the list empty, and checkEmptyData then shows the empty view.
        if (mPageIndex == mRecyclerView.getPageFirstIndex()) mAdapterList.clear();
        if (members == null || members.size() == 0) return;

        // 列表末尾的类型项，数据插入其前
        if (mAdapterList.size() == 0) {
            // The footer item is added once, and new rows go in just before it. For example, [A,
            // B, footer] plus [C, D] inserted at index 2 gives [A, B, C, D, footer].
            mAdapterList.add(new ItemViewType(1));
        }

        mAdapterList.addAll(mAdapterList.size() - 1, members);

        if (mRecyclerAdapter == null) {
            // The adapter and its click listener are created only on the first non-empty page.
            // Later pages just refresh the highlight key and notify.
            mRecyclerAdapter = new DoctorsForDrugServiceAdapter(this, mAdapterList);
            ((DoctorsForDrugServiceAdapter) mRecyclerAdapter).setDoctorOpeListener(new DoctorsForDrugServiceAdapter.DoctorOpeListener() {
                @Override
                public void onClickDoctor(SearchDoctorItem item) {
                    TrackProcessKt.trackInfo("续药服务医生列表页","选择医生",getClass().getName(),"");
                    // The chooser gets the clicked item's unionId, not this activity's unionId
                    // field.
                    PatientCirclePaths.ActivityChoosePatientV2
                            .create()
                            .setKey_doctor_id(item.userId)
                            .setKey_source_type(sourceType + "")
                            .setKey_union_id(item.unionId)
                            .setKey_order_type(9)
                            .start(OtherDoctorForDrugServiceActivity.this);
                }
            });
            ((DoctorsForDrugServiceAdapter) mRecyclerAdapter).setHighKey(mSearchKey);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        } else if (mRecyclerAdapter != null) {
            ((DoctorsForDrugServiceAdapter) mRecyclerAdapter).setHighKey(mSearchKey);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否还有更多数据
     *
     * @param data
     */
    protected final void checkHasMoreData(SearchDoctorListResponse.Data data) {
        // Load-more turns off when total == 0 or when the pages reached cover the total.
        if (data.total == 0 || (mPageIndex - mRecyclerView.getPageFirstIndex() + 1) * mRecyclerView.getPageSize() >= data.total) {
            // Example: first index 1, page size 10, current page 2, total 20. Then (2 - 1 + 1) *
            // 10 = 20 ≥ 20, so load-more is disabled.
            mRefreshLayout.setLoadMoreEnabled(false);
            if (mRecyclerAdapter != null) {
                ((DoctorsForDrugServiceAdapter) mRecyclerAdapter).setLoadFinish(true);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            mRecyclerView.setHasMore(true);
            mRefreshLayout.setLoadMoreEnabled(true);
            if (mRecyclerAdapter != null) {
                ((DoctorsForDrugServiceAdapter) mRecyclerAdapter).setLoadFinish(false);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 判断是否有数据
     */
    public final void checkEmptyData() {
        // The footer counts toward the size, so any loaded page cancels the empty view.
        if (mAdapterList != null && mAdapterList.size() > 0) mRefreshLayout.cancelEmptyView();
        else mRefreshLayout.setEmptyView("没有相关内容，换个词试试", R.drawable.default_images_file);
    }
}
