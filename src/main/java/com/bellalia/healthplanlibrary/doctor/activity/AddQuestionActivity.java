/*
 * Collects a question title, a single- or multi-choice type, a repeat frequency and a list of
 * options, and saves them to the care-plan server. Callers launch it through ParamBuilder and
 * start, which put ids into intent extras that onCreate reads back. With no question id the page
 * is in create mode and starts with two blank option rows; with an id it loads the question by GET
 * and shows it through fillData. The option rows live in HpQuestionOptionAdapter and each change
 * is pushed through constructOptionListWithLast, which appends the trailing add row. Saving checks
 * the input, then POSTs a new care item or PUTs the whole loaded question, and on success opens
 * IllnessTrackSettingActivity with the returned care item id.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HpQuestionOptionAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.AddQuestionBody;
import com.bellalia.healthplanlibrary.doctor.entity.IllnessTrackQuestionBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareItemBean;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.AddQuestionOptionDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HpOneColumnForDoctorDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑问题页
 */
public class AddQuestionActivity extends BaseActivity implements View.OnClickListener, HpQuestionOptionAdapter.QuestionOptionEditListener, AddQuestionOptionDialog.QuestionOptionListener {

    private TextView titleTv;
    private TextView frequencyTip;
    private TextView editTip;
    private RadioGroup rg;
    private EditText questionTitleEt;
    private TextView frequencyTv;
    private RecyclerView optionRv;
    private HpQuestionOptionAdapter optionAdapter;
    private AddQuestionOptionDialog addQuestionOptionDialog;
    /**
     * Launch parameters read from the intent in onCreate; they are echoed into the save requests
     * and into the IllnessTrackSettingActivity launched after a successful save.
     */
    private String careItemId;
    private String carePlanId;
    private int dataSep;
    private String schedulePlanId;
    /**
     * Empty or null means create mode; otherwise edit mode, and the id is appended to the GET and
     * PUT URLs.
     */
    private String questionId;
    /**
     * Set only by fillData, so it is non-null only after the detail request has succeeded;
     * requestUpdateQuestionAll mutates and sends this same object.
     */
    private IllnessTrackQuestionBean questionBean;
    /**
     * The index of each entry is used as periodNum, so "仅1次" is 0 and "每3周" is 3; the order must
     * not change without changing that mapping.
     */
    private String[] dayData = new String[]{"仅1次", "每1周", "每2周", "每3周", "每4周"};
    /**
     * Null until a question with a frequency is loaded or the user picks one in the frequency
     * dialog; a periodNum of 0 means ask only once.
     */
    private IllnessTrackQuestionBean.RepeatAskBean.RepeatFrequencyBean repeatFrequencyBean;
    private String sendTime;//新增问题的发送时间
    private ArrayList<String> todoRoles;


    /**
     * Reuses onAddOption to create and show the dialog, which resets it to empty data; setData
     * must come after that call so the existing option and its position replace the reset.
     */
    @Override
    public void onEditOption(IllnessTrackQuestionBean.OptionsBean optionsBean, int position) {
        onAddOption();
        addQuestionOptionDialog.setData(optionsBean, position);
    }

    @Override
    public void onAddOption() {
        // The dialog is created lazily and then reused for every later add or edit.
        if (addQuestionOptionDialog == null) {
            addQuestionOptionDialog = new AddQuestionOptionDialog(this, this);
        }
        addQuestionOptionDialog.show();
        // Passing null and -1 clears any option left over from an earlier edit, so the dialog
        // opens in add mode.
        addQuestionOptionDialog.setData(null, -1);
    }

    /**
     * Callback from the option dialog. For an update no list change is made here, only a redraw of
     * the rows the adapter already holds.
     */
    @Override
    public void onAddOption(IllnessTrackQuestionBean.OptionsBean bean, boolean update) {
        if (update) {
            //更新
            optionAdapter.notifyDataSetChanged();
        } else {
            //新增
            bean.itemViewType = 1;
            List<IllnessTrackQuestionBean.OptionsBean> list = optionAdapter.getOptionList();
            list.add(bean);
            // Rebuilding gives the adapter a fresh list that again ends with a single add row.
            constructOptionListWithLast(list);
        }
    }

    @Override
    public void onDelOption(int position) {
        List<IllnessTrackQuestionBean.OptionsBean> list = optionAdapter.getOptionList();
        list.remove(position);
        constructOptionListWithLast(list);
    }

    /**
     * Fluent holder for launch arguments; every setter returns the builder, and start hands it to
     * the static start method.
     */
    public static class ParamBuilder {
        private String carePlanId;
        private String careItemId;
        private int dataSep;
        private String schedulePlanId;
        private String questionId;
        private String sendTime;
        private List<String> todoRoles;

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

        public ParamBuilder setQuestionId(String questionId) {
            this.questionId = questionId;
            return this;
        }

        public ParamBuilder setSendTime(String sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public ParamBuilder setTodoRoles(List<String> todoRoles) {
            this.todoRoles = todoRoles;
            return this;
        }

        public void start(Context context) {
            AddQuestionActivity.start(context, this);
        }
    }

    /**
     * Only non-empty strings and a non-empty role list become extras, so onCreate reads null for
     * anything left unset; dataSep is always put and defaults to 0.
     */
    public static void start(Context context, ParamBuilder builder) {
        Intent intent = new Intent(context, AddQuestionActivity.class);
        if (!TextUtils.isEmpty(builder.carePlanId)) {
            intent.putExtra("key_care_plan_id", builder.carePlanId);
        }
        if (!TextUtils.isEmpty(builder.careItemId)) {
            intent.putExtra("key_care_item_id", builder.careItemId);
        }
        intent.putExtra("key_data_seq", builder.dataSep);
        if (!TextUtils.isEmpty(builder.schedulePlanId)) {
            intent.putExtra("key_schedule_plan_id", builder.schedulePlanId);
        }
        if (!TextUtils.isEmpty(builder.questionId)) {
            intent.putExtra("key_question_id", builder.questionId);
        }
        if (!TextUtils.isEmpty(builder.sendTime)) {
            // This key differs in case from the others; onCreate reads it with the same spelling,
            // so both places must stay in step.
            intent.putExtra("KEY_CARE_ITEM_SEND_TIME", builder.sendTime);
        }
        if (!MiscUitl.isEmpty(builder.todoRoles)) {
            // The cast requires the list to be an ArrayList, so it can travel as a Serializable
            // extra; another List type throws ClassCastException here.
            intent.putExtra("key_todo_roles", (ArrayList) builder.todoRoles);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_add_question);
        careItemId = getIntent().getStringExtra("key_care_item_id");
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");
        questionId = getIntent().getStringExtra("key_question_id");
        sendTime = getIntent().getStringExtra("KEY_CARE_ITEM_SEND_TIME");
        // Null when the caller supplied no roles, which requestAddQuestion treats as no roles to
        // send.
        todoRoles = (ArrayList<String>) getIntent().getSerializableExtra("key_todo_roles");

        titleTv = (TextView) getViewById(R.id.title);
        titleTv.setText("新增问题");
        TextView sureTv = (TextView) getViewById(R.id.right_title);
        sureTv.setText("保存");
        sureTv.setVisibility(View.VISIBLE);
        sureTv.setOnClickListener(this);

        frequencyTip = (TextView) findViewById(R.id.tip);
        editTip = (TextView) findViewById(R.id.tv_edit_tip);

        rg = (RadioGroup) findViewById(R.id.rg);
        questionTitleEt = (EditText) findViewById(R.id.et_question_title);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.rl_frequency).setOnClickListener(this);
        frequencyTv = (TextView) findViewById(R.id.tv_frequency);

        optionRv = (RecyclerView) findViewById(R.id.rv_option);
        optionRv.setLayoutManager(new LinearLayoutManager(this));
        optionAdapter = new HpQuestionOptionAdapter(this);
        optionAdapter.setQuestionOptionEditListener(this);
        optionRv.setAdapter(optionAdapter);

        // Create mode: two empty option rows plus the add row, so the page opens with the minimum
        // of two options ready to fill in.
        if (TextUtils.isEmpty(questionId)) {
            IllnessTrackQuestionBean.OptionsBean optionAdd1 = new IllnessTrackQuestionBean.OptionsBean();
            optionAdd1.itemViewType = 1;
            IllnessTrackQuestionBean.OptionsBean optionAdd2 = new IllnessTrackQuestionBean.OptionsBean();
            optionAdd2.itemViewType = 1;
            List<IllnessTrackQuestionBean.OptionsBean> list = new ArrayList<>();
            list.add(optionAdd1);
            list.add(optionAdd2);
            constructOptionListWithLast(list);

            editTip.setVisibility(View.GONE);
        } else {
            // Edit mode: the title changes and the form is filled only when the GET request
            // succeeds.
            titleTv.setText("编辑问题");
            requestQuestionDetail();
        }
    }


    /**
     * Copies a loaded question into the form and keeps the bean for requestUpdateQuestionAll. It
     * does not touch the option list; the caller rebuilds that separately.
     */
    private void fillData(IllnessTrackQuestionBean bean) {
        this.questionBean = bean;
        questionTitleEt.setText(bean.name);
        // Puts the cursor after the loaded title text.
        questionTitleEt.setSelection(questionTitleEt.getText().length());
        if (bean.hasAppendQuestion()) {
            editTip.setVisibility(View.VISIBLE);
        } else {
            editTip.setVisibility(View.GONE);
        }
        if (bean.repeatAsk != null && bean.repeatAsk.repeatFrequency != null) {
            this.repeatFrequencyBean = questionBean.repeatAsk.repeatFrequency;
            int num = repeatFrequencyBean.periodNum;
            // periodNum 0 shows the ask-once entry; any other value is shown as "每" + periodNum +
            // periodUnit, for example 2 with unit "周" gives "每2周", which also matches dayData[2]
            // when the frequency dialog preselects.
            if (num == 0) {
                frequencyTv.setText(dayData[0]);
            } else {
                frequencyTip.setVisibility(View.VISIBLE);
                String de = "每" + num + repeatFrequencyBean.periodUnit;
                frequencyTv.setText(de);
            }
        }
        // Type 1 selects single choice; every other type value, including 4 sent by the save
        // methods, selects multi choice.
        if (bean.type == 1) {
            rg.check(R.id.type_single);
        } else {
//            多选或者其他
            rg.check(R.id.type_multi);
        }

        //如果有子问题，则全部不能编辑
        if (bean.hasAppendQuestion()) {
            // With appended questions only the type radio buttons are disabled; title, frequency
            // and options stay editable.
            for (int i = 0; i < rg.getChildCount(); i++) {
                rg.getChildAt(i).setEnabled(false);
            }
        }
    }



    /**
     * Copies the given options into a new list and adds one type-2 row at the end, which the
     * adapter shows as the add button; the input list itself is left unchanged.
     */
    private void constructOptionListWithLast(List<IllnessTrackQuestionBean.OptionsBean> list) {
        List<IllnessTrackQuestionBean.OptionsBean> nList = new ArrayList<>();
        nList.addAll(list);
        IllnessTrackQuestionBean.OptionsBean addBean = new IllnessTrackQuestionBean.OptionsBean();
        addBean.itemViewType = 2;
        nList.add(addBean);
        optionAdapter.setList(nList);
    }

    private void requestQuestionDetail() {
        showDilog();
        String url = "/careplan/v2/illnessTrackQuestions/" + questionId;
        RequestBean.Builder request = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url);
        DcNet.with(context)
                .doAsynRequest(request, new NormalResponseCallback<IllnessTrackQuestionBean>() {
                    @Override
                    public void onSuccessful(String url, IllnessTrackQuestionBean bean) {
                        fillData(bean);
                        // options must be non-null, because addAll in constructOptionListWithLast
                        // throws on a null list.
                        List<IllnessTrackQuestionBean.OptionsBean> list = bean.options;
                        constructOptionListWithLast(list);
                    }

                    @Override
                    public void onFailure(int code, String msg, String url, ResponseBean<IllnessTrackQuestionBean> responseBean) {
                        ToastUtil.showToast(AddQuestionActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {
                        // The progress dialog is closed here in onFinish rather than in each of
                        // the success and failure branches.
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * Builds a fresh question body from the form for a PUT. Unlike requestUpdateQuestionAll, it
     * sends the frequency even when periodNum is 0 and never clears repeatAsk.
     */
    private void requestUpdateQuestion() {
        showDilog();
        String url = "/careplan/v2/illnessTrackQuestions/" + questionId;
        AddQuestionBody.QuestionBean bean = new AddQuestionBody.QuestionBean();
        bean.name = questionTitleEt.getText().toString();
        if (rg.getCheckedRadioButtonId() == R.id.type_single) {
            bean.type = 1;
        } else {
//            多选或者其他
            bean.type = 4;
        }
        if (repeatFrequencyBean != null) {
            bean.setFrequency(repeatFrequencyBean);
        }
        List<AddQuestionBody.QuestionBean.OptionsBean> beanList = new ArrayList<>();
        List<IllnessTrackQuestionBean.OptionsBean> tBeanList = optionAdapter.getOptionList();
        for (int i = 0; i < tBeanList.size(); i++) {
            AddQuestionBody.QuestionBean.OptionsBean optionsBean = new AddQuestionBody.QuestionBean.OptionsBean();
            optionsBean.level = tBeanList.get(i).level;
            optionsBean.name = tBeanList.get(i).name;
            // seq is 1-based and follows the adapter order, so the first row gets 1, the second 2,
            // and so on.
            optionsBean.seq = i + 1;
            beanList.add(optionsBean);
        }
        bean.options = beanList;
        String json = GsonUtil.getGson().toJson(bean);
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("PUT")
                .setUrl(url)
                .putParamJson(json);
        DcNet.with(context)
                .doAsynRequest(requestBean, new NormalResponseCallback<CareItemBean>() {
                    @Override
                    public void onSuccessful(String url, CareItemBean bean) {
                        // The returned care item id, not the one received at launch, is passed on
                        // to the settings page.
                        String careItemId = bean.id;
                        IllnessTrackSettingActivity.ParamBuilder builder = new IllnessTrackSettingActivity.ParamBuilder()
                                .setCareItemId(careItemId)
                                .setCarePlanId(carePlanId)
                                .setDataSep(dataSep)
                                .setSchedulePlanId(schedulePlanId);
                        builder.start(AddQuestionActivity.this);
                    }

                    @Override
                    public void onFailure(int code, String msg, String url, ResponseBean<CareItemBean> responseBean) {
                        ToastUtil.showToast(AddQuestionActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * Save path for edit mode: writes the form back into the loaded questionBean and PUTs the
     * whole object, so fields the form does not show are sent back as loaded.
     */
    private void requestUpdateQuestionAll() {
        showDilog();
        String url = "/careplan/v2/illnessTrackQuestions/" + questionId;
        questionBean.name = questionTitleEt.getText().toString();
        if (rg.getCheckedRadioButtonId() == R.id.type_single) {
            questionBean.type = 1;
        } else {
//            多选或者其他
            questionBean.type = 4;
        }
        // A frequency is sent only when periodNum is above 0; picking "仅1次" (index 0) removes
        // repeatAsk from the request entirely.
        if (repeatFrequencyBean != null && repeatFrequencyBean.periodNum > 0) {
            questionBean.setFrequency(repeatFrequencyBean);
        } else {
            questionBean.repeatAsk = null;
        }
        // The adapter's option objects are reused and renumbered in place, so their seq values
        // change as well.
        questionBean.options = optionAdapter.getOptionList();
        for (int i = 0; i < questionBean.options.size(); i++) {
            IllnessTrackQuestionBean.OptionsBean bean = questionBean.options.get(i);
            bean.seq = i + 1;
        }
        String json = GsonUtil.getGson().toJson(questionBean);
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("PUT")
                .setUrl(url)
                .putParamJson(json);
        DcNet.with(context)
                .doAsynRequest(requestBean, new NormalResponseCallback<CareItemBean>() {
                    @Override
                    public void onSuccessful(String url, CareItemBean bean) {
                        String careItemId = bean.id;
                        IllnessTrackSettingActivity.ParamBuilder builder = new IllnessTrackSettingActivity.ParamBuilder()
                                .setCareItemId(careItemId)
                                .setCarePlanId(carePlanId)
                                .setDataSep(dataSep)
                                .setSchedulePlanId(schedulePlanId);
                        builder.start(AddQuestionActivity.this);
                    }

                    @Override
                    public void onFailure(int code, String msg, String url, ResponseBean<CareItemBean> responseBean) {
                        ToastUtil.showToast(AddQuestionActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * Save path for create mode: wraps the question with the plan ids and dataSep, which goes into
     * the dateSeq field, and POSTs it as a new illness-track care item.
     */
    private void requestAddQuestion() {
        showDilog();
        AddQuestionBody body = new AddQuestionBody();
        if (!TextUtils.isEmpty(sendTime)) {
            body.sendTime = sendTime;
        }
        AddQuestionBody.QuestionBean bean = new AddQuestionBody.QuestionBean();
        bean.name = questionTitleEt.getText().toString();
        if (rg.getCheckedRadioButtonId() == R.id.type_single) {
            bean.type = 1;
        } else {
//            多选或者其他
            bean.type = 4;
        }
        // Same frequency rule as the edit path: periodNum 0 means ask once, so no frequency is
        // attached.
        if (repeatFrequencyBean != null && repeatFrequencyBean.periodNum > 0) {
            bean.setFrequency(repeatFrequencyBean);
        }
        if(!MiscUitl.isEmpty(todoRoles)){
            body.todoRoles=todoRoles;
        }
        List<AddQuestionBody.QuestionBean.OptionsBean> beanList = new ArrayList<>();
        List<IllnessTrackQuestionBean.OptionsBean> tBeanList = optionAdapter.getOptionList();
        for (int i = 0; i < tBeanList.size(); i++) {
            AddQuestionBody.QuestionBean.OptionsBean optionsBean = new AddQuestionBody.QuestionBean.OptionsBean();
            optionsBean.level = tBeanList.get(i).level;
            optionsBean.name = tBeanList.get(i).name;
            optionsBean.seq = i + 1;
            beanList.add(optionsBean);
        }
        bean.options = beanList;
        body.question = bean;
        body.carePlanId = carePlanId;
        body.dateSeq = dataSep;
        body.schedulePlanId = schedulePlanId;
        String json = GsonUtil.getGson().toJson(body);
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("POST")
                .setUrl("/careplan/v2/careItems/illnessTrack")
                .putParamJson(json);
        DcNet.with(context)
                .doAsynRequest(requestBean, new NormalResponseCallback<CareItemBean>() {
                    @Override
                    public void onSuccessful(String url, CareItemBean bean) {
                        String careItemId = bean.id;
                        IllnessTrackSettingActivity.ParamBuilder builder = new IllnessTrackSettingActivity.ParamBuilder()
                                .setCareItemId(careItemId)
                                .setCarePlanId(carePlanId)
                                .setDataSep(dataSep)
                                .setSchedulePlanId(schedulePlanId);
                        builder.start(AddQuestionActivity.this);
                    }

                    @Override
                    public void onFailure(int code, String msg, String url, ResponseBean<CareItemBean> responseBean) {
                        ToastUtil.showToast(AddQuestionActivity.this, msg);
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
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.right_title) {
            // Validation runs before any request: an empty title, then the adapter's option check,
            // each stop the save with a toast.
            if (TextUtils.isEmpty(questionTitleEt.getText().toString())) {
                ToastUtil.showToast(this, "请输入标题");
                return;
            }

            // When isInvalidQuestion returns false, the save is refused with a message asking for
            // at least two options.
            if (!optionAdapter.isInvalidQuestion()) {
                ToastUtil.showToast(this, "最少请输入两个选项");
                return;
            }
            if (TextUtils.isEmpty(questionId)) {
                requestAddQuestion();
            } else {
                requestUpdateQuestionAll();
            }
        } else if (v.getId() == R.id.rl_frequency) {
            HpOneColumnForDoctorDialog dialog = new HpOneColumnForDoctorDialog(this, "", dayData, 0);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm view's tag carries the chosen text; its index in dayData becomes
                    // periodNum, and it stays 0 if nothing matches.
                    String data = v.getTag().toString();
                    frequencyTv.setText(data);
                    int day = 0;
                    for (int i = 0; i < dayData.length; i++) {
                        if (data.equals(dayData[i])) {
                            day = i;
                            break;
                        }
                    }
                    // Only periodNum is set on the new frequency bean; the wrapper bean is just a
                    // holder for it, and only repeatFrequency is kept.
                    AddQuestionBody.QuestionBean.RepeatAskBean askBean = new AddQuestionBody.QuestionBean.RepeatAskBean();
                    askBean.repeatFrequency = new IllnessTrackQuestionBean.RepeatAskBean.RepeatFrequencyBean();
                    askBean.repeatFrequency.periodNum = day;
                    repeatFrequencyBean = askBean.repeatFrequency;
                }
            });
            // Preselects the dialog row whose text equals the frequency label shown now, falling
            // back to index 0 when none matches.
            int select = 0;
            for (int i = 0; i < dayData.length; i++) {
                if (frequencyTv.getText().toString().equals(dayData[i])) {
                    select = i;
                    break;
                }
            }
            dialog.setCurrentDay(select);
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
