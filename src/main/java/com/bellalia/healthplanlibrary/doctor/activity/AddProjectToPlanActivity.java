/*
 * Menu screen that offers three kinds of item to add to a care plan: condition tracking, a
 * questionnaire, or another reminder. The static start method packs the care plan id, data
 * sequence and schedule plan id into extras, and onCreate reads them back. Each row's click
 * forwards those same three values through the ParamBuilder of AddQuestionActivity,
 * LifeScaleListActivity or OtherRemindActivity. setItemView fills each row's icon, title and tip
 * text.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;

public class AddProjectToPlanActivity extends BaseActivity implements
        View.OnClickListener {

    private String carePlanId;
    /**
     * Holds the key_data_seq extra and falls back to 0 when the extra is absent.
     */
    private int dataSep;
    private String schedulePlanId;

    /**
     * 只作为跳转使用
     */
    public static void start(Context context, String carePlanId, int dataSep, String schedulePlanId) {
        // These key strings must match the ones read in onCreate, or the values arrive as null or
        // 0.
        Intent intent = new Intent(context, AddProjectToPlanActivity.class);
        intent.putExtra("key_care_plan_id", carePlanId);
        intent.putExtra("key_data_seq", dataSep);
        intent.putExtra("key_schedule_plan_id", schedulePlanId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_add_project_to_plan);
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        // The string ids stay null if the caller did not supply them, and they are forwarded
        // unchanged.
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");

        TextView title = (TextView) getViewById(R.id.title);
        title.setText("添加项目");

        findViewById(R.id.back_btn).setOnClickListener(this);
        View illView = findViewById(R.id.ill_layout);
        illView.setOnClickListener(this);
        setItemView(illView, R.drawable.hp_icon_ill, "病情跟踪", "用于特殊病情情况，包含单选与多选题。");

        View lifeScaleView = findViewById(R.id.lifescale_layout);
        lifeScaleView.setOnClickListener(this);
        setItemView(lifeScaleView, R.drawable.hp_icon_lifescale, "问诊表", "用于一般病情情况，支持选择模板。");

        View otherRemindView = findViewById(R.id.other_remind_layout);
        // Hides the divider in the last row only.
        otherRemindView.findViewById(R.id.line).setVisibility(View.GONE);
        otherRemindView.setOnClickListener(this);
        setItemView(otherRemindView, R.drawable.hp_icon_other_remind, "其他提醒",
                "可填写饮食营养、复查复诊等提醒内容。");

    }

    /**
     * itemView must contain views with the ids icon_img, type_txt and type_tip_txt; a missing one
     * makes its lookup null and the setter call then fails.
     */
    private void setItemView(View itemView, int iconRes, String type, String tip) {
        ImageView iconImg = itemView.findViewById(R.id.icon_img);
        TextView typeTxt =  itemView.findViewById(R.id.type_txt);
        TextView typeTipTxt =  itemView.findViewById(R.id.type_tip_txt);
        iconImg.setImageResource(iconRes);
        typeTxt.setText(type);
        typeTipTxt.setText(tip);

    }

    @Override
    public void onBackPressed() {
        // Only closes the screen. The caller started it with startActivity, so no result goes
        // back.
        finish();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every row passes the same three values, so the
        // target screens receive identical plan context.
        int i = v.getId();
        if (i == R.id.back_btn) {
            onBackPressed();

        } else if (i == R.id.ill_layout) {
            new AddQuestionActivity.ParamBuilder()
                    .setCarePlanId(carePlanId)
                    .setDataSep(dataSep)
                    .setSchedulePlanId(schedulePlanId)
                    .start(this);

        } else if (i == R.id.lifescale_layout) {
            new LifeScaleListActivity.ParamBuilder()
                    .setCarePlanId(carePlanId)
                    .setDataSep(dataSep)
                    .setSchedulePlanId(schedulePlanId)
                    .start(this);

        } else if (i == R.id.other_remind_layout) {
            new OtherRemindActivity.ParamBuilder()
                    .setCarePlanId(carePlanId)
                    .setDataSep(dataSep)
                    .setSchedulePlanId(schedulePlanId)
                    .start(this);

        }
    }

}
