/*
 * Shows one health care plan package, identified by a pack id, as a list whose header holds the
 * plan's summary and whose rows are its care items. start() puts the doctor, pack and union ids
 * and a price into the Intent, and onCreate() reads them back. onCreate() then builds the views
 * and requests the plan detail. The detail response fills the header and the first set of rows,
 * and stores the plan id that later paged requests and the medicine-care screen use. The submit
 * and continue buttons both lead to CaseInfoOrderActivity with the doctor, pack and union ids.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.patient.activity.HealthDoctorActivity;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnClickListener;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthPlanDetailItemAdapter;
import com.bellalia.patientcircle.http.bean.HealthPlanDetailPageResponse;
import com.bellalia.patientcircle.http.bean.HealthPlanDetailResponse;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 健康关怀计划详情
 */
public class HealthPlanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start() and onCreate(); both sides must use the same constant for each
     * value to arrive.
     */
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    public static final String KEY_PACK_ID = "key_pack_id";
    public static final String KEY_PACK_PRICE = "key_pack_price";
    public static final String KEY_UNION_ID = "key_union_id";

    private PullToRefreshListView refreshlistview;
    private HealthPlanDetailItemAdapter adapter;
    private TextView tv_title;
    private TextView tv_submit;
    private LinearLayout buy_layout;
    private Button btn_continue, btn_queryOrder;
    /**
     * Index of the last page asked for by pull-up paging. It starts at 0, so the first pull-up
     * requests page 1.
     */
    private int curPage = 0;

    private String doctorId, packId, unionId;
    private int price;

    public static void start(Context context, String doctorId, String packId, String unionId, int price) {
        Intent intent = new Intent(context, HealthPlanDetailActivity.class);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_PACK_ID, packId);
        intent.putExtra(KEY_UNION_ID, unionId);
        intent.putExtra(KEY_PACK_PRICE, price);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_plan_detail);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        packId = getIntent().getStringExtra(KEY_PACK_ID);
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        // A missing price extra reads as 0.
        price = getIntent().getIntExtra(KEY_PACK_PRICE, 0);
        // initView() must run before initData(), because initData() sets listeners and text on the
        // views that initView() assigns.
        initView();
        initData();
    }

    private void initData() {
        tv_title.setFocusable(true);
        tv_title.setText("计划详情");
        tv_submit.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onClick2(View v) {
                goToChoicePatient();
            }
        });
        btn_queryOrder.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        buy_layout.setVisibility(View.GONE);
        tv_countcare = (TextView) findViewById(R.id.tv_countcare);
        layout_doctor.setOnClickListener(this);
        adapter = new HealthPlanDetailItemAdapter(this);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setFocusable(false);
        // Only pulling up from the end triggers a refresh, which loads the next page of care
        // items. The pull-down callback is empty.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);
        if (mDialog != null) {
            mDialog.show();
        }
        // Loads the header data by pack id. The paged item request depends on carePlanId, which is
        // set only after this response is handled in fillData().
        requestPlanDetail();
    }

    private void initView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.patient_health_plan_detail_header, null);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        buy_layout = (LinearLayout) getViewById(R.id.buy_layout);
        btn_continue = (Button) getViewById(R.id.btn_continue);
        btn_queryOrder = (Button) getViewById(R.id.btn_queryOrder);

        headView.findViewById(R.id.layout_doctorcare).setOnClickListener(this);
        tv_remain_chance = (TextView) getViewById(headView, R.id.tv_remain_chance);
        tv_doctornum = (TextView) getViewById(headView, R.id.tv_doctornum);
        layout_doctor = (LinearLayout) getViewById(headView, R.id.layout_doctor);
        img_head1 = (ImageView) getViewById(headView, R.id.img_head1);
        img_head2 = (ImageView) getViewById(headView, R.id.img_head2);
        img_head3 = (ImageView) getViewById(headView, R.id.img_head3);
        tv_countcarenot = (TextView) headView.findViewById(R.id.tv_countcarenot);
        tv_submit.setVisibility(View.VISIBLE);
        tv_name = (TextView) getViewById(headView, R.id.tv_name);
        tv_price = (TextView) getViewById(headView, R.id.tv_price);
        tv_desc = (TextView) getViewById(headView, R.id.tv_desc);
        tv_disease = (TextView) getViewById(headView, R.id.tv_disease);
        unionPicIv = (ImageView) getViewById(headView, R.id.union_pic);
        unionNameTv = (TextView) getViewById(headView, R.id.union_name);
        // The header is added before initData() sets the adapter.
        refreshlistview.getRefreshableView().addHeaderView(headView);
    }

    public void requestPlanDetail() {
        mDialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("packId", packId);
        QuiclyHttpUtils.createMap(param).get().request(Constants.GET_HEALTH_PLAN_DETAIL, HealthPlanDetailResponse.class, new QuiclyHttpUtils.Callback<HealthPlanDetailResponse>() {
            @Override
            public void call(boolean isSuccess, HealthPlanDetailResponse data, String msg) {
                // The dialog is dismissed whatever the outcome. The view is filled only when both
                // the wrapper and its data are present, so a failed call leaves the screen empty.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (data != null && data.data != null) {
                    fillData(data);
                }
            }
        });

    }

    public void requestPlanDetailPage() {
        HashMap<String, String> param = new HashMap<>();
        param.put("carePlanId", carePlanId);
        // The page index is sent as a decimal string, for example "1" on the first pull-up.
        param.put("pageIndex", curPage + "");
        QuiclyHttpUtils.createMap(param).get().request(Constants.GET_HEALTH_PLAN_DETAIL_PAGE, HealthPlanDetailPageResponse.class, new QuiclyHttpUtils.Callback<HealthPlanDetailPageResponse>() {
            @Override
            public void call(boolean isSuccess, HealthPlanDetailPageResponse data, String msg) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Stops the pull-up spinner before the result is checked, so the list never stays
                // in its refreshing state.
                refreshlistview.onRefreshComplete();
                if (data == null || !data.isSuccess()) {
                    // On a missing or failed response the page counter is rolled back, so the next
                    // pull-up asks for the same page again. For example, if page 1 fails, curPage
                    // returns to 0 and the next pull-up retries page 1.
                    curPage = curPage - 1;
                }
                if (data != null) {
                    if (data.isSuccess()) {
                        // A page with fewer than 50 items, or with no item list, is taken as the
                        // last one, and paging is switched off. For example, 30 items on page 2
                        // disables further pull-ups.
                        if (data.data == null || data.data.size() < 50) {
                            refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        // Appends the page to the rows already shown, rather than replacing them.
                        adapter.addData(data.data);
                    } else {
                        UIHelper.ToastMessage(context, data.getResultMsg());
                    }
                }
            }
        });

    }

    /**
     * The plan id used by the paged request and by the medicine-care screen. It is copied from the
     * detail's templateId in fillData().
     */
    private String carePlanId;

    private void fillData(HealthPlanDetailResponse data) {
        if (data.isSuccess()) {
            HealthPlanDetailResponse.HealthPlanDetail detail = data.data;
            // The same templateId is also stored in templateId further down.
            this.carePlanId = detail.templateId;
            tv_name.setText(detail.careName);
            tv_price.setText("¥" + detail.getPrice());
            tv_desc.setText(detail.careDesc);
            unionName = detail.unionName;
            unionNameTv.setText(detail.unionName);
            ImageLoader.getInstance().displayImage(detail.unionLogoUrl, unionPicIv, CommonUitls.getPlanOptions());
            if (!MiscUitl.isEmpty(detail.diseaseTypes)) {
                String text = "所属病种：";
                for (int i = 0; i < detail.diseaseTypes.size(); i++) {
                    text += detail.diseaseTypes.get(i).name + ",";
                }
                // Each disease name is followed by a comma, and the text is then cut at the last
                // comma. For example, names A and B build "所属病种：A,B," and display "所属病种：A,B".
                tv_disease.setText(text.substring(0, text.lastIndexOf(",")));
                tv_disease.setVisibility(View.VISIBLE);
            } else {
                tv_disease.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(detail.count)) {
                // An empty or null count is shown as 0, giving the label "用药关怀 (0)".
                detail.count = "0";
            }
            getViewById(R.id.ivnot).setVisibility(View.GONE);
            // The medicine-care entry is disabled and greyed, with the "not generated" label
            // shown, whatever the count is.
            getViewById(R.id.layout_doctorcare).setEnabled(false);
            tv_countcare.setText("用药关怀 (" + detail.count + ")");

            tv_countcarenot.setVisibility(View.VISIBLE);
            tv_countcarenot.setText("未生成");
            tv_countcare.setTextColor(getResources().getColor(R.color.gray_aaaaaa));

            tv_remain_chance.setText(Html.fromHtml(getString(R.string.plan_help_format, detail.helpTimes)));
            // The detail's care items replace the adapter's current data set. Later pages are
            // appended to them by requestPlanDetailPage().
            adapter.setDataSet(detail.careItemList);
            adapter.notifyDataSetChanged();
            templateId = detail.templateId;
            // Rebuilt on each successful detail response, so ids never build up across reloads.
            docIds = new StringBuilder();
            doctoreRatios = detail.doctoreRatios;
            if (doctoreRatios != null && doctoreRatios.size() > 0) {
                tv_doctornum.setText("专家组成员 (" + doctoreRatios.size() + ")");
                // Avatars fill from the right. One doctor goes to img_head3, two go to img_head2
                // and img_head3, and three or more fill img_head1 to img_head3 with the first
                // three doctors. Other slots keep their layout image.
                if (detail.doctoreRatios.size() == 1) {
                    ImageLoader.getInstance().displayImage(doctoreRatios.get(0).doctorePic, img_head3, CommonUitls.getPlanOptions());
                }
                if (detail.doctoreRatios.size() == 2) {
                    ImageLoader.getInstance().displayImage(doctoreRatios.get(0).doctorePic, img_head2, CommonUitls.getPlanOptions());
                    ImageLoader.getInstance().displayImage(doctoreRatios.get(1).doctorePic, img_head3, CommonUitls.getPlanOptions());
                }
                if (detail.doctoreRatios.size() >= 3) {
                    ImageLoader
                            .getInstance()
                            .displayImage(doctoreRatios.get(0).doctorePic, img_head1, CommonUitls.getPlanOptions());
                    ImageLoader
                            .getInstance()
                            .displayImage(doctoreRatios.get(1).doctorePic, img_head2, CommonUitls.getPlanOptions());
                    ImageLoader
                            .getInstance()
                            .displayImage(doctoreRatios.get(2).doctorePic, img_head3, CommonUitls.getPlanOptions());
                }
                for (HealthPlanDetailResponse.HealthPlanDetail.DoctoreRatiosBean memeberBean : doctoreRatios) {
                    // Joins every member's user id, each followed by a comma. For example, ids u1
                    // and u2 give "u1,u2,".
                    docIds.append(memeberBean.userId).append(",");
                }
            }
        }
    }

    private TextView tv_name, tv_price, tv_desc;

    private ImageView img_head1, img_head2, img_head3;

    private TextView tv_remain_chance, tv_disease;

    private TextView tv_doctornum, tv_countcare, tv_countcarenot;

    private LinearLayout layout_doctor;
    /**
     * The expert group from the last successful detail response. It is null until one arrives.
     */
    private List<HealthPlanDetailResponse.HealthPlanDetail.DoctoreRatiosBean> doctoreRatios;

    public void onLeftClick(View view) {
        finish();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (mDialog != null) {
                mDialog.show();
            }
            // The page counter is advanced before the request. requestPlanDetailPage() undoes it
            // on failure.
            curPage = curPage + 1;
            requestPlanDetailPage();
        }
    };

    /**
     * Taken from the detail response together with the label and logo shown in the header.
     */
    private String unionName;
    private ImageView unionPicIv;
    private TextView unionNameTv;

    /**
     * Comma-terminated user ids of the plan's doctors, built in fillData(). It is null before the
     * first successful detail response.
     */
    private StringBuilder docIds;
    private String templateId;

    @Override
    public void onClick(View v) {
    	int i = v.getId();
    	if (i == R.id.tv_submit) {
    		goToChoicePatient();

    	} else if (i == R.id.layout_doctor) {
            // Opens the doctor list only when a pack id arrived in the Intent.
            if (!TextUtils.isEmpty(packId)) {
                Intent intent = new Intent(this, HealthDoctorActivity.class);
                intent.putExtra("packId", packId);
                startActivity(intent);
            }
    	} else if (i == R.id.btn_queryOrder) {
    		// Implicit intent by action string with CLEAR_TOP. If a matching activity is already
    		// in the task, the activities above it are closed. The "from" extra names this screen.
    		Intent mainHomeActivity = new Intent();
    		mainHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		mainHomeActivity.putExtra("from",
    				HealthPlanDetailActivity.class.getSimpleName());
    		mainHomeActivity.setAction("com.bellalia.dgrouppatient.ui.MainActivity");
    		HealthPlanDetailActivity.this.startActivity(mainHomeActivity);

    	} else if (i == R.id.btn_continue) {
    		goToChoicePatient();

    	} else if (i == R.id.layout_doctorcare) {
            // The medicine-care screen receives carePlanId as both careItemId and CarePlanId, with
            // an empty order id and editing off. This branch runs only while layout_doctorcare is
            // enabled, and fillData() disables it.
            Intent intent = new Intent(this, PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", carePlanId);
            intent.putExtra("CarePlanId", carePlanId);
            intent.putExtra("orderId", "");
            intent.putExtra("editFlag",false);
            intent.putExtra("from",
                    HealthPlanDetailActivity.class.getSimpleName());
            startActivity(intent);
        }
    }

    private void goToChoicePatient() {
        // Passes the union, doctor and pack ids from the Intent, plus the fixed value 2.
        CaseInfoOrderActivity.start(this, unionId, doctorId, packId, 2);
    }

}
