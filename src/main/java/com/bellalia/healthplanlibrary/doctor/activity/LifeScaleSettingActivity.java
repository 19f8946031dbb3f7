/*
 * Lets a doctor view one life scale (a questionnaire), attach it to a care plan or update the care
 * item that already holds it, pick how often it repeats, swap in another scale, or delete the care
 * item. Callers launch it through ParamBuilder, which packs the plan and item identifiers into
 * intent extras that onCreate reads back into fields. Those fields are shared by all three server
 * calls: the GET that loads the questions, the create-or-update save, and the DELETE of the care
 * item. The repeat choice lives in repeatFrequencyBean, which the frequency dialog rewrites and
 * the save request reads.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.AddLifeScaleBody;
import com.bellalia.healthplanlibrary.doctor.entity.LifeScaleBean;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.healthplanlibrary.doctor.entity.UpdateCarePlanEvent;
import com.bellalia.healthplanlibrary.doctor.http.bean.Question;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HpOneColumnForDoctorDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LifeScaleSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    /**
     * Date sequence from the "key_data_seq" extra, 0 when absent; sent as dateSeq on save and
     * passed on when the scale is swapped.
     */
    private int dataSep;
    private PullToRefreshListView refreshlistview;
    private PlanItemAdapter adapter;
    /**
     * Identifiers from intent extras; any of them stays null when the caller left it empty,
     * because start skips empty strings.
     */
    private String schedulePlanId;
    /**
     * Scale whose questions are shown and saved; onNewIntent can replace it.
     */
    private String lifeScaleId;
    private String carePlanId;
    /**
     * Empty means save creates a new care item and the delete bar is hidden; non-empty means save
     * updates this item.
     */
    private String careItemId;
    private TextView lifeScaleName, frequencyTv;

    /**
     * Read from the "canDel" extra, which start never puts, so it is false when launched through
     * ParamBuilder; it only goes to the adapter.
     */
    private boolean canDel;

    /**
     * Fluent holder for launch parameters; each setter returns the builder so calls can be chained
     * before start.
     */
    public static class ParamBuilder {
        private String carePlanId;
        private String careItemId;

        private int dataSep;
        private String schedulePlanId;
        private String lifeScaleId;
        private String sendTime;
        private AddLifeScaleBody.RepeatFrequencyBean repeatFrequencyBean;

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

        public ParamBuilder setSendTime(String sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public ParamBuilder setRepeatFrequencyBean(AddLifeScaleBody.RepeatFrequencyBean repeatFrequencyBean) {
            this.repeatFrequencyBean = repeatFrequencyBean;
            return this;
        }

        /**
         * Hands the collected values to the static start, which turns them into extras.
         */
        public void start(Context context) {
            LifeScaleSettingActivity.start(context, this);
        }
    }

    /**
     * String extras are put only when non-empty, and the frequency only when non-null, so onCreate
     * reads null for any skipped key; dataSep is always put, even when it is 0.
     */
    public static void start(Context context, ParamBuilder paramBuilder) {
        Intent intent = new Intent(context, LifeScaleSettingActivity.class);
        if (!TextUtils.isEmpty(paramBuilder.carePlanId))
            intent.putExtra("key_care_plan_id", paramBuilder.carePlanId);
        if (!TextUtils.isEmpty(paramBuilder.careItemId))
            intent.putExtra("key_care_item_id", paramBuilder.careItemId);
        // The key says "seq" while the field says "Sep"; onCreate reads the same key.
        intent.putExtra("key_data_seq", paramBuilder.dataSep);
        if (!TextUtils.isEmpty(paramBuilder.schedulePlanId))
            intent.putExtra("key_schedule_plan_id", paramBuilder.schedulePlanId);
        if (!TextUtils.isEmpty(paramBuilder.lifeScaleId))
            intent.putExtra("key_life_scale_id", paramBuilder.lifeScaleId);
        if (!TextUtils.isEmpty(paramBuilder.sendTime))
            intent.putExtra("KEY_CARE_ITEM_SEND_TIME", paramBuilder.sendTime);
        if (paramBuilder.repeatFrequencyBean != null)
            intent.putExtra("key_care_item_repeat_frequency", paramBuilder.repeatFrequencyBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_life_scale_setting);
        careItemId = getIntent().getStringExtra("key_care_item_id");
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        // 0 is the fallback when the extra is missing.
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");
        lifeScaleId = getIntent().getStringExtra("key_life_scale_id");
        sendTime = getIntent().getStringExtra("KEY_CARE_ITEM_SEND_TIME");
        // Cast is needed because getSerializableExtra returns Serializable; null when the caller
        // set no frequency.
        repeatFrequencyBean = (AddLifeScaleBody.RepeatFrequencyBean)
                getIntent().getSerializableExtra("key_care_item_repeat_frequency");
        canDel = getIntent().getBooleanExtra("canDel", false);

        TextView title = (TextView) getViewById(R.id.title);
        title.setText("设置问诊表");
        TextView rightTitle = (TextView) getViewById(R.id.right_title);
        rightTitle.setText("保存");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);
        bottom.setOnClickListener(this);
        // Deleting needs an existing care item, so the delete bar is offered only when an item id
        // was passed.
        if (TextUtils.isEmpty(careItemId)) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }
        // The number 30 is passed to the adapter as given.
        adapter = new PlanItemAdapter(context, 30, canDel);

        // The header holds the scale name, the change-name link and the frequency row; it is added
        // to the list before setAdapter below.
        View headerV = LayoutInflater.from(this).inflate(R.layout.hp_life_scale_setting_header, null);
        TextView tip = headerV.findViewById(R.id.tip);
        TextView changeName = (TextView) headerV.findViewById(R.id.tv_change_name);
        changeName.setOnClickListener(this);
        lifeScaleName = headerV.findViewById(R.id.tv_name);
        frequencyTv = headerV.findViewById(R.id.tv_frequency);
        headerV.findViewById(R.id.rl_frequency).setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.getRefreshableView().addHeaderView(headerV);
        // Pauses image loading while the list scrolls or flings.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setRefreshing();

        // With no frequency passed, frequencyTv keeps its layout text. periodNum 0 shows
        // dayData[0]; otherwise the text is built from number and unit, e.g. periodNum 2 with unit
        // "周" gives "每2周", which equals dayData[2]. The tip is shown only in the repeating case.
        if (repeatFrequencyBean != null) {
            int num = repeatFrequencyBean.periodNum;
            if (num == 0) {
                frequencyTv.setText(dayData[0]);
            } else {
                tip.setVisibility(View.VISIBLE);
                frequencyTv.setText("每" + num + repeatFrequencyBean.periodUnit);
            }
        }
        requestDetailForScale();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifeScaleId = intent.getStringExtra("key_life_scale_id");
        requestDetailForScale();

    }

    /**
     * Loads the scale by lifeScaleId. On success the title is set and the list is cleared before
     * the flattened rows are added, so a reload never duplicates rows. onFinish runs after success
     * or failure and both stops the pull-to-refresh spinner and closes the progress dialog.
     */
    private void requestDetailForScale() {
        showDilog();
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl("/careplan/v2/lifeScales")
                .putParam("lifeScaleId", lifeScaleId);
        DcNet.with(context)
                .doAsynRequest(requestBean,
                        new NormalResponseCallback<LifeScaleBean>() {
                            @Override
                            public void onSuccessful(String msg, LifeScaleBean data) {
                                lifeScaleName.setText(data.title);
                                adapter.removeAll();
                                List<QuestionOption> dataList = handlerData(data.questions);
                                adapter.addData(dataList);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int ic, String msgCustomer, String msgSys,
                                                  ResponseBean<LifeScaleBean> responseBean) {
                                ToastUtil.showToast(LifeScaleSettingActivity.this, msgCustomer);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                refreshlistview.onRefreshComplete();
                                dismissDialog();
                            }
                        });
    }

    /**
     * Saves the current scale choice, frequency and plan position. With no careItemId it creates
     * an item at the collection URL using the "JSON" method string; otherwise it PUTs to that
     * item's URL.
     */
    private void requestAddLifeScale() {
        showDilog();
        String url;
        String httpMethod;
        if (TextUtils.isEmpty(careItemId)) {
            url = "/careplan/v2/careItems/lifeScaleItem";
            httpMethod = "JSON";
        } else {
            url = "/careplan/v2/careItems/" + careItemId
                    + "/lifeScaleItem";
            httpMethod = "PUT";
        }
        AddLifeScaleBody body = new AddLifeScaleBody();
        AddLifeScaleBody.LifeScaleItemBean item = new AddLifeScaleBody.LifeScaleItemBean();
        item.lifeScaleId = lifeScaleId;
        body.lifeScaleItem = item;
        // A frequency is sent only when periodNum is above 0, so choosing "仅1次" (index 0) leaves
        // repeatFrequency out of the body.
        if (repeatFrequencyBean != null && repeatFrequencyBean.periodNum > 0) {
            body.repeatFrequency = repeatFrequencyBean;
        }
        body.carePlanId = carePlanId;
        body.dateSeq = dataSep;
        body.schedulePlanId = schedulePlanId;
        // The send time is sent only when updating an existing item that came with one.
        if (!TextUtils.isEmpty(careItemId) && !TextUtils.isEmpty(sendTime)) {
            body.sendTime = sendTime;
        }
        String json = GsonUtil.getGson().toJson(body);
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod(httpMethod)
                .setUrl(url)
                .putParamJson(json);
        DcNet.with(context)
                .doAsynRequest(requestBean,
                        new NormalResponseCallback<Void>() {
                            // Success only posts SaveLifeScaleEvent; the activity stays open.
                            @Override
                            public void onSuccessful(String msg, Void data) {
                                EventBus.getDefault().post(new SaveLifeScaleEvent());
                            }

                            @Override
                            public void onFailure(int ic, String msgCustomer, String msgSys,
                                                  ResponseBean<Void> responseBean) {
                                ToastUtil.showToast(LifeScaleSettingActivity.this, msgCustomer);
                            }

                            // The progress dialog closes whether the save succeeded or failed.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        });
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestDetailForScale();
    }


    /**
     * Flattens questions into one row per option, numbering questions from 1 in list order. A
     * question with no options still gets one blank row so it appears in the list. Example: A with
     * two options and B with none gives three rows, two labelled "1 . A" and one "2 . B". A null
     * or empty list gives an empty result.
     */
    private List<QuestionOption> handlerData(List<Question> questionList) {
        List<QuestionOption> resultList = new ArrayList<>();
        if (questionList != null && questionList.size() > 0) {
            if (questionList != null && questionList.size() > 0) {
                int num = 1;
                for (Question question : questionList) {
                    // The number is stored on the question first because the labels below read it
                    // back with getNum.
                    question.setNum(num);
                    if (question.getOptions() != null && question.getOptions().size() > 0) {
                        // The option objects from the response are filled in and added as they
                        // are, not copied.
                        for (QuestionOption item : question.getOptions()) {
                            item.setParentName(question.getNum() + " . " + question.getName());
                            item.setParentSeq(question.getSeq());
                            item.setParentNum(question.getNum());
                            item.setParentPicUrls(question.getPicUrls());
                            item.setParentType(question.getType());
                            item.questionId = question.getId(); // 问题ID
                            item.repeatAsk = question.repeatAsk;
                            resultList.add(item);
                        }
                    } else {
                        QuestionOption item = new QuestionOption();
                        item.setParentName(question.getNum() + " . " + question.getName());
                        item.setParentSeq(question.getSeq());
                        item.setParentNum(question.getNum());
                        item.setParentPicUrls(question.getPicUrls());
                        item.setParentType(question.getType());
                        item.questionId = question.getId(); //问题ID
                        item.repeatAsk = question.repeatAsk;
                        resultList.add(item);
                    }
                    // Incremented per question, not per row, so every option of one question
                    // shares the same number.
                    num++;
                }
            }
        }
        return resultList;
    }

    /**
     * Posts the question id as a form map; on success the scale is reloaded so the removed
     * question disappears, otherwise the server message is shown. The dialog closes before either
     * branch.
     */
    private void requestDeleteIllnessTrackQuestion(String questionId) {
        showDilog();
        HashMap map = new HashMap();
        map.put("questionId", questionId);
        QuiclyHttpUtils.createMap(map).post().request("/careplan/m/carePlan/deleteIllnessTrackQuestion", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse result, String error) {
                dismissDialog();
                if (success) {
                    requestDetailForScale();
                } else {
                    ToastUtil.showToast(getApplicationContext(), result.getResultMsg());
                }
            }
        });
    }


    /**
     * 取消使用生活量表
     */
    private void requestDeleteCareItem() {
        // The care item id is placed in the path; this is reached only from the delete bar, which
        // is visible only when that id is non-empty.
        showDilog();
        String url = "/careplan/v2/careItems/" + careItemId + "/lifeScaleItem";
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("DELETE")
                .setUrl(url);
        DcNet.with(context)
                .doAsynRequest(requestBean,
                        new NormalResponseCallback<Void>() {
                            // On success the care plan is told to refresh through
                            // UpdateCarePlanEvent and this screen closes; on failure it stays open
                            // with a toast.
                            @Override
                            public void onSuccessful(String msg, Void data) {
                                EventBus.getDefault().post(new UpdateCarePlanEvent());
                                LifeScaleSettingActivity.this.finish();
                            }

                            @Override
                            public void onFailure(int ic, String msgCustomer, String msgSys,
                                                  ResponseBean<Void> responseBean) {
                                ToastUtil.showToast(LifeScaleSettingActivity.this, msgCustomer);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }

                        });
    }

    /**
     * 删除问诊表的确认提示
     */
    private void showDelCareItemDialog() {
        // Only the positive button deletes; dismissing just closes the dialog.
        CustomDialog.Builder codeDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog close) {
                close.dismiss();
            }

            @Override
            public void onClick(CustomDialog close) {
                close.dismiss();
                requestDeleteCareItem();
            }
        });
        codeDialog.setMessage("确定删除该问诊表吗?删除后患者无法回答。")
                .setPositive("确定")
                .setNegative("取消")
                .create().show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.right_title) {
            requestAddLifeScale();
        } else if (id == R.id.tv_change_name) {
            // Opens the scale list with plan and position but no care item id; the scale picked
            // there is not read by this method.
            new LifeScaleListActivity.ParamBuilder()
                    .setCarePlanId(carePlanId)
                    .setDataSep(dataSep)
                    .setSchedulePlanId(schedulePlanId)
                    .start(this);
        } else if (id == R.id.bottom) {
            showDelCareItemDialog();
        } else if (id == R.id.rl_frequency) {
            // Offers the five labels of dayData, starting at index 0 before setCurrentDay below
            // moves the selection.
            HpOneColumnForDoctorDialog mDialog = new HpOneColumnForDoctorDialog(this, "", dayData, 0);
            mDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen label comes from the confirmed view's tag, and its position in
                    // dayData becomes periodNum. Example: "每3周" is at index 3, giving
                    // RepeatFrequencyBean(3, "周"). A label not found leaves num at 0. The unit is
                    // always "周".
                    String text = view.getTag().toString();
                    frequencyTv.setText(text);
                    int num = 0;
                    for (int position = 0; position < dayData.length; position++) {
                        if (text.equals(dayData[position])) {
                            num = position;
                            break;
                        }
                    }
                    repeatFrequencyBean = new AddLifeScaleBody.RepeatFrequencyBean(num, "周");
                }
            });
            // Preselects the row matching the label now shown; text matching no entry, such as the
            // layout default, selects index 0.
            int num = 0;
            for (int position = 0; position < dayData.length; position++) {
                if (frequencyTv.getText().toString().equals(dayData[position])) {
                    num = position;
                    break;
                }
            }
            mDialog.setCurrentDay(num);
            mDialog.show();
        }
    }

    /**
     * Index equals the week period: 0 means a single send, 1 to 4 mean every 1 to 4 weeks. It is
     * filled during construction, so onCreate can already read dayData[0].
     */
    private String[] dayData = {"仅1次", "每1周", "每2周", "每3周", "每4周"};
    private String sendTime;
    /**
     * Null until a frequency is passed in or picked in the dialog; save reads it only when
     * periodNum is positive.
     */
    private AddLifeScaleBody.RepeatFrequencyBean repeatFrequencyBean;

    /**
     * Any back press, by key or by the back button, returns RESULT_OK whether or not anything was
     * saved.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
