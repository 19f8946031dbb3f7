/*
 * Lets the user set how one medicine is to be taken (patient group, frequency, dose, number of
 * days, start day and a note) and hands the result back to the calling screen. onCreate reads an
 * optional MedicineInfo, then initViews picks the data source: a JSON FindPackDrugViewData extra
 * if present, otherwise the MedicineInfo converted by CommonUitls.getDrug. fillData shows that
 * data. Each row opens a dialog whose confirm listener writes into the shared data object and
 * updates the matching label. Saving validates the labels, stores the note, and returns the result
 * through setResult.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugTimeDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugUsageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.SelectGroupDialog;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

@Route(path = "/activityplanmedicineset347242928/activity/PlanMedicineSetActivity")
public class PlanMedicineSetActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent key for the Serializable MedicineInfo. Whether that extra is present also decides
     * which result form tv_save returns.
     */
    public static final String KEY_MEDICINE_INFO = "key_medicine_info";
    /**
     * Null when the extra is absent. When non-null, save skips the start-time check and returns an
     * adapted MedicineInfo instead of JSON.
     */
    private MedicineInfo info;
    private TextView tv_save, tv_group, tv_usage, tv_info, tv_company,
            tv_dosage, tv_day, tv_time, tv_name;
    TextView tv_total, tv_pack;
    private EditText edit_desc;
    private TextView usageDescTv;
    /**
     * Single object that every dialog listener mutates and that save returns. It is set only in
     * initViews and stays null when neither extra is supplied.
     */
    private FindPackDrugViewData data;
    private LinearLayout layout_group, layout_usage, layout_dosage, layout_desc, layout_day,
            layout_time;
    private ImageView head_img;
    /**
     * When non-empty, fillData shows only the header fields and leaves every editable row blank.
     */
    private String from;
    /**
     * Defaults to 30 when the extra is missing. It is passed to DrugTimeDialog, and 0 is replaced
     * by 100 before that.
     */
    private int executeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_medicineset_layout);
        // getSerializableExtra yields null when the key is absent, so info may be null here.
        info = (MedicineInfo) getIntent().getSerializableExtra(KEY_MEDICINE_INFO);
        initViews();
    }

    private void initViews() {
        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_info = (TextView) getViewById(R.id.tv_info);
        tv_company = (TextView) getViewById(R.id.tv_company);
        head_img = (ImageView) getViewById(R.id.head_img);
        tv_group = (TextView) getViewById(R.id.tv_group);
        tv_usage = (TextView) getViewById(R.id.tv_usage);
        tv_dosage = (TextView) getViewById(R.id.tv_dosage);
        tv_dosage = (TextView) getViewById(R.id.tv_dosage);
        edit_desc = (EditText) getViewById(R.id.edit_desc);
        layout_group = (LinearLayout) getViewById(R.id.layout_group);
        layout_group.setOnClickListener(this);
        layout_usage = (LinearLayout) getViewById(R.id.layout_usage);
        layout_usage.setOnClickListener(this);
        layout_dosage = (LinearLayout) getViewById(R.id.layout_dosage);
        layout_dosage.setOnClickListener(this);
        layout_desc = (LinearLayout) getViewById(R.id.layout_desc);
        layout_desc.setOnClickListener(this);
        tv_day = (TextView) getViewById(R.id.tv_day);
        layout_day = (LinearLayout) getViewById(R.id.layout_day);
        layout_day.setOnClickListener(this);
        tv_time = (TextView) getViewById(R.id.tv_time);
        layout_time = (LinearLayout) getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);
        tv_save = (TextView) getViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_total = (TextView) getViewById(R.id.tv_total);
        tv_pack = (TextView) getViewById(R.id.tv_pack);
        usageDescTv = (TextView) getViewById(R.id.tv_usage_desc);
        // Read before fillData runs below, because fillData branches on from.
        from = getIntent().getStringExtra("from");
        executeTime = getIntent().getIntExtra("executeTime", 30);
        // The extra's key is the class's simple name, "FindPackDrugViewData".
        String string = getIntent().getStringExtra(
                FindPackDrugViewData.class.getSimpleName());
        // The JSON extra takes precedence, so info is ignored as a data source when both are
        // supplied.
        if (!TextUtils.isEmpty(string)) {
            data = JsonMananger.jsonToBean(string, FindPackDrugViewData.class);
            fillData();
        } else if (info != null) {
            // The start-time row is hidden for MedicineInfo input, which matches save not
            // requiring a start time when info is non-null.
            layout_time.setVisibility(View.GONE);
            data = CommonUitls.getDrug(info);
            fillData();
        }
    }

    private void fillData() {
        tv_name.setText(data.getTitle());
        tv_company.setText(data.getManufacturer());
        tv_info.setText(data.getSpecification());
        usageDescTv.setText(data.getGeneralUsageDes());
        ImageLoader.getInstance().displayImage(data.getImageUrl(), head_img,
                CommonUitls.getOptions());
        // Preloads the editable rows only when no from value was passed. Labels filled here count
        // as already set when save validates them.
        if (TextUtils.isEmpty(from)) {
            if (!TextUtils.isEmpty(data.getUsage().getPatients())) {
                tv_group.setText(data.getUsage().getPatients());
            }
            tv_pack.setText(data.getPackSpecification());
            tv_total.setText(data.getSpecification());
            // Joins the period number and unit, treating a null part as empty. For example, 1 and
            // "天" give "1天"; with times "3" the label becomes "1天 3次".
            String number = (data.getUsage().getPeriodNum() == null ? ""
                    : String.valueOf(data.getUsage().getPeriodNum()))
                    + (data.getUsage().getPeriodUnit() == null ? ""
                    : String.valueOf(data.getUsage().getPeriodUnit()));
            String times = data.getUsage().getTimes();
            // If both parts were null, number is empty and the usage label stays blank, so save
            // will ask for it.
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(times)) {
                tv_usage.setText(number + " " + times + "次");
            }
            if (!TextUtils.isEmpty(data.getUsage().getQuantity())) {
                // A quantity of "0" is shown as 适量. Otherwise quantity "2" with unit "片" becomes
                // "1次2片".
                if ("0".equals(data.getUsage().getQuantity())) {
                    tv_dosage.setText("适量");
                } else {
                    tv_dosage.setText("1次" + data.getUsage().getQuantity()
                            + data.getUsage().getUnit());
                }
            }
            if (!TextUtils.isEmpty(data.getTotalQuantity().getDays())) {
                tv_day.setText(data.getTotalQuantity().getDays());
            }
            if (!TextUtils.isEmpty(data.getDateSeq())) {
                // A dateSeq of "3" shows as "第3天".
                tv_time.setText("第" + data.getDateSeq() + "天");
            }
            // The note is copied from usage remarks whenever from is empty, even if the remarks
            // are empty.
            edit_desc.setText(data.getUsage().getRemarks());
        }
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three group listeners behave the same: the tapped option's tag becomes both the
        // label and usage.patients.
        if (id == R.id.layout_group) {
            SelectGroupDialog dialog = new SelectGroupDialog(mThis);
            dialog.setAdultListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_group.setText(String.valueOf(v.getTag()));
                    data.getUsage().setPatients(tv_group.getText().toString());
                }
            });
            dialog.setChildListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_group.setText(String.valueOf(v.getTag()));
                    data.getUsage().setPatients(tv_group.getText().toString());
                }
            });
            dialog.setWomanListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_group.setText(String.valueOf(v.getTag()));
                    data.getUsage().setPatients(tv_group.getText().toString());
                }
            });
            dialog.show();
        } else if (id == R.id.layout_usage) {
            final DrugUsageDialog dialog1 = new DrugUsageDialog(mThis);
            dialog1.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog passes its choice as JSON in the view tag. The label uses the
                    // dialog's own usageTitle rather than the "number times次" form that fillData
                    // builds.
                    DrugResult result = JsonMananger.jsonToBean(v.getTag().toString(),
                            DrugResult.class);
                    data.getUsage().setPeriodNum(result.getNumber());
                    data.getUsage().setPeriodUnit(result.getUnit());
                    data.getUsage().setTimes(result.getTimes());
                    tv_usage.setText(result.getUsageTitle());
                }
            });
            dialog1.show();
        } else if (id == R.id.layout_dosage) {
            DrugDosageDialog dialog2 = new DrugDosageDialog(mThis);
            dialog2.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrugResult result = JsonMananger.jsonToBean(v.getTag().toString(),
                            DrugResult.class);
                    // Quantity and unit go to usage; the label takes the dialog's title, which may
                    // differ from fillData's "1次…" wording.
                    data.getUsage().setQuantity(result.getQuantity());
                    data.getUsage().setUnit(result.getUnit());
                    tv_dosage.setText(result.getTitle());
                }
            });
            dialog2.show();
        } else if (id == R.id.layout_day) {
            DrugDayDialog dialog3 = new DrugDayDialog(mThis);
            dialog3.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is stored as the day count without parsing, on totalQuantity rather
                    // than usage.
                    String day = v.getTag().toString();
                    data.getTotalQuantity().setDays(day);
                    tv_day.setText(day);
                }
            });
            dialog3.show();
        } else if (id == R.id.layout_time) {
            // A zero executeTime would be passed to the dialog as is, so 100 is used instead; the
            // replacement persists in the field for later opens.
            if (executeTime == 0) {
                executeTime = 100;
            }
            DrugTimeDialog dialog4 = new DrugTimeDialog(mThis, executeTime);
            dialog4.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrugResult result = JsonMananger.jsonToBean(v.getTag().toString(),
                            DrugResult.class);
                    // The start day is kept on data itself, not on its usage.
                    data.setDateSeq(result.getDateSeq());
                    tv_time.setText(result.getTitle());
                }
            });
            dialog4.show();
        } else if (id == R.id.tv_save) {
            // Validation reads the visible labels rather than data, and the first empty field in
            // this order gets a toast and stops the save.
            String patients = tv_group.getText().toString();
            String usage = tv_usage.getText().toString();
            String dosage = tv_dosage.getText().toString();
            String desc = edit_desc.getText().toString();
            String day = tv_day.getText().toString();
            String time = tv_time.getText().toString();
            if (TextUtils.isEmpty(patients)) {
                UIHelper.ToastMessage(this, "请选择群体");
            } else if (TextUtils.isEmpty(usage)) {
                UIHelper.ToastMessage(this, "请设置用法");
            } else if (TextUtils.isEmpty(dosage)) {
                UIHelper.ToastMessage(this, "请设置用量");
            } else if (TextUtils.isEmpty(day)) {
                UIHelper.ToastMessage(this, "请设置用药天数");
            } else if (info == null && TextUtils.isEmpty(time)) {
                UIHelper.ToastMessage(this, "请设置用药开始时间");
            } else {
                // The note is written to data only here, on a successful save; typing in edit_desc
                // has no other effect.
                data.getUsage().setRemarks(desc);
                Intent intent = new Intent();
                // A MedicineInfo caller gets an object merged from info and data; other callers
                // get data serialized as JSON under the same "result" key.
                if (info != null) {
                    intent.putExtra("result", CommonUitls.getAdapterMedicineInfo(info, data));
                } else {
                    intent.putExtra("result", JsonMananger.beanToJson(data));
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
