/*
 * Shows a two-column staggered grid of video cards and pages through it from one of four server
 * lists, picked in loadData from the fragment arguments: a disease list when a disease id is set,
 * otherwise recommended, column or doctor-page videos by type. Each request captures pageNo when
 * sent, and its callback drops the result if pageNo has changed since. A first page replaces
 * videoData; a later page appends and notifies only the inserted range. The adapter's load-more
 * listener and the RefreshInterface methods move or reset pageNo before calling loadData, and a
 * failed later page steps pageNo back so the next load-more asks for it again. Tapping a card can
 * log a tracking event and opens TikTopVideoActivity with the tapped position, and leaving the
 * screen releases the shared video player and stops VoicePlayImpl.
 */
package com.bellalia.patientcommunity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;
import com.bellalia.patientcommunity.adapter.MMStaggeredGridLayoutManager;
import com.bellalia.patientcommunity.adapter.TikTopVideoListAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.model.ColumnCardResponse;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.TikTopCardBean;
import com.bellalia.patientcommunity.model.TikTopVideoData;
import com.bellalia.patientcommunity.model.TikTopVideoListBean;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.google.gson.GsonBuilder;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under an ARouter path so it can be built by route; it also serves a host through
 * RefreshInterface, whose calls drive paging and refresh.
 */
@Route(path = "/videoarticlefragment_98586741/fragment/VideoArticleFragment")
public class VideoArticleFragment extends BaseFragment implements View.OnClickListener, RefreshInterface {

    /**
     * Bound in initView, so it is null until onViewCreated has run.
     */
    protected RecyclerView mRecyclerView;

    private View fragmentView;

    /**
     * Callbacks switch between these two: the list container shows when a page brings items, and
     * the empty placeholder shows when the first page (pageNo 0) brings none or fails.
     */
    private RelativeLayout recycler_back, tik_top_empty;

    /**
     * Wraps videoData itself, so each callback changes that list first and then notifies this
     * adapter.
     */
    private TikTopVideoListAdapter mTopvideoAdapter;
    /**
     * Taken from the arguments only while still empty, and replaced by onRefresh(String); sent
     * with the doctor request, in click tracking as unionId, and to the video activity.
     */
    private String platformId = "";
    /**
     * Zero-based page index shared by all four requests; each callback compares its captured copy
     * against this to drop stale responses.
     */
    private int pageNo = 0;
    /**
     * Sent as the page size by the column and disease requests; the doctor request sends the
     * literal "20" and the recommend request sends no size.
     */
    private int pageSize = 20;
    /**
     * Backing list of the adapter; the position from a click indexes straight into it and is
     * passed on to the video activity.
     */
    private List<TikTopVideoData> videoData = new ArrayList<>();
    /**
     * Read from the "type" argument; loadData ignores it when mDiseaseId is set, and loads nothing
     * for a value other than 0, 1 or 2.
     */
    private int type; // 0 首页推荐 1 视频专栏 2 医生主页
    /**
     * These ids default to empty strings, so the TextUtils.isEmpty checks treat a missing argument
     * as absent.
     */
    private String mColumnId = "";
    private String doctorId = "";
    private String mDiseaseId = "";

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout holds tik_top_recyclerview, recycler_back and tik_top_empty, which initView
        // looks up.
        fragmentView = inflater.inflate(R.layout.layout_video_column_recycle_view, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView and loadData, since loadData picks its request from
        // type and mDiseaseId; a missing key keeps the field's default.
        if (getArguments() != null && getArguments().containsKey("type")) {
            type = getArguments().getInt("type");
        }

        if (getArguments() != null && getArguments().containsKey("columnId")) {
            mColumnId = getArguments().getString("columnId");
        }

        if (getArguments() != null && getArguments().containsKey("doctorId")) {
            doctorId = getArguments().getString("doctorId");
        }

        if (getArguments() != null && getArguments().containsKey("diseaseId")) {
            mDiseaseId = getArguments().getString("diseaseId");
        }

        // Only an empty platformId is filled from arguments, so a value set earlier through
        // onRefresh(String) is kept.
        if (TextUtils.isEmpty(platformId)) {
            if (getArguments() != null && getArguments().containsKey("platformId")) {
                platformId = getArguments().getString("platformId");
            }
        }

        // These two tracking fields are inherited from BaseFragment; the item click handler reads
        // them.
        if (getArguments() != null && getArguments().containsKey("pointPageName")) {
            mPointPageName = getArguments().getString("pointPageName");
        }
        if (getArguments() != null && getArguments().containsKey("pointEventName")) {
            mPointEventName = getArguments().getString("pointEventName");
        }

        // The list and adapter are set up before the first request, because its callback writes to
        // videoData and notifies mTopvideoAdapter.
        initView();
        loadData();
        // The isRegistered check keeps a recreated view from registering this fragment a second
        // time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
        mRecyclerView = (RecyclerView) getViewById(R.id.tik_top_recyclerview);
        recycler_back = (RelativeLayout) getViewById(R.id.recycler_back);
        tik_top_empty = (RelativeLayout) getViewById(R.id.tik_top_empty);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving cards
        // between columns to fill gaps while scrolling.
        MMStaggeredGridLayoutManager staggeredGridLayoutManager = new MMStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mTopvideoAdapter = new TikTopVideoListAdapter(videoData);
        // With a preload number of 1, load-more fires one item before the end of the list.
        mTopvideoAdapter.setEnableLoadMore(true);
        mTopvideoAdapter.setPreLoadNumber(1);
        mRecyclerView.setAdapter(mTopvideoAdapter);
        mTopvideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The default event name is used unless a pointEventName argument was given; an
                // event is logged only when mPointPageName is non-null, and an empty platformId
                // leaves unionId out.
                String eventName = "精彩视频item";
                if (!TextUtils.isEmpty(mPointEventName)) {
                    eventName = mPointEventName;
                }
                if (mPointPageName != null) {
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("videoId", videoData.get(position).getId());
                    params.put("doctorId", doctorId);
                    if (!TextUtils.isEmpty(platformId)) params.put("unionId", platformId);
                    TrackProcessKt.trackInfo(view, mPointPageName, eventName, params);
                }

                // The activity gets the same source parameters this fragment loads with, except
                // mDiseaseId, plus isGetVideoList and the tapped index.
                Intent intent = new Intent(mContext, TikTopVideoActivity.class);
                intent.putExtra("id", videoData.get(position).getId());
                //type == 0 推荐视频列表
                intent.putExtra("type", type);
                intent.putExtra("isGetVideoList", true);
                intent.putExtra("columnId", mColumnId);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("platformId", platformId);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        // pageNo is raised before loadData so the request asks for the next page; if it fails, the
        // callback lowers it again, e.g. 2 → 3, failure → 2, and the next load-more asks for 3
        // again.
        mTopvideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadData();
            }
        }, mRecyclerView);
    }

    /**
     * 刷新视频
     */
    public void refreshData() {
        // Restarts from the first page. Old items stay in videoData until a first page with items
        // arrives. A later page still in flight is dropped, since its captured page, e.g. 3, no
        // longer equals 0.
        pageNo = 0;
        loadData();
    }

    public void loadData() {
        Log.i("snoopy", "=========type  =" + type);

        // A disease id takes precedence over type.
        if(!TextUtils.isEmpty(mDiseaseId)){
            getDiseaseVideoList();
        }else if (type == 0) {
            //首页
            requestRecommendList();
        } else if (type == 1) {
            // 视频专栏
            requestRecommendListold();
        } else if (type == 2) {
            //医生主页
            requestRecommendListDoctor();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is released at pause, stop and destroy, so video and voice stop as soon as the
        // fragment leaves the foreground.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is shown again, it reloads only if the fragment is resumed and the adapter
        // is empty. The isResumed check skips calls that come before the view exists;
        // onViewCreated loads in that case anyway.
        if (isVisibleToUser) {
            if (isResumed() && mTopvideoAdapter != null) {
                if (mTopvideoAdapter.getItemCount() == 0) {
                    refreshData();
                }
            }
        } else {
            // When the page is hidden, video and voice stop even though the fragment stays
            // resumed.
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            VoicePlayImpl.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    /**
     * 视频专栏
     */
    public void requestRecommendListold() {
        String url = "dap-community/postSearch/queryVideoList";
        // Guests use the guest variant of the same endpoint; the other request methods follow the
        // same pattern.
        if (LoginHelper.isGuest()) {
            url = "dap-community/guest/postSearch/queryVideoList";
        }
        // Captured so the callback can tell whether pageNo moved while the request was in flight.
        final int requestPage = pageNo;
        Map<String, String> params = new HashMap<>();
        // columnId is sent only when set; pageIndex and pageSize always go.
        if (!TextUtils.isEmpty(mColumnId)) params.put("columnId", mColumnId);
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        QuiclyHttpUtils.createMap(params).get().get().request(Cts.API_COMMON_BASE_URL + url, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {

            @Override
            public void call(boolean success, ColumnCardResponse response, String errorMsg) {
                if (requestPage != pageNo) {
                    return;
                }
                List<HomePageVo> list = null;
                int total = 0;
                // A failure or a null anywhere in the chain leaves list null and total 0, so
                // failure and empty both reach the empty branch, where success tells them apart.
                if (success && response != null && response.getData() != null && response.getData().getPageData() != null) {
                    list = response.getData().getPageData();
                    total = response.getData().getTotal();
                }

                // Page 0 shows the placeholder. A later page that succeeded empty ends load-more
                // with the footer hidden (loadMoreEnd(true)). A later page that failed steps
                // pageNo back and shows the retry footer.
                if (list == null || list.size() == 0) {
                    //没有数据 显示缺省页面
                    if (pageNo == 0) {
                        recycler_back.setVisibility(View.GONE);
                        tik_top_empty.setVisibility(View.VISIBLE);
                    } else if (success) {
                        mTopvideoAdapter.loadMoreEnd(true);
                    } else {
                        pageNo--;
                        mTopvideoAdapter.loadMoreFail();
                    }

                } else {
                    // Clearing waits until a first page actually has items, so a failed refresh
                    // keeps the old list.
                    if (pageNo == 0) {
                        videoData.clear();
                    }
                    recycler_back.setVisibility(View.VISIBLE);
                    tik_top_empty.setVisibility(View.GONE);
                    // The insert start is taken before appending: with 20 items held and 20
                    // received, notifyItemRangeInserted(20, 20).
                    int position = videoData.size();
                    int count = list.size();
                    // Each HomePageVo becomes a TikTopVideoData using postId as id. Title and
                    // video fields are copied only when card and video are present; otherwise they
                    // stay unset.
                    for (HomePageVo homePageVo : list) {
                        TikTopVideoData tikTopVideoData = new TikTopVideoData();
                        tikTopVideoData.setId(homePageVo.getPostId());
                        tikTopVideoData.setAuthor(homePageVo.getAuthor());
                        tikTopVideoData.setStatistics(homePageVo.getStatistics());
                        TikTopCardBean bean = new TikTopCardBean();
                        bean.setCardType(homePageVo.getCardType());
                        if (homePageVo.getCard() != null) {
                            bean.setTitle(homePageVo.getCard().getTitle());
                        }
                        if (homePageVo.getCard() != null && homePageVo.getCard().getVideo() != null) {
                            bean.setTime(homePageVo.getCard().getVideo().getTime());
                            bean.setVideoUrl(homePageVo.getCard().getVideo().getUrl());
                            bean.setCoverUrl(homePageVo.getCard().getVideo().getCover());
                            bean.setWidth(homePageVo.getCard().getVideo().getWidth());
                            bean.setHight(homePageVo.getCard().getVideo().getHeight());
                        }
                        tikTopVideoData.setCard(bean);
                        videoData.add(tikTopVideoData);
                    }
                    // Paging stops when the loaded count reaches the server total: 40 of 45 keeps
                    // load-more, 45 of 45 ends it.
                    if (videoData.size() < total) {
                        mTopvideoAdapter.loadMoreComplete();
                    } else {
                        mTopvideoAdapter.loadMoreEnd(true);
                    }
                    // Page 0 needs a full refresh because clearing changed every existing
                    // position.
                    if (pageNo == 0) {
                        mTopvideoAdapter.notifyDataSetChanged();
                    } else {
                        mTopvideoAdapter.notifyItemRangeInserted(position, count);
                    }
                }
            }
        });
    }

    /**
     * 推荐列表
     */
    public void requestRecommendList() {
        String url = "yy-recommend/yhzj/homepage/video/list/";
        if (LoginHelper.isGuest()) {
            url = "yy-recommend/guest/yhzj/homepage/video/list/";
        }
        // The page index goes into the path, e.g. .../video/list/2, and no page size is sent.
        url += pageNo;
        final int requestPage = pageNo;
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setUrl(url);

        // DcNet.with(this) binds the request to this fragment; both callbacks repeat the
        // stale-page check.
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<String>() {
            @Override
            public void onSuccessful(String call, ResponseBean<String> rb) {
                if (requestPage != pageNo) {
                    return;
                }
                // Only resultCode 1 counts as success; the raw body is parsed again with Gson into
                // TikTopVideoListBean.
                if (rb.resultCode == 1) {
                    TikTopVideoListBean bean = new GsonBuilder().serializeNulls().create().fromJson(call, TikTopVideoListBean.class);
                    if (bean != null) {
                        recycler_back.setVisibility(View.VISIBLE);
                        tik_top_empty.setVisibility(View.GONE);
                        // The end of the list comes from the server's isLastPage flag, not from
                        // comparing against a total.
                        if (bean.getData().isLastPage()){
                            mTopvideoAdapter.loadMoreEnd(true);
                        }else {
                            mTopvideoAdapter.loadMoreComplete();
                        }
                        if (pageNo == 0) {
                            videoData.clear();
                        }
                        int position = videoData.size();
                        int count = bean.getData().getPageData().size();
                        for (TikTopVideoData data : bean.getData().getPageData()) {
                            videoData.add(data);
                        }
                        if (pageNo == 0) {
                            mTopvideoAdapter.notifyDataSetChanged();
                        } else {
                            mTopvideoAdapter.notifyItemRangeInserted(position, count);
                        }
                    } else {
                        //没有数据 显示缺省页面
                        if (pageNo == 0) {
                            recycler_back.setVisibility(View.GONE);
                            tik_top_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //请求失败 显示缺省页面
                    if (pageNo == 0) {
                        recycler_back.setVisibility(View.GONE);
                        tik_top_empty.setVisibility(View.VISIBLE);
                    } else {
                        pageNo--;
                        mTopvideoAdapter.loadMoreFail();
                    }
                    // The server message is shown for any non-1 result, on every page.
                    ToastUtil.show(getActivity(), rb.resultMsg);
                }
            }

            @Override
            public void onFailure(int resultCode, String msg, String call, ResponseBean<String> rb) {
                if (requestPage != pageNo) {
                    return;
                }
                //请求失败 显示缺省页面
                if (pageNo == 0) {
                    recycler_back.setVisibility(View.GONE);
                    tik_top_empty.setVisibility(View.VISIBLE);
                } else {
                    pageNo--;
                    mTopvideoAdapter.loadMoreFail();
                }
                ToastUtil.show(getActivity(), msg);
            }
        });
    }

    /**
     * 医生首页
     */
    public void requestRecommendListDoctor() {
        String url = "dap-community/postSearch/queryHomepageVideoList/";
        if (LoginHelper.isGuest()) {
            url = "dap-community/guest/postSearch/queryHomepageVideoList/";
        }
        Map<String, String> params = new HashMap<>();
        // doctorId and platformId are sent only when set.
        if (!TextUtils.isEmpty(doctorId)) params.put("doctorId", doctorId);
        if (!TextUtils.isEmpty(platformId)) params.put("platformId", platformId);
        params.put("pageIndex", pageNo + "");
        // A literal size of 20 is sent here, not the pageSize field.
        params.put("pageSize", "20");
        final int requestPage = pageNo;
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + url, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
            @Override
            public void call(boolean success, ColumnCardResponse response, String errorMsg) {
                if (requestPage != pageNo) {
                    return;
                }
                if (success) {
                    // These stay 0 unless items were added, so a later page that brings nothing
                    // notifies an empty range.
                    int position = 0, count = 0;
                    List<HomePageVo> list = null;
                    if (response.getData() != null) {
                        list = response.getData().getPageData();
                        // An empty first page shows the placeholder; an empty later page adds
                        // nothing and falls through to the total check.
                        if (list == null || list.size() == 0) {
                            //没有数据了
                            if (pageNo == 0) {
                                recycler_back.setVisibility(View.GONE);
                                tik_top_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recycler_back.setVisibility(View.VISIBLE);
                            tik_top_empty.setVisibility(View.GONE);

                            if (pageNo == 0) {
                                videoData.clear();
                            }
                            position = videoData.size();
                            count = list.size();

                            for (HomePageVo homePageVo : list) {
                                TikTopVideoData tikTopVideoData = new TikTopVideoData();
                                tikTopVideoData.setId(homePageVo.getPostId());
                                tikTopVideoData.setAuthor(homePageVo.getAuthor());
                                tikTopVideoData.setStatistics(homePageVo.getStatistics());
                                TikTopCardBean bean = new TikTopCardBean();
                                bean.setCardType(homePageVo.getCardType());
                                if (homePageVo.getCard() != null) {
                                    bean.setTitle(homePageVo.getCard().getTitle());
                                }
                                if (homePageVo.getCard() != null && homePageVo.getCard().getVideo() != null) {
                                    bean.setTime(homePageVo.getCard().getVideo().getTime());
                                    bean.setVideoUrl(homePageVo.getCard().getVideo().getUrl());
                                    bean.setCoverUrl(homePageVo.getCard().getVideo().getCover());
                                    bean.setWidth(homePageVo.getCard().getVideo().getWidth());
                                    bean.setHight(homePageVo.getCard().getVideo().getHeight());
                                }
                                tikTopVideoData.setCard(bean);
                                videoData.add(tikTopVideoData);
                            }
                        }
                        // Runs for empty and non-empty lists alike; the load-more state comes from
                        // the loaded count versus the server total.
                        if (videoData.size() < response.getData().getTotal()) {
                            mTopvideoAdapter.loadMoreComplete();
                        } else {
                            mTopvideoAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // Null data on the first page shows the placeholder, as an empty list
                        // does.
                        if (pageNo == 0) {
                            recycler_back.setVisibility(View.GONE);
                            tik_top_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after every successful response, even one that added nothing.
                    if (pageNo == 0) {
                        mTopvideoAdapter.notifyDataSetChanged();
                    } else {
                        mTopvideoAdapter.notifyItemRangeInserted(position, count);
                    }
                } else {
                    // On failure, a later page steps pageNo back so load-more retries it; the
                    // first page shows the placeholder.
                    if (pageNo == 0) {
                        recycler_back.setVisibility(View.GONE);
                        tik_top_empty.setVisibility(View.VISIBLE);
                    } else {
                        pageNo--;
                        mTopvideoAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * 专病视频
     */
    public void getDiseaseVideoList() {
        String url = "dap-community/postSearch/listByDiseaseId";
        if (LoginHelper.isGuest()) {
            url = "dap-community/guest/postSearch/listByDiseaseId";
        }
        Map<String, String> params = new HashMap<>();
        // Always sends diseaseId, with type fixed to "video"; the callback handles results the
        // same way as requestRecommendListold's.
        params.put("diseaseId", mDiseaseId);
        params.put("type", "video");
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        final int requestPage = pageNo;
        QuiclyHttpUtils.createMap(params).get().get().request(Cts.API_COMMON_BASE_URL + url, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
            @Override
            public void call(boolean success, ColumnCardResponse response, String errorMsg) {
                if (requestPage != pageNo) {
                    return;
                }
                List<HomePageVo> list = null;
                int total = 0;
                if (success && response != null && response.getData() != null && response.getData().getPageData() != null) {
                    list = response.getData().getPageData();
                    total = response.getData().getTotal();
                }

                // Empty or failed results branch as in the column request: placeholder on page 0,
                // end on a later empty success, step back and retry footer on a later failure.
                if (list == null || list.size() == 0) {
                    //没有数据了
                    if (pageNo == 0) {
                        recycler_back.setVisibility(View.GONE);
                        tik_top_empty.setVisibility(View.VISIBLE);
                    } else if (success) {
                        mTopvideoAdapter.loadMoreEnd(true);
                    } else {
                        pageNo--;
                        mTopvideoAdapter.loadMoreFail();
                    }
                } else {
                    // Clearing happens only after a first page with items arrives.
                    if (pageNo == 0) {
                        videoData.clear();
                    }
                    recycler_back.setVisibility(View.VISIBLE);
                    tik_top_empty.setVisibility(View.GONE);

                    // The insert range starts at the old size: 20 held plus 15 new gives
                    // notifyItemRangeInserted(20, 15).
                    int position = videoData.size();
                    int count = list.size();

                    for (HomePageVo homePageVo : list) {
                        TikTopVideoData tikTopVideoData = new TikTopVideoData();
                        tikTopVideoData.setId(homePageVo.getPostId());
                        tikTopVideoData.setAuthor(homePageVo.getAuthor());
                        tikTopVideoData.setStatistics(homePageVo.getStatistics());
                        TikTopCardBean bean = new TikTopCardBean();
                        bean.setCardType(homePageVo.getCardType());
                        if (homePageVo.getCard() != null) {
                            bean.setTitle(homePageVo.getCard().getTitle());
                        }
                        if (homePageVo.getCard() != null && homePageVo.getCard().getVideo() != null) {
                            bean.setTime(homePageVo.getCard().getVideo().getTime());
                            bean.setVideoUrl(homePageVo.getCard().getVideo().getUrl());
                            bean.setCoverUrl(homePageVo.getCard().getVideo().getCover());
                            bean.setWidth(homePageVo.getCard().getVideo().getWidth());
                            bean.setHight(homePageVo.getCard().getVideo().getHeight());
                        }
                        tikTopVideoData.setCard(bean);
                        videoData.add(tikTopVideoData);
                    }

                    // A loaded count below the server total keeps load-more active; reaching it
                    // ends paging with the footer hidden.
                    if (videoData.size() < total) {
                        mTopvideoAdapter.loadMoreComplete();
                    } else {
                        mTopvideoAdapter.loadMoreEnd(true);
                    }

                    // Page 0 needs a full refresh because clearing shifted every position.
                    if (pageNo == 0) {
                        mTopvideoAdapter.notifyDataSetChanged();
                    } else {
                        mTopvideoAdapter.notifyItemRangeInserted(position, count);
                    }
                }
            }
        });
    }

    @Override
    public void setCallBack(OnRefreshCallBack callBack) {

    }

    @Override
    public void onRefresh() {
        // pageNo is reset even when the fragment is not yet attached, so onViewCreated later loads
        // from page 0.
        pageNo = 0;
        if (isAdded()) {
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this loads without checking isAdded.
        pageNo = pageNo + 1;
        loadData();
    }

    @Override
    public void onRefresh(String platformId) {
        pageNo = 0;
        // The new platformId is kept even when not attached; the empty check in onViewCreated then
        // keeps it rather than the argument.
        this.platformId = platformId;
        if (isAdded()) {
            loadData();
        }
    }

    @Override
    public int getTotal() {
        // Reports 0 whatever has been loaded.
        return 0;
    }

    @Override
    public void onLoadFinsh() {

    }

    // 收到此事件不做任何处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {

    }
}
