/*
 * Paged list of meetings, fetched from one of four endpoints and shown in a load-more list. The
 * endpoint depends on which id the factory put in the arguments: column, doctor or disease, or
 * none of them. Each endpoint has a guest variant. onViewCreated copies the arguments into fields
 * before initView wires the refresh layout and adapter, so every load sees them. Visibility
 * changes and refresh reset pageNo to 0 and call loadData. Load-more increments pageNo. The
 * response callback then replaces or appends the list, while a failed call rolls the page back.
 * Item clicks pass a guest-login check, log tracking, then join the meeting or open its detail
 * screen.
 */
package com.bellalia.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.analysis.track.FragmentStartTimeTack;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.live.R;
import com.bellalia.live.adapter.BusinessLiveAdapter;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.proxy.CommonPaths;

import bellalia.aspectjx.track.FragmentTack;
import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BusinessLiveFragment extends BellaliaBaseFragment implements RefreshInterface {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    private View fragmentView;

    private BusinessLiveAdapter recycleAdapter;
    /**
     * Zero-based page index, sent as pageIndex. Refresh and visibility reset it to 0, load-more
     * adds 1, and a failure after the first page subtracts 1.
     */
    private int pageNo = 0;
    /**
     * Page size sent with every request. A returned page shorter than this turns load-more off.
     */
    private int pageSize = 20;
    private TextView emptyTv;
    private NestedScrollView emptyLayout;
    /**
     * Overwritten in onViewCreated with Bundle.getString, which returns null for a missing key.
     * The TextUtils.isEmpty checks treat null and "" alike.
     */
    private String mColumnId = "";
    private String doctorId = "";
    private String mDiseaseId = "";

    private String mPointPageName;
    private String mPointEventName;
    /**
     * Read only in setUserVisibleHint, where doctor mode uses it to skip loading on the first
     * call.
     */
    private boolean isFirstLoad = true;


    public static BusinessLiveFragment getInstance(String columnId,String pointPageName,String pointEventName) {
        BusinessLiveFragment fragment = new BusinessLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnId);
        bundle.putString("pointPageName", pointPageName);
        bundle.putString("pointEventName", pointEventName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BusinessLiveFragment getInstanceForDisease(String diseaseId,String pointPageName,String pointEventName) {
        BusinessLiveFragment fragment = new BusinessLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("diseaseId", diseaseId);
        bundle.putString("pointPageName", pointPageName);
        bundle.putString("pointEventName", pointEventName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No pointEventName is stored here, so clicks in doctor mode use the default module label.
     */
    public static BusinessLiveFragment getInstanceForDoctor(String doctorId,String pointPageName) {
        BusinessLiveFragment fragment = new BusinessLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", doctorId);
        bundle.putString("pointPageName", pointPageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bl_frg_business_live, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before initView, since the listeners and loadData depend on
        // these fields.
        if (getArguments() != null) {
            mColumnId = getArguments().getString("columnId");
            doctorId = getArguments().getString("doctorId");
            mDiseaseId = getArguments().getString("diseaseId");
            mPointPageName = getArguments().getString("pointPageName");
            mPointEventName = getArguments().getString("pointEventName");
        }
        initView(view);
    }
    public void initView(View view) {
        emptyTv = ((TextView) view.findViewById(R.id.empty_tv));
        emptyLayout = ((NestedScrollView) view.findViewById(R.id.empty_layout));
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout);
        mRefreshLayout.setLoadMoreEnabled(true);
        // Pull-to-refresh is off, so the refresh listener below runs only if another caller
        // enables refreshing. Paging is done through load-more.
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 0;
                loadData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back.
                pageNo = pageNo + 1;
                loadData();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleAdapter = new BusinessLiveAdapter(getActivity());
        recycleAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // When checkGuestLogin returns true, the click does nothing further.
                if (!CommonPaths.Services_Login.navigation().checkGuestLogin(getActivity())) {
                    if(!TextUtils.isEmpty(mColumnId)){

                    }
                    // The position indexes the adapter's current list directly, so it must match
                    // the rows bound from that list.
                    MeetingInfoPushVO vo = recycleAdapter.getList().get(position);

                    String innerModule = "直播item";
                    // The default label is used unless an event name was passed in the arguments.
                    if (!TextUtils.isEmpty(mPointEventName)) {
                        innerModule = mPointEventName;
                    }

                    // Tracking is sent only when a page name was supplied. For example, meetingId
                    // "m1" and doctorId "d9" produce a JSON object with exactly those two keys.
                    if (!TextUtils.isEmpty(mPointPageName)) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("meetingId", vo.meetingId);
                        map.put("doctorId", doctorId);
                        String jsonString = JSON.toJSONString(map);
                        // Here this is the anonymous click listener, so the class name logged is
                        // that listener's class, not the fragment's.
                        TrackProcessKt.trackInfo(mPointPageName, innerModule, this.getClass().getName(), jsonString);
                    }

                    // A status of 1 joins the meeting directly. Every other status opens the
                    // detail screen keyed by the meeting id.
                    if (vo.status == 1) {
                        joinMeeting(vo.meetingId);
                    } else {
                        BusinessLivePaths.LiveDetailActivity.create()
                                .setKey_live_id(vo.meetingId)
                                .start(getActivity());
                    }
                }
            }
        });
        recyclerView.setAdapter(recycleAdapter);

    }

    private void joinMeeting(String meetingId) {
        VMeetingUtils.joinRoomV3(meetingId, getActivity(), new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(String s) {
                // Only errors are surfaced, as a toast. Success needs no handling here.
                ToastUtil.showToast(getActivity(), s);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In doctor mode the first call only clears isFirstLoad and does not load. Later calls,
        // and every call in the other modes, load only when the fragment is both visible and
        // resumed.
        if(!TextUtils.isEmpty(doctorId)&&isFirstLoad){
            isFirstLoad = false;
        }else {
            fragmentVisible(isVisibleToUser && isResumed());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on each resume while the hint is true, so resume and setUserVisibleHint can each
        // reload the list from the first page.
        fragmentVisible(this.getUserVisibleHint());
    }

    @Override
    public void setCallBack(OnRefreshCallBack callBack) {

    }

    @Override
    public void onRefresh(String text) {

    }

    /**
     * True restarts from page 0 and reloads. False leaves the current list and page untouched.
     */
    public void fragmentVisible(boolean isVisible) {
        if (isVisible) {
            pageNo = 0;
            loadData();
        }
    }

    public void loadData() {
        String url = "";
        // Precedence is column, then doctor, then disease, then none, and the parameter block
        // below uses the same order. If both columnId and doctorId are set, the column endpoint is
        // called with only columnId.
        if (!TextUtils.isEmpty(mColumnId)) {
            if (CommonPaths.Services_Login.navigation().isGuest()) {
                url = "patient-meeting/guest/meeting/columnMeetingList";
            } else {
                url = "patient-meeting/meeting/columnMeetingList";
            }
        } else if (!TextUtils.isEmpty(doctorId)) {
            if (CommonPaths.Services_Login.navigation().isGuest()) {
                url = "patient-meeting/guest/meeting/doctorColumnMeetingList";
            } else {
                url = "patient-meeting/meeting/doctorColumnMeetingList";
            }
        } else if (!TextUtils.isEmpty(mDiseaseId)) {
            if (CommonPaths.Services_Login.navigation().isGuest()) {
                url = "patient-meeting/guest/meeting/columnDiseaseMeetingList";
            } else {
                url = "patient-meeting/meeting/columnDiseaseMeetingList";
            }
        } else {
            if (CommonPaths.Services_Login.navigation().isGuest()) {
                url = "patient-meeting/guest/meeting/columnCreateMeetingList";
            } else {
                url = "patient-meeting/meeting/columnCreateMeetingList";
            }
        }

        RequestBean.Builder build = new RequestBean.Builder()
                .setMethod("POST")
                .setUrl(url);
        // In the no-id case only the paging parameters are sent.
        if (!TextUtils.isEmpty(mColumnId)) {
            build.putParam("columnId", mColumnId);
        } else if (!TextUtils.isEmpty(doctorId)) {
            build.putParam("doctorId", doctorId);
        } else if (!TextUtils.isEmpty(mDiseaseId)) {
            build.putParam("diseaseId", mDiseaseId);
        }
        build.putParam("pageIndex", pageNo);
        build.putParam("pageSize", pageSize);
        // The callback reads pageNo when the response arrives, not when the request was made. A
        // page change in between therefore decides whether the result replaces or appends.
        DcNet.with(getActivity()).doAsynRequest(build, new SimpleResponseCallback<List<MeetingInfoPushVO>>() {
            @Override
            public void onSuccessful(String url, ResponseBean<List<MeetingInfoPushVO>> responseBean) {
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                // Only the first page can replace the list or toggle the empty layout. Later pages
                // are appended, even when they are empty.
                if (pageNo == 0) {
                    if (MiscUitl.isEmpty(responseBean.data)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        recycleAdapter.setList(responseBean.data);
                    }
                } else {
                    recycleAdapter.addList(responseBean.data);
                }
                // With a page size of 20, a full page of 20 keeps load-more on. A page of 7, an
                // empty page or a null list turns it off.
                if (!MiscUitl.isEmpty(responseBean.data)) {
                    if (responseBean.data.size() < pageSize) {
                        mRefreshLayout.setLoadMoreEnabled(false);
                    } else {
                        mRefreshLayout.setLoadMoreEnabled(true);
                    }
                } else {
                    mRefreshLayout.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailure(int errno, String desc, String method, ResponseBean<List<MeetingInfoPushVO>> responseBean) {
                ToastUtil.showToast(getActivity(), desc);
                // Stepping back means the next load-more requests the same page again. For
                // example, if page 3 fails, pageNo becomes 2 and the next load-more asks for 3.
                // Page 0 is never decremented.
                if (pageNo > 0) {
                    pageNo = pageNo - 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both spinners are cleared here as well, because onFailure does not clear them
                // itself.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Loading is skipped while the fragment is not attached, since the request and the toasts
        // use getActivity().
        if (isAdded()) {
            pageNo = 0;
            loadData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadFinsh() {

    }

    @Override
    public int getTotal() {
        // Reports 0 no matter how many items are loaded.
        return 0;
    }
}
