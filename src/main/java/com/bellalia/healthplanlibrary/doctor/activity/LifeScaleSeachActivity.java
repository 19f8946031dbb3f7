/*
 * Searches life scales by keyword and lets the user pick a result to configure. It is launched
 * with the same extras and keys as the list screen, through its own ParamBuilder. onCreate reads
 * them, and they are only passed on. Nothing is fetched until the user submits a non-empty keyword
 * with the keyboard's search action. Each result then either fills the list or, when empty, swaps
 * the list for the nothing view. Tapping a result opens LifeScaleSettingActivity with the
 * passed-on values and that result's lifeScaleId.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HpLifeScaleAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.LifeScaleBean;
import com.bellalia.healthplanlibrary.doctor.widget.InsetDecoration;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class LifeScaleSeachActivity extends BaseActivity implements View.OnClickListener{

    private EditText searchEt;
    /**
     * Empty-state view shown in place of recyclerView when a search returns no scales.
     */
    private TextView nothing;
    private RecyclerView recyclerView;
    /**
     * Launch values read from the intent in onCreate. Strings are null when the caller left them
     * empty, and dataSep defaults to 0.
     */
    private String careItemId;
    private String carePlanId;
    private int dataSep;
    private String schedulePlanId;
    private String lifeScaleId;
    private HpLifeScaleAdapter planAdapter;

    /**
     * Builds the intent with the same keys as LifeScaleListActivity.start. Null or empty strings
     * are left out, and dataSep is always written, so an unset builder sends 0.
     */
    public static void start(Context cxt, ParamBuilder paramBuilder) {
        Intent intent = new Intent(cxt, LifeScaleSeachActivity.class);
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
     * Fluent holder for the launch values. Each setter returns the same builder, and
     * start(Context) passes it to the static start.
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
            LifeScaleSeachActivity.start(cxt, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_life_scale_search);
        careItemId = getIntent().getStringExtra("key_care_item_id");
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");
        lifeScaleId = getIntent().getStringExtra("key_life_scale_id");
        // The adapter starts empty, and the list fills only after a successful search.
        planAdapter = new HpLifeScaleAdapter(this);
        searchEt = (EditText) findViewById(R.id.search_edit);
        nothing = (TextView) findViewById(R.id.nothing_pic);
        recyclerView = findViewById(R.id.rv_lifescale);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InsetDecoration(this, RecyclerView.VERTICAL));
        recyclerView.setAdapter(planAdapter);
        planAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Indexing the adapter's list matches what is on screen, because recyclerView is
                // visible only right after setList has filled it.
                LifeScaleBean scale = planAdapter.getList().get(position);
                // Sends the tapped scale's id, not the lifeScaleId this screen received. The other
                // values pass through unchanged.
                new LifeScaleSettingActivity.ParamBuilder()
                        .setCareItemId(careItemId)
                        .setCarePlanId(carePlanId)
                        .setDataSep(dataSep)
                        .setLifeScaleId(scale.lifeScaleId)
                        .setSchedulePlanId(schedulePlanId)
                        .start(LifeScaleSeachActivity.this);
            }
        });
        // Called after the views are found, because the listeners use searchEt.
        setListener();
    }

    private void setListener() {
        findViewById(R.id.cancel_text).setOnClickListener(this);

        // Consumes only IME_ACTION_SEARCH. Other editor actions return false, so the system's
        // default handling still runs.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String key=searchEt.getText().toString();
                    // Blank input is ignored, but the action is still consumed. For example,
                    // pressing search on an empty field returns true, sends no request and leaves
                    // the keyboard open.
                    if(!TextUtils.isEmpty(key)) {
                        // Hides the soft keyboard through the field's window token before the
                        // request starts.
                        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                        requestLifeScaleList(key);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
            }
        });
    }


    /**
     * Sends one request for the first page only (pageIndex 0, pageSize 100), with the typed
     * keyword as kw. The progress dialog opened here is closed only in onFinish.
     */
    private void requestLifeScaleList(String kw) {
        showDilog();
        RequestBean.Builder requestBean = new RequestBean.Builder().setMethod("JSON").setUrl("/careplan/v2/lifeScales")
                .putParam("kw", kw).putParam("pageIndex", 0).putParam("pageSize", 100);
        DcNet.with(context).doAsynRequest(requestBean,new NormalResponseCallback<List<LifeScaleBean>>() {
            @Override
            public void onSuccessful(String action, List<LifeScaleBean> data) {
                // Switches between the empty state and the list. On an empty result the adapter
                // keeps its old list, hidden. A later non-empty search replaces that list before
                // showing the view again.
                if(MiscUitl.isEmpty(data)){
                    nothing.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    nothing.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The list is swapped only on a non-empty result, so taps always index the
                    // latest search.
                    planAdapter.setList(data);
                }
            }

            @Override
            public void onFailure(int errCode, String action, String errMsg,
                                  ResponseBean<List<LifeScaleBean>> resp) {
                ToastUtil.showToast(LifeScaleSeachActivity.this, action);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the search screen and returns to the one that launched it.
        if (v.getId() == R.id.cancel_text) {
            finish();
        }
    }
}
