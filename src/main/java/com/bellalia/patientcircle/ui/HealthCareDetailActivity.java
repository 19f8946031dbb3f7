/*
 * Shows the detail screen for a health care package and lets the user favorite it or go on to buy
 * it. On create, it reads package, doctor and union ids from the launching Intent. It asks the
 * presenter for the package info, by package id when one is given and otherwise by doctor and
 * union, and separately fetches a usable coupon over HTTP. The presenter calls back into
 * showHealthCareInfo, isAttention and success, which fill the views and keep isCollection and
 * collectionId in step with the server. A closed package swaps in a closed panel. An open one
 * shows its name, its price and a member list cut to three entries that the more button can
 * expand.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.model.bean.CarePlanMemberInfo;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthCareDoctorAdapter;
import com.bellalia.patientcircle.contract.HealthCareDetailContract;
import com.bellalia.patientcircle.http.bean.OneCanUseCouponResponse;
import com.bellalia.patientcircle.presenter.HealthCareDetailPresenter;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activityhealthcaredetail_383244403/activity/HealthCareDetailActivity")
public class HealthCareDetailActivity extends MVPBaseActivity<HealthCareDetailContract.IPresenter> implements HealthCareDetailContract.IView, View.OnClickListener {

    protected RecyclerView unionRecyclerView;
    protected TextView unionMoreTxt;
    protected LinearLayout unionMoreLayout;
    protected LinearLayout unionLayout;

    /**
     * True while the full member list is shown; flipped by each click on the more layout and read
     * by isShowMore.
     */
    private boolean showMore;
    private HealthCareDoctorAdapter adapter;

    /**
     * Taken from "extra_id". When empty, it is filled from the loaded info's id so that favoriting
     * and buying still have a package id.
     */
    private String packId;
    private String doctorId;
    private String unionId;

    /**
     * Holds at most the first three members and is what the list shows while collapsed.
     */
    private List<CarePlanMemberInfo> shortList;
    /**
     * The last non-null package info. It stays null until the first successful load, and the click
     * handlers do nothing while it is null.
     */
    private HealthCareInfo info;
    private CouponInfo couponInfo;

    /**
     * Whether the package is currently a favorite; it picks between add and delete on the collect
     * button.
     */
    private boolean isCollection;
    /**
     * Server id of the favorite record, needed to delete it; set by isAttention.
     */
    private String collectionId;
    protected RelativeLayout bottomLayout;
    protected View moreLineView;
    protected TextView couponTxt;
    protected RelativeLayout tipLayout;
    protected View vPopAnchor;
    protected View lineView;
    protected ImageView moreImg;
    protected TextView leftTitle;
    protected TextView title;
    protected Button backBtn;
    protected TextView nameTxt;
    protected TextView priceTxt;
    protected TextView validityTxt;
    protected Button collectBtn;
    protected LinearLayout infoLayout;
    protected ImageView materialImg;
    protected TextView materialText;
    protected RelativeLayout materialLayout;
    protected ImageView payImg;
    protected TextView payText;
    protected RelativeLayout payLayout;
    protected ImageView healthImg;
    protected TextView healthText;
    protected RelativeLayout healthLayout;
    protected ImageView endImg;
    protected TextView endText;
    protected RelativeLayout endLayout;
    protected LinearLayout serviceStep;
    protected TextView price;
    protected LinearLayout priceLayout;
    protected TextView buyTxt;
    protected TextView closeDoctorNameTxt;
    protected TextView healthCareConsultationTxt;
    protected LinearLayout closeLayout;
    protected NestedScrollView contentLayout;

    /**
     * Returns the presenter class handed to the MVP base class for this view.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HealthCareDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up any view.
        super.setContentView(R.layout.patient_health_care_detail);
        StatusBarUtil.setStatusBarModeLight(this);

        // initData issues its requests before initView runs. initListener must follow initView
        // because it uses the adapter created there.
        initData();
        initView();
        initListener();
    }

    /**
     * Posts finish() on the main looper after 2000 ms, so the screen closes on its own when the
     * first info load yields nothing.
     */
    private void finishDelay() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * Failures are ignored here, and the screen stays as it is.
     */
    @Override
    public void requestDataFailed() {

    }

    private void initData() {
        shortList = new ArrayList<>();
        Intent intent = getIntent();
        packId = intent.getStringExtra("extra_id");
        doctorId = intent.getStringExtra("extra_doctor_id");
        unionId = intent.getStringExtra("extra_union_id");
        // A package id takes priority. For example, with an empty extra_id, doctor "d1" and union
        // "u1", the info is loaded by the pair.
        if (!TextUtils.isEmpty(packId)) {
            mPresenter.getHealthCareInfo(packId);
        } else {
            mPresenter.getHealthCareInfo(doctorId, unionId);
        }

        // The coupon query always uses the doctor and union extras with pack type "2", whichever
        // info lookup was used.
        requestCoupon(doctorId, unionId, "2");
    }

    @Override
    public void showHealthCareInfo(HealthCareInfo info) {
        // On a null result, the screen finishes only if no info was ever shown. A null arriving
        // after an earlier success leaves the screen open.
        if (info == null) {
            if (this.info == null) {
                finishDelay();
            }
            return;
        }

        this.info = info;
        // A closed package skips the favorite query and updateView, so only the closed panel
        // appears.
        if (!info.isOpen()) {
            isClosed();
        } else {
            // When the screen was opened by doctor and union, the package id comes from the loaded
            // info.
            if (TextUtils.isEmpty(packId)) {
                packId = info.getId();
            }
            mPresenter.isCollection(packId);
            updateView();
        }
    }

    @Override
    public void isAttention(String id) {
        // A null or empty id means the package is not a favorite.
        collectionId = id;
        isCollection = !TextUtils.isEmpty(collectionId);
        setOperationCollectionBtn();
    }

    @Override
    public void success(boolean isFavorite) {
        // After a removal, collectionId keeps its old value, but isCollection being false makes
        // the next click add instead of delete.
        isCollection = isFavorite;
        if (isCollection) {
            // Refresh the collection id so it can be removed later
            mPresenter.isCollection(packId);
        }
        setOperationCollectionBtn();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.collect_btn) {
            // Clicks that arrive before info has loaded are ignored.
            if (info != null) {
                if (isCollection) {
                    mPresenter.deleteCollection(collectionId);
                } else {
                    // The favorite request body carries the package name and id plus the doctor
                    // id; the numeric source, type and userType codes are sent as they are.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("targetDesc", info.getPackName());
                        object.put("targetId", info.getId());
                        object.put("source", 2);
                        object.put("type", 6);
                        object.put("userType", 1);
                        object.put("relateId", doctorId);
                        Log.d("DcNet", "collection : " + object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mPresenter.collection(object.toString());
                }
            }
        } else if (v.getId() == R.id.union_more_layout) {
            if (info != null) {
                // With five members, the list shows three while collapsed, five after one click,
                // and three again after a second click.
                showMore = !showMore;
                isShowMore();
                updateDoctorList(showMore ? info.getMembers() : shortList);
            }
        } else if (v.getId() == R.id.buy_txt) {
            if (info != null) {
                // The price string is turned into an int for the chooser. The union id comes from
                // info rather than the Intent extra.
                int price = (CommonUtils.parseInt(info.getPrice()));
                Bundle bundle = new Bundle();
                // The buryingJson extra is passed on only when the launching Intent has it.
                if (getIntent().hasExtra("buryingJson")) {
                    bundle.putSerializable("buryingJson", getIntent().getSerializableExtra("buryingJson"));
                }
                PatientCirclePaths.ActivityChoosePatientV2.with(bundle)
                        .setKey_doctor_id(doctorId)
                        .setKey_union_id(info.getUnionId())
                        .setKey_pack_id(packId)
                        .setKey_source_type("1")
                        .setKey_pack_price(price)
                        .setKey_order_type(2)
                        .start(this);
                // Records a tracking event for the buy button on this page.
                TrackProcessKt.trackInfo(v, "健康关怀服务详情页", "立刻购买");
            }
        } else if (v.getId() == R.id.health_care_consultation_txt) {
            // Opens HealthCareActivity with no extras.
            startActivity(new Intent(this, HealthCareActivity.class));
        } else if (v.getId() == R.id.close_tip) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        lineView = findViewById(R.id.line_view);
        nameTxt = findViewById(R.id.name_txt);
        priceTxt = findViewById(R.id.price_txt);
        validityTxt = findViewById(R.id.validity_txt);
        collectBtn = findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        infoLayout = findViewById(R.id.info_layout);
        unionRecyclerView = findViewById(R.id.union_recycler_view);
        unionMoreTxt = findViewById(R.id.union_more_txt);
        unionMoreLayout = findViewById(R.id.union_more_layout);
        unionMoreLayout.setOnClickListener(this);
        unionLayout = findViewById(R.id.union_layout);
        materialImg = findViewById(R.id.material_img);
        materialText = findViewById(R.id.material_text);
        materialLayout = findViewById(R.id.material_layout);
        payImg = findViewById(R.id.pay_img);
        payText = findViewById(R.id.pay_text);
        payLayout = findViewById(R.id.pay_layout);
        healthImg = findViewById(R.id.health_img);
        healthText = findViewById(R.id.health_text);
        healthLayout = findViewById(R.id.health_layout);
        endImg = findViewById(R.id.end_img);
        endText = findViewById(R.id.end_text);
        endLayout = findViewById(R.id.end_layout);
        serviceStep = findViewById(R.id.service_step);
        price = findViewById(R.id.price);
        priceLayout = findViewById(R.id.price_layout);
        buyTxt = findViewById(R.id.buy_txt);
        buyTxt.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_layout);
        moreLineView = findViewById(R.id.more_line_view);
        closeDoctorNameTxt = findViewById(R.id.close_doctor_name_txt);
        healthCareConsultationTxt = findViewById(R.id.health_care_consultation_txt);
        healthCareConsultationTxt.setOnClickListener(this);
        closeLayout = findViewById(R.id.close_layout);
        contentLayout = findViewById(R.id.content_layout);

        backBtn.setText("");
        title.setText("服务详情");

        // Nested scrolling is off so the list scrolls together with the outer NestedScrollView.
        unionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        unionRecyclerView.setNestedScrollingEnabled(false);
        adapter = new HealthCareDoctorAdapter(this);
        unionRecyclerView.setAdapter(adapter);
        // The coupon callback writes to tipLayout and couponTxt.
        tipLayout = findViewById(R.id.rl_tip);
        couponTxt = findViewById(R.id.coupon_txt);
    }

    private void initListener() {
        // Tapping a member opens the doctor info screen for that member's friend id.
        adapter.setOnItemSelected(new HealthCareDoctorAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String friendId) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(friendId).start(HealthCareDetailActivity.this);
            }
        });
        findViewById(R.id.close_tip).setOnClickListener(this);
    }

    /**
     * The same formatted price fills both the header and the bottom bar.
     */
    private void updateView() {
        nameTxt.setText(TextUtils.isEmpty(info.getPackName()) ? "" : info.getPackName());
        priceTxt.setText(String.format(getString(R.string.union_money_unit_str),
                CommonUtils.getNormalMoney(info.getPrice())));
        price.setText(String.format(getString(R.string.union_money_unit_str),
                CommonUtils.getNormalMoney(info.getPrice())));
        showSpecialistDoctorList(info.getMembers());
    }

    /**
     * Hides the content and the buy bar, and puts the package's doctor name into the closed
     * message.
     */
    private void isClosed() {
        closeLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        closeDoctorNameTxt.setText(String.format(getString(R.string.patient_health_care_is_closed_str), info.getDoctorName()));
    }

    private void showSpecialistDoctorList(List<CarePlanMemberInfo> list) {
        // A null or empty member list hides the whole member section.
        if (list == null || list.size() == 0) {
            unionLayout.setVisibility(View.GONE);
            return;
        }
        unionLayout.setVisibility(View.VISIBLE);
        // The more button and its divider appear only when there are more than three members.
        unionMoreLayout.setVisibility(list.size() > 3 ? View.VISIBLE : View.GONE);
        moreLineView.setVisibility(list.size() > 3 ? View.VISIBLE : View.GONE);
        // Only the first three members are shown until the list is expanded
        int min = list.size() > 3 ? 3 : list.size();
        for (int i = 0; i < min; i++) {
            shortList.add(list.get(i));
        }
        updateDoctorList(shortList);
    }

    private void updateDoctorList(List<CarePlanMemberInfo> list) {
        // The adapter's list is cleared in place before adding, so the new list replaces the old
        // one instead of being appended to it.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }


    private void isShowMore() {
        // When expanded, the label shows the pack-up text with an up arrow; when collapsed, the
        // spread-more text with a down arrow.
        unionMoreTxt.setText(getString(showMore ? R.string.patient_pack_up_tip : R.string.patient_spread_more_tip));
        unionMoreTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, showMore ? getResources().getDrawable(R.drawable.patient_arrow_up_blue) : getResources().getDrawable(R.drawable.patient_arrow_down_blue), null);
    }

    /**
     * Launches this screen with the three extras that initData reads.
     */
    public static void start(Context context, String id, String doctorId, String unionId) {
        Intent intent = new Intent(context, HealthCareDetailActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_doctor_id", doctorId);
        intent.putExtra("extra_union_id", unionId);
        context.startActivity(intent);
    }

    private void setOperationCollectionBtn() {
        // A favorited package gets the gray button background.
        collectBtn.setBackground(isCollection ? getResources().getDrawable(R.drawable.patient_collect_gray_btn) : getResources().getDrawable(R.drawable.patient_collect_btn));
    }

    private void requestCoupon(String doctorId, String unionId, String packType) {
        HashMap params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("unionId", unionId);
        params.put("packType", packType);
        // Sends a GET with the three params. On success, a returned coupon shows the tip and a
        // null coupon hides it; on failure, the helper shows a toast.
        QuiclyHttpUtils.createMap(params).get().request("discount-coupon/couponRecord/getOneCanUseCoupon", OneCanUseCouponResponse.class, new QuiclyHttpUtils.Callback<OneCanUseCouponResponse>() {
            @Override
            public void call(boolean success, OneCanUseCouponResponse data, String msg) {
                if (success) {
                    couponInfo = data.data;
                    if (couponInfo != null) {
                        String tip = couponInfo.getDisplayCouponTip(HealthCareDetailActivity.this);
                        tipLayout.setVisibility(View.VISIBLE);
                        // The coupon tip is rendered as HTML.
                        couponTxt.setText(Html.fromHtml(tip));
                    } else {
                        tipLayout.setVisibility(View.GONE);
                    }
                } else {
                    QuiclyHttpUtils.toast(HealthCareDetailActivity.this, data);
                }
            }
        });
    }
}
