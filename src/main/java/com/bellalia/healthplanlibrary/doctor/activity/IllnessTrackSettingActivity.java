/*
 * Shows the questions of one care item's illness-tracking form as a pull-to-refresh list and lets
 * the doctor add, edit or delete them. A caller launches it through ParamBuilder or start, which
 * pack ids into intent extras. onCreate reads those extras back and sends a GET to the care item's
 * illnessTrack endpoint. handlerData flattens the returned questions into one row per option for
 * PlanItemAdapter, whose edit and delete callbacks come back to this activity. Deletes go through
 * a confirmation dialog and a DELETE request, then post UpdateCarePlanEvent and either reload the
 * list or finish.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.healthplanlibrary.doctor.entity.UpdateCarePlanEvent;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareItemBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.Question;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own pull-refresh listener, as click listener for the header buttons and as the
 * adapter's question edit listener.
 */
public class IllnessTrackSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener,
        PlanItemAdapter.QuestionEditListener {

    /**
     * Values received through the intent; they are only used in request URLs and forwarded to
     * AddQuestionActivity, never changed here.
     */
    private String carePlanId;
    private String careItemId;
    private int dataSep;
    private String schedulePlanId;
    private String sendTime;
    private ArrayList<String> todoRoles;

    private PlanItemAdapter adapter;
    private PullToRefreshListView refreshlistview;

    /**
     * Handed to the adapter; read from the "canDel" extra, which start never writes, so it stays
     * true when launched through start or ParamBuilder.
     */
    private boolean canDel = true;

    /**
     * Copies builder values into extras under fixed keys. Empty strings and an empty role list are
     * skipped, so onCreate reads them back as null, while dataSep is always written (0 when never
     * set).
     */
    public static void start(Context context, ParamBuilder builder) {
        Intent intent = new Intent(context, IllnessTrackSettingActivity.class);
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
        if (!TextUtils.isEmpty(builder.sendTime)) {
            intent.putExtra("KEY_CARE_ITEM_SEND_TIME", builder.sendTime);
        }
        if (!MiscUitl.isEmpty(builder.todoRoles)) {
            intent.putExtra("key_todo_roles", (ArrayList<String>) builder.todoRoles);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_illness_track_setting);

        careItemId = getIntent().getStringExtra("key_care_item_id");
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");
        sendTime = getIntent().getStringExtra("KEY_CARE_ITEM_SEND_TIME");
        todoRoles = (ArrayList<String>) getIntent().getSerializableExtra("key_todo_roles");
        canDel = getIntent().getBooleanExtra("canDel", true);

        TextView title = (TextView) getViewById(R.id.title);
        title.setText("病情跟踪");

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.ll_del_all).setOnClickListener(this);
        findViewById(R.id.ll_add_question).setOnClickListener(this);
        adapter = new PlanItemAdapter(context, 10, canDel);
        adapter.setQuestionEditListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // Pauses image loading while the list is scrolled or flung.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pulling from the top is enabled, because every load replaces the whole list rather
        // than paging.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);
        // Shows the refresh indicator straight away; the request's onFinish closes it with
        // onRefreshComplete.
        refreshlistview.setRefreshing();
        requestDetailForIllnessTrack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the ids stored by onCreate; the extras of the new intent are not read.
        requestDetailForIllnessTrack();
    }

    /**
     * Questions from the last successful load, null before one succeeds; the single-question
     * delete uses its size to choose between reloading and finishing.
     */
    private List<Question> questions;

    /**
     * Fetches the care item's illness-tracking form and replaces the adapter rows; used for the
     * first load, pull to refresh, a new intent and after deleting one question.
     */
    private void requestDetailForIllnessTrack() {
        showDilog();
        String url = "/careplan/v2/careItems/" + careItemId + "/illnessTrack";
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET").setUrl(url), new NormalResponseCallback<CareItemBean>() {
            @Override
            public void onSuccessful(String url, CareItemBean data) {
                // Clearing first keeps a reload from appending a second copy of every row.
                adapter.removeAll();
                questions = data.illnessTrack.questions;
                adapter.addData(handlerData(questions));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String errMsg, String url, ResponseBean<CareItemBean> responseBean) {
                ToastUtil.showToast(IllnessTrackSettingActivity.this, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes both the pull indicator and the progress dialog opened by showDilog at
                // the start of the request.
                refreshlistview.onRefreshComplete();
                dismissDialog();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestDetailForIllnessTrack();
    }

    /**
     * Turns questions into rows. A question with options gives one row per option, and one without
     * options gives a single blank QuestionOption. Each row copies its question's number, name,
     * seq, picture URLs, type, id and repeatAsk. Numbering starts at 1 and is also written back
     * into each Question. Example: A with 3 options and B with none give 4 rows; three carry
     * parentNum 1 and "1 . A", the fourth parentNum 2 and "2 . B". Null or empty input gives an
     * empty list.
     */
    private List<QuestionOption> handlerData(List<Question> questions) {
        List<QuestionOption> list = new ArrayList<>();
        if (questions != null && questions.size() > 0) {
            if (questions != null && questions.size() > 0) {
                int num = 1;
                for (Question ques : questions) {
                    ques.setNum(num);
                    if (ques.getOptions() != null && ques.getOptions().size() > 0) {
                        for (QuestionOption option : ques.getOptions()) {
                            option.setParentName(ques.getNum() + " . " + ques.getName());
                            option.setParentSeq(ques.getSeq());
                            option.setParentNum(ques.getNum());
                            option.setParentPicUrls(ques.getPicUrls());
                            option.setParentType(ques.getType());
                            // onDelQuestion and onEditQuestion read questionId and repeatAsk back
                            // from the row, so every row must carry them.
                            option.questionId = ques.getId();
                            option.repeatAsk = ques.repeatAsk;
                            list.add(option);
                        }
                    } else {
                        // Placeholder row so that a question without options still shows up and
                        // can be edited or deleted.
                        QuestionOption option = new QuestionOption();
                        option.setParentName(ques.getNum() + " . " + ques.getName());
                        option.setParentSeq(ques.getSeq());
                        option.setParentNum(ques.getNum());
                        option.setParentPicUrls(ques.getPicUrls());
                        option.setParentType(ques.getType());
                        option.questionId = ques.getId();
                        option.repeatAsk = ques.repeatAsk;
                        list.add(option);
                    }
                    // Counts questions, not options, so all option rows of one question share the
                    // same number.
                    num++;
                }
            }
        }
        return list;
    }

    /**
     * @description 删除病情跟踪上的单个问题
     */
    private void requestDeleteIllnessTrackQuestion(String questionId) {
        showDilog();
        String url = "/careplan/v2/illnessTrackQuestions/" + questionId;
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("DELETE").setUrl(url), new NormalResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, Boolean data) {
                //删除后还是空问题就直接回一级页面,否则几句表单接口刷新数据
                if (MiscUitl.isEmpty(questions) || questions.size() > 1) {
                    // questions still holds the list from before this delete. With exactly one
                    // question the form is now empty, so the screen finishes. With more than one,
                    // or none loaded, the list is fetched again. Example: 3 questions lead to a
                    // reload showing 2, while 1 question leads to finish.
                    requestDetailForIllnessTrack();
                } else {
                    finish();
                }
                // Posted in both branches so subscribers can refresh the care plan after the
                // change.
                EventBus.getDefault().post(new UpdateCarePlanEvent());
            }

            @Override
            public void onFailure(int errCode, String errMsg, String url, ResponseBean<Boolean> responseBean) {
                ToastUtil.showToast(IllnessTrackSettingActivity.this, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * @description 删除病情跟踪
     */
    private void requestDeleteCareItem() {
        showDilog();
        // Same path as the detail GET but sent with DELETE, which removes the whole
        // illness-tracking item rather than one question.
        String url = "/careplan/v2/careItems/" + careItemId + "/illnessTrack";
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("DELETE").setUrl(url), new NormalResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, Boolean data) {
                EventBus.getDefault().post(new UpdateCarePlanEvent());
                // Nothing is left to display, so the screen closes once subscribers have been
                // notified.
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg, String url, ResponseBean<Boolean> responseBean) {
                ToastUtil.showToast(IllnessTrackSettingActivity.this, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * 询问是否删除
     */
    private void showDelDialog(final String questionId, boolean repeatAsk) {
        // The positive button dismisses the dialog and sends the delete request; dismissing it
        // only closes it.
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestDeleteIllnessTrackQuestion(questionId);
            }
        });

        // repeatAsk selects the longer warning, which says that for a frequency question patients
        // can no longer answer it at all.
        final String msg = repeatAsk ? "确定删除该问题吗？该问题为频率提问，删除后患者针对该问题全部无法回答。" : "确定删除该问题吗？删除后患者无法回答。";
        customBuilder.setMessage(msg).setPositive("确定").setNegative("取消").create().show();
    }

    /**
     * 询问是否删除
     */
    private void showDelCareItemDialog() {
        // Confirms deleting the whole illness-tracking item; only the positive button calls
        // requestDeleteCareItem.
        final CustomDialog.Builder customBuilder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestDeleteCareItem();
            }
        });
        customBuilder.setMessage("确定删除该病情跟踪吗?删除后患者无法回答。").setPositive("确定").setNegative("取消").create().show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.ll_add_question) {
            new AddQuestionActivity.ParamBuilder()
                    .setCareItemId(careItemId)
                    .setCarePlanId(carePlanId)
                    .setDataSep(dataSep)
                    .setSchedulePlanId(schedulePlanId)
                    .setSendTime(sendTime)
                    .setTodoRoles(todoRoles)
                    .start(context);
        } else if (id == R.id.ll_del_all) {
            showDelCareItemDialog();
        }
    }

    @Override
    public void onDelQuestion(QuestionOption quesOpt) {
        String questionId = quesOpt.questionId;
        // Any non-null repeatAsk, whatever its value, selects the frequency-question warning; only
        // null gives the plain one.
        if (quesOpt.repeatAsk == null) {
            showDelDialog(questionId, false);
        } else {
            showDelDialog(questionId, true);
        }
    }

    @Override
    public void onEditQuestion(QuestionOption quesOpt) {
        new AddQuestionActivity.ParamBuilder()
                .setCareItemId(careItemId)
                .setCarePlanId(carePlanId)
                .setDataSep(dataSep)
                .setSchedulePlanId(schedulePlanId)
                .setQuestionId(quesOpt.questionId)
                .setSendTime(sendTime)
                .start(this);
    }

    @Override
    public void onBackPressed() {
        // Back, from the system key or back_btn, only posts SaveLifeScaleEvent; super is not
        // called, so this method does not close the activity itself.
        EventBus.getDefault().post(new SaveLifeScaleEvent());
    }


    /**
     * Fluent holder for launch parameters: each setter returns this, and start hands the collected
     * values to the static start, which drops empty ones.
     */
    public static class ParamBuilder {
        private String carePlanId;
        private String careItemId;
        private int dataSep;
        private String schedulePlanId;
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

        public ParamBuilder setSendTime(String sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public ParamBuilder setTodoRoles(List<String> todoRoles){
            this.todoRoles = todoRoles;
            return this;
        }

        public void start(Context context) {
            IllnessTrackSettingActivity.start(context, this);
        }
    }
}
