/*
 * Edits the dosing plan of one drug and hands it back to the screen that opened it. Drug details
 * and any existing values arrive as Intent extras and fill the views, and some of them also seed
 * finalResult. The group, usage, dosage, day-count and start-day dialogs then update both the
 * views and finalResult. On save, the displayed texts are checked and joined into a title, and
 * finalResult goes back as JSON together with the list position. A background request on start
 * also collects the names of drug period units.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugTimeDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.SelectGroupDialog;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.DrugUnitDataResponse;
import com.bellalia.mediecinelibraryrealizedoctor.widget.DrugUsageDialog;

import java.util.List;

public class EditMedieActivity extends BaseActivity implements View.OnClickListener {

    private final static int GET_UNIT_DATA = 1001;  //获取药品周期单位限制
    private EditText edit_desc;
    private TextView tv_save;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_usage;
    private TextView tv_dosage;
    private TextView tv_company;
    private ImageView head_img;
    private LinearLayout layout_group;
    private TextView tvUsageDes;
    private LinearLayout layout_usage;
    private LinearLayout layout_dosage;
    private LinearLayout layout_desc;
    private LinearLayout layout_day;
    private LinearLayout layout_time;
    private TextView tv_time;
    private TextView tv_group;
    private TextView tv_day;

    /**
     * Accumulates the plan returned on save: seeded from the Intent, updated by each dialog's
     * confirm, and completed with the title, patients, method and days when saving.
     */
    private DrugResult finalResult;
    private TextView tv_title;
    /**
     * Start-day range passed to DrugTimeDialog; 30 when the Intent has no "executeTime" extra.
     */
    private int executeTime;

    /**
     * Names of period units whose valid flag is 0, filled by onSuccess; it stays null until that
     * response arrives or when no unit qualifies.
     */
    String[] unitDrugData;
    /**
     * Index from the launching Intent (0 if absent), sent back unchanged with the result.
     */
    int position;
    private boolean isNeedDrugStartTime = false;//是否需要选择用药时间;默认不用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_medie);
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
        tv_time = (TextView) getViewById(R.id.tv_time);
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
        layout_time = (LinearLayout) getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);

        tv_save = (TextView) getViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用药编辑");

        tvUsageDes = (TextView) findViewById(R.id.tvUsageDes);
        // 获取前面用来显示标题
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        finalResult = new DrugResult();

        // The start-day row is shown only when the caller asks for it, and the save check for a
        // start day follows the same flag.
        executeTime = getIntent().getIntExtra("executeTime", 30);//用药执行时间
        isNeedDrugStartTime = getIntent().getBooleanExtra("isNeedDrugStartTime", false);//是否需要选择用药时间，若未传默认为不需要
        if (isNeedDrugStartTime) {
            layout_time.setVisibility(View.VISIBLE);
        } else {
            layout_time.setVisibility(View.GONE);
        }

        position = getIntent().getIntExtra("position", 0);
        String Name = getIntent().getStringExtra("Name");
        String manufacturer = getIntent().getStringExtra("Manufacturer");
        String packSpecification = getIntent().getStringExtra("Pack_specification");
        String imageUrl = getIntent().getStringExtra("ImageUrl");
        String usagedes = getIntent().getStringExtra("usagedes");
        tv_name.setText(Name);
        tv_company.setText(manufacturer);
        tv_info.setText(packSpecification);
        GlideUtils.loadPic(this, imageUrl, head_img);
        tvUsageDes.setText(usagedes);
        //如果是编辑某个药  就把这个药的值,放到控件上
        String patients = getIntent().getStringExtra("patients");//患者人群
        int periodNum = getIntent().getIntExtra("periodNum", 0);
        String periodTime = getIntent().getStringExtra("periodTime");
        String quantity = getIntent().getStringExtra("quantity");
        String times = getIntent().getStringExtra("times");
        String unitText = getIntent().getStringExtra("unitText");
        String method = getIntent().getStringExtra("method");
        String days = getIntent().getStringExtra("days");
        // A sequence like "3" is shown as "第3天", and the raw value is kept in finalResult so
        // saving without reopening the time dialog keeps it.
        String dateSeq = getIntent().getStringExtra("dateSeq");//用药seq字段
        if (!TextUtils.isEmpty(dateSeq)) {
            tv_time.setText("第" + dateSeq + "天");
            finalResult.setDateSeq(dateSeq);
        }

        if (!TextUtils.isEmpty(method)) {
            edit_desc.setText(method);
        }
        if (!TextUtils.isEmpty(days)) {
            tv_day.setText(days);
        }
        if (!TextUtils.isEmpty(patients)) {
            tv_group.setText(patients);
        }
        // All three parts are needed before anything is filled in. For example, periodNum 1,
        // periodTime "天" and times "3" display as "1 天  3 次", and number, unit and times are
        // stored separately so the usage dialog can be preset from them.
        if (periodNum != 0 && !TextUtils.isEmpty(periodTime) && !TextUtils.isEmpty(times)) {
            tv_usage.setText(periodNum + " " + periodTime + "  " + times + " 次");
            finalResult.setUsageTitle(periodNum + " " + periodTime + "  " + times + " 次");
            finalResult.setTimes(times);
            finalResult.setNumber(periodNum + "");
            finalResult.setUnit(periodTime);
        }
        // A quantity of "0" displays as "适量" but is still stored as "0". Otherwise quantity "2"
        // with unit "片" displays as "1次  2片".
        if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(unitText)) {
            if ("0".equals(quantity)) {
                tv_dosage.setText("适量");
            } else {
                tv_dosage.setText("1次  " + quantity + unitText);
            }
            finalResult.setQuantity(quantity);
            finalResult.setMedieUnit(unitText);
        }
        //获取药品周期单位的限制
        showLoadingDialog();
        request(GET_UNIT_DATA);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Same request code that initViews passes to request(); other codes fall through to the
        // base class.
        if (requestCode == GET_UNIT_DATA) {
            return mAction.getUnitData();
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == GET_UNIT_DATA) {
            // The dialog is dismissed before the checks, so it also closes when the response is
            // missing, of another type or unsuccessful.
            closeLoadingDialog();
            if (result == null || !(result instanceof DrugUnitDataResponse)) {
                return;
            }
            DrugUnitDataResponse drugUnitDataResponse = (DrugUnitDataResponse) result;
            if (drugUnitDataResponse.isSuccess()) {
                List<DrugUnitDataResponse.Data> data = drugUnitDataResponse.data;
                if (data == null) {
                    return;
                }
                int length = data.size();
                String type = "";
                // Names whose valid flag is 0 are joined with commas and then split again. For
                // example, "日" and "周" become "日,周" and then {"日","周"}, so a name that itself
                // contains a comma would come out as two entries.
                for (int i = 0; i < length; i++) {
                    DrugUnitDataResponse.Data mData = data.get(i);
                    if (mData.valid == 0) {
                        if (TextUtils.isEmpty(type)) {
                            type = mData.name;
                        } else {
                            type = type + "," + mData.name;
                        }
                    }
                }
                if (!TextUtils.isEmpty(type)) {
                    unitDrugData = type.split(",");
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        closeLoadingDialog();
        super.onFailure(requestCode, errorCode, result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftInput();
    }

    private void hideSoftInput() {
        // peekDecorView returns null before the window's decor exists, in which case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();//防止虚拟软键盘被弹出
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_group) {
            SelectGroupDialog groupDialog = new SelectGroupDialog(this);
            // All three group choices behave the same: the tapped view's tag becomes the group
            // text, and `+ ""` turns a null tag into "null". The group is kept only in the view
            // until save copies it into finalResult.
            groupDialog.setAdultListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_group.setText(v.getTag() + "");
                }
            });
            groupDialog.setChildListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_group.setText(v.getTag() + "");
                }
            });
            groupDialog.setWomanListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_group.setText(v.getTag() + "");
                }
            });
            groupDialog.show();
        } else if (v.getId() == R.id.layout_usage) {
            DrugUsageDialog drugUsageDialog = new DrugUsageDialog(this);
            drugUsageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog passes its choice as JSON in the view tag; period, times, title,
                    // number and unit are copied into finalResult, and the title is also shown as
                    // the usage text.
                    DrugResult drugResult = JsonMananger.jsonToBean(v.getTag().toString(), DrugResult.class);
                    finalResult.setPeriod(drugResult.getPeriod());
                    finalResult.setTimes(drugResult.getTimes());
                    finalResult.setUsageTitle(drugResult.getUsageTitle());
                    finalResult.setNumber(drugResult.getNumber());
                    finalResult.setUnit(drugResult.getUnit());
                    tv_usage.setText(drugResult.getUsageTitle());
                }
            });
            drugUsageDialog.show();
            // The presets come from finalResult, so they reflect either the Intent values or the
            // last confirmed choice.
            drugUsageDialog.setCurrentDay(finalResult.getNumber() + " " + finalResult.getUnit());
            drugUsageDialog.setCurrentTime(finalResult.getTimes() + " 次");


        } else if (v.getId() == R.id.layout_dosage) {
            DrugDosageDialog drugDosageDialog = new DrugDosageDialog(this);
            drugDosageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's unit field holds the dosage unit, so it is stored as medieUnit;
                    // its title becomes the displayed dosage.
                    DrugResult drugResult = JsonMananger.jsonToBean(v.getTag().toString(), DrugResult.class);
                    finalResult.setQuantity(drugResult.getQuantity());
                    finalResult.setMedieUnit(drugResult.getUnit());
                    tv_dosage.setText(drugResult.getTitle());
                }
            });
            drugDosageDialog.show();
            // When the stored quantity is "0", the dialog is preset with "适量" and no unit is
            // passed.
            if ("0".equals(finalResult.getQuantity())) {
                drugDosageDialog.setCurrentNum("适量");
            } else {
                drugDosageDialog.setCurrentNum(finalResult.getQuantity());
                drugDosageDialog.setCurrentUnit(finalResult.getMedieUnit());
            }

        } else if (v.getId() == R.id.layout_day) {
            //选择天数的
            DrugDayDialog drugDayDialog = new DrugDayDialog(this);
            drugDayDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the chosen day count as text. Save reads it back from tv_day and
                    // sets days again from that.
                    String day = v.getTag().toString();
                    finalResult.setDays(day);
                    tv_day.setText(day);
                }
            });
            drugDayDialog.show();
        } else if (v.getId() == R.id.tv_save) {
            //确定按钮
            String group = tv_group.getText().toString();
            String usage = tv_usage.getText().toString();
            String dosage = tv_dosage.getText().toString();
            String desc = edit_desc.getText().toString();
            String day = tv_day.getText().toString();
            if (TextUtils.isEmpty(group)) {
                UIHelper.ToastMessage(this, "群体不能为空");
                return;
            }

            if (TextUtils.isEmpty(usage)) {
                UIHelper.ToastMessage(this, "用法不能为空");
                return;
            }

            if (TextUtils.isEmpty(dosage)) {
                UIHelper.ToastMessage(this, "用量不能为空");
                return;
            }
            //如果需要服药时间则判断
            String time_drug_start_day = tv_time.getText().toString();
            if (isNeedDrugStartTime && TextUtils.isEmpty(time_drug_start_day)) {
                UIHelper.ToastMessage(this, "请设置用药开始时间");
                return;
            }
            // For example, "成人", "1 天  3 次", "1次  2片" and day "7" give the title "成人 1 天  3 次 1次
            // 2片 用药7天". With no day, the last part is left off.
            String finalString = group + " " + usage + " " + dosage;
            if (!TextUtils.isEmpty(day)) {
                finalString = finalString + " 用药" + day + "天";
            }
            finalResult.setTitle(finalString);
            finalResult.setPatients(group);
            finalResult.setMethod(desc);
            finalResult.setDoasTitle(dosage);
            finalResult.setDays(day);


            Intent i = new Intent();
            i.putExtra("result", JsonMananger.beanToJson(finalResult));
            i.putExtra("position", position);
            // The caller gets the edited plan under "result" and the original index under
            // "position".
            setResult(RESULT_OK, i);
            hideSoftInput();
            finish();
        } else if (v.getId() == R.id.rl_back) {
            // Finishing without setResult leaves the activity's result as RESULT_CANCELED.
            hideSoftInput();
            finish();
        } else if (v.getId() == R.id.layout_time) {
            //选择用药时间
            if (executeTime == 0) {
                executeTime = 100;
            }

            DrugTimeDialog drugDayDialog = new DrugTimeDialog(this, executeTime);
            drugDayDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //服药时间
                    DrugResult drugResult = JsonMananger.jsonToBean(v.getTag().toString(), DrugResult.class);
                    tv_time.setText(drugResult.getTitle());
                    finalResult.setDateSeq(drugResult.getDateSeq());//用药seq字段

                }
            });
            drugDayDialog.show();
        }
    }
}
