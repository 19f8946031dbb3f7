/*
 * Shows a paged list of posts written by one user, fetched from the post search endpoint (the
 * guest path when the viewer is a guest), and is used as a refreshable tab through
 * RefreshInterface. onViewCreated reads the user id, type and union id from the arguments, builds
 * the views and starts loading page 0. Each response replaces or extends the adapter data and adds
 * an end card when the last page is short. The total count is kept for getTotal and passed to the
 * registered OnRefreshCallBack. Voice and video playback are stopped on pause, stop and destroy,
 * and two SendEvent types either stop audio or reload the list.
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
import com.bellalia.analysis.track.FragmentStartTimeTack;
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

import bellalia.aspectjx.track.FragmentTack;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/doctorarticlefragment872870439/fragment/DoctorArticleFragment")
public class DoctorArticleFragment extends BaseFragment implements View.OnClickListener , RefreshInterface{
    /**
     * Static join-point parts built once by ajc$preClinit; they describe onViewCreated, onClick
     * and onDestroy when those methods are reported to the tracking aspects.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    private View fragmentView;
    private HomeRecyclerViewItemAdapter recycleAdapter;
    /**
     * Sent as pageIndex. Page 0 makes the response callback clear the adapter, and each response
     * overwrites this value with the page index the server returns.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    private String mId;
    /**
     * Comes from the "type" argument, default 0; only the value 1 adds platformId (the union id)
     * to the request.
     */
    private int mType;
    private String mUnionId = "";
    private OnRefreshCallBack callBackListener;
    /**
     * Total from the latest response that had data; getTotal returns it and it is also sent to
     * callBackListener as a string.
     */
    private int mTotal;
    @Nullable
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.com_recyclerview, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The join point is made before the body runs, so the finally block can report it to
        // FragmentTack even if the body throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view, savedInstanceState);
        try {
            super.onViewCreated(view, savedInstanceState);
            // "id" becomes the userId request parameter, and "unionId" becomes platformId when
            // type is 1 and is also passed to the adapter for tracking.
            mId = getArguments().getString("id");
            mType = getArguments().getInt("type", 0);
            mUnionId = getArguments().getString("unionId");
            if(getArguments() != null && getArguments().containsKey("pointPageName")){
                mPointPageName =  getArguments().getString("pointPageName");
            }
            if(getArguments() != null && getArguments().containsKey("pointEventName")){
                mPointEventName =  getArguments().getString("pointEventName");
            }
            // Order matters: initView creates mRefreshLayout and recycleAdapter, which setListener
            // and the callback of the request started by refersh both use.
            initView();
            setListener();
            refersh();
            // The pull-down gesture is turned off after the first load starts; reloads come from
            // onRefresh or the update event, and load-more stays attached.
            mRefreshLayout.setRefreshEnabled(false);
            // Registration is guarded because EventBus rejects a second register call for the same
            // subscriber, which could happen if the view is created again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } finally {
            FragmentTack.aspectOf().onViewCreated(point);
        }
    }

    public void initView() {
        mRefreshLayout = (SwipeRefreshLayout) getViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) getViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new HomeRecyclerViewItemAdapter(getActivity());
        // The point page and event names, read from the arguments when present, are handed to the
        // adapter along with the union id.
        recycleAdapter.setPointParam(mPointPageName, mPointEventName, mUnionId);
        mRecyclerView.setAdapter(recycleAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks are only reported to ViewTrack; the fragment takes no other action on them.
        ViewTrack.aspectOf().onClick(Factory.makeJP(ajc$tjp_1, this, this, v));
    }


    @Override
    public void initViews() {
        super.initViews();
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request. The response then sets it to the
                // index the server reports.
                pageNo++;
                requestList();
            }

        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refersh();
            }
        });
    }

    @Override
    public void onLoadFinsh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The RefreshInterface entry point restarts from page 0. The other interface methods here are
     * empty.
     */
    @Override
    public void onRefresh() {
        refersh();
    }

    @Override
    public void onRefresh(String total) {

    }

    public void requestList() {
        String url = "dap-community/postSearch/listByUserId";
        if (LoginHelper.isGuest()) {
            url = "dap-community/guest/postSearch/listByUserId";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mId);
        if (mType == 1) {
            map.put("platformId", mUnionId);
        }
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // The callback does not check isSuccess. It works only from the fields of the returned
        // model.
        QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + url, ColumnCardResponse.class, new QuiclyHttpUtils.Callback<ColumnCardResponse>() {
            @Override
            public void call(boolean isSuccess, ColumnCardResponse challengeModel, String msg) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // pageNo is 0 for a refresh, so the old items are dropped and the new page
                // replaces them instead of being appended.
                if (pageNo == 0) {
                    recycleAdapter.clear();
                }
                List<HomePageVo> list = new ArrayList<>();
                if (challengeModel.getData() != null) {
                    pageNo = challengeModel.getData().getPageIndex();
                    if (challengeModel.getData().getPageData() != null) {
                        list.addAll(challengeModel.getData().getPageData());

                        // A page shorter than pageSize is taken as the last page, and a card of
                        // type 20 is appended. pageNo here already holds the server's index. For
                        // example, with pageSize 20, page 0 with 7 items gives 7 items plus the
                        // card, page 0 with 0 items gives no card so the empty state can show, and
                        // page 2 with 0 items gives the card alone.
                        if (pageSize > challengeModel.getData().getPageData().size()) {
                            //如果是首页，判断是否有数据，如果都没有，则不添加
                            if (pageNo != 0 || challengeModel.getData().getPageData().size() != 0) {
                                HomePageVo hpv = new HomePageVo();
                                hpv.setCardType(20);
                                list.add(hpv);
                            }
                        }
                    }
                    // Only a response with data updates mTotal and notifies the callback; the map
                    // carries it under the key "total".
                    mTotal =  challengeModel.getData().getTotal();
                    if(callBackListener != null){
                        Map<String,Object> map = new HashMap<>();
                        map.put("total", String.valueOf(mTotal));
                        callBackListener.afterRefresh(map);
                    }
                }
                recycleAdapter.addData(list);
                recycleAdapter.notifyDataSetChanged();
                // The empty check sees the whole adapter list, including any end card added above.
                mRecyclerView.checkEmptyData(recycleAdapter.getData());
                if (challengeModel.getData() != null && challengeModel.getData().getPageData() != null) {
                    // More-data state is judged from the raw page item count, not from the list
                    // that may include the end card.
                    mRecyclerView.checkHasMoreData(challengeModel.getData().getPageData().size());
                }
            }
        });
    }

    /**
     * Resetting to page 0 makes the response callback clear the adapter before adding the first
     * page.
     */
    public void refersh() {
        pageNo = 0;
        requestList();
    }

    @Override
    public void setCallBack(OnRefreshCallBack callBack) {
        this.callBackListener = callBack;
    }


    @Override
    public int getTotal() {
        return mTotal;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Each static part records the join-point kind and a method signature made of modifiers, name,
     * declaring type, parameter types, parameter names, exceptions and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DoctorArticleFragment.java", DoctorArticleFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewCreated", "com.bellalia.patientcommunity.fragment.DoctorArticleFragment", "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 73);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcommunity.fragment.DoctorArticleFragment", "android.view.View", "view", "", "void"), 112);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.bellalia.patientcommunity.fragment.DoctorArticleFragment", "", "", "", "void"), 252);
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        // The start-time tracker is told about destruction before the superclass teardown runs.
        FragmentStartTimeTack.aspectOf().onDestroy(point);
        super.onDestroy();
        // This matches the registration in onViewCreated, and the player release and voice stop
        // keep playback from outliving the fragment.
        EventBus.getDefault().unregister(this);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    /**
     * Delivered on the main thread, so the reload touches the adapter and views on the UI thread.
     * "PAUSE_AUDIO" stops voice playback, "update_article_list_opt" reloads from page 0, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent se) {
        if("PAUSE_AUDIO".equals(se.type)){
            VoicePlayImpl.onStop();
        }else if("update_article_list_opt".equals(se.type)){
            refersh();
        }
    }


    /**
     * On stop the video player is released completely, while onPause only suspends it.
     */
    public void onStop() {
        super.onStop();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Suspending the player rather than releasing it leaves it in place while the fragment is
        // paused.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }
}
