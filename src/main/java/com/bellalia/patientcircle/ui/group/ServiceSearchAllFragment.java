/*
 * Fills the "all" tab of the search screen. It fetches one combined result for the current key,
 * choosing the guest or the doctor endpoint by login state, and flattens it into the shared
 * adapter list as sections. Load-more is switched off, so a single request fills the page.
 */
package com.bellalia.patientcircle.ui.group;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.http.bean.SearchAllResponse;
import com.bellalia.patientcommunity.fragment.SearchBaseFragment;

import java.util.List;

public class ServiceSearchAllFragment extends SearchBaseFragment {

    public static ServiceSearchAllFragment newInstance() {
        Bundle args = new Bundle();
        ServiceSearchAllFragment fragment = new ServiceSearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Passing null removes any load-more listener, so reaching the end of the list requests
        // nothing more.
        mRefreshLayout.setOnLoadMoreListener(null);	// 全部模式下，无需加载更多
    }

    @Override
    protected void requestSearchList(final boolean isLoadMore) {
        // A request is sent only when loading more or when no earlier request has succeeded. Once
        // isFirstRequestSuccess is true, a plain refresh does nothing here.
        if (isLoadMore || !isFirstRequestSuccess) { // 如果已经有缓存页面了，不用刷新
            ProgressDialogUtil.show(mDialog);
            // The search key is appended directly to the chosen path.
            String api = LoginHelper.isGuest() ? "/homepage/guest/search/" : "/homepage/doctor/search/";
            QuiclyHttpUtils.createMap().get().request(api + mSearchKey, SearchAllResponse.class,
                    new QuiclyHttpUtils.Callback<SearchAllResponse>() {
                @Override
                public void call(boolean success, SearchAllResponse data, String msg) {
                    // The spinner and refresh indicators are cleared on every response. On failure
                    // or an empty body, the list is left as it was and checkEmptyData is not
                    // called.
                    ProgressDialogUtil.dismiss(mDialog);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);// 关闭刷新与加载
                    }
                    // Sections are appended in a fixed order, groups then doctors; mAdapterList is
                    // not cleared here first.
                    if (data != null && data.data != null) {
                        addListData(data.data.unionInfos, "医患之家");
                        addListData(data.data.users, "医生");
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.setHighKey(mSearchKey);
                            mRecyclerAdapter.notifyDataSetChanged();
                        }
                        checkEmptyData();
                    }
                }
            });
        }
    }

    /**
     * Each non-empty list adds a type-3 row carrying the name, up to three items, then either a
     * type-5 row or a type-4 row with the "更多相关" label. For example, five doctors give a type-3
     * row, three doctors, and a type-4 row labelled "更多相关医生". Two doctors give a type-3 row, both
     * doctors, and a type-5 row.
     */
    private void addListData(List list, String name) {
        if (list == null || list.size() <= 0) {
            return;
        }
        mAdapterList.add(new ItemViewType(3, name));
        int size = list.size();
        for (int i = 0; i < size && i < 3; i++) {	// 最多添加 3 条
            mAdapterList.add(list.get(i));
        }
        if (size <= 3) { 	// 不超过 3 条时，只添加底部项
            mAdapterList.add(new ItemViewType(5));
        } else { 			// 否则，添加更多
            mAdapterList.add(new ItemViewType(4, "更多相关" + name));
        }
    }

}
