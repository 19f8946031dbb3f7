/*
 * Shows life scales fetched from the server and lets the user pick one to configure, or open a
 * keyword search. A caller fills a ParamBuilder, and start() writes its values into intent extras.
 * onCreate reads the same key strings back into fields, so the keys must match on both sides. The
 * care plan, care item, schedule plan and sequence values are never used here; they are only
 * passed on. An item tap sends them to LifeScaleSettingActivity with the tapped scale's own id,
 * and the search button sends them, plus the incoming lifeScaleId, to LifeScaleSeachActivity.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HpLifeScaleAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.LifeScaleBean;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.InsetDecoration;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class LifeScaleListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Launch values copied from the intent in onCreate. Each String stays null when start() left
     * its extra out, and dataSep falls back to 0.
     */
    private String careItemId;
    private String carePlanId;
    private int dataSep;
    private String schedulePlanId;
    private String lifeScaleId;
    /**
     * Holds the scales shown in recyclerView. The item click reads its list by position, so that
     * list must be the one on screen.
     */
    private HpLifeScaleAdapter planAdapter;
    private RecyclerView recyclerView;

    /**
     * Null or empty strings are left out of the intent, so the receiver reads them back as null.
     * dataSep is always written, so an unset builder sends 0.
     */
    public static void start(Context cxt, ParamBuilder paramBuilder) {
        Intent intent = new Intent(cxt, LifeScaleListActivity.class);
        if (!TextUtils.isEmpty(paramBuilder.carePlanId))
            intent.putExtra("key_care_plan_id", paramBuilder.carePlanId);
        if (!TextUtils.isEmpty(paramBuilder.careItemId))
            intent.putExtra("key_care_item_id", paramBuilder.careItemId);
        intent.putExtra("key_data_seq", paramBuilder.dataSep);
        if (!TextUtils.isEmpty(paramBuilder.schedulePlanId))
            intent.putExtra("key_schedule_plan_id", paramBuilder.schedulePlanId);
        if (!TextUtils.isEmpty(paramBuilder.lifeScaleId))
            intent.putExtra("key_life_scale_id", paramBuilder.lifeScaleId);
        cxt.startActivity(intent);
    }

    /**
     * Fluent holder for the launch values. Each setter returns the same builder so calls can
     * chain, and start(Context) passes it to the static start.
     */
    public static class ParamBuilder {
        private String carePlanId;
        private String careItemId;
        private int dataSep;
        private String schedulePlanId;
        private String lifeScaleId;

        public ParamBuilder setCarePlanId(String carePlanId) {
            this.carePlanId = carePlanId;
            return this;
        }

        public ParamBuilder setCareItemId(String careItemId) {
            this.careItemId = careItemId;
            return this;
        }

        public ParamBuilder setDataSep(int dataSep) {
            this.dataSep = dataSep;
            return this;
        }

        public ParamBuilder setSchedulePlanId(String schedulePlanId) {
            this.schedulePlanId = schedulePlanId;
            return this;
        }

        public ParamBuilder setLifeScaleId(String lifeScaleId) {
            this.lifeScaleId = lifeScaleId;
            return this;
        }

        public void start(Context cxt) {
            LifeScaleListActivity.start(cxt, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_life_scale_list);
        careItemId = getIntent().getStringExtra("key_care_item_id");
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        // The default of 0 matches what an unset builder sends.
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");
        lifeScaleId = getIntent().getStringExtra("key_life_scale_id");
        planAdapter = new HpLifeScaleAdapter(this);

        TextView title = getViewById(R.id.title);
        title.setText("问诊表库");
        recyclerView = findViewById(R.id.rv_lifescale);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InsetDecoration(this, RecyclerView.VERTICAL));
        recyclerView.setAdapter(planAdapter);
        planAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The position indexes the adapter's current list, which is the one last passed to
                // setList in requestLifeScaleList.
                LifeScaleBean scale = planAdapter.getList().get(position);
                // Forwards this screen's launch values unchanged, but uses the tapped scale's id
                // in place of the lifeScaleId received in the intent.
                new LifeScaleSettingActivity.ParamBuilder()
                            .setCareItemId(careItemId)
                            .setCarePlanId(carePlanId)
                            .setDataSep(dataSep)
                            .setLifeScaleId(scale.lifeScaleId)
                        .setSchedulePlanId(schedulePlanId)
                        .start(LifeScaleListActivity.this);
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);

        // Only the phone-number part of the tip is made clickable. Tapping it opens a confirmation
        // dialog rather than dialing at once.
        String text = "未找到适用的问诊表,可以联系4001234567,我们的运营人员会跟您沟通需求,提供新的问诊表";
        CommonUitls.setTextHighLightWithClick((TextView) findViewById(R.id.tip_none_lifescale),text,"4001234567",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactCustomerService();
                    }
                });

        // Runs once on creation with an empty keyword. No further pages are requested afterwards.
        requestLifeScaleList("");
    }

    /**
     * Asks before dialing. The positive button closes the dialog and sends ACTION_DIAL with the
     * number from R.string.service_tel, which opens the dialer without placing the call. The
     * negative path only closes the dialog.
     */
    private void contactCustomerService() {
        new CustomDialog.Builder(this,
                new CustomDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_tel)));
                        startActivity(intent);
                    }
                }).setTitle("联系客服").setMessage("是否拨打客服电话400-123-4567").setPositive("确定").
                setNegative("取消").create().show();
    }

    /**
     * Sends one request for the first page only (pageIndex 0, pageSize 100), so at most one page
     * of scales is shown. The progress dialog opened here is closed only in onFinish.
     */
    private void requestLifeScaleList(String kw) {
        showDilog();
        RequestBean.Builder requestBean = new RequestBean.Builder().setMethod("JSON").setUrl("/careplan/v2/lifeScales")
                .putParam("kw", kw).putParam("pageIndex", 0).putParam("pageSize", 100);
        DcNet.with(context).doAsynRequest(requestBean,new NormalResponseCallback<List<LifeScaleBean>>() {
            @Override
            public void onSuccessful(String action, List<LifeScaleBean> data) {
                // Replaces the adapter's list with the result. Unlike the search screen, this
                // screen has no empty-state view.
                planAdapter.setList(data);
            }

            @Override
            public void onFailure(int errCode, String action, String errMsg,
                                  ResponseBean<List<LifeScaleBean>> resp) {
                ToastUtil.showToast(LifeScaleListActivity.this, action);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Serves both views registered in onCreate. Back finishes this screen, and search opens the
     * search screen with the same launch values.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }else if (v.getId() == R.id.rl_search) {
            new LifeScaleSeachActivity.ParamBuilder()
                    .setCareItemId(careItemId)
                    .setCarePlanId(carePlanId)
                    .setDataSep(dataSep)
                    .setLifeScaleId(lifeScaleId)
                    .setSchedulePlanId(schedulePlanId)
                    .start(LifeScaleListActivity.this);
        }
    }
}
