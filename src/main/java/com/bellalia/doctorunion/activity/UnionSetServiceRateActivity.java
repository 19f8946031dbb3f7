/*
 * Edits the union's cut ratio for service packs of type 1 and type 2. onCreate reads the union id
 * and asks the presenter for the service data, and the presenter answers through updateData. That
 * call keeps only the type 1 and type 2 items and shows their ratios in two edit fields. The save
 * button (left_title) runs saveData, which checks both values, writes them into the kept items and
 * sends them to the presenter as a JSON array. When the presenter then calls success, the activity
 * returns the list with RESULT_OK and closes.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionSetServiceRateContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.presenter.UnionSetServiceRatePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnionSetServiceRateActivity extends MVPBaseActivity<UnionSetServiceRateContract.IPresenter>
        implements UnionSetServiceRateContract.IView, View.OnClickListener {

    protected TextView leftTitle;
    protected Button backBtn;
    protected TextView title;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView consultTxt;
    protected TextView consultTipTxt;
    protected EditText consultEdit;
    protected TextView healthNameTxt;
    protected TextView healthTipTxt;
    protected EditText healthEdit;

    private String unionId;
    /**
     * Only the type 1 and type 2 items from the latest updateData; it stays null until data
     * arrives, so saving before then does nothing.
     */
    private List<UnionServiceInfo> list;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionSetServiceRatePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_set_service_rate_layout);
        initData();
        initView();
    }

    @Override
    public void updateData(List<UnionServiceInfo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        setServiceData(data);
    }

    /**
     * The caller gets only the type 1 and type 2 items that were sent. Their ratios are already
     * updated by saveData.
     */
    @Override
    public void success() {
        Intent intent = new Intent();
        intent.putExtra("extra_data", (Serializable) list);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.left_title) {
            saveData();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_union_id");
        mPresenter.getServiceData(unionId);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        // The left title slot acts as the save button, which is why it is made visible and
        // relabelled below.
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        consultTxt = (TextView) findViewById(R.id.consult_txt);
        consultTipTxt = (TextView) findViewById(R.id.consult_tip_txt);
        consultEdit = (EditText) findViewById(R.id.consult_edit);
        healthNameTxt = (TextView) findViewById(R.id.health_name_txt);
        healthTipTxt = (TextView) findViewById(R.id.health_tip_txt);
        healthEdit = (EditText) findViewById(R.id.health_edit);
        title.setText(R.string.union_set_service_rate_tip_str);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(R.string.save);
    }

    private void setServiceData(List<UnionServiceInfo> data) {
        // A new list is built on every call, replacing earlier items; if neither type is present
        // the list stays empty and saveData returns at once.
        list = new ArrayList<>();
        UnionServiceInfo info;
        for (int i = 0; i < data.size(); i++) {
            info = data.get(i);
            if (info == null) {
                continue;
            }
            switch (info.getPackType()) {
                case 1:
                    list.add(info);
                    consultEdit.setText(String.valueOf(info.getUnionCutRatio()));
                    break;
                case 2:
                    list.add(info);
                    healthEdit.setText(String.valueOf(info.getUnionCutRatio()));
                    break;
            }
        }
    }

    private void saveData() {
        if (list == null || list.size() == 0) {
            return;
        }
        int consult = CommonUtils.parseInt(consultEdit.getText().toString());
        int health = CommonUtils.parseInt(healthEdit.getText().toString());
        // Both bounds are inclusive: 0 and 100 are accepted, while -1 or 101 shows the toast and
        // nothing is sent. Consult is checked first, so at most one toast appears.
        if (consult < 0 || consult > 100) {
            ToastUtil.showToast(this, getString(R.string.union_service_percent_tip));
            return;
        }
        if (health < 0 || health > 100) {
            ToastUtil.showToast(this, getString(R.string.union_service_percent_tip));
            return;
        }
        UnionServiceInfo info;
        // The new values are written into the same objects that success later returns, so the
        // caller receives the updated ratios.
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            if (info == null) {
                continue;
            }
            switch (info.getPackType()) {
                case 1:
                    // Only the ratio is set; the pack's enabled flag is sent as loaded.
                    info.setUnionCutRatio(consult);
                    break;
                case 2:
                    info.setUnionCutRatio(health);
                    break;
            }
        }
        // fastjson serializes the list to a string and parses it back, giving the presenter a
        // JSONArray of the items' fields.
        JSONArray array = JSONArray.parseArray(JSON.toJSONString(list));
        mPresenter.editServiceRate(array);
    }
}
