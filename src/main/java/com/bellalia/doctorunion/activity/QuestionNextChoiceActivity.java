/*
 * Shows the option list of one consultation input as a selectable list and returns the edited
 * input to the caller. The input arrives as a serialized ConsultationInputInfo under "extra_info".
 * onCreate reads it, binds the title bar, then fills the list, in that order, so initView and
 * setData both see the loaded field. The confirm button in the title bar reads the selection from
 * the adapter, writes the options and the selection string back onto the same object, and hands it
 * back with RESULT_OK under the same key.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.ConsultationInputInfo;
import com.bellalia.doctorunion.views.adapters.DiagnosisRecordChoiceMoreAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * 单选和多选
 */
public class QuestionNextChoiceActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected ImageView moreImg;
    protected TextView title;
    protected TextView leftTitle;
    protected View titleLine;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    /**
     * Input being edited. It is null only when the launching intent carried none; the activity is
     * then already finishing, and the later steps check for null before using it.
     */
    private ConsultationInputInfo info;
    /**
     * Created only when the input has at least one option, so it stays null for an empty list and
     * the confirm handler then returns without doing anything.
     */
    private DiagnosisRecordChoiceMoreAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_recycler_view);
        initData();
        initView();
        setData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }else if(v.getId() == R.id.left_title){
            // Ignores the tap when CommonUtils.isFastClick reports it as too soon after the
            // previous one.
            if (CommonUtils.isFastClick()) {
                return;
            }
            // There is nothing to confirm without an input or without listed options.
            if (info == null || adapter == null || adapter.getList() == null || adapter.getList().size()==0) {
                return;
            }
            // An empty string here means no option is selected; otherwise the string becomes the
            // stored value.
            String selectedOptions = DiagnosisRecordUtils.isSelectedOptions(adapter.getList());
            if (TextUtils.isEmpty(selectedOptions)) {
                // The prompt reuses the title, which holds the input hint, and falls back to the
                // generic choose-first string when the title is blank.
                String tip = title.getText().toString();
                if(TextUtils.isEmpty(tip)){
                    tip = getResources().getString(R.string.union_first_choice_input_tip_str);
                }
                ToastUtil.showToast(QuestionNextChoiceActivity.this, tip);
                return;
            }
            info.options = adapter.getList();
            info.value = selectedOptions;
            // The launching intent is reused as the result, so its other extras go back too, and
            // "extra_info" is overwritten with the edited object.
            Intent intent = getIntent();
            intent.putExtra("extra_info", info);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }

    }

    private void initData() {
        info = (ConsultationInputInfo) getIntent().getSerializableExtra("extra_info");
        if(info == null){
            onBackPressed();
        }
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        titleLine = findViewById(R.id.title_line);
        titleLine.setVisibility(View.VISIBLE);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(R.string.common__confirm);
        leftTitle.setTextColor(getResources().getColor(R.color.color_3462FF));
        // The title is blank when no input was passed.
        title.setText(info == null?"":DiagnosisRecordUtils.isEmpty(info.inputHint));
    }

    private void setData() {
        // the activity is already closing when no info was passed in
        if(info == null){
            return;
        }
        // An absent or empty option list shows the empty view instead and leaves the adapter
        // unset.
        if(info.options == null || info.options.size()==0){
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }else{
            RecyclerView refreshableView = recyclerView.getRefreshableView();
            refreshableView.setLayoutManager(new LinearLayoutManager(this));
            // Only an input type exactly equal to "SINGLE_CHOICE" passes true to the adapter; any
            // other value, null included, passes false.
            adapter = new DiagnosisRecordChoiceMoreAdapter(this, info.options, "SINGLE_CHOICE".equals(info.inputType));
            refreshableView.setAdapter(adapter);
        }
    }


}
