/*
 * Shows the answers recorded for one care item's grouped life-scale answer sheet, together with
 * any reply messages, and can open a reply screen. start passes the care item id as an extra.
 * onCreate sets up the question RecyclerView and the reply ListView. onResume fetches the answer
 * sheet with a GET every time the screen returns to the front. The success callback flattens the
 * answers into a single list for QuestionLifeScaleDetailAdapter and keeps the whole result in
 * answerDetail, which the reply click reads.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthReplyAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.QuestionLifeScaleDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.GroupLifeScaleAnswerSheetVO;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/activityquestionlifescalefeedback_1240276578/activity/QuestionLifeScaleFeedbackActivity")
public class QuestionLifeScaleFeedbackActivity extends BaseActivity implements View.OnClickListener {

    // Join points reported to the tracking aspects
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;

    private RecyclerView questionRv;
    private HealthReplyAdapter replyAdapter;
    private NestedScrollView nsc;
    private QuestionLifeScaleDetailAdapter questionLifeScaleDetailAdapter;
    private String careItemId;
    private TextView timeTv;
    private ListView replylistview;
    /**
     * Null until the first successful load. Until then a tap on the reply button does nothing.
     */
    private GroupLifeScaleAnswerSheetVO answerDetail;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QuestionLifeScaleFeedbackActivity.java", QuestionLifeScaleFeedbackActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 66);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity", "android.view.View",
                "v", "", "void"), 154);
    }

    public static void start(Context context, String careItemId) {
        Intent intent = new Intent(context, QuestionLifeScaleFeedbackActivity.class);
        intent.putExtra("key_care_item_id", careItemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(joinPoint);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_question_life_scale_feedback);
        careItemId = getIntent().getStringExtra("key_care_item_id");

        timeTv = getViewById(R.id.tv_time);
        questionRv = getViewById(R.id.rv_question);
        nsc = getViewById(R.id.nsc);
        // With nested scrolling off, the RecyclerView moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        questionRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        questionRv.setLayoutManager(layoutManager);
        questionLifeScaleDetailAdapter = new QuestionLifeScaleDetailAdapter(this);
        questionRv.setAdapter(questionLifeScaleDetailAdapter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView replyTv = (TextView) findViewById(R.id.tv_reply);
        replyTv.setOnClickListener(this);
        // Agent codes "020" and "010" hide the reply button. Any other value, including null,
        // shows it.
        String authCode = BaseAction.getAgentInfo(getPackageName(), true);
        if ("020".equals(authCode) || "010".equals(authCode)) {
            replyTv.setVisibility(View.GONE);
        } else {
            replyTv.setVisibility(View.VISIBLE);
        }

        replyAdapter = new HealthReplyAdapter(this);

        replylistview = getViewById(R.id.lv_message);
        replylistview.setAdapter(replyAdapter);
        replyAdapter.notifyDataSetChanged();

    }

    /**
     * Requests on every resume, not only after creation, so returning from the reply screen
     * refreshes the sheet and its messages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestAnswerSheetDetail();
    }

    public void requestAnswerSheetDetail() {
        showDilog();
        DcNet.with(context)
                .doAsynRequest(new RequestBean
                        .Builder()
                        .setMethod("GET")
                        .setUrl(HealthPatientUrlConstants.GET_QUESTION_GROUP_ANSWERSHEET_DETAIL)
                        .putParam("careItemId", careItemId), new NormalResponseCallback<GroupLifeScaleAnswerSheetVO>() {
                    @Override
                    public void onSuccessful(String msg, GroupLifeScaleAnswerSheetVO vo) {
                        answerDetail = vo;
                        String time = TimeUtils.f_long_3_str(vo.createTime);
                        timeTv.setText("记录反馈时间：" + time);
                        List<GroupLifeScaleAnswerSheetVO.CareItemAnswersBean> careItemAnswers = vo.careItemAnswers;
                        // Flattens the care items in order. Each item's answers get seq numbered
                        // from 1 within that item, and a row with itemViewType 1 carrying the
                        // item's msg follows them when msg is non-empty. Example: an item with 3
                        // answers and a msg, then an item with 2 answers and no msg, gives rows
                        // seq 1, 2, 3, the msg row, then seq 1, 2.
                        ArrayList mList = new ArrayList<>();
                        for (int i = 0; i < careItemAnswers.size(); i++) {
                            GroupLifeScaleAnswerSheetVO.CareItemAnswersBean careItemAnswersBean = careItemAnswers.get(i);
                            List<GroupLifeScaleAnswerSheetVO.CareItemAnswersBean.AnswersBean> answers = careItemAnswersBean.answers;
                            if (!MiscUitl.isEmpty(answers)) {
                                for (int j = 0; j < answers.size(); j++) {
                                    // Overwrites any seq already on the answer objects, because
                                    // the same objects are then added to the flat list.
                                    answers.get(j).seq = j + 1;
                                }
                                mList.addAll(answers);
                            }

                            if (!TextUtils.isEmpty(careItemAnswersBean.msg)){
                                GroupLifeScaleAnswerSheetVO.CareItemAnswersBean.AnswersBean answersBean = new GroupLifeScaleAnswerSheetVO.CareItemAnswersBean.AnswersBean();
                                answersBean.itemViewType = 1;
                                answersBean.msg = careItemAnswersBean.msg;
                                mList.add(answersBean);
                            }
                        }

                        // The adapter receives the whole flat list in one call, after both answer
                        // rows and message rows are in place.
                        questionLifeScaleDetailAdapter.setList(mList);

                        // The reply list is hidden when there are no messages, so no empty block
                        // is shown.
                        if (!MiscUitl.isEmpty(vo.messages)) {
                            replylistview.setVisibility(View.VISIBLE);
                            replyAdapter.setDataSet(vo.messages);
                            replyAdapter.notifyDataSetChanged();
                        } else {
                            replylistview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String errData, ResponseBean<GroupLifeScaleAnswerSheetVO> responseBean) {
                        ToastUtil.showToast(QuestionLifeScaleFeedbackActivity.this, errMsg);
                    }

                    // The dialog opened in requestAnswerSheetDetail is dismissed here rather than
                    // in either outcome handler.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * Back finishes the screen. Reply opens PlanReplyActivity with ids copied from the loaded
     * sheet and questionType "3". The finally block reports the click to ViewTrack whatever
     * happens.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            int i = v.getId();
            if (i == R.id.btn_back) {
                finish();
            } else if (i == R.id.tv_reply) {
                // Without a loaded sheet there are no ids to pass, so the tap is ignored rather
                // than starting the reply screen with missing extras.
                if (answerDetail != null) {
                    Intent intent = new Intent(QuestionLifeScaleFeedbackActivity.this, PlanReplyActivity.class);
                    intent.putExtra("careItemId", answerDetail.careItemId);
                    intent.putExtra("answerSheetId", answerDetail.answerSheetId);
                    intent.putExtra("questionType", "3");
                    intent.putExtra("orderId", answerDetail.orderId);
                    intent.putExtra("patientId", answerDetail.patientId);
                    startActivity(intent);
                }
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }
}
