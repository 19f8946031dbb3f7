/*
 * Lists the doctors the current user follows, loaded page by page from the follow endpoint into a
 * DoctorRecycleAdapter. Pull-to-refresh reloads page 0, load-more asks for the next page, and each
 * response clears or appends adapter data and updates the empty and more-data states. Tapping a
 * row opens the doctor info screen for that row's id. A "refresh_attention_doctor" SendEvent
 * reloads the list from page 0.
 */
package com.bellalia.patientcommunity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.analysis.track.FragmentStartTimeTack;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.DoctorRecycleAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.AttentionUserResponse;
import com.bellalia.router.medical.proxy.MedicalPaths;

import bellalia.aspectjx.track.FragmentTack;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Static join-point parts filled in by ajc$preClinit, used to report onViewCreated, onClick
     * and onDestroy to the tracking aspects.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private View fragmentView;
    protected PageRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    private DoctorRecycleAdapter recycleAdapter;
    /**
     * Sent as pageIndex. The value 0 makes the response clear the adapter, and each response with
     * data replaces it with the server's page index.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    protected ArrayList mAdapterList = new ArrayList();
    @Nullable
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.attention_refresh_listview, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The join point is created first so the finally block can report it to FragmentTack
        // whatever the body does.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view, savedInstanceState);
        try {
            super.onViewCreated(view, savedInstanceState);
            initView();
            // setListener must run before setRefreshing(true). No request is made directly here,
            // so the first page is loaded by the refresh listener, which the layout calls when
            // refreshing starts.
            setListener();
            mRefreshLayout.setRefreshing(true);
            // The guard avoids a second EventBus registration, which EventBus would reject.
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
        recycleAdapter = new DoctorRecycleAdapter(getActivity());
        mRecyclerView.setAdapter(recycleAdapter);
        // The clicked position indexes the adapter's current data to get the doctor id, which is
        // passed as the friend id to the info screen route.
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(recycleAdapter.getData().get(position).getId())
                        .start(mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are only reported to ViewTrack.
        ViewTrack.aspectOf().onClick(Factory.makeJP(ajc$tjp_1, this, this, v));
    }


    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested by advancing pageNo. The response then resets it to
                // the index the server reports.
                pageNo++;
                requestList();
            }

        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response callback clear the old rows before adding the
                // new page.
                pageNo=0;
                requestList();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void loadData() {

    }

    public void requestList() {
        // pageIndex and pageSize are added as query parameters of a GET to the follow endpoint;
        // isSuccess is not read in the callback.
        QuiclyHttpUtils.createMap().get().put("pageIndex",pageNo).put("pageSize",pageSize).request(Cts.API_COMMON_BASE_URL + "health/follow/myFollowDoctor", AttentionUserResponse.class, new QuiclyHttpUtils.Callback<AttentionUserResponse>() {
            @Override
            public void call(boolean isSuccess, AttentionUserResponse challengeModel, String msg) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // pageNo still holds the requested page at this point, so only a page-0 response
                // clears the list.
                if(pageNo==0){
                    recycleAdapter.clear();
                }
                // With no data the adapter is left as it was, but the empty check below still runs
                // against its current contents.
                if(challengeModel.getData()!=null){
                    recycleAdapter.addData(challengeModel.getData().getPageData());
                    recycleAdapter.notifyDataSetChanged();
                    // The page index is taken from the server so the next load-more continues from
                    // it.
                    pageNo = challengeModel.getData().getPageIndex();
                    // The number of items on this page drives the more-data state, with pageSize
                    // set on the view in initView.
                    mRecyclerView.checkHasMoreData(challengeModel.getData().getPageData().size());
                }
                // The empty state for this list uses its own message and image resources.
                mRecyclerView.checkEmptyData(recycleAdapter.getData(),mContext.getString(R.string.community_empty_doctor),R.drawable.community_default_images_follow);
            }
        });
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DoctorFragment.java", DoctorFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewCreated", "com.bellalia.patientcommunity.fragment.DoctorFragment", "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 57);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcommunity.fragment.DoctorFragment", "android.view.View", "view", "", "void"), 86);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.bellalia.patientcommunity.fragment.DoctorFragment", "", "", "", "void"), 141);
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        // The start-time tracker is notified before the superclass teardown.
        FragmentStartTimeTack.aspectOf().onDestroy(point);
        super.onDestroy();
        // This undoes the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent se) {
        if("refresh_attention_doctor".equals(se.type)){
            pageNo=0;
            requestList();
        }
    }
}
