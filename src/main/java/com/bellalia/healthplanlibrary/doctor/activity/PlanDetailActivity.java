/*
 * Shows one care plan template: a header with name, price, description, help count and medication
 * summary above a pull-up-to-load list of care items, plus a submit button that adds the plan.
 * onCreate reads the templateId, status and from extras, builds the views, then starts the detail
 * request. HttpCommClient replies arrive as Messages to mHandler, told apart by msg.what, and arg1
 * == 1 marks a reply whose obj is the response. The detail reply fills the header and sets
 * carePlanId, which later page requests need. Submitting posts through QuiclyHttpUtils and, on
 * success, returns PACKCAREADD as the result code and closes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanEditAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

public class PlanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the result code given to setResult after a plan is added, and also as a msg.what
     * value the handler accepts.
     */
    public static final int PACKCAREADD = 26;// 模板下载成功返回码

    /**
     * These codes are passed to HttpCommClient as the msg.what of its reply, and mHandler switches
     * on them.
     */
    private final int QUERYCARETEMPLATEDETAIL = 2342;// 模板详情
    private final int FINDCAREPLANPAGE = 2343;

    private TextView tv_title;
    private View layout_header;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_desc;
    private TextView tv_help;

    private LinearLayout layout_doctor;
    private TextView tv_time;
    private LinearLayout layout_line;
    private LinearLayout layout_drug;
    private TextView tv_drugnum;
    private TextView tv_drugtxt;
    private LinearLayout layout_line_drug;

    private TextView tv_submit;

    /**
     * Null until the detail reply arrives, which is why the medication click checks it first.
     */
    private CareTemplateDetailDataNew data;
    private PullToRefreshListView refreshlistview;

    /**
     * Used for the detail query, the add request and the medication screen's careItemId extra.
     */
    private String templateId;
    /**
     * Only "0" shows the submit button at start; any other value, null included, hides it.
     */
    private String status;
    private String from;
    /**
     * Filled from data.getTemplateId() in the detail reply; a pull-up before that reply passes
     * null to the page request.
     */
    private String carePlanId;
    /**
     * Next page number to request; starts at 1 and grows by one after each successful page.
     */
    private int curPage = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINDCAREPLANPAGE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    refreshlistview.onRefreshComplete();
                    // Only arg1 == 1 with a non-null obj is read as a response; otherwise obj is
                    // turned into toast text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindCarePlanPageResponse object = (FindCarePlanPageResponse) msg.obj;
                            if (object.isSuccess()) {
                                // A missing page or one under 50 rows is taken as the last and
                                // switches further pull-ups off; for example 50 rows keeps loading
                                // enabled, while 49 disables it.
                                if (object.getData() == null
                                        || object.getData().size() < 50) {
                                    refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                // The counter advances on every successful reply, the last page
                                // included.
                                curPage += 1;
                                adapter.addData(object.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            QueryCarePlanByOrderNewResponse object = (QueryCarePlanByOrderNewResponse) msg.obj;
                            if (object.isSuccess()) {
                                data = object.getData();
                                // Later page requests are keyed by this id, not by templateId.
                                carePlanId = data.getTemplateId();
                                // An ifAdded of "1" hides submit, overriding the visibility chosen
                                // from status in initData.
                                if (data.getIfAdded() != null
                                        && data.getIfAdded().equals("1")) {
                                    tv_submit.setVisibility(View.GONE);
                                } else {
                                    tv_submit.setVisibility(View.VISIBLE);
                                }
                                tv_title.setText(data.getCareName());
                                tv_name.setText(data.getCareName());
                                // Price is read as an integer in hundredths and divided with
                                // integer division; for example "12345" shows ￥123, and a null or
                                // empty price shows ￥0. Non-numeric text throws
                                // NumberFormatException from Integer.valueOf.
                                tv_price.setText("￥" + (Integer.valueOf(data.getPrice() != null && !data.getPrice().equals("") ? data.getPrice() : "0")) / 100);
                                tv_desc.setText(data.getCareDesc());
                                tv_drugnum.setText("用药关怀（" + data.getCount() + "）");
                                tv_help.setText(Html.fromHtml(getString(
                                        R.string.plan_help_format,
                                        data.getHelpTimes())));
                                tv_drugtxt.setText(data.getMedicalName());
                                tv_help.setText(Html.fromHtml(getString(
                                        R.string.plan_help_format,
                                        data.getHelpTimes())));
                                // The detail's own care item list replaces the adapter data; later
                                // pages are appended after it.
                                adapter.setDataSet(data.getCareItemList());
                                adapter.notifyDataSetChanged();

                            }
                        } else {
                            UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse object = (BaseResponse) msg.obj;
                            if (object.isSuccess()) {
                                // Same outcome as a successful requestAddCarePlan: the caller gets
                                // PACKCAREADD and the screen closes.
                                setResult(PACKCAREADD);
                                finish();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only pull-up loading is enabled (PULL_FROM_END in initView), so the pull-down callback does
     * nothing.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The FINDCAREPLANPAGE case in mHandler dismisses this dialog.
            if (mDialog != null) {
                mDialog.show();
            }
            // Sends carePlanId and curPage as text; the reply comes back to mHandler as
            // FINDCAREPLANPAGE.
            HttpCommClient
                    .getInstance()
                    .findCarePlanPage(context, mHandler, FINDCAREPLANPAGE, carePlanId, curPage + "");
        }
    };
    private PlanEditAdapter adapter;

    /**
     * Closes the screen; its View parameter fits the click-handler signature.
     */
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_detail_layout);
        templateId = getIntent().getStringExtra("templateId");
        status = getIntent().getStringExtra("status");
        from = getIntent().getStringExtra("from");
        initView();
        initData();
    }

    /**
     * Must run after initView, since every view it configures is looked up there; it ends by
     * starting the detail request.
     */
    private void initData() {
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        tv_submit.setOnClickListener(this);
        tv_submit.setVisibility(View.VISIBLE);
        layout_doctor.setVisibility(View.GONE);
        layout_line.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        layout_drug.setOnClickListener(this);
        // The adapter receives the activity itself as well as the context.
        adapter = new PlanEditAdapter(context, PlanDetailActivity.this);
        refreshlistview.setAdapter(adapter);
        // Decides the submit button's starting visibility; the detail reply may later hide it
        // again through ifAdded.
        if ("0".equals(status)) {
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_submit.setVisibility(View.GONE);
        }
        queryCareTemplateDetail();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        refreshlistview = (PullToRefreshListView) findViewById(R.id.refreshlistview);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // care items; its views are looked up inside it, not in the activity layout.
        layout_header = LayoutInflater.from(this).inflate(
                R.layout.health_plan_detail_head_layout, null);
        tv_name = (TextView) getViewById(layout_header, R.id.tv_name);
        tv_price = (TextView) getViewById(layout_header, R.id.tv_price);
        tv_desc = (TextView) getViewById(layout_header, R.id.tv_desc);
        tv_help = (TextView) getViewById(layout_header, R.id.tv_help);
        layout_doctor = (LinearLayout) getViewById(layout_header,
                R.id.layout_doctor);
        tv_time = (TextView) getViewById(layout_header, R.id.tv_time);
        layout_line = (LinearLayout) getViewById(layout_header, R.id.layout_line);
        layout_drug = (LinearLayout) getViewById(layout_header, R.id.layout_drug);
        tv_drugnum = (TextView) getViewById(layout_header, R.id.tv_drugnum);
        tv_drugtxt = (TextView) getViewById(layout_header, R.id.tv_drugtxt);
        layout_line_drug = (LinearLayout) getViewById(layout_header, R.id.layout_line_drug);
        refreshlistview.getRefreshableView().addHeaderView(layout_header);
    }

    /**
     * Shows the progress dialog, then queries by templateId and the current user's id; the reply
     * arrives in mHandler as QUERYCARETEMPLATEDETAIL.
     */
    private void queryCareTemplateDetail() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().queryCareTemplate(context, mHandler,
                QUERYCARETEMPLATEDETAIL, templateId,
                JumpHelper.method.getUserId());
    }

    /**
     * Posts carePlanId to ADD_CARE_PLAN, and onClick passes templateId here. The callback always
     * dismisses the dialog; success sets PACKCAREADD and finishes, failure hands obj to
     * QuiclyHttpUtils.toast.
     */
    public void requestAddCarePlan(String carePlanId) {
        if (mDialog != null) {
            mDialog.show();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("carePlanId", carePlanId);
        QuiclyHttpUtils.createMap(map).post().request(HealthUrlConstants.ADD_CARE_PLAN, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse obj, String json) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (success) {
                    setResult(PACKCAREADD);
                    finish();
                }  else {
                    QuiclyHttpUtils.toast(PlanDetailActivity.this, obj);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Library resource ids are not constant, so no switch here
        int id = v.getId();
        if (id == R.id.tv_submit) {
            requestAddCarePlan(templateId);
        } else if (id == R.id.layout_drug && data != null) {
            Intent intent = new Intent(PlanDetailActivity.this,
                    PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", templateId);
            intent.putExtra("CarePlanId", data.getTemplateId());
            intent.putExtra("editFlag", false);
            startActivity(intent);
        }

    }
}
