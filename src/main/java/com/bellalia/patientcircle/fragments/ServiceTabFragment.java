/*
 * Builds the home service tab and keeps its sections in step with the network and login state.
 * onRefreshRequest is the single reload path, and five things call it: onResume, pull-to-refresh,
 * a connectivity broadcast, and sign-in and sign-out events. It always loads banners. For a
 * logged-in user it also loads the user's doctors and in-progress service orders; when there are
 * no orders, or the user is a guest, it loads up to two recommended service packs instead. The
 * fragment registers with the default EventBus between onCreate and onDestroy, holds a
 * connectivity receiver between onCreateView and onDestroyView, and holds an observer entry
 * between onViewCreated and onDetach. initView must run before setListener, because the listeners
 * attach to views that initView looks up.
 */
package com.bellalia.patientcircle.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.im.activities.MsgActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.MyDoctorsHorizontalAdapter;
import com.bellalia.patientcircle.adapter.ServiceIngAdapter;
import com.bellalia.patientcircle.entity.AnyEventType;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.event.HomeServiceUnreadNumEvent;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;
import com.bellalia.patientcircle.http.bean.MyDoctorListResponse;
import com.bellalia.patientcircle.http.bean.RecommendDataItem;
import com.bellalia.patientcircle.http.bean.ServiceIngListItem;
import com.bellalia.patientcircle.http.bean.ServiceIngResponse;
import com.bellalia.patientcircle.ui.HealthCareAdActivity;
import com.bellalia.patientcircle.ui.HealthCareDetailActivity;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.group.SearchDoctorActivity;
import com.bellalia.patientcircle.ui.home.DoctorUnionListActivity;
import com.bellalia.patientcircle.ui.home.MyDoctorsActivity;
import com.bellalia.patientcircle.ui.home.ServiceIngActivity;
import com.bellalia.patientcircle.widget.ServiceTabBanner;
import com.bellalia.patientcommunity.model.BannerResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bellalia.patient.login.utils.PatientLoginConstants;

@Deprecated
public class ServiceTabFragment extends BaseFragment implements View.OnClickListener, Observer {
    private static final String TAG = ServiceTabFragment.class.getSimpleName();
    /**
     * Unread-message badge over the message icon. Only updateMsgNum changes it, and it is hidden
     * whenever the count is zero or below.
     */
    private TextView tv_msg_num;
    private ImageView img_message;
    /**
     * Shown by the connectivity receiver while there is no usable network and hidden again once
     * the network returns; tapping it opens the system settings.
     */
    private View network_error_layout;

    private SwipeRefreshLayout mRefreshLayout;

    private View mDoctorClickView;
    private View mDoctorEmptyView;
    private RecyclerView mRecyclerDoctor;
    private MyDoctorsHorizontalAdapter mMemberAdapter;
    /**
     * Backing list handed to mMemberAdapter at construction. requestMyDoctors refills it in place
     * with clear and addAll, so the adapter keeps seeing the same list; assigning a new list here
     * would leave the adapter on the old one.
     */
    private ArrayList<DoctorInfoItem> mMyDoctorsList = new ArrayList<>();

    private View mServiceIngLayout;
    private View mServiceIngClick;
    private RecyclerView mServingRecycler;
    private ServiceIngAdapter mServiceIngAdapter;
    /**
     * Backing list shared with mServiceIngAdapter in the same way: it is refilled in place and
     * never reassigned.
     */
    private ArrayList<ServiceIngListItem> mServiceIngList = new ArrayList<>();

    private View mRecommendLayout;
    /**
     * Two fixed recommendation slots with the same inner view ids, filled by
     * setRecommendItemLayout; the divider sits between them and is hidden when only one is used.
     */
    private View mRecommendItem1, mRecommendItem2;
    private View mRecommendDivider;
    private ServiceTabBanner adBanner;
    /**
     * Hidden on sign-out; no code in this class makes it visible.
     */
    private View tv_msg_count;
    private View adCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so events can arrive while there is no view;
        // the AnyEventType handler checks img_message for that reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes any progress dialog still open, since network callbacks dismiss it only when they
        // run.
        ProgressDialogUtil.dismiss(mDialog);
    }


    /**
     * Listens for connectivity changes on the hosting activity. Each call registers once, and
     * onDestroyView removes it, so every view creation must be matched by a view destruction.
     */
    private void registerNetWorkBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the view from getLayoutResource; the receiver is registered
        // before onViewCreated runs initView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerNetWorkBroadcastReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mActivity != null && mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    /**
     * On each connectivity change it checks the active network. Available: hides the error layout
     * and reloads every section. None or unavailable: shows the error layout and leaves the
     * current data on screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            // A null active network means no connection, so isConnected keeps its default of
            // false.
            if (cm != null && cm.getActiveNetworkInfo() != null) {
                isConnected = cm.getActiveNetworkInfo().isAvailable();
            }
            if (isConnected) {
                network_error_layout.setVisibility(View.GONE);
                onRefreshRequest();
            } else {
                network_error_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds this instance to the shared observer registry under this class's key; onDetach
        // removes the same entry.
        BaseActivity.mObserverUtil.addObserver(ServiceTabFragment.class, this);
        initView(view);
        setListener(view);
        // Posts an UnreadEvent built from 88002 and 0 to the default bus each time a view is
        // created.
        EventBus.getDefault().post(new UnreadEvent(88002, 0));
    }

    private void initView(View view) {


        tv_msg_num = (TextView) view.findViewById(R.id.tv_msg_num);
        network_error_layout = view.findViewById(R.id.network_error_layout);
        tv_msg_count = view.findViewById(R.id.tv_notification_count);
        img_message = (ImageView) view.findViewById(R.id.img_message);


        NestedScrollView swipeTarget = (NestedScrollView) view.findViewById(R.id.swipe_target);
        // Nested scrolling is turned off on the scroll target and both lists so that vertical
        // drags reach the SwipeRefreshLayout, and the lists scroll together with the page instead
        // of on their own.
        swipeTarget.setNestedScrollingEnabled(false);
        mRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh_layout));

        mDoctorClickView = view.findViewById(R.id.my_doctors_text_more);
        mDoctorEmptyView = view.findViewById(R.id.doctor_empty_layout);
        mRecyclerDoctor = (RecyclerView) view.findViewById(R.id.recycler_doctor);
        mRecyclerDoctor.setNestedScrollingEnabled(false);
        // The doctor list scrolls sideways inside the vertical page.
        mRecyclerDoctor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mMemberAdapter = new MyDoctorsHorizontalAdapter(getActivity(), mMyDoctorsList);
        mRecyclerDoctor.setAdapter(mMemberAdapter);

        mServiceIngLayout = view.findViewById(R.id.service_ing_layout);
        mServingRecycler = (RecyclerView) view.findViewById(R.id.serving_recycler);
        mServingRecycler.setNestedScrollingEnabled(false);
        mServingRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mServiceIngAdapter = new ServiceIngAdapter(getActivity(), mServiceIngList);
        mServingRecycler.setAdapter(mServiceIngAdapter);
        mServiceIngClick = view.findViewById(R.id.serving_text_more);


        mRecommendLayout = view.findViewById(R.id.recommend_layout);
        mRecommendItem1 = view.findViewById(R.id.recommend_first_layout);
        mRecommendDivider = view.findViewById(R.id.divider_view);
        mRecommendItem2 = view.findViewById(R.id.recommend_second_layout);

        adBanner = view.findViewById(R.id.adBanner);
        adCardView = view.findViewById(R.id.adCardView);
        // Only on API 23 and up: switches to a light full-screen status bar and sizes the
        // statusLayout spacer to the status bar height so content starts below it. On older
        // versions the spacer keeps the height set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBar();
            view.findViewById(R.id.statusLayout).getLayoutParams().height = StatusBarCompat.getStatusBarHeight(getContext());
        }
    }


    private void setStatusBar() {

        StatusBarUtil.setStatusBarModeLightFullScreen(getActivity(), true);
    }

    /**
     * When the fragment is shown again through show/hide, it reapplies the status bar mode. Unlike
     * initView, this path has no SDK version check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * Routes every tappable view to onClick, which tells them apart by view id, and makes a pull
     * on the refresh layout reload everything.
     */
    private void setListener(View view) {
        network_error_layout.setOnClickListener(this);
        img_message.setOnClickListener(this);
        View findDctorView = view.findViewById(R.id.find_doctor_view);
        findDctorView.setOnClickListener(this);
        View healthHeartView = view.findViewById(R.id.health_heart_view);
        healthHeartView.setOnClickListener(this);
        View doctorOragnView = view.findViewById(R.id.doctor_organize_view);
        doctorOragnView.setOnClickListener(this);
        View servicePackView = view.findViewById(R.id.service_pack_view);
        servicePackView.setOnClickListener(this);

        mDoctorClickView.setOnClickListener(this);
        mServiceIngClick.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequest();
            }
        });
    }

    /**
     * Banners always load; requestBannerList itself picks the guest or member endpoint. A guest
     * sends no doctor or order requests, so the spinner is stopped right away, the doctor section
     * shows its empty state, and setServiceIngNoData switches to recommendations. For a logged-in
     * user, the doctor and order requests each stop the spinner in their own callback, so it stops
     * when the first of them answers.
     */
    private void onRefreshRequest() {
        //首页banner数据请求
        requestBannerList();
        if (LoginHelper.isGuest()) {
            mRefreshLayout.setRefreshing(false);
            setMyDoctorNoData();
            setServiceIngNoData();
        } else {
            //首页我的医生列表、进行中的服务请求
            requestMyDoctors();
            requestServiceIngList();
        }
    }

    /**
     * Reloads on every resume, so returning from any screen this fragment opened shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefreshRequest();
    }

    /**
     * Observer callback required by the interface; messages sent to this class's key have no
     * effect here.
     */
    @Override
    public void onEvent(Object msg, int what, int arg1, int arg2, Object obj) {

    }

    /**
     * The callback ignores isSuccess and looks only at the response. Any non-null data clears the
     * list, even when pageData is empty. A null response leaves the old list alone, and the empty
     * check below runs on that old list. Example: 3 doctors on screen, then a request whose
     * response comes back null leaves the size at 3, so the row stays visible.
     */
    private void requestMyDoctors() {
        QuiclyHttpUtils.createMap().get().request("/member-manage/myDoctor/myUnionDoctorList", MyDoctorListResponse.class, new QuiclyHttpUtils.Callback<MyDoctorListResponse>() {
            @Override
            public void call(boolean isSuccess, MyDoctorListResponse response, String errorMsg) {
                ProgressDialogUtil.dismiss(mDialog);
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                if (response != null && response.data != null) {
                    List<DoctorInfoItem> data = response.data.pageData;
                    mMyDoctorsList.clear();
                    if (data != null && data.size() > 0) {
                        mMyDoctorsList.addAll(data);
                    }
                    mMemberAdapter.notifyDataSetChanged();
                }

                if (mMyDoctorsList.size() == 0) {
                    setMyDoctorNoData();
                } else {
                    mDoctorEmptyView.setVisibility(View.GONE);
                    mDoctorClickView.setVisibility(View.VISIBLE);
                    mRecyclerDoctor.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Empty state for the doctor section: shows the placeholder and hides both the list and the
     * "more" link.
     */
    private void setMyDoctorNoData() {
        mDoctorEmptyView.setVisibility(View.VISIBLE);
        mDoctorClickView.setVisibility(View.GONE);
        mRecyclerDoctor.setVisibility(View.GONE);
    }

    /**
     * count starts at 0 and becomes the list size only when response.data is non-null. A null
     * response therefore hides the section and loads recommendations, while mServiceIngList keeps
     * its old items behind the hidden layout. Example: 2 orders come back, count is 2,
     * recommendations are hidden, and the order list is shown.
     */
    public void requestServiceIngList() {
        QuiclyHttpUtils.createMap().get().request("/order/session/myProgressOrderList", ServiceIngResponse.class, new QuiclyHttpUtils.Callback<ServiceIngResponse>() {
            @Override
            public void call(boolean isSuccess, ServiceIngResponse response, String errorMsg) {
                ProgressDialogUtil.dismiss(mDialog);
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoadingMore(false);
                int count = 0;
                if (response != null && response.data != null) {
                    List<ServiceIngListItem> data = response.data;
                    if (data != null) {
                        count = data.size();
                        mServiceIngList.clear();
                        mServiceIngList.addAll(data);
                        mServiceIngAdapter.notifyDataSetChanged();
                    }
                }

                if (count == 0) {
                    setServiceIngNoData();
                } else {
                    mRecommendLayout.setVisibility(View.GONE);
                    mServiceIngLayout.setVisibility(View.VISIBLE);
                    // In this branch the order list is shown while its "more" link stays hidden.
                    mServiceIngClick.setVisibility(View.GONE);


                }

            }
        });
    }

    /**
     * The service section and the recommendation section take turns: this hides orders and asks
     * for recommendations, and requestRecommendData decides whether those show.
     */
    private void setServiceIngNoData() {
        mServiceIngLayout.setVisibility(View.GONE);
        requestRecommendData();
    }

    /**
     * limit 2 matches the two slots in the layout; packType is sent as given.
     */
    private void requestRecommendData() {
        final RequestParams.Builder builder = RequestParams.builder();
        builder.putParam("limit", "2");
        builder.putParam("packType", "2");
        RequestBean.Builder bean = RequestBean.builder()
                .setMethod("GET")
                .setParams(builder)
                .setUrl("/pack/recommendAttentionDoctors");
        DcNet.with(this).doAsynRequest(bean, new NormalResponseCallback<List<RecommendDataItem>>() {
            @Override
            public void onFailure(int code, String msg, String detail, ResponseBean<List<RecommendDataItem>> res) {
                // On a failed request the whole recommendation block is hidden and the slots keep
                // whatever they last showed.
                mRecommendLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessful(String msg, List<RecommendDataItem> body) {
                if (body == null || body.size() == 0) {
                    mRecommendLayout.setVisibility(View.GONE);
                } else {
                    // Sizes 1 and 2 are handled. With 1, the divider and the second slot are
                    // hidden. With 2, both slots are filled. A larger body fills only the first
                    // slot and leaves the second slot and divider as they were.
                    int size = body.size();
                    mRecommendLayout.setVisibility(View.VISIBLE);
                    setRecommendItemLayout(mRecommendItem1, body.get(0));
                    if (size == 1) {
                        mRecommendDivider.setVisibility(View.GONE);
                        mRecommendItem2.setVisibility(View.GONE);
                    } else if (size == 2) {
                        mRecommendDivider.setVisibility(View.VISIBLE);
                        mRecommendItem2.setVisibility(View.VISIBLE);
                        setRecommendItemLayout(mRecommendItem2, body.get(1));
                    }
                }
            }
        });
    }

    /**
     * Looks up the child views inside the given slot by id, so the same method serves both slots.
     * Price text is the yen sign followed by CommonUtils.getNormalMoney(data.price).
     */
    private void setRecommendItemLayout(View itemView, final RecommendDataItem data) {
        TextView typeText = (TextView) itemView.findViewById(R.id.type_text);
        TextView priceText = (TextView) itemView.findViewById(R.id.price_text);
        ImageView teamImage = (ImageView) itemView.findViewById(R.id.team_image);
        TextView teamNameText = (TextView) itemView.findViewById(R.id.team_name_text);
        ImageView doctorImage = (ImageView) itemView.findViewById(R.id.doctor_image);
        TextView doctorNameText = (TextView) itemView.findViewById(R.id.doctor_name_text);
        TextView doctorTitleText = (TextView) itemView.findViewById(R.id.doctor_title_text);
        TextView doctorHospitalText = (TextView) itemView.findViewById(R.id.doctor_hospital_text);
        TextView consultText = (TextView) itemView.findViewById(R.id.consult_text);

        //设置服务类型
        typeText.setText(data.packName);
        //设置服务价格
        priceText.setText("¥" + CommonUtils.getNormalMoney(data.price));
        //设置团队logo
        GlideUtils.loadCircleHead(mContext, data.unionLogoUrl, teamImage);
        //设置团队名称
        teamNameText.setText(data.unionName);
        //设置医生头像
        GlideUtils.loadCircleHead(mContext, data.headPic, doctorImage);
        // The doctor photo is first requested through GlideUtils.loadCircleHead and then again
        // here into the same ImageView. Glide drops the earlier request for that view, so this one
        // applies: center crop plus a rounded transform, with doctor_default as placeholder and
        // error image.
        RequestOptions requestOptions = new RequestOptions().
                dontAnimate()
                .error(R.drawable.doctor_default)
                .placeholder(R.drawable.doctor_default)
                .transform(new CenterCrop(), new GlideCropRoundTransform(context));

        Glide.with(context).load(data.headPic).apply(requestOptions).into(doctorImage);
        //设置医生姓名
        doctorNameText.setText(data.name);
        //设置医生职称
        doctorTitleText.setText(data.title);
        //设置医院名称
        doctorHospitalText.setText(data.hospitalName);
        // The consult button opens the pack detail, passing the pack id and the doctor's user id
        // from the item this slot was last filled with.
        consultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HealthCareDetailActivity.class);
                intent.putExtra("extra_id", data.packId);
                intent.putExtra("extra_doctor_id", data.userId);
                startActivity(intent);
            }
        });
    }

    /**
     * Message code that clearUnreadNotification sends to this class's observer key.
     */
    public static final int observer_msg_what_system_notification = 333;

    //首页Banner轮播图请求
    public void requestBannerList() {
        String url = "dap-community/banner/listBanners";
        if (LoginHelper.isGuest()) {
            url = "dap-community/guest/banner/listBanners";
        }
        QuiclyHttpUtils.createMap().get()
                .put("type", "2")
                .put("size", "3")
                .request(url, BannerResponse.class, new QuiclyHttpUtils.Callback<BannerResponse>() {
                    @Override
                    public void call(boolean isSuccess, BannerResponse response, String errorMsg) {
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            adCardView.setVisibility(View.VISIBLE);
                            adBanner.addBanner(response.getData());
                        } else {
                            adCardView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. A null img_message means initView has not run yet, so the event is
     * ignored. Sign-in reloads everything. Sign-out hides tv_msg_count and then reloads; from
     * there onRefreshRequest takes whichever branch LoginHelper.isGuest reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null || img_message == null) {
            return;
        }
        if (event.what == PatientLoginConstants.EVENT_BUS_SIGN_IN) {

            onRefreshRequest();
        } else if (event.what == PatientLoginConstants.EVENT_BUS_SIGN_OUT) {
            tv_msg_count.setVisibility(View.GONE);
            onRefreshRequest();
        }
    }

    /**
     * Forwards the unread count from the event to the message badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeServiceUnreadNumEvent event) {
        if (event == null) {
            return;
        }
        updateMsgNum(event.num);
    }

    /**
     * Example: 5 shows the badge with the text "5"; 0 or a negative number hides it.
     */
    private void updateMsgNum(int num) {

        if (num > 0) {
            tv_msg_num.setVisibility(View.VISIBLE);
            tv_msg_num.setText(String.valueOf(num));
        } else {
            tv_msg_num.setVisibility(View.GONE);
        }

    }


    /**
     * The message icon sends guests to login and everyone else to messages. "Find doctor" and
     * "service pack" both open SearchDoctorActivity and differ only in key_is_from_twzx, which is
     * false for the first and true for the second.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_message:
                if (LoginHelper.isGuest()) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, MsgActivity.class));
                }
                break;
            case R.id.find_doctor_view:
                Intent intent = new Intent(getActivity(), SearchDoctorActivity.class);
                intent.putExtra("key_is_from_twzx", false);
                startActivity(intent);
                break;
            case R.id.health_heart_view:
                startActivity(new Intent(getActivity(), HealthCareAdActivity.class));
                break;
            case R.id.doctor_organize_view:
                startActivity(new Intent(getActivity(), DoctorUnionListActivity.class));
                break;
            case R.id.service_pack_view:
                Intent intent2 = new Intent(getActivity(), SearchDoctorActivity.class);
                intent2.putExtra("key_is_from_twzx", true);
                startActivity(intent2);
                break;
            case R.id.my_doctors_text_more:
                startActivity(new Intent(getActivity(), MyDoctorsActivity.class));
                break;
            case R.id.serving_text_more:
                startActivity(new Intent(getActivity(), ServiceIngActivity.class));
                break;
            case R.id.network_error_layout:
                setNewWork();
                break;
        }
    }

    /**
     * Above SDK 10 it opens the general settings screen. On older versions it targets the system
     * wireless settings component directly with a VIEW action. Any exception, such as no activity
     * found, is caught and printed, so the tap does nothing instead of crashing.
     */
    private void setNewWork() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(
                        Settings.ACTION_SETTINGS);
            } else {
                intent = new Intent();
                ComponentName component = new ComponentName(
                        "com.android.settings",
                        "com.android.settings.WirelessSettings");
                intent.setComponent(component);
                intent.setAction("android.intent.action.VIEW");
            }
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the unread count for the "GROUP_002" chat group to zero. It then notifies
     * MainActivity's observer with 5555 and this class's observer with
     * observer_msg_what_system_notification, in that order.
     */
    private void clearUnreadNotification() {
        //清空未读
        ChatGroupDao dao = new ChatGroupDao();
        dao.setUnreadZero("GROUP_002");
        //隐藏小红点
        BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 5555, 0, 0, null);
        //刷新小红点
        BaseActivity.mObserverUtil.sendObserver(ServiceTabFragment.class, observer_msg_what_system_notification, 0, 0, null);
    }

    /**
     * Removes the observer entry added in onViewCreated.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d("yehj", "onDetach()----->HomeFragment");
        BaseActivity.mObserverUtil.removeObserver(ServiceTabFragment.class, this);
    }

    /**
     * Layout inflated by the base class; every id that initView and setListener look up must exist
     * in it.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_service_tab;
    }

}
