/*
 * Shows the patient's "me" tab: a profile header, counters for posts, follows, favorites and
 * health-bean balance, a coupon red dot and an invite entry whose look comes from the server.
 * Every refresh goes through setData, which runs on resume while visible, when the fragment is
 * un-hidden, and after a login result; a sign-in event on the EventBus redraws only the header.
 * Most entries are wired through ViewOnClick, which sends guests to login and otherwise forwards
 * to onClick. Settings, scan and the health-bean activity entry call onClick directly. Network
 * callbacks write into the views asynchronously.
 */
package com.bellalia.patientcircle.fragments;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.patient.activity.DrugBoxHomeActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.entity.AnyEventType;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.model.bean.HealthBeanActivityInfo;
import com.bellalia.patientcircle.request.RequestFeedback;
import com.bellalia.patientcircle.ui.CommunityNotificationActivity;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.me.BasicInfoActivity;
import com.bellalia.patientcircle.ui.me.CouponActivity;
import com.bellalia.patientcircle.ui.me.HealthBeanActivity;
import com.bellalia.patientcircle.ui.me.MaintainPatientInfoActivity;
import com.bellalia.patientcircle.ui.me.MyOrderActivity;
import com.bellalia.patientcircle.ui.me.SettingActivity;
import com.bellalia.patientcircle.utils.CustomOnClickListener;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.patientcircle.utils.helper.RedDotHelper;
import com.bellalia.patientcommunity.activity.ChargePostActivity;
import com.bellalia.patientcommunity.activity.MyAttentionActivity;
import com.bellalia.patientcommunity.activity.MyFavorityActivity;
import com.bellalia.patientcommunity.activity.MyPublishActivity;
import com.bellalia.patientcommunity.activity.MyRewardActivity;
import com.bellalia.patientcommunity.model.UserDynamicModel;
import com.bellalia.patientcommunity.model.UserDynamicResponse;
import com.bellalia.patientlibrary.model.HealthyBeanAccount;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.proxy.CommonPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bellalia.patient.login.utils.PatientLoginConstants;

/**
 * 我的界面
 * fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MeFragment.class.getSimpleName();

    private ImageView fragmentMe_avatar;
    private TextView fragmentMe_name;
    private TextView fragmentMe_tel;
    private TextView couponUnreadTxt;

    /**
     * meView is the profile header; initView also pads its top by the status bar height.
     */
    private View meView, toolLayout;
    private View mFeedUnreadView;
    /**
     * Built lazily on the first feedback tap and reused afterwards.
     */
    private RequestFeedback mFeedback;
    /**
     * Refreshed from UserSp in setUiData; stays at its last value while in guest mode.
     */
    private PatientUser user;

    private float mToolbarHeight = 0;
    private TextView mPublishText;
    private TextView mAttentionText;
    private TextView mFavoriteText;
    private TextView mHealthBeanText;
    private TextView mMsgDynamicText;
    /**
     * Backed by the "me_unRead" file; it is null until onViewCreated, which is why
     * getCouponRedCount checks it.
     */
    private SharedPreferences sharedPreferences;
    private ImageView invitationImg;
    private ImageView scan_img, settingImg;
    private View inviteLayout, mFeedbackLayout;

    private int textStartColor, textEndColor;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private NestedScrollView nestedScrollView;
    /**
     * Passed to setStatusBarModeLightFullScreen on every setData; no shown code changes it from
     * false.
     */
    private boolean statusLight = false;
    private TextView inviteText;

    /**
     * Passed by forwardLogin when starting LoginActivity; onActivityResult reloads the page only
     * for this code.
     */
    private static final int REQUEST_CODE_LOGIN = 99;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_me;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the
        // fragment's whole life rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity.setTheme(R.style.ActionSheetStyleiOS7);
        // Must be assigned before setData runs, because getCouponRedCount reads the unread coupon
        // count from this file.
        sharedPreferences = getContext().getSharedPreferences("me_unRead", Context.MODE_PRIVATE);
        initView(view);
        setListener(view);
        //首次进入清除消息tag
        EventBus.getDefault().post(new UnreadEvent(88002, 0));
        // The colors are read after initView, from the host activity's resources.
        textStartColor = ContextCompat.getColor(mActivity, R.color.toolbar_title_color);
        textEndColor = ContextCompat.getColor(mActivity, R.color.white);
        setTitleLayoutAlpha(1f);
    }

    private void initView(View view) {
        meView = view.findViewById(R.id.base_info_layout);
        scan_img = view.findViewById(R.id.scan_img);
        fragmentMe_avatar = view.findViewById(R.id.fragmentMe_avatar);
        fragmentMe_name = view.findViewById(R.id.fragmentMe_name);
        fragmentMe_tel = view.findViewById(R.id.fragmentMe_tel);
        mPublishText = view.findViewById(R.id.publish_text);
        mAttentionText = view.findViewById(R.id.attention_text);
        mFavoriteText = view.findViewById(R.id.favorite_text);
        mHealthBeanText = view.findViewById(R.id.health_bean_text);
        mMsgDynamicText = view.findViewById(R.id.msg_dynamic_text);
        couponUnreadTxt = view.findViewById(R.id.coupon_unread_txt);
        inviteLayout = view.findViewById(R.id.inviteLayout);
        invitationImg = view.findViewById(R.id.invitation_img);

        inviteText = view.findViewById(R.id.inviteText);
        mFeedbackLayout = view.findViewById(R.id.feedback_layout);
        mFeedUnreadView = view.findViewById(R.id.feedback_unread_view);
        toolLayout = view.findViewById(R.id.toolLayout);

        settingImg = view.findViewById(R.id.setting_img);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        // From KitKat on, the status bar is drawn full screen. The placeholder statusLayout and
        // the header's top padding are both set to the status bar height so the content starts
        // below it. For example, a 24px status bar gives a 24px-high placeholder and 24px of
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBar();
            View statusLayout = view.findViewById(R.id.statusLayout);
            int height = StatusBarCompat.getStatusBarHeight(mActivity);
            statusLayout.getLayoutParams().height = height;
            meView.setPadding(0, height, 0, 0);
        }
    }

    private void setStatusBar() {
        setStatusBarModeLightFullScreen(statusLight);
    }

    /**
     * Each entry gets its own ViewOnClick holding that entry's view. That view is later passed
     * back to onClick, so the switch there matches on its id.
     */
    private void setListener(View view) {
        meView.setOnClickListener(new ViewOnClick(this, meView));
        View publish = view.findViewById(R.id.publish_layout);
        publish.setOnClickListener(new ViewOnClick(this, publish));
        View attention = view.findViewById(R.id.attention_layout);
        attention.setOnClickListener(new ViewOnClick(this, attention));
        View favorite = view.findViewById(R.id.favorite_layout);
        favorite.setOnClickListener(new ViewOnClick(this, favorite));
        View healthBean = view.findViewById(R.id.health_bean_layout);
        healthBean.setOnClickListener(new ViewOnClick(this, healthBean));
        View msgDynamic = view.findViewById(R.id.msg_dynamic_layout);
        msgDynamic.setOnClickListener(new ViewOnClick(this, msgDynamic));
        View lookMoneyBbs = view.findViewById(R.id.look_money_bbs_layout);
        lookMoneyBbs.setOnClickListener(new ViewOnClick(this, lookMoneyBbs));
        View tipVia = view.findViewById(R.id.tip_via_layout);
        tipVia.setOnClickListener(new ViewOnClick(this, tipVia));
        View myPatientInfo = view.findViewById(R.id.my_patient_info_layout);
        myPatientInfo.setOnClickListener(new ViewOnClick(this, myPatientInfo));
        View myOrder = view.findViewById(R.id.my_order_layout);
        myOrder.setOnClickListener(new ViewOnClick(this, myOrder));
        View myDrugBox = view.findViewById(R.id.patient_patient_layout);
        myDrugBox.setOnClickListener(new ViewOnClick(this, myDrugBox));
        View shoppingMall = view.findViewById(R.id.shopping_mall_layout);
        shoppingMall.setOnClickListener(new ViewOnClick(this, shoppingMall));
        View medicalRecord = view.findViewById(R.id.my_medical_record_layout);
        medicalRecord.setOnClickListener(new ViewOnClick(this, medicalRecord));
        View couponLayout = view.findViewById(R.id.couponLayout);
        couponLayout.setOnClickListener(new ViewOnClick(this, couponLayout));
        inviteLayout.setOnClickListener(new ViewOnClick(this, inviteLayout));
        mFeedbackLayout.setOnClickListener(new ViewOnClick(this, mFeedbackLayout));
        View bookHome = view.findViewById(R.id.mine_book_layout);
        bookHome.setOnClickListener(new ViewOnClick(this, bookHome));

        // 应用市场审核未通过时隐藏这些入口
        if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            // Only the visibility changes; the listeners set above stay attached.
            myOrder.setVisibility(View.GONE);
            tipVia.setVisibility(View.GONE);
            bookHome.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }

        // These three are wired straight to onClick without ViewOnClick, so guests reach them
        // without being sent to login.
        view.findViewById(R.id.setting_img).setOnClickListener(this);
        view.findViewById(R.id.health_bean_activity_layout).setOnClickListener(this);
        scan_img.setOnClickListener(this);
        // The listener returns true, so it consumes long presses on the title.
        view.findViewById(R.id.CommonTop_Title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The dynamic-messages entry is hidden unconditionally, yet setData still writes its
        // unread text.
        msgDynamic.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Called by ViewOnClick for logged-in users and directly for the settings, scan and
        // health-bean activity views; it dispatches on the view id.
        switch (view.getId()) {
            case R.id.base_info_layout://个人信息
                TrackProcessKt.trackInfo(view, "我的页", "查看或编辑个人资料");
                onClickBaseInfo();
                break;
            case R.id.publish_layout://我的发布
                startActivity(new Intent(mActivity, MyPublishActivity.class));
                break;
            case R.id.attention_layout://我的关注
                startActivity(new Intent(mActivity, MyAttentionActivity.class));
                break;
            case R.id.favorite_layout://我的收藏
                startActivity(new Intent(mActivity, MyFavorityActivity.class));
                break;
            case R.id.health_bean_layout://健康豆页面
                TrackProcessKt.trackInfo(view, "我的页", "健康豆");
                PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create().start(getActivity());
                break;
            case R.id.msg_dynamic_layout:
                TrackProcessKt.trackInfo(view, "我的页", "帖子动态");
                CommunityNotificationActivity.openUI(context, "GROUP_004");
                break;
            case R.id.look_money_bbs_layout://已购收费贴
                TrackProcessKt.trackInfo(view, "我的页", "已购收费贴");
                startActivity(new Intent(mActivity, ChargePostActivity.class));
                break;
            case R.id.tip_via_layout://我的打赏
                TrackProcessKt.trackInfo(view, "我的页", "送心意记录");
                startActivity(new Intent(mActivity, MyRewardActivity.class));
                break;
            case R.id.my_patient_info_layout://家庭成员
                TrackProcessKt.trackInfo(view, "我的页", "家庭成员");
                startActivity(new Intent(getActivity(), MaintainPatientInfoActivity.class));
                break;
            case R.id.my_order_layout://我的订单
                TrackProcessKt.trackInfo(view, "我的页", "我的订单");
                startActivity(new Intent(mActivity, MyOrderActivity.class));
                break;
            case R.id.patient_patient_layout://我的药箱
                TrackProcessKt.trackInfo(view, "我的页", "我的药箱");
                DrugBoxHomeActivity.start(mActivity);
                break;
            case R.id.scan_img:
                CommonPaths.ActivityQRCodeScannerUI.create().start(getActivity());
                break;
            case R.id.shopping_mall_layout://商城
                TrackProcessKt.trackInfo(view, "我的页", "健康商城点击");
                getShoppingMallUrl();
                break;
            case R.id.my_medical_record_layout://病历
                TrackProcessKt.trackInfo(view, "我的页", "病情记录");
                Intent mIntent = new Intent(mActivity, WebActivity.class);
                // The medical-record page is a web route appended to Constants.IP and opened in
                // WebActivity through the "url" extra.
                mIntent.putExtra("url", Constants.IP + "/medicalRecords/web/#/router/patientMedicalRecord");
                startActivity(mIntent);
                break;
            case R.id.couponLayout://优惠券
                TrackProcessKt.trackInfo(view, "我的页", "优惠券");
                startActivity(new Intent(mActivity, CouponActivity.class));
                // The coupon red-dot type is cleared right after CouponActivity is started.
                RedDotHelper.clearAllRedDotByType("coupon_new_coupon");
                break;
            case R.id.setting_img:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.feedback_layout:
                TrackProcessKt.trackInfo(view, "我的页", "在线客服");
                // Created once and reused on later taps. The cast requires the host activity to be
                // a BellaLiaBaseActivity, otherwise it throws ClassCastException.
                if (mFeedback == null) {
                    mFeedback = new RequestFeedback((BellaLiaBaseActivity) mActivity);
                }
                mFeedback.onClickFeedBack();
                break;
            case R.id.inviteLayout:
                TrackProcessKt.trackInfo(view, "我的页", "邀请好友注册送豆");
                // The tag is "1" only after showActivityView has seen a nonzero activity status.
                // Otherwise the tap is tracked and nothing else happens.
                if (view.getTag() != null && "1".equals(view.getTag())) {
                    Intent i = new Intent(mActivity, WebActivity.class);
                    i.putExtra("url", Constants.IP + "/patientWechat/web/#/invite?VNK=0cbd4360");
                    startActivity(i);
                }
                break;
            case R.id.health_bean_activity_layout:// 健康豆活动页跳转
                TrackProcessKt.trackInfo(view, "我的页", "日常任务获取健康豆");
                startActivity(new Intent(mActivity, HealthBeanActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a tab host, a hidden fragment still resumes, so the check skips loading for a tab
        // that isn't shown; onHiddenChanged covers re-showing without a resume.
        if (!isHidden()) {
            setData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setData();
        }
    }

    private void setData() {
        // mMsgDynamicText is assigned in initView, so this return skips calls that come before the
        // view exists.
        if (mMsgDynamicText == null) {
            return;
        }
        //获取activity状态
        getActivityStatus();
        setStatusBar();
        if (LoginHelper.isGuest()) {
            guestMode();
        } else {
            // For members, the coupon dot and header come from local storage at once, and the
            // balance and counters follow from two asynchronous requests.
            getCouponRedCount();
            setUiData();
            getHealthyBeanBalance();
            getUserDynamic();

            ChatGroupDao chatGroupDao = new ChatGroupDao();
            // The unread count comes from the local chat group table. A count of 3 gives "3条动态",
            // while a missing row or a count of 0 clears the text.
            ChatGroupPo chatGroupPo = chatGroupDao.queryForId("GROUP_004");
            if (chatGroupPo != null && chatGroupPo.unreadCount > 0) {
                mMsgDynamicText.setText(chatGroupPo.unreadCount + "条动态");
            } else {
                mMsgDynamicText.setText("");
            }
        }
    }

    /**
     * Resets the header and all counters to placeholders, hides the coupon dot, and passes a null
     * avatar so Glide shows the default head drawable.
     */
    private void guestMode() {
        fragmentMe_name.setText("登录");
        fragmentMe_tel.setText("参与互动，立即登录");
        updateAvatar(null);
        mHealthBeanText.setText("0");
        mPublishText.setText("0");
        mAttentionText.setText("0");
        mFavoriteText.setText("0");
        mMsgDynamicText.setText("");
        showCouponRedDot(0);
    }

    protected void setUiData() {
        user = UserSp.getPatientUser();
        // With no stored user, the header keeps whatever it showed before.
        if (user == null) return;
        // With an empty name, the stored telephone is shown after a "手机号" prefix; an empty
        // telephone default leaves just the prefix.
        if (TextUtils.isEmpty(user.name)) {
            fragmentMe_name.setText("手机号" + UserSp.getTelephone(""));
        } else {
            fragmentMe_name.setText(user.name);
        }
        fragmentMe_tel.setText("查看或编辑个人资料");

        String avatar = UserSp.getUser_Avatar("");
        updateAvatar(avatar);
    }

    private void updateAvatar(String avatar) {
        // The avatar is centre-cropped and then wrapped in a circular hoop with a 2dp white
        // border. The placeholder and error drawables are the same default head, so a failed or
        // null load looks like guest mode.
        Glide.with(mContext)
                .load(avatar)
                .placeholder(R.drawable.ic_default_circle_head)
                .error(R.drawable.ic_default_circle_head)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(mContext, true, CommonUtils.dip2px(context, 2), Color.WHITE))
                .into(fragmentMe_avatar);
    }


    private void onClickBaseInfo() {
        // A guest is sent to login rather than the profile screen; the guard also covers calls
        // that do not go through ViewOnClick.
        if (LoginHelper.isGuest()) {
            forwardLogin();
            return;
        }
        if (fragmentMe_avatar == null) {
            return;
        }
        BasicInfoActivity.openUI(context);
    }

    /**
     * Delivered on the main thread, so it may update views. It reacts only to the sign-in event
     * and redraws only the header, leaving the counters until the next setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType eventType) {
        if (eventType == null) {
            return;
        }
        if (eventType.what == PatientLoginConstants.EVENT_BUS_SIGN_IN) {
            if (LoginHelper.isGuest()) {
                guestMode();
            } else {
                setUiData();
            }
        }
    }

    /**
     * 注册登录
     */
    private void forwardLogin() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // Started from the host activity with REQUEST_CODE_LOGIN as the request code.
        mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    private void getHealthyBeanBalance() {
        // On failure nothing happens, so the balance keeps its previous text, which is "0" in
        // guest mode. On success result.balance is written straight into the text view.
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("GET")
                .setUrl("healthybeans/info");
        DcNet.with(this)
                .doAsynRequest(request, new NormalResponseCallback<HealthyBeanAccount>() {
                    @Override
                    public void onFailure(int resultCode, String resultCodeMessage, String resultMessage, ResponseBean<HealthyBeanAccount> resp) {
                    }

                    @Override
                    public void onSuccessful(String resultMessage, HealthyBeanAccount result) {
                        if (result == null) {
                            return;
                        }
                        mHealthBeanText.setText(result.balance);
                    }
                });
    }

    /**
     * One response fills all three counters. When isSuccess is false they keep their previous
     * values.
     */
    public void getUserDynamic() {
        QuiclyHttpUtils.createMap()
                .get()
                .request(Constants.GET_USER_DYNAMICS, UserDynamicResponse.class, new QuiclyHttpUtils.Callback<UserDynamicResponse>() {
                    @Override
                    public void call(boolean isSuccess, final UserDynamicResponse result, String msg) {
                        if (isSuccess) {
                            UserDynamicModel model = result.getData();
                            mPublishText.setText(String.valueOf(model.getPublishCount()));
                            mAttentionText.setText(String.valueOf(model.getAttentionCount()));
                            mFavoriteText.setText(String.valueOf(model.getCollectCount()));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN) {
            setData();
        }
    }

    /**
     * The listener is static and holds the fragment through a WeakReference, so it does not keep
     * the fragment alive. It forwards the view it was built with rather than the clicked view.
     */
    private static class ViewOnClick extends CustomOnClickListener {
        private WeakReference<MeFragment> mReference;
        private View mView;

        public ViewOnClick(MeFragment fragement, View view) {
            mReference = new WeakReference<>(fragement);
            mView = view;
        }

        @Override
        public void onClick2(View v) {
            // The click is ignored when the fragment has been collected or its activity is gone or
            // finishing.
            if (mReference == null || mReference.get() == null) {
                return;
            }
            if (mReference.get().getActivity() == null || mReference.get().getActivity().isFinishing()) {
                return;
            }
            // The guest check runs at click time, so entries wired at creation behave correctly
            // after a login or logout.
            if (LoginHelper.isGuest()) {
                mReference.get().forwardLogin();
            } else {
                mReference.get().onClick(mView);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void getCouponRedCount() {//未读优惠券个数
        if (sharedPreferences == null) return;
        // The key is per user, so counts from different accounts don't mix. For user id 42 the key
        // is "coupon_red_count_42". A missing key reads as 0 and hides the dot.
        int count = sharedPreferences.getInt("coupon_red_count_" + DcUserDB.getUserId(), 0);
        showCouponRedDot(count);
    }

    private void showCouponRedDot(int count) {
        // Any positive count shows the dot; zero or a negative count hides it.
        couponUnreadTxt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * 获取活动状态  是否显示邀请活动
     */
    private void getActivityStatus() {
        String url;
        // Guests and members query different endpoints; both results go through showActivityView.
        if (LoginHelper.isGuest()) {
            url = UrlConstants.GET_ACTIVITY_STATUS_BY_ME_GUEST;
        } else {
            url = UrlConstants.GET_ACTIVITY_STATUS_BY_ME;
        }
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("GET")
                .setUrl(url);
        DcNet.with(this)
                .doAsynRequest(request, new NormalResponseCallback<HealthBeanActivityInfo>() {
                    @Override
                    public void onFailure(int resultCode, String resultCodeMessage, String resultMessage, ResponseBean<HealthBeanActivityInfo> resp) {
                        // A failed request is treated like an inactive activity, so the invite
                        // entry turns grey and its tag becomes "0".
                        showActivityView(null);
                    }

                    @Override
                    public void onSuccessful(String resultMessage, HealthBeanActivityInfo result) {
                        showActivityView(result);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 根据活动状态设置邀请入口：活动开启时可点击，否则置灰
     */
    private void showActivityView(HealthBeanActivityInfo activityInfo) {
        // The tag written here is what onClick checks for the invite entry. A null result or
        // status 0 gives tag "0" with grey text and the alternate icon, and any other status gives
        // tag "1" with dark text.
        if (activityInfo == null || activityInfo.status == 0) {
            inviteLayout.setTag("0");
            invitationImg.setImageResource(R.drawable.mine_icon_love_h);
            inviteText.setTextColor(Color.parseColor("#999999"));
        } else {
            inviteLayout.setTag("1");
            inviteText.setTextColor(Color.parseColor("#333333"));
            invitationImg.setImageResource(R.drawable.mine_icon_love);
        }
    }

    /**
     * 获取健康商城地址
     */
    private void getShoppingMallUrl() {
        // The progress dialog is shown before the request and dismissed in onFinish, not in the
        // success or failure handlers.
        ProgressDialogUtil.show(mDialog);
        String url = UrlConstants.GET_SHOPPING_MALL_URL;
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("GET")
                .setUrl(url);
        DcNet.with(this)
                .doAsynRequest(request, new NormalResponseCallback<String>() {
                    @Override
                    public void onFailure(int resultCode, String resultCodeMessage, String resultMessage, ResponseBean<String> resp) {
                        // The server's code message is shown when present; otherwise the
                        // data_failed string is used.
                        ToastUtil.showToast(getActivity(), TextUtils.isEmpty(resultCodeMessage) ? getResources().getString(R.string.data_failed) : resultCodeMessage);
                    }

                    @Override
                    public void onSuccessful(String resultMessage, String result) {
                        // The returned string is used as the URL for the light-app activity.
                        CommonPaths.ActivityLightApp.create().setUrl(result).start(context);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });
    }

    private void setTitleLayoutAlpha(float top) {
    }

}
