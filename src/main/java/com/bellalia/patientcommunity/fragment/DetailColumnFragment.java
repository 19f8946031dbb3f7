/*
 * Shows a paged list of posts for one platform or column id. It picks a guest or signed-in
 * endpoint, and a column type of 2 adds a type filter. requestList tags each post according to the
 * fragment's "type" argument. When a page comes back short of pageSize, it appends an end-marker
 * card, unless the very first page is empty. Each response with data reports the total to a
 * callback registered through RefreshInterface. Callers can reload through onRefresh, optionally
 * switching to a new platform id. Audio and video playback are stopped or released on pause, stop,
 * destroy and a pause event.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.holder.HomeRecyclerViewItemAdapter;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so the fragment can be created by path instead of by
 * class.
 */
@Route(path = "/detailcolumnfragment_393274729/fragment/DetailColumnFragment")
public class DetailColumnFragment extends BaseFragment implements View.OnClickListener, RefreshInterface {


    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    private int pageNo = 0;
    private int pageSize = 20;
    private View fragmentView;
    private HomeRecyclerViewItemAdapter recycleAdapter;
    private int CARD_TYPE = 0;
    /**
     * Set through setCallBack; after each response carrying data it receives a map whose "total"
     * value is the total as a string.
     */
    private OnRefreshCallBack callBackListener;
    private String mId;
    /**
     * Taken from the "type" argument: 1 tags every post "unionTop", 0 tags it "columnTop", and any
     * other value leaves the tag untouched.
     */
    private int mFromType;
    /**
     * Taken from the "columnType" argument; only the value 2 changes the request, by adding
     * type=4.
     */
    private int mColumnType;
    private int mTotal;

    @Override
    public View onCreateFragmentView(LayoutInflater lif, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = lif.inflate(R.layout.com_recyclerview, container, false);
        return fragmentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mId = getArguments().getString("id");
        mFromType = getArguments().getInt("type",0);
        mColumnType = getArguments().getInt("columnType",0);
        // The point names must be read before initView, because initView hands them, with the id,
        // to the adapter.
        mPointPageName = getArguments().getString("pointPageName");
        mPointEventName = getArguments().getString("pointEventName");
        initView();
        setListener();
        // The first page is requested directly, and the pull gesture is then turned off. Later
        // reloads come from onRefresh, refersh or the update event.
        refersh();
        mRefreshLayout.setRefreshEnabled(false);
        registerEventBus();
    }

    public void initView() {
        mRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new HomeRecyclerViewItemAdapter(getActivity());
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setPointParam(mPointPageName,mPointEventName,mId);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                requestList();

            }
        });
        mRefreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refersh();
                    }
                }
        );
    }




    /**
     * 这个接口比较特别:分页数量大于实际查询的数量,则停止请求下一页
     * 即比如请求10条数据,如果只给我8条数据,则不请求下一页了
     */
    public void requestList() {


        // Guests are sent to a separate guest path. The query parameters are the same on both
        // paths.
        String action  =  LoginHelper.isGuest()?  "dap-community/guest/postSearch/getByPlatform":"dap-community/postSearch/getByPlatform";
        Map<String, String> params = new HashMap<>();
        params.put("platformId", mId);
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        if(mColumnType ==2){
            params.put("type","4");
        }


        QuiclyHttpUtils.createMap(params).get()
                .request(Cts.API_COMMON_BASE_URL + action, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {

                    @Override
                    public void call(boolean success, ColumnCardResponse response, String errorMsg) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        // A page-0 response replaces the list, so existing rows are cleared before
                        // anything is added.
                        if (pageNo == 0) {
                            recycleAdapter.clear();
                        }
                        List<HomePageVo>  sendList = new ArrayList();
                        if (response.getData() != null) {
                            // pageNo is synced before the end-card test below, so the "first page"
                            // check uses the server's index.
                            pageNo = response.getData().getPageIndex();
                            if(response.getData().getPageData() != null){
                                List<HomePageVo> dataList = response.getData().getPageData();

                                //标签
                                if (dataList != null && dataList.size() >= 0) {
                                    for (HomePageVo vo : dataList) {
                                        if (mFromType == 1) {
                                            vo.setCurrentArticleType("unionTop");
                                        } else if(mFromType == 0){
                                            vo.setCurrentArticleType("columnTop");
                                        }
                                    }
                                }
                                //标签
                                sendList.addAll(dataList);



                                // Adds the end card only for a short page that is not an empty
                                // first page. With pageSize 20, a page of 8 gets the card (20 >
                                // 8). A first page of 0 gets none, so the adapter stays empty and
                                // the empty state can show. A full page of 20 never gets it.
                                if (pageSize > response.getData().getPageData().size()  && !(pageNo == 0 && response.getData().getPageData().size() == 0)) {
                                    HomePageVo endVo = new HomePageVo();
                                    // Card type 20 is the value this list uses for its end-of-list
                                    // card.
                                    endVo.setCardType(20);
                                    sendList.add(endVo);
                                }

                            }//pagedata end

                            // The total comes from the response, not from counting adapter rows,
                            // so it covers all pages.
                            mTotal = response.getData().getTotal();
                            //个数回调
                            if(callBackListener != null){
                                Map<String ,Object> map = new HashMap<>();
                                map.put("total",String.valueOf(mTotal));
                                callBackListener.afterRefresh(map);
                            }

                        }

                        // sendList is empty when the response has no data; adding it still
                        // refreshes the view and the empty-state check.
                        recycleAdapter.addData(sendList);
                        recycleAdapter.notifyDataSetChanged();
                        mRecyclerView.checkEmptyData(recycleAdapter.getData());
                        if(response.getData() != null && response.getData().getPageData() != null){
                            // Only this page's item count is passed, and only when page data
                            // exists, so the list can stop asking for further pages.
                            mRecyclerView.checkHasMoreData(response.getData().getPageData().size());
                        }
                    }
                });


    }

/**
 * Restarts from page 0; used at creation, by the refresh listener and by both onRefresh variants.
 */
public   void refersh(){
    pageNo = 0;
    requestList();
}

    @Override
    public void onLoadFinsh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void setCallBack(OnRefreshCallBack startCallBack1) {
        callBackListener =  startCallBack1;
    }

    @Override
    public void onRefresh() {
        refersh();
    }

    @Override
    public void onRefresh(String platformId) {
        // Switches the list to another platform and reloads from the first page with the new id.
        mId = platformId;
        refersh();

    }


    @Override
    public int getTotal() {
        return 0;
    }

    public void registerEventBus(){
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the shared video player and stops voice playback, so neither outlives the
        // fragment.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        // "PAUSE_AUDIO" only stops voice playback; "update_article_list_opt" reloads the list from
        // page 0.
        if ("PAUSE_AUDIO".equals(sendEvent.type)) {
            VoicePlayImpl.onStop();
        }else if("update_article_list_opt".equals(sendEvent.type)){
            pageNo = 0;
            requestList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing suspends the video, while onStop releases it; voice playback is stopped in both
        // cases.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }
}
