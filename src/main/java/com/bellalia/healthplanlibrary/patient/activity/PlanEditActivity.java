/*
 * Shows one health-care plan pack (its name, price, disease types, medication-care state, care
 * items and doctor avatars) and lets the patient start buying it. onCreate reads the pack id,
 * doctor id and doctor name from the launching intent, builds the list header and fires a chain of
 * requests. The detail request leads to the pack request, which leads to the order-schedule
 * request; each step is started from onSuccess of the one before. doInBackground maps every
 * request code to a PatientAction call, and onSuccess casts the result back by the same code and
 * updates the screen and the fields the purchase paths read: doctorId, mPrice, carePlanId and
 * templateId. Pulling up the list loads further care-item pages, and the submit and continue
 * buttons route to login or to the patient chooser.
 */
package com.bellalia.healthplanlibrary.patient.activity;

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

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanEditAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.patient.http.bean.CreateOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderScheduleResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetPackResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnClickListener;
import com.bellalia.imsdk.net.GroupPolling;
import com.bellalia.mediecinelibraryrealize.activity.AdviceCareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Receives clicks from the header rows and the two buy buttons; tv_submit gets its own listener in
 * initData instead of this one.
 */
public class PlanEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * packId and doctorId start from the intent extras, but a GETPACK response overwrites
     * doctorId. carePlanId and templateId are both filled from the detail response's template id:
     * carePlanId drives paging and templateId is passed to AdviceCareActivity.
     */
    private String packId, doctorId, templateId, carePlanId;
    private TextView tv_submit, tv_title;
    private TextView tv_countcare;
    TextView tv_countcarenot;
    private PullToRefreshListView refreshlistview;
    private View layout_header;
    private LinearLayout layout_doctor;
    private TextView tv_name, tv_price, tv_desc, tv_disease;
    private PlanEditAdapter adapter;
    private LinearLayout buy_layout;
    private Button btn_queryOrder, btn_continue;
    /**
     * Request codes are switched on in doInBackground, onSuccess and onFailure, so they must stay
     * distinct; a duplicate would make the case labels fail to compile.
     */
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    private final int FINDCAREPLANPAGE = 2344;
    private TextView tv_remain_chance;
    private ImageView img_head1;
    private ImageView img_head2;
    private ImageView img_head3;
    private TextView tv_doctornum;
    /**
     * Rebuilt on every detail response as a list of user ids, each followed by a comma, for
     * example "a,b,".
     */
    private StringBuilder docIds;
    private List<DoctoreRatios> doctoreRatios;
    private final int FINDORDERSCHEDULE = 0x17;
    private final int GETPACK = 0x38;
    private final int CREATEORDER = 1102;
    /**
     * Price divided by 100 and truncated. It is null until a detail or pack response sets it, and
     * both purchase paths multiply it, which unboxes it.
     */
    private Long mPrice;
    //激活服务方式
    public static final String ZAIXIAN_MENZHEN_NAME = "在线门诊";
    public static final String JIANKANG_GUANHUAI_NAME = "健康关怀";
    public static final String JIANKANG_GUANHUAI = "health";
    private String mDoctorName;
    /**
     * Next care-item page to fetch. It starts at 1 and advances only after a successful page
     * response, so a failed pull asks for the same page again.
     */
    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_health_plan_edit_layout);
        packId = getIntent().getStringExtra("packId");
        doctorId = getIntent().getStringExtra("doctorid");
        mDoctorName = getIntent().getStringExtra("doctorName");
        // initView must run first: initData uses the views it assigns, and the header has to be
        // added before the adapter is set.
        initView();
        initData();
    }

    private void initData() {
        tv_title.setFocusable(true);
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
        adapter = new PlanEditAdapter(context, this);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setFocusable(false);
        // Only pull-up loads more; the pull-down handler does nothing.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);
        if (mDialog != null) {
            mDialog.show();
        }
        // First link of the detail → pack → order-schedule chain. The dialog shown above is
        // dismissed by whichever handler receives this result.
        request(QUERYCARETEMPLATEDETAIL);
    }

    private void initView() {
        // Inflated without a parent and added as a list header, so its children are found through
        // layout_header and not through the activity.
        layout_header = LayoutInflater.from(this).inflate(R.layout.patient_health_plan_edit_head_layout, null);
        refreshlistview = getViewById(R.id.refreshlistview);
        tv_title = getViewById(R.id.tv_title);
        tv_submit = getViewById(R.id.tv_submit);
        buy_layout = getViewById(R.id.buy_layout);
        btn_continue = getViewById(R.id.btn_continue);
        btn_queryOrder = getViewById(R.id.btn_queryOrder);
        // Clicks here reach onClick, but the row is enabled or disabled per detail response, so it
        // only reacts when medication care exists.
        layout_header.findViewById(R.id.layout_doctorcare).setOnClickListener(this);
        tv_remain_chance = (TextView) getViewById(layout_header, R.id.tv_remain_chance);

        tv_doctornum = getViewById(layout_header, R.id.tv_doctornum);
        layout_doctor = getViewById(layout_header, R.id.layout_doctor);
        img_head1 = getViewById(layout_header, R.id.img_head1);
        img_head2 = getViewById(layout_header, R.id.img_head2);
        img_head3 = getViewById(layout_header, R.id.img_head3);
        tv_countcarenot = layout_header.findViewById(R.id.tv_countcarenot);
        tv_submit.setVisibility(View.VISIBLE);
        tv_name = getViewById(layout_header, R.id.tv_name);
        tv_price = getViewById(layout_header, R.id.tv_price);
        tv_desc = getViewById(layout_header, R.id.tv_desc);
        tv_disease = getViewById(layout_header, R.id.tv_disease);
        // Done before initData calls setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        refreshlistview.getRefreshableView().addHeaderView(layout_header);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        PatientAction action = new PatientAction(context);
        switch (requestCode) {
            case CREATEORDER:
                //创建购买订单
                return action.unifiedOrder(
                        doctorId,
                        packId,
                        "",
                        JumpHelper.method.getPatientId(),
                        "",
                        JumpHelper.method.getTelephone(),
                        "4",
                        "false", "");
            case FINDCAREPLANPAGE:
                // carePlanId is only set by a successful detail response; before that it is null.
                return action.findCarePlanPageNew(carePlanId, curPage);
            case FINDORDERSCHEDULE:
                return action.findOrderSchedule(doctorId);
            case GETPACK:
                return action.getPack(packId);
            case QUERYCARETEMPLATEDETAIL:
                return action.findCarePlanByPack(packId);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case CREATEORDER:
                if (obj != null) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    CreateOrderResponse response = (CreateOrderResponse) obj;
                    // Started before the success check, so it runs for failed orders too.
                    GroupPolling.getInstance().startTask();
                    if (response.isSuccess()) {
                        Intent intent = new Intent();
                        intent.setAction("com.bellalia.dgrouppatient.ui.me.BuyActivity");
                        intent.putExtra("name", mDoctorName);
                        // Turns the stored price back into the hundredths unit, for example mPrice
                        // 123 gives 12300.
                        intent.putExtra("price", mPrice * 100);
                        intent.putExtra("serviceName", 4);
                        intent.putExtra("orderId", response.getData().getOrderId());
                        intent.putExtra("gid", response.getData().getGid());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(this, response.getResultMsg());
                    }
                }
                break;
            case FINDORDERSCHEDULE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (obj != null) {
                    FindOrderScheduleResponse response = (FindOrderScheduleResponse) obj;
                    if (response.isSuccess()) {
                        // A non-empty schedule list swaps tv_submit for the query-order and
                        // continue buttons, and the return skips the toast. Any other response,
                        // including a successful one with an empty list, shows its result message.
                        if (response.getData() != null && response.getData().size() > 0) {
                            buy_layout.setVisibility(View.VISIBLE);
                            tv_submit.setVisibility(View.GONE);
                            return;
                        }
                    }
                    UIHelper.ToastMessage(PlanEditActivity.this, response.getResultMsg());
                }
                break;
            case GETPACK:
                if (obj != null) {
                    GetPackResponse response = (GetPackResponse) obj;
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            // Replaces the doctor id that came with the intent.
                            doctorId = response.getData().getDoctorId();
                            // A price string such as "12345" becomes 12345 / 100 = 123. Text that
                            // is not a number makes parseLong throw.
                            mPrice = Long.parseLong((response.getData().getPrice())) / 100;
                        }
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Requested whether or not the pack response succeeded, so the schedule check
                // always follows.
                request(FINDORDERSCHEDULE);
                break;
            case QUERYCARETEMPLATEDETAIL:
                if (obj != null) {
                    QueryCarePlanByOrderNewResponse response = (QueryCarePlanByOrderNewResponse) obj;
                    if (response.isSuccess()) {
                        CareTemplateDetailDataNew data = response.getData();
                        carePlanId = data.getTemplateId();
                        tv_title.setText(data.getCareName());
                        tv_name.setText(data.getCareName());
                        // Integer division truncates, so 9950 becomes 99 and is shown as "￥99".
                        mPrice = Long.valueOf(data.getPrice()) / 100;
                        tv_price.setText("￥" + mPrice);
                        tv_desc.setText(data.getCareDesc());
                        if (data.getDiseaseTypes() != null && data.getDiseaseTypes().size() > 0) {
                            // Builds a string such as "所属病种：A,B," and then cuts it at the last
                            // comma to give "所属病种：A,B". The list is non-empty here, so a comma
                            // always exists.
                            String diesases = "所属病种：";
                            for (int i = 0; i < data.getDiseaseTypes().size(); i++) {
                                diesases += (data.getDiseaseTypes().get(i)).getName() + ",";
                            }
                            tv_disease.setText(diesases.substring(0, diesases.lastIndexOf(",")));
                            tv_disease.setVisibility(View.VISIBLE);
                        } else {
                            tv_disease.setVisibility(View.GONE);
                        }
                        //判断是否是个关怀
                        if (!TextUtils.isEmpty(data.getCount()) && !data.getCount().trim().equals("0") && !TextUtils.isEmpty(data.getRecipeId())) {
                            tv_countcare.setText("用药关怀 (" + data.getCount() + ")");
                            getViewById(R.id.layout_doctorcare).setEnabled(true);
                            getViewById(R.id.ivnot).setVisibility(View.VISIBLE);
                            tv_countcare.setTextColor(getResources().getColor(R.color.gray_333333));
                            tv_countcarenot.setVisibility(View.GONE);
                            tv_countcarenot.setText(data.getMedicalName());
                        } else{
                            getViewById(R.id.ivnot).setVisibility(View.GONE);
                            getViewById(R.id.layout_doctorcare).setEnabled(false);
                            tv_countcare.setText("用药关怀 (" + data.getCount() + ")");
                            tv_countcarenot.setVisibility(View.VISIBLE);
                            tv_countcarenot.setText("未生成");
                            tv_countcare.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
                        }
                        // The format string is parsed as HTML, so markup in plan_help_format is
                        // rendered around the help-times value.
                        tv_remain_chance.setText(Html.fromHtml(getString(R.string.plan_help_format, data.getHelpTimes())));
                        // Clearing first makes a repeated detail response replace the list, while
                        // page responses only append.
                        adapter.removeAll();
                        adapter.addData(data.getCareItemList());
                        adapter.notifyDataSetChanged();
                        templateId = data.getTemplateId();
                        docIds = new StringBuilder();
                        doctoreRatios = data.getDoctoreRatios();
                        if (doctoreRatios != null && doctoreRatios.size() > 0) {
                            for (DoctoreRatios doctoreRatio : doctoreRatios) {
                                //专家组
                                if (doctoreRatio.getGroupType() == 1) {
                                    tv_doctornum.setText(doctoreRatio.getDoctoreName() + "专家组" + " (" + doctoreRatios.size() + ")");
                                    break;
                                }
                            }
                            // Avatars fill from the right: one doctor uses img_head3, two use
                            // img_head2 and img_head3, and three or more use all three slots with
                            // the first three doctors. Any further doctors are not shown.
                            if (data.getDoctoreRatios().size() == 1) {
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                            }
                            if (data.getDoctoreRatios().size() == 2) {
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                            }
                            if (data.getDoctoreRatios().size() >= 3) {
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head1, CommonUitls.getPlanOptions());
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
                                ImageLoader.getInstance().displayImage(doctoreRatios.get(2).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                            }
                            for (DoctoreRatios ratios : doctoreRatios) {
                                docIds.append(ratios.getUserId()).append(",");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(this, response.getResultMsg());
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // GETPACK is requested even when the detail response failed or was null. A detail
                // request that ends in onFailure does not continue the chain.
                request(GETPACK);
                break;
            case FINDCAREPLANPAGE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Reset before the response is examined, so the pull indicator stops whatever the
                // outcome.
                refreshlistview.onRefreshComplete();
                if (obj != null) {
                    FindCarePlanPageResponse response = (FindCarePlanPageResponse) obj;
                    if (response.isSuccess()) {
                        // fewer than a full page of 50 means there is nothing more to load
                        if (response.getData() == null || response.getData().size() < 50) {
                            refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        curPage++;
                        // Appends after the rows already present, so pages accumulate under the
                        // detail items.
                        adapter.addData(response.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        UIHelper.ToastMessage(context, response.getResultMsg());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Only these three request codes dismiss the dialog here. For other codes that is left to
        // the superclass.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case FINDORDERSCHEDULE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            // A failed detail request does not request GETPACK, so the pack price and doctor id
            // are not loaded and the schedule check never runs.
            case QUERYCARETEMPLATEDETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case FINDCAREPLANPAGE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Without this the pull-up indicator would stay in its loading state after a
                // failed page.
                refreshlistview.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // handled by the CustomOnClickListener set in initData
        } else if (id == R.id.layout_doctor) {
            // Opens the doctor list only when the intent supplied a pack id.
            if (!TextUtils.isEmpty(packId)) {
                Intent intent = new Intent(this, HealthDoctorActivity.class);
                intent.putExtra("packId", packId);
                startActivity(intent);
            }
        } else if (id == R.id.btn_queryOrder) {// 查看订单
            Intent intent = new Intent();
            // When the main screen is already in this task, the activities above it are closed
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", PlanEditActivity.class.getSimpleName());
            intent.setAction("com.bellalia.dgrouppatient.ui.MainActivity");
            startActivity(intent);
        } else if (id == R.id.btn_continue) {// 继续购买
            //选择病人
            goToChoicePatient();
        } else if (id == R.id.layout_doctorcare) {
            // templateId is null until a detail response succeeds, but the row is also disabled
            // until then.
            Intent intent2 = new Intent(this, AdviceCareActivity.class);
            intent2.putExtra("carePlanId", templateId);
            startActivity(intent2);
        }

    }

    //选择病人的跳转
    private void goToChoicePatient() {
        // Users who are not logged in go to the login screen with request code 8801; everyone else
        // goes to the patient chooser with the pack's order data.
        if (!JumpHelper.method.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(PlanEditActivity.this, intent, "LoginActivity", 8801);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.bellalia.ui.me.ChoicePatientForCreateOrderActivity");
            // Limits the implicit action to components in this app's own package.
            intent.addCategory("android.intent.category.DEFAULT").setPackage(getPackageName());
            intent.putExtra("name", mDoctorName);
            // The price is sent in cents under the patient chooser's keys; order type 2 (with
            // serviceName and method) marks the order as a health-care plan.
            intent.putExtra("key_pack_price", (int) (mPrice * 100));
            intent.putExtra("serviceName", JIANKANG_GUANHUAI_NAME);
            intent.putExtra("method", JIANKANG_GUANHUAI);
            intent.putExtra("key_order_type", 2);
            intent.putExtra("key_doctor_id", doctorId);
            intent.putExtra("key_pack_id", packId);
            intent.putExtra("orderorreport", "order");
            startActivity(intent);
        }

    }

    //创建购买订单
    public void buyPackService(String serviceName, long price) {
        // onSuccess for CREATEORDER dismisses this dialog and, on success, opens the payment
        // screen with the order id and gid.
        mDialog.show();
        request(CREATEORDER);
    }


    /**
     * Only onPullUpToRefresh does work, since the list mode allows pulling from the end only.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (mDialog != null) {
                mDialog.show();
            }
            // Fetches page curPage of carePlanId; once a short page disables the mode, no further
            // pulls arrive.
            request(FINDCAREPLANPAGE);
        }
    };
}
