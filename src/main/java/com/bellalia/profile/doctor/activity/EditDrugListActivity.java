/*
 * Edits a list of drug items and a free-text note, then hands both back to the caller. Drugs
 * arrive in "extra_data" and the note in "extra_name". The DrugRecommendAdapter owns the working
 * list. That list can be replaced from a template screen through onActivityResult, or extended
 * from a drug selection screen whose picks arrive as a DrugSelectMedicinesEvent on the EventBus.
 * The activity stays registered with the EventBus from onCreate to onDestroy, and the commit
 * button refuses to return while any value in the adapter's map is false.
 */
package com.bellalia.profile.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;
import com.bellalia.profile.R;
import com.bellalia.profile.doctor.adapter.DrugRecommendAdapter;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑药品
 */
public class EditDrugListActivity extends BellaLiaBaseActivity implements View.OnClickListener{

    /**
     * Request code for the template screen; its result carries the chosen drugs in "drugList".
     */
    private static final int REQUEST_CODE_IMPORT_TEMPLATE = 101;
    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected RecyclerView recyclerView;
    private DrugRecommendAdapter drugAdapter;
    protected LinearLayout addDrugLayout;
    protected TextView choiceTemplateTxt;
    protected TextView addDrugTxt;
    protected View lineView;
    protected EditText editTxt;
    protected TextView numTxt;
    protected TextView normTxt;
    /**
     * Drugs received in "extra_data", used only to fill the adapter in setData; after that, the
     * adapter's list is the one edited and returned.
     */
    private ArrayList<AddMedicalCaseItemModel> list;
    /**
     * Holds the note from "extra_name" at start; it is replaced by the trimmed field text on
     * commit.
     */
    private String drugStr;
    private String doctorId;
    private String doctorName;
    /**
     * Shown in normTxt; a note longer than this turns the counter red.
     */
    private int numberLimit = 99;
    private String orderId;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.pp_edit_drug_list);
        // Registered here so events posted by the selection screen reach onEventMainThread;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Order matters: initData reads the extras, initView creates the adapter, and setData
        // fills the views. initClick attaches the text watcher last, so the setText in setData
        // does not reach it.
        initData();
        initView();
        setData();
        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMPORT_TEMPLATE:
                if (data == null) {
                    return;
                }
                ArrayList<AddMedicalCaseItemModel> drugList = data.getParcelableArrayListExtra("drugList");
                if (drugList == null || drugList.size() == 0) {
                    return;
                }
                // The adapter's own list and the template's drugs go to replaceDrugItems, and the
                // adapter is refreshed afterwards to show the result.
                AddMedicalCaseItemUtils.INSTANCE.replaceDrugItems(drugAdapter.getList(), drugList);
                drugAdapter.notifyDataSetChanged();
                break;
            // Results with code 108 are passed to the adapter's updateItemDrugDes as received.
            case 108:
                drugAdapter.updateItemDrugDes(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.new_create) {
            drugStr = editTxt.getText().toString().trim();
            //用药和用量判断
            if (drugAdapter != null && drugAdapter.getMap() != null) {
                Map<String, Boolean> map = drugAdapter.getMap();
                Set<Map.Entry<String, Boolean>> set = map.entrySet();
                for (Map.Entry<String, Boolean> entry : set) {
                    String key = entry.getKey();
                    if (!map.get(key)) {
                        ToastUtil.showToast(this, R.string.pp_edit_usage_and_dosage_tip_str);
                        return;
                    }
                }
            }
            // The launching intent is reused as the result, so its extras come back too, with
            // "extra_data" and "extra_name" overwritten.
            Intent intent = getIntent();
            intent.putParcelableArrayListExtra("extra_data", drugAdapter.getList());
            intent.putExtra("extra_name", drugStr);
            setResult(RESULT_OK,intent);
            // Leaves through onBackPressed, the same path as the back button, after the result is
            // set.
            onBackPressed();
        } else if (id == R.id.choice_template_txt) {
            // Opens the template screen for a result with type 100 and the doctor id and name
            // taken from the extras.
            MedicalPaths.ActivityDrugTemplateList.create().setKey_type_drug_template(100)
                    .setDoctorId(doctorId).setDoctorName(doctorName)
                    .startForResult(this, REQUEST_CODE_IMPORT_TEMPLATE);
        } else if (id == R.id.add_drug_txt) {
            // Mode 6 is the value onEventMainThread matches on, so picks made on this screen come
            // back as an event rather than through onActivityResult.
            HealthPlanPaths.ActivitySelectDrugActivity.create()
                    .setDrugSelectMode(6)
                    .setDrugSelectServiceType(10)
                    .setKey_order_id(orderId)
                    .setKey_record_id(recordId)
                    .start(this);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        list = intent.getParcelableArrayListExtra("extra_data");
        drugStr = intent.getStringExtra("extra_name");
        // Doctor id and name come from the "extra_string" and "extra_title" extras and are only
        // forwarded to the template screen.
        doctorId = intent.getStringExtra("extra_string");
        doctorName = intent.getStringExtra("extra_title");
        orderId = intent.getStringExtra("extra_order_id");
        recordId = intent.getStringExtra("extra_record_id");
    }

    private void initView() {
        backBtn = (Button)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        newCreate.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off on the list.
        recyclerView.setNestedScrollingEnabled(false);
        drugAdapter = new DrugRecommendAdapter(this, 2);
        recyclerView.setAdapter(drugAdapter);

        addDrugLayout = (LinearLayout)findViewById(R.id.add_drug_layout);
        choiceTemplateTxt = (TextView) findViewById(R.id.choice_template_txt);
        choiceTemplateTxt.setOnClickListener(this);
        addDrugTxt = (TextView) findViewById(R.id.add_drug_txt);
        addDrugTxt.setOnClickListener(this);
        editTxt = (EditText) findViewById(R.id.edit_txt);
        numTxt = (TextView) findViewById(R.id.num_txt);
        normTxt = (TextView) findViewById(R.id.norm_txt);
        lineView = findViewById(R.id.line_view);

        title.setText(getString(R.string.pp_editor_drug_list_tip_str));
        newCreate.setVisibility(View.VISIBLE);
        newCreate.setText(getString(R.string.pp_commit_tip_str));
        // Shows the limit of 99 through the format resource.
        normTxt.setText(String.format(getString(R.string.pp_norm_num_style),numberLimit));
    }

    private void initClick() {
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Updates the counter on every edit, using the untrimmed text.
                setNumTxt(str);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setData() {
        setDrugData(list);
        editTxt.setText(TextUtils.isEmpty(drugStr) ? "" : drugStr);
        if (!TextUtils.isEmpty(drugStr)) {
            // Needed because the watcher is not attached yet when setText runs; with an empty
            // note, the counter keeps its layout text.
            setNumTxt(drugStr);
        }
    }

    private void setDrugData(List<AddMedicalCaseItemModel> list) {
        // Clears the adapter's list before adding, so a repeated call does not duplicate entries.
        if (drugAdapter != null && drugAdapter.getList() != null
                && drugAdapter.getList().size() > 0) {
            drugAdapter.getList().clear();
        }
        // The divider line stays hidden while there are no drugs.
        lineView.setVisibility((list == null || list.size() <= 0) ? View.GONE : View.VISIBLE);
        drugAdapter.addData(list);
        drugAdapter.notifyDataSetChanged();
    }

    private void setNumTxt(String str) {
        int length = str.length();
        numTxt.setText(String.valueOf(length));
        // Only the colour reacts to the limit: 99 characters stay grey and 100 turn red, and
        // commit does not check the length.
        if (length <= numberLimit) {
            numTxt.setTextColor(getResources().getColor(R.color.gray_999999));
        } else {
            numTxt.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectMedicinesEvent event) {
        // Only mode 6, the mode the add button uses, is handled.
        if (event.drugSelectMode == 6) {
            // AppManager's removeUpActivity is called with this class before the selected
            // medicines are merged into the adapter's list through addDrugItems.
            AppManager.getAppManager().removeUpActivity(EditDrugListActivity.class);
            AddMedicalCaseItemUtils.INSTANCE.addDrugItems(drugAdapter.getList(), event.medicineInfos);
            // Divider visibility is recomputed from the merged list.
            lineView.setVisibility(drugAdapter.getList() == null || drugAdapter.getList().size() <= 0
                    ? View.GONE : View.VISIBLE);
            drugAdapter.notifyDataSetChanged();
        }
    }
}
