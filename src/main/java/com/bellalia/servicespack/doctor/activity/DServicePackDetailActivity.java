/*
 * Shows one service package's details to a doctor, or to a helper when the intent flag says so.
 * onCreate runs initData, which reads the package id and helper flag, picks the matching layout
 * and asks the presenter for the package; initView then binds the views and attaches the three
 * adapters. The presenter answers through updateServicePackInfo, which fills the header fields,
 * sale range, disease tags and status, then the service content and introduction lists. A null
 * answer closes the screen two seconds later. Clicks go back, open the doctor's order list, or
 * open a dialog that dials the service number.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.DServicePackDetailContract;
import com.bellalia.servicespack.doctor.adapter.DiseasesTagsAdapter;
import com.bellalia.servicespack.doctor.adapter.ServiceContentAdapter;
import com.bellalia.servicespack.doctor.adapter.ServiceIntroduceAdapter;
import com.bellalia.servicespack.doctor.bean.ServicePackContent;
import com.bellalia.servicespack.doctor.bean.ServicePackDiseaseInfo;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.doctor.bean.UnionItem;
import com.bellalia.servicespack.presenter.DServicePackDetailPresenter;

import java.util.List;

@Route(path = "/activitydservicepackdetail_601813526/activity/DServicePackDetailActivity")
public class DServicePackDetailActivity extends MVPBaseActivity<DServicePackDetailContract.IPresenter> implements DServicePackDetailContract.IView, View.OnClickListener {

    protected LinearLayout bottomLayout;
    protected TextView lookOrderTxt;
    protected RelativeLayout top;
    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected TextView nameTxt;
    protected TextView priceTxt;
    protected TextView originalPriceTxt;
    protected LinearLayout priceLayout;
    protected TextView ageTxt;
    protected RelativeLayout ageLayout;
    protected TextView sexTxt;
    protected RelativeLayout sexLayout;
    protected TextView serviceDeadlineTxt;
    protected RelativeLayout serviceDeadlineLayout;
    protected TextView saleRangeTipTxt;
    protected TextView saleRangeTxt;
    protected LinearLayout saleRangeLayout;
    protected TagCloudLayout goodAtTags;
    protected LinearLayout diseaseLayout;
    protected RecyclerView serviceRecyclerView;
    protected LinearLayout serviceContentLayout;
    protected RecyclerView introduceRecyclerView;
    protected LinearLayout serviceIntroduceLayout;
    protected TextView statusTxt;
    protected RelativeLayout statusLayout;
    protected TextView relationCustomTxt;
    protected TextView descriptionTxt;


    /**
     * Package id from the "extras_id" intent extra, passed unchanged to whichever presenter
     * request initData picks.
     */
    private String packageId;
    /**
     * True when opened for a helper: it selects the helper layout and request, shows the title,
     * and makes setStatus hide the bottom bar.
     */
    private boolean isHelper;

    private DiseasesTagsAdapter tagsAdapter;
    private ServiceContentAdapter contentAdapter;
    private ServiceIntroduceAdapter introduceAdapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DServicePackDetailPresenter.class;
    }

    @Override
    public void updateServicePackInfo(ServicePackInfo packInfo) {
        // A null package leaves nothing to show, so the activity schedules its own finish instead
        // of staying open with blank fields.
        if (packInfo == null) {
            finishDelay();
            return;
        }

        //设置套餐详情数据
        setPackageInfo(packInfo);
        //设置服务内容
        setServiceContent(packInfo.serviceContents);
        //设置服务介绍
        setServiceIntroduce(packInfo.serviceContents, packInfo.desc);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; in initView only the back button, the order link and the contact
        // text get this listener.
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.look_order_txt) {
            MedicalPaths.ActivityMyDoctorOrders.create().start(this);
        } else if (v.getId() == R.id.relation_custom_txt) {
            callPhone();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        // initData must run before initView because it calls setContentView, and every
        // findViewById in initView resolves only against the layout chosen there.
        initData();
        initView();
    }

    private void initData() {
        final Intent intent = getIntent();
        packageId = intent.getStringExtra("extras_id");
        isHelper = intent.getBooleanExtra("extras_is_help", false);
        // Helper and doctor screens use different layouts and different presenter requests for the
        // same package id.
        if (isHelper) {
            setContentView(R.layout.sp_h_service_pack_detail);
            mPresenter.getHServicePackInfo(packageId);
        } else {
            setContentView(R.layout.service_pack_detail);
            mPresenter.getServicePackInfo(packageId);
        }
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        priceTxt = (TextView) findViewById(R.id.price_txt);
        originalPriceTxt = (TextView) findViewById(R.id.original_price_txt);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        ageTxt = (TextView) findViewById(R.id.age_txt);
        ageLayout = (RelativeLayout) findViewById(R.id.age_layout);
        sexTxt = (TextView) findViewById(R.id.sex_txt);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        serviceDeadlineTxt = (TextView) findViewById(R.id.service_deadline_txt);
        serviceDeadlineLayout = (RelativeLayout) findViewById(R.id.service_deadline_layout);
        saleRangeTipTxt = (TextView) findViewById(R.id.sale_range_tip_txt);
        saleRangeTxt = (TextView) findViewById(R.id.sale_range_txt);
        saleRangeLayout = (LinearLayout) findViewById(R.id.sale_range_layout);
        goodAtTags = (TagCloudLayout) findViewById(R.id.good_at_tags);
        diseaseLayout = (LinearLayout) findViewById(R.id.disease_layout);
        serviceRecyclerView = (RecyclerView) findViewById(R.id.service_recycler_view);
        serviceContentLayout = (LinearLayout) findViewById(R.id.service_content_layout);
        introduceRecyclerView = (RecyclerView) findViewById(R.id.introduce_recycler_view);
        serviceIntroduceLayout = (LinearLayout) findViewById(R.id.service_introduce_layout);
        statusTxt = (TextView) findViewById(R.id.status_txt);
        lookOrderTxt = (TextView) findViewById(R.id.look_order_txt);
        lookOrderTxt.setOnClickListener(this);
        statusLayout = (RelativeLayout) findViewById(R.id.status_layout);
        relationCustomTxt = (TextView) findViewById(R.id.relation_custom_txt);
        relationCustomTxt.setOnClickListener(this);
        top = (RelativeLayout) findViewById(R.id.top);
        descriptionTxt = (TextView) findViewById(R.id.description_txt);

        backBtn.setText(getString(R.string.back));
        title.setText(R.string.sp_service_pack_detail_tip_str);

        // The title is shown only for helpers; for doctors GONE removes it from the layout.
        title.setVisibility(isHelper ? View.VISIBLE : View.GONE);

        tagsAdapter = new DiseasesTagsAdapter(this);
        goodAtTags.setAdapter(tagsAdapter);

        //布局设置
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off on both lists so they move with their parent's scrolling rather
        // than scrolling on their own.
        serviceRecyclerView.setNestedScrollingEnabled(false);
        contentAdapter = new ServiceContentAdapter(this);
        serviceRecyclerView.setAdapter(contentAdapter);

        introduceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        introduceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        introduceRecyclerView.setNestedScrollingEnabled(false);
        introduceAdapter = new ServiceIntroduceAdapter(this);
        introduceRecyclerView.setAdapter(introduceAdapter);

        // Looked up here so setStatus can hide it for helpers.
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

    }


    /**
     * Posts finish to the main looper after 2000 ms rather than finishing at once, so the activity
     * stays up for two seconds after a null package arrives.
     */
    private void finishDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    private void setPackageInfo(ServicePackInfo packInfo) {
        nameTxt.setText(TextUtils.isEmpty(packInfo.packageName) ? "" : packInfo.packageName);
        // Both prices go through CommonUtils.getNormalMoney and then the sp_money_unit_str
        // pattern, so they look alike apart from the strike-through below.
        priceTxt.setText(String.format(getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(packInfo.sellingPrice)));
        originalPriceTxt.setText(String.format(getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(packInfo.originalPrice)));
        // ORs in STRIKE_THRU_TEXT_FLAG so the original price is crossed out while the paint keeps
        // its other flags.
        originalPriceTxt.getPaint().setFlags(originalPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A null ageRange leaves the age blank; otherwise minAge and maxAge fill the
        // sp_age_range_str pattern.
        ageTxt.setText(packInfo.ageRange != null ? String.format(getString(R.string.sp_age_range_str), packInfo.ageRange.minAge, packInfo.ageRange.maxAge) : "");
        // sex 0 maps to no limit and 1 to male; any other value, for example 2 or -1, falls
        // through to female.
        sexTxt.setText(getString(packInfo.sex == 0 ? R.string.sp_no_limit_str : packInfo.sex == 1 ? R.string.sp_male_str : R.string.sp_female_str));
        // duration is shown as a day count through the sp_day_str pattern.
        serviceDeadlineTxt.setText(String.format(getString(R.string.sp_day_str), packInfo.duration));

        setSaleRange(packInfo);

        setDiseaseData(packInfo.diseases);

        setStatus(packInfo);

    }

    private void setSaleRange(ServicePackInfo packInfo) {
        // Hidden first so both early returns leave the section hidden; it shows only for status 1
        // with sellStatus 1, the same pair that makes setStatus show the order link.
        saleRangeLayout.setVisibility(View.GONE);
        // only shown when audited and on sale
        if (packInfo.status != 1) {
            return;
        }
        if (packInfo.sellStatus != 1) {
            return;
        }
        saleRangeLayout.setVisibility(View.VISIBLE);
        final StringBuilder builder = new StringBuilder();
        saleRangeTxt.setText("");
        //个人服务
        if (packInfo.openPersonalService == 1) {
            builder.append(getString(R.string.sp_myself_str));
            if (packInfo.unions != null && packInfo.unions.size() > 0) {
                builder.append(",");
            }
        }
        //关联多点执业点
        if (packInfo.unions != null) {
            // Union names are joined with commas, the separator skipped after the last one; with
            // personal service on and unions A and B the text is the sp_myself_str text followed
            // by ",A,B", while personal off and no unions leaves an empty text in a visible
            // section.
            for (int i = 0; i < packInfo.unions.size(); i++) {
                final UnionItem unionItem = packInfo.unions.get(i);
                if (i == packInfo.unions.size() - 1) {
                    builder.append(unionItem.name);
                } else {
                    builder.append(unionItem.name);
                    builder.append(",");
                }
            }
        }
        saleRangeTxt.setText(builder.toString());
    }

    private void setDiseaseData(List<ServicePackDiseaseInfo> diseases) {
        // The section hides for a null or empty list, but the list is handed to the tags adapter
        // either way.
        diseaseLayout.setVisibility(diseases == null || diseases.size() == 0 ? View.GONE : View.VISIBLE);
        tagsAdapter.resetData(diseases);
    }

    private void setServiceContent(List<ServicePackContent> packContents) {
        // An empty or null list hides the whole service content section.
        if (packContents == null || packContents.size() == 0) {
            serviceContentLayout.setVisibility(View.GONE);
            return;
        }
        serviceContentLayout.setVisibility(View.VISIBLE);
        // Old items are cleared before adding, so a second update replaces the list instead of
        // appending to it.
        if (contentAdapter != null && contentAdapter.getList() != null && contentAdapter.getList().size() > 0) {
            contentAdapter.getList().clear();
        }
        contentAdapter.addData(packContents);
        contentAdapter.notifyDataSetChanged();
    }

    private void setServiceIntroduce(List<ServicePackContent> packContents, final String description) {
        // The section hides only when there are neither contents nor a description; either one
        // alone keeps it visible.
        if ((packContents == null || packContents.size() == 0) && TextUtils.isEmpty(description)) {
            serviceIntroduceLayout.setVisibility(View.GONE);
            return;
        }
        serviceIntroduceLayout.setVisibility(View.VISIBLE);
        descriptionTxt.setText(TextUtils.isEmpty(description) ? "" : description);
        // The description line hides on its own when empty, so a section with only contents shows
        // just the list.
        descriptionTxt.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        if (introduceAdapter != null && introduceAdapter.getList() != null && introduceAdapter.getList().size() > 0) {
            introduceAdapter.getList().clear();
        }
        // The introduction list shows the same serviceContents as the content list, through its
        // own adapter.
        introduceAdapter.addData(packContents);
        introduceAdapter.notifyDataSetChanged();
    }

    private void setStatus(ServicePackInfo packInfo) {
        // Helpers get no status text or order link at all.
        if (isHelper) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        // Defaults describe the under-audit state (waiting icon, orange text, audit label); status
        // 0 and any unknown status keep them.
        Drawable drawable = getResources().getDrawable(R.drawable.sp_waiting_icon);
        int textColor = getResources().getColor(R.color.color_FDA343);
        String statusText = getString(R.string.sp_audit_str);
        statusTxt.setVisibility(View.VISIBLE);
        lookOrderTxt.setVisibility(View.GONE);
        // 0: under audit, 1: audit passed, 2: audit rejected
        switch (packInfo.status) {
            case 0:
                break;
            case 1:
                // Approved and on sale: the status text is swapped for the order link, which opens
                // the doctor's order list in onClick.
                if (1 == packInfo.sellStatus) {
                    lookOrderTxt.setVisibility(View.VISIBLE);
                    statusTxt.setVisibility(View.GONE);
                } else {
                    // Approved but not on sale gets the not-on-sale icon, grey text and its own
                    // label.
                    drawable = getResources().getDrawable(R.drawable.sp_not_sales_icon);
                    textColor = getResources().getColor(R.color.color_666666);
                    statusText = getString(R.string.sp_not_sales_str);
                }
                break;
            case 2:
                // Rejected packages get the no-pass icon, red text and the no-pass label.
                drawable = getResources().getDrawable(R.drawable.sp_no_pass_icon);
                textColor = getResources().getColor(R.color.color_F85D5D);
                statusText = getString(R.string.sp_no_pass_str);
                break;
            default:
                break;
        }
        statusTxt.setText(statusText);
        statusTxt.setTextColor(textColor);
        // The chosen icon goes to the left of the status text at its intrinsic size, replacing any
        // earlier icon.
        statusTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }


    /**
     * Asks before dialing: the MessageDialog is built with the sp_call_str text, the cancel label
     * and the sp_tell_str text.
     */
    private void callPhone() {
        final String tell = getString(R.string.sp_tell_str);
        final MessageDialog msg = new MessageDialog(this, getString(R.string.sp_call_str), getString(R.string.cancel), tell);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, so an empty sp_service_tel only closes it; otherwise
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                msg.dismiss();
                String phone = getString(R.string.sp_service_tel);
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        msg.show();
    }
}
