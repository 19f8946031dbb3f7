/*
 * Lists community posts for one column, or for one disease when a disease id is given. Arguments
 * read in onViewCreated fix the column, disease, type and tracking names. requestList then builds
 * the query from them and the current pageNo. Every reload path sets pageNo to 0 before calling
 * requestList: pull-to-refresh, the events, changeColumn, dataRefresh and onRefresh. Load-more
 * increments it. The callback clears on a first-page request, appends the items, marks a short
 * page with an end card and updates the widget's empty and more-data state. Comment and like
 * results returned from the article screen patch the matching item in place.
 */
package com.bellalia.patientcommunity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.RecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.holder.HomeRecyclerViewItemAdapter;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区详情下文章列表
 */
public class CommunityArticleFragment extends BaseFragment {
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private CommunityArticleFragment mFragment;
    private View fragmentView;
    private HomeRecyclerViewItemAdapter recycleAdapter;
    private String mColumnId;
    /**
     * When non-empty, switches requestList to the disease endpoint and the column id is ignored.
     */
    public String mDiseaseId;
    public String mPostId;
    private final int COMMENT_REQUEST_CODE = 9001;
    private final int LIKE_REQUEST_CODE = 9002;
    private int pageNo = 0;
    private int pageSize = 20;
    private int index;

    private boolean isRefresh;//是否刷新

    /**
     * Read from the "index" argument and sent as the type parameter, but only for column queries.
     */
    private int mType;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_social_recycle_view, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments. Missing string keys give null, and a missing index gives 0.
        mColumnId = getArguments().getString("columnId");
        mDiseaseId = getArguments().getString("diseaseId");
        mType = getArguments().getInt("index", 0);
        mPointPageName = getArguments().getString("pointPageName");
        mPointEventName = getArguments().getString("pointEventName");
        initView();
        setListener();
        mFragment = this;
        // Pull-to-refresh starts disabled, although a refresh listener is installed in
        // setListener. tooglePager also keeps it off.
        mRefreshLayout.setRefreshEnabled(false);
        pageNo = 0;
        requestList();
        // Guards against a second registration when the view is recreated, because unregister
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void initView() {
        mRefreshLayout = (SwipeRefreshLayout) this.getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new HomeRecyclerViewItemAdapter(getActivity());
        recycleAdapter.setPointParam(mPointPageName, mPointEventName, "");
        mRecyclerView.setAdapter(recycleAdapter);
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Releases the shared player only when the recycled holder owns the current
                // player. A playing video stops when scrolled away, while other recycled rows
                // leave playback untouched.
                if (holder instanceof RecycleAdapter.ViewHolderVideo
                        && ((RecycleAdapter.ViewHolderVideo) holder).nice_video_player == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()){
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
    }



    @Override
    public void initViews() {
        // The null check makes calls before onViewCreated do nothing. pageNo is not reset here, so
        // the adapter is cleared only if the current page is 0.
        if(mRefreshLayout!=null){
            requestList();
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page. The callback later overwrites pageNo with the index the
                // server returns.
                pageNo = pageNo + 1;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 0;
                requestList();
            }
        });
    }

    /**
     * Reloads from the first page, which makes the callback clear the existing items.
     */
    public void dataRefresh() {
        pageNo = 0;
        requestList();
    }


    public void requestList() {
        String urlPath = LoginHelper.isGuest() ?
                "dap-community/guest/postSearch/getCommunityPostByParam" :
                "dap-community/postSearch/getCommunityPostByParam";
        HashMap<String, String> map = new HashMap<>();
        // A disease id takes precedence: the query then uses diseaseId with type "post" instead of
        // columnId and mType.
        if(!TextUtils.isEmpty(mDiseaseId)){
            urlPath = LoginHelper.isGuest() ?
                    "dap-community/guest/postSearch/listByDiseaseId" :
                    "dap-community/postSearch/listByDiseaseId";
            map.put("diseaseId",mDiseaseId);
            map.put("type","post");
        }else{
            map.put("columnId",mColumnId);
            map.put("type",mType+"");
        }
        map.put("pageIndex","" + pageNo);
        final int requestPageNo = pageNo;
        map.put("pageSize","" + pageSize);
        QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + urlPath, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
            @Override
            public void call(boolean success, final ColumnCardResponse t, String error) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Checked against the page this request asked for, so only a
                // first-page request clears existing items.
                if (requestPageNo == 0) {
                    recycleAdapter.clear();
                }
                // Whatever happens to the adapter, pageNo is aligned to the server's index, which
                // the next load-more increments.
                if (t.getData() != null) {
                    List<HomePageVo> list = t.getData().getPageData();
                    if(list!=null&&list.size()>=0){
                        for(HomePageVo homePageVo:list){
                            homePageVo.setCurrentArticleType("columnTop");
                        }
                    }
                    recycleAdapter.addData(list);
                    pageNo = t.getData().getPageIndex();
                }

                // With pageSize 20, a page of 7 items gets an end card (type 20) because 20 > 7,
                // while a full page of 20 does not. A request that leaves the adapter empty adds
                // no card, so checkEmptyData still sees an empty list.
                if (recycleAdapter.getData().size() > 0 && t.getData() != null && t.getData().getPageData() != null
                        && pageSize > t.getData().getPageData().size()) {
                    HomePageVo noMoreCard = new HomePageVo();
                    noMoreCard.setCardType(20);
                    List<HomePageVo> noMoreCards = new ArrayList<>();
                    noMoreCards.add(noMoreCard);
                    recycleAdapter.addData(noMoreCards);
                }
                recycleAdapter.notifyDataSetChanged();
                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                // The widget gets the raw page size, end card excluded. It is not updated when the
                // response has no data.
                if (t.getData() != null && t.getData().getPageData() != null) {
                    mRecyclerView.checkHasMoreData(t.getData().getPageData().size());
                }
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        //停止语音播放
        VoicePlayImpl.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        if ("PAUSE_AUDIO".equals(event.type)) {
            //停止音频
            VoicePlayImpl.onStop();
        }else if ("refresh_large_community".equals(event.type)) {//大社区首页刷新
            // Both refresh events reload from page 0 and clear the list.
            pageNo = 0;
            requestList();
        } else if("update_article_list_opt".equals(event.type)){
            pageNo = 0;
            requestList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void commentClick(String postId) {
        // Opens the article screen for a comment result. The match in onActivityResult uses the
        // postId returned in the result, not mPostId.
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("from","socialFragment");
        startActivityForResult(intent, COMMENT_REQUEST_CODE);
        mPostId = postId;
    }

    //刷新item  每次刷新只刷新最后修改的item  但是会再次加载所有item
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == COMMENT_REQUEST_CODE) {
            // A missing count extra is read as 0, which would overwrite the item's shown count.
            int count = data.getIntExtra("commentCount", 0);
            String postId = data.getStringExtra("postId");
            List<HomePageVo> list = recycleAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                // Only the first item with a matching post id is updated, and then the loop stops.
                if (list.get(i).getPostId().equals(postId)) {
                    list.get(i).getStatistics().setCommentCount(count);
                    recycleAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (requestCode == LIKE_REQUEST_CODE) {
            String postId = data.getStringExtra("postId");
            int count = data.getIntExtra("likeCount", 0);
            // Likes update the thumb-up count together with the action and collection flags from
            // string extras.
            String action = data.getStringExtra("isAction");
            String collect = data.getStringExtra("isCollect");
            List<HomePageVo> list = recycleAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPostId().equals(postId)) {
                    list.get(i).getStatistics().setThumbUpCount(count);
                    list.get(i).setIsAction(action);
                    list.get(i).setIsCollection(collect);
                    recycleAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void changeColumn(String columnId) {
        this.mColumnId = columnId;
        // The new id is written back into the arguments, so a recreated view, which reads the
        // arguments in onViewCreated, keeps the new column.
        getArguments().putString("columnId", this.mColumnId);
        pageNo = 0;
        requestList();
    }

    public void tooglePager(boolean needRefresh) {
        // Disables pull-to-refresh whatever the value of needRefresh.
        mRefreshLayout.setRefreshEnabled(false);
    }

    public void onRefresh() {
        // Same effect as dataRefresh: a first-page reload that replaces the list.
        pageNo = 0;
        requestList();
    }

    public void setCurrentPostId(String postId) {
        // Stores the id only. Nothing in this class reads it back.
        this.mPostId = postId;
    }
}
