/*
 * Builds the combined "all" search tab from one request to the search/all endpoint (guest or user
 * path), with load-more switched off. The response is flattened into mAdapterList in a fixed
 * order: one disease item, then each result category in turn. Each category gets a typed marker
 * row, at most two result items, and a closing row whose type depends on whether more results
 * exist. The adapter is then given the search key and the empty check runs.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.model.SearchAllResponse;
import com.bellalia.patientlibrary.model.PLDiseaseItemModel;

import java.util.HashMap;
import java.util.List;

public class HomeSearchAllFragment extends SearchBaseFragment {

    /**
     * The factory passes an empty argument bundle, because this tab needs no type or model class.
     */
    public static HomeSearchAllFragment newInstance(){
        Bundle args = new Bundle();
        HomeSearchAllFragment fragment = new HomeSearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener(){
        super.setListener();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Load-more is detached because the whole result set arrives in one response and is never
        // paged.
        mRefreshLayout.setOnLoadMoreListener(null);
    }

    @Override
    protected void requestSearchList(boolean isShowDialog){
        // Once a request has succeeded, calls with isShowDialog false are skipped, so only a call
        // with true triggers a new search.
        if(isFirstRequestSuccess && !isShowDialog){
            return;
        }
        ProgressDialogUtil.show(mDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", mSearchKey);
        String url = LoginHelper.isGuest() ? "/homepage/guest/search/all/" : "/homepage/search/all/";
        QuiclyHttpUtils.createMap(map).get().request(url, SearchAllResponse.class,
                new QuiclyHttpUtils.Callback<SearchAllResponse>(){
                    @Override
                    public void call(boolean isSuccess, SearchAllResponse searchAllResponse, String msg){
                        ProgressDialogUtil.dismiss(mDialog);
                        if(mRefreshLayout != null){
                            mRefreshLayout.setRefreshing(false);
                            mRefreshLayout.setLoadingMore(false);
                        }
                        // On a null response or null data, the dialog and indicators are still
                        // cleared, but isFirstRequestSuccess stays unset, so a later non-dialog
                        // call will try again.
                        if(searchAllResponse == null || searchAllResponse.data == null){
                            return;
                        }
                        isFirstRequestSuccess = true;
                        // The order of these calls sets the order of the sections in the list.
                        // Each label is stored on that section's rows as moreType.
                        addDiseaseData(searchAllResponse.data.diseaseTypes);
                        addListData(searchAllResponse.data.users, "医生");
                        addListData(searchAllResponse.data.goodsDicts, "药品");
                        addListData(searchAllResponse.data.postSearches, "文章");
                        addListData(searchAllResponse.data.postVideoSearches, "视频");
                        addListData(searchAllResponse.data.imMeetings, "直播");
                        addListData(searchAllResponse.data.topicInfos, "话题");
                        addListData(searchAllResponse.data.patientGroups, "群聊");
                        addListData(searchAllResponse.data.unionInfos, "医患之家");

                        if(mRecyclerAdapter != null){
                            mRecyclerAdapter.setHighKey(mSearchKey);
                            mRecyclerAdapter.notifyDataSetChanged();
                        }
                        checkEmptyData();
                    }
                });
    }

    /**
     * Appends one category: an ItemViewType 9 carrying moreType, then the first two items, then a
     * closing row. For example, 5 items give type 9, items 0 and 1, and ItemViewType 10 with
     * moreType. 2 items give type 9, both items and ItemViewType 12. A null or empty list adds
     * nothing.
     */
    private void addListData(List items, String moreType){
        if(items == null) return;
        int size = items.size();
        if(size > 0){
            mAdapterList.add(new ItemViewType(9, moreType));
            for(int i = 0; i < size; i++){
                if(i < 2){//一项最多显示两条
                    mAdapterList.add(items.get(i));
                }else{
                    break;
                }
            }
            if(size <= 2){
                mAdapterList.add(new ItemViewType(12));
            }else{
                mAdapterList.add(new ItemViewType(10, moreType));
            }
        }
    }

    /**
     * Only the first disease is added, with hasMore set when the list holds more than one. For
     * example, 3 diseases add the first with hasMore true, and 1 adds it with hasMore false.
     */
    private void addDiseaseData(List<PLDiseaseItemModel> list){
        if(!MiscUitl.isEmpty(list)){
            PLDiseaseItemModel diseaseItem = list.get(0);
            if(list.size() > 1){
                diseaseItem.hasMore = true;
            }else{
                diseaseItem.hasMore = false;
            }
            mAdapterList.add(diseaseItem);
        }
    }

}
