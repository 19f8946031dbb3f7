package com.bellalia.patientcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.PatientCommunityAppLike;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.CommunityHotRecycleAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.BannerInfoVO;
import com.bellalia.patientcommunity.model.CommunityHotResponse;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the screen with ARouter under this path; the caller supplies the column id as the
 * string extra "columnId", which initView reads.
 */
@Route(path = "/communityhotactivity_2126569741/activity/CommunityHotActivity")
public class CommunityHotActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drives both the refresh and load-more callbacks; fillData clears both of its progress flags
     * after every response.
     */
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private CommunityHotRecycleAdapter recycleAdapter;

    /**
     * Sent as the pageSize request parameter and also given to the recycler view through
     * setPageSize.
     */
    private int pageSize = 20;
    /**
     * Starts at 0, is reset to 0 on refresh, and is incremented before each load-more request.
     * fillData overwrites it with the page index the server returns, and lowers it again when a
     * load-more request fails, so the retry asks for the same page: at page 2, load-more asks for
     * 3, fails, and goes back to 2.
     */
    private int pageNo;

    /**
     * Sent as the sourceId parameter; it stays null if the starting intent had no "columnId"
     * extra.
     */
    private String mColumnId;
    private TextView tv_title;
    private Button btn_left;

    public static final String APP_LITTER = "lightapp://";
    public static final String APP_LITTERS = "lightapps://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_listview);
        initView();
        setListener();
        // No request is made directly here; the first load comes from putting the layout into its
        // refreshing state, which fires the refresh listener. This call must therefore come after
        // setListener.
        mRefreshLayout.setRefreshing(true);
    }
    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("热门活动");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        // Links the recycler view to the swipe layout so it can control the layout's refresh and
        // load-more state.
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new CommunityHotRecycleAdapter(this);
        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored while the adapter holds no list. Otherwise a tracking event is
                // logged before the item is opened.
                if (recycleAdapter.getData() != null) {
                    TrackProcessKt.trackInfo("社区热门活动页","活动卡片item", getClass().getName(),"");
                    onBannerItemClick(position, recycleAdapter.getData());
                }
            }
        });
        // Read during view setup, which is before any request, because requests start only from
        // the refresh triggered in onCreate.
        mColumnId = getIntent().getStringExtra("columnId");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Raises the page index before requesting; fillData lowers it again if the request
                // fails.
                pageNo++;
                requestList();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page, so fillData clears the list before adding the
                // response.
                pageNo = 0;
                requestList();
            }
        });
    }

    public void requestList(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("sourceId", mColumnId);
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        String path = "dap-community/banner/areaList4App";
        // Guests request the guest path with the same parameters.
        if (LoginHelper.isGuest()) {
            path = "dap-community/guest/banner/areaList4App";
        }
        // Sends a GET request with the parameters above; the callback ignores the message string
        // and passes only the success flag and body to fillData.
        QuiclyHttpUtils.createMap(params).get().request(path, CommunityHotResponse.class,
                new QuiclyHttpUtils.Callback<CommunityHotResponse>() {
            @Override
            public void call(boolean success, CommunityHotResponse info, String s) {
                fillData(success, info);
            }
        });
    }

    private void fillData(boolean success, CommunityHotResponse response) {
        // Stops both spinners whatever the outcome, including on failure.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingMore(false);
        if (success) {
            // Page zero means a refresh or the first load, so the old items are dropped and not
            // duplicated.
            if (pageNo == 0) {
                recycleAdapter.clear();
            }
            if (response.getData() != null && response.getData().getPageData() != null) {
                recycleAdapter.addData(response.getData().getPageData());
                // Adopts the server's page index so that the next load-more continues from the
                // page that was actually returned.
                pageNo = response.getData().getPageIndex();
            }
            // Shows the "暂无内容" (no content) placeholder and image when the adapter's list is empty
            // after the merge.
            mRecyclerView.checkEmptyData(recycleAdapter.getData(),"暂无内容",R.drawable.community_default_images_file);
            // Passes the size of this page only, or 0 when the page is missing, so the recycler
            // view can tell whether another page may exist.
            mRecyclerView.checkHasMoreData(response.getData() != null && response.getData().getPageData() != null
                    ? response.getData().getPageData().size() : 0);
            recycleAdapter.notifyDataSetChanged();
        } else if (pageNo > 0) {
            pageNo--;
        }
    }

    private void onBannerItemClick(int position, List<BannerInfoVO> list) {
        // The view count is raised only when the banner has a link object; navigation goes ahead
        // either way.
        if (list.get(position).getBannerLink() != null) {
            //banner 自增长访问量
            bannerInc(list.get(position).getBannerLink().getBannerId());
        }
        clickBanner(mContext, list.get(position));
    }

    //banner 自增长 id
    public void bannerInc(final String bannerId) {
        // The banner id goes to the inc endpoint, or to its guest variant for guests.
        String path = "dap-community/banner/inc";
        if (LoginHelper.isGuest()) {
            path = "dap-community/guest/banner/inc";
        }
        // Unlike requestList, the full URL is built here from the common base URL. The callback is
        // empty, so a failed increment is silently dropped.
        QuiclyHttpUtils.createMap().put("bannerId", bannerId)
                .request(Cts.API_COMMON_BASE_URL + path, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse data, String msg) {

            }
        });

    }

    /**
     * 轮播图的点击事件
     * @param context
     * @param info
     */
    public static void clickBanner(Context context, BannerInfoVO info) {
        // 仅登录用户可访问
        if (!TextUtils.isEmpty(info.getIsLoginShow()) && "true".equals(info.getIsLoginShow())) {
            // Applies only when isLoginShow is exactly "true". When checkGuestLogin returns true,
            // the click ends here and nothing opens.
            if (LoginHelper.checkGuestLogin(context)) {
                return;
            }
        }
        //点击跳转
        switch (info.getBannerType()) {
            case 1:
                // Type 1 opens the rich-text URL in WebActivity. The intent is built either way
                // but started only when a link exists.
                Intent intent = new Intent(context, WebActivity.class);
                if (info.getBannerLink() != null) {
                    intent.putExtra("url", info.getBannerLink().getRichUrl());
                    context.startActivity(intent);
                }
                break;
            case 2:
                if (info.getBannerLink() != null) {
                    // Type 2 opens the link URL in the light-app screen without checking for
                    // emptiness.
                    CommonPaths.ActivityLightApp.create().setUrl(info.getBannerLink().getLinkUrl()).start(context);
                }
                break;
            case 3:
                onClickBannerType3(context, info);
                break;
            case 4:
                if (info.getBannerLink() != null && !TextUtils.isEmpty(info.getBannerLink().getLinkUrl())) {
                    String url = info.getBannerLink().getLinkUrl();
                    // An http or https link opens directly in the light-app screen; any other
                    // scheme goes to the mini-app screen below.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        CommonPaths.ActivityLightApp.create().setUrl(url).start(context);
                    } else {
                        if(url.startsWith(APP_LITTER)){
                            // Keeps only the text between the first and second "://" and puts the
                            // web scheme in front of it.
                            url = "http://"+url.split("://")[1];
                        }else if(url.startsWith(APP_LITTERS)){
                            url = "https://"+url.split("://")[1];
                        }
                        // A link with neither light-app prefix is passed on unchanged.
                        PatientCirclePaths.ActivityLitterApp.create().setUrls(url).start(context);
                    }
                }
                break;
            case 5: {
                // Defaults to an empty string, so a missing link falls through to the
                // unrecognised-content dialog.
                String url = "";
                if (info.getBannerLink() != null && !TextUtils.isEmpty(info.getBannerLink().getLinkUrl())) {
                    url = info.getBannerLink().getLinkUrl();
                }
                if (url.startsWith("app://joinMeetingRightNow")) {//马上入会
                    // The id and groupId query parameters are passed to the entry adapter's
                    // meeting handler; either one may be null if absent.
                    Map<String, String> map = UrlUtil.getUrlParams(url);
                    String id = map.get("id");
                    String groupId = map.get("groupId");
                    PatientCommunityAppLike.getEntryAdapter().onClickMeet(context, id, groupId);

                } else if (url.startsWith("app://shareColumnLiveMeeting")) {//查看详情
                    Map<String,String> map = UrlUtil.getUrlParams(url);
                    String id = map.get("id");
                    BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(id).start(context);

                } else {
                    // Shows "未识别内容，请更新版本" (content not recognised, please update the version) with
                    // dialog mode 2.
                    DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
                }
                break;
            }
            default:
                DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
                break;
        }
    }

    private static void onClickBannerType3(Context context, BannerInfoVO info) {
        // Uses the app URL of the link, or an empty string when there is no link, which matches no
        // prefix and reaches the final dialog.
        String url = info.getBannerLink() != null ? info.getBannerLink().getAppUrl() : "";
        if (url.startsWith("app://post")) // 帖子
        {
            String id = UrlUtil.getUrlParams(url).get("postId");
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (url.startsWith("app://doctor-union")) {   //医生团队
            String unionId = UrlUtil.getUrlParams(url).get("unionId");
            UnionPaths.ActivityUnionPatientHome.create().setUnionId(unionId).start(context);
        }
        else if (url.startsWith("app://doctor")) {  //医生
            String friendId = UrlUtil.getUrlParams(url).get("doctorId");
            MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(friendId).start(context);
        } else if (url.startsWith("app://disease-community")) {   //疾病社区
            String id = UrlUtil.getUrlParams(url).get("diseaseCommunityId");
            Intent intent = new Intent(context, CommunityDetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (url.startsWith("app://union-doctor")) {//医生团队
            Map<String, String> map = UrlUtil.getUrlParams(url);
            String unionId = map.get("unionId");
            String doctorId = map.get("doctorId");
            UnionPaths.ActivityPatientUnionDoctor.create().setDoctorId(doctorId).setUnionId(unionId).start(context);
        } else if (url.startsWith("app://union-group"))  //医生圈子
        {
            // Union groups and community groups open the same group-detail screen by groupId.
            String id = UrlUtil.getUrlParams(url).get("groupId");
            PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(id).start(context);
        }else if (url.startsWith("app://community-group"))  //社区圈子
        {
            String id = UrlUtil.getUrlParams(url).get("groupId");
            PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(id).start(context);
        } else if (url.startsWith("app://community"))  //社区
        {
            String columnId = UrlUtil.getUrlParams(url).get("communityId");
            PatientCommunityPaths.LargeCommunityActivity.create().setColumnId(columnId).start(context);
        } else if (url.startsWith("app://service")) {
            String key = UrlUtil.getUrlParams(url).get("serviceKey");
            int action = -1;
            // A missing serviceKey becomes an empty string, because a string switch on null would
            // throw. Keys "1" to "5" map to actions 0 to 4; anything else leaves -1.
            switch (key == null ? "" : key){
                case "1" : action = 0 ; break;
                case "2" : action = 1 ; break;
                case "3" : action = 2 ; break;
                case "4" : action = 3 ; break;
                case "5" : action = 4 ; break;
            }
            switch (action) {
                case 0:
                    PatientCirclePaths.ActivitySearchDoctor.create().start(context);
                    break;
                case 1:
                    PatientCirclePaths.ActivityDoctorUnions.create().start(context);
                    break;
                case 2://健康管理
                    PatientCirclePaths.ActivityHealthCareAd.create().start(context);
                    break;
                case 3://服务包
                    ServicePackPaths.ActivityPatientTeamServicePacksList.create().start(context);
                    break;
                case 4://搜索名医
                    // Opens the same doctor-search screen as action 0, with the twzx flag set.
                    PatientCirclePaths.ActivitySearchDoctor.create().setKey_is_from_twzx(true).start(context);
                    break;
                default:
                    DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
                    break;
            }
        } else if (url.startsWith("app://healthbean")) //易豆
        {
            // The health-bean, invite, coupon, medical-record and drug-box branches return when
            // checkGuestLogin returns true; the task and family branches have no such check.
            if (LoginHelper.checkGuestLogin(context)) {
                return;
            }
            PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create().start(context);
        }
        else if (url.startsWith("app://invite")) //邀请有礼
        {
            if (LoginHelper.checkGuestLogin(context)) {
                return;
            }
            // The invite page is a fixed web route under the community base URL, opened in the
            // light-app screen.
            String inviteUrl = Cts.API_BASE_COMMUNITY_URL +
                    "/patientWechat/web/#/invite?VNK=" + "0cbd4360";
            CommonPaths.ActivityLightApp.create().setUrl(inviteUrl).start(context);
        }
        else if (url.startsWith("app://task")) //任务
        {
            PatientCirclePaths.ActivityHealthBean.create().start(context);
        }
        else if (url.startsWith("app://coupon")) // 优惠券
        {
            if (LoginHelper.checkGuestLogin(context)) {
                return;
            }
            PatientCirclePaths.ActivityCoupon.create().start(context);
        }
        else if (url.startsWith("app://family")) // 家人
        {
            PatientCirclePaths.ActivityMaintainPatientInfo.create().start(context);
        } else if (url.startsWith("app://medicalrecord")) //病历资料
        {
            if (LoginHelper.checkGuestLogin(context)) {
                return;
            }
            // Builds the medical-record web route on the community base URL and opens it in the
            // light-app screen.
            String str = Cts.API_BASE_COMMUNITY_URL + "medicalRecords/web/#/router/patientMedicalRecord";
            CommonPaths.ActivityLightApp.create().setUrl(str).start(context);
        }
        else if (url.startsWith("app://drugbox")) //药箱
        {
            if (LoginHelper.checkGuestLogin(context)) {
                return;
            }
            HealthPlanPaths.ActivityDrugBoxHome.create().start(context);
        } else {
            DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
        }
    }

}
