/*
 * Shows a patient's care-plan feedback: the answer details, a computed total score, the reply list
 * and, for type "30", a score curve chart. onCreate builds the care item either from a JSON "data"
 * extra or from separate extras, sets which views show from the title and type, and registers the
 * refresh receiver. onResume calls sendRequest every time; the network calls report back as
 * Messages to mHandler, keyed by the request-code constants. The answer-detail result stores
 * answerSheetId and then starts the plan-message request, so the reply list follows the detail
 * load. Confirming help from the button, a REFRESH_ACTION broadcast or a successful child result
 * posts HELPCONFIRM, whose success broadcasts and reloads.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthConditionAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthReplyAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.ScoreCurveParams;
import com.bellalia.healthplanlibrary.doctor.http.bean.Unfinished;
import com.bellalia.healthplanlibrary.doctor.http.bean.WarningRecord;
import com.bellalia.healthplanlibrary.doctor.http.bean.score;
import com.bellalia.healthplanlibrary.patient.widget.MyMarkerView;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthHelpConfirmDialog;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能: 计划 反馈
 */
@Route(path = "/activityplanfeedback_552272227/activity/PlanFeedbackActivity")
public class PlanFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Broadcast action handled by dataChageReceiver: receiving it opens the help-confirm dialog
     * unless a confirm dialog is already showing.
     */
    public static final String REFRESH_ACTION = "feeback.refresh.action";

    private String patientId;
    private Unfinished item;
    private int status;
    private String careItemId;// 卡片的id
    private String careItemSourceId;//卡片的id
    private String answerSheetId;// 答卷的id
    private String orderId;
    private String groupId;
    private String title;
    /**
     * Type code from the intent: "10", "30" and "40" map to question types "0", "1" and "2" in
     * getQuestionType. "30" also turns on the scale layout and the score-curve requests.
     */
    private String type;
    /**
     * lifeScaleId and version are only filled in the separate-extras path. They are sent only with
     * the type "30" score-curve and message requests.
     */
    private String lifeScaleId;
    private String version;

    private TextView tv_title, tv_time, tv_tips, tv_reply, tv_infotitle, tv_tips_feedback;
    private LineChart chart;
    private TextView tv_markedWords, tv_markedWords1;
    private NoScrollerListView refreshlistview, replylistview;
    private HealthConditionAdapter conditionAdapter;
    private HealthReplyAdapter replyAdapter;
    private LinearLayout layout_markedWords;
    private TextView tv_dati_result, table_txt, tv_phoneReply, tv_textReply;
    private LinearLayout layout_handlerbtn;
    private FrameLayout layout_chart;
    private TextView tv_max;
    /**
     * Request codes handed to HttpCommClient and returned as msg.what. They must stay distinct
     * because mHandler switches on them.
     */
    private static final int GETANSWERDETAIL = 234;
    private static final int GETPLANMESSAGE = 34;
    private static final int HELPCONFIRM = 96;
    private static final int GETSCOREBYCAREITEMSOURCEID = 895;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_feedback);
        setTheme(R.style.ActionSheetStyleiOS7);

        // Two ways to start. One is a "data" extra holding a JSON Unfinished; the other is
        // individual extras. In the JSON path, answerSheetId, title, lifeScaleId and version stay
        // null, so the title-based layout switch below does not run.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            // The parsed bean is read at once for its warning record, so the JSON must contain
            // one; careItemId and orderId come from it.
            item = JsonMananger.jsonToBean(data, Unfinished.class);
            careItemId = item.getWarningRecord().getCareItemId();
            orderId = item.getWarningRecord().getOrderId();
            groupId = item.getmGroupId();
            type = getIntent().getStringExtra("type");
        } else {
            careItemSourceId = getIntent().getStringExtra("careItemSourceId");
            careItemId = getIntent().getStringExtra("careItemId");
            answerSheetId = getIntent().getStringExtra("answerSheetId");
            orderId = getIntent().getStringExtra("orderId");
            groupId = getIntent().getStringExtra("groupId");
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            lifeScaleId = getIntent().getStringExtra("lifeScaleId");
            version = getIntent().getStringExtra("version");

            // Builds a minimal Unfinished from the separate extras so the rest of the class can
            // read careItemId, orderId and group id through item in both start paths.
            item = new Unfinished();
            WarningRecord warningRecord = new WarningRecord();
            warningRecord.setCareItemId(careItemId);
            warningRecord.setOrderId(orderId);
            item.setWarningRecord(warningRecord);
            item.setmGroupId(groupId);
        }

        // patientId is read in both paths and sent with every detail, curve and reply request.
        patientId = getIntent().getStringExtra("patientId");

        // table_txt, tv_max and layout_chart start hidden. table_txt becomes visible only for a
        // scale title or type "30", and later its visibility decides whether tv_dati_result may
        // show a positive total.
        table_txt = getViewById(R.id.table_txt);
        table_txt.setVisibility(View.GONE);
        tv_dati_result = getViewById(R.id.tv_dati_result);

        tv_max = getViewById(R.id.tv_max);
        tv_max.setVisibility(View.GONE);

        layout_chart = getViewById(R.id.layout_chart);
        layout_chart.setVisibility(View.GONE);
        chart = getViewById(R.id.chart);

        // Scaling and pinch zoom are off but dragging stays on. When there are more points than
        // the 7-point visible window set in generateData, the user scrolls the series sideways.
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setNoDataText("暂无数据");
        chart.getLegend().setEnabled(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        mv.setChartView(chart);

        chart.setMarker(mv);

        // Fires when the user taps a point or when generateData highlights one. Entry data is the
        // ScoreCurveParams attached in generateData. The reload uses the activity's careItemId and
        // answerSheetId fields, not ids taken from the tapped point.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() != null) {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    ScoreCurveParams params = (ScoreCurveParams) e.getData();

                    // An empty showInfo hides the second marked-words view; a non-empty one shows
                    // its text.
                    if (TextUtils.isEmpty(params.getShowInfo())) {
                        tv_markedWords1.setVisibility(View.GONE);
                        tv_markedWords1.setText(params.getShowInfo());
                    } else {
                        tv_markedWords1.setVisibility(View.VISIBLE);
                        tv_markedWords1.setText(params.getShowInfo());
                    }
                    HttpCommClient.getInstance().getAnswerDetailNew(context, mHandler, GETANSWERDETAIL, careItemId, answerSheetId, getQuestionType(), JumpHelper.method.getUserId(), patientId);
                    HttpCommClient.getInstance().getPlanMessage(context, mHandler, GETPLANMESSAGE, careItemId, answerSheetId);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        tv_title = getViewById(R.id.tv_title);
        tv_time = getViewById(R.id.tv_time);
        tv_tips = getViewById(R.id.tv_tips);
        tv_infotitle = getViewById(R.id.tv_infotitle);

        tv_tips_feedback = getViewById(R.id.tv_tips_feedback);
        // Html.fromHtml renders the markup held in the string resource; the same is done for the
        // help-confirm text below.
        tv_tips_feedback.setText(Html.fromHtml(getString(R.string.plan_feeback_format)));

        conditionAdapter = new HealthConditionAdapter(this);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(conditionAdapter);
        conditionAdapter.notifyDataSetChanged();


        replyAdapter = new HealthReplyAdapter(this);
        replylistview = (NoScrollerListView) getViewById(R.id.replylistview);
        replylistview.setAdapter(replyAdapter);
        replyAdapter.notifyDataSetChanged();

        tv_markedWords = getViewById(R.id.tv_markedWords);
        tv_markedWords1 = getViewById(R.id.tv_markedWords1);
        layout_markedWords = getViewById(R.id.layout_markedWords);

        layout_handlerbtn = getViewById(R.id.layout_handlerbtn);

        // tv_reply, tv_phoneReply and tv_textReply share this activity's onClick, which dispatches
        // on the view id.
        tv_reply = getViewById(R.id.tv_reply);
        tv_reply.setOnClickListener(this);
        tv_phoneReply = getViewById(R.id.tv_phoneReply);
        tv_phoneReply.setOnClickListener(this);
        tv_textReply = getViewById(R.id.tv_textReply);
        tv_textReply.setOnClickListener(this);

        tv_textReply.setText(Html.fromHtml(getString(R.string.plan_helpconfirm_format)));
        // A title containing "量表" switches to the scale layout: time hidden, table and result
        // shown, marked words moved to tv_markedWords1. A title containing either "量表" or "调查"
        // also hides the info title and the feedback tips.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            if (title.indexOf("量表") > -1 || title.indexOf("调查") > -1) {
                if (title.indexOf("量表") > -1) {
                    tv_time.setVisibility(View.GONE);
                    table_txt.setVisibility(View.VISIBLE);
                    tv_dati_result.setVisibility(View.VISIBLE);
                    tv_markedWords1.setVisibility(View.VISIBLE);
                    layout_markedWords.setVisibility(View.GONE);
                }

                tv_infotitle.setVisibility(View.GONE);
                tv_tips_feedback.setVisibility(View.GONE);

            }
        }

        // Type "30" applies the same scale layout as a "量表" title, and "30" or "40" hide the info
        // title and tips. Both blocks may run for one screen; they set the views the same way, so
        // the order does not matter.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("30")) {
                tv_time.setVisibility(View.GONE);
                table_txt.setVisibility(View.VISIBLE);
                tv_dati_result.setVisibility(View.VISIBLE);
                tv_markedWords1.setVisibility(View.VISIBLE);
                layout_markedWords.setVisibility(View.GONE);
            }
            if (type.equals("30") || type.equals("40")) {
                tv_infotitle.setVisibility(View.GONE);
                tv_tips_feedback.setVisibility(View.GONE);
            }
        }


        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // activity's lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);
        registerReceiver(dataChageReceiver, filter);

        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();

        // Asks for the audio permission when the screen opens. The callback ignores the outcome,
        // so replies still load if it is refused.
        RequesPermission.requseteVrifyAudio(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean ispermission, boolean isNoShow, boolean isAllPermission) {

            }
        });
    }

    /**
     * Runs on every onResume and after a successful help confirmation. The answer-detail request
     * always goes out. Type "30" also reveals the chart container and asks for the score curve and
     * messages by lifeScaleId and version.
     */
    private void sendRequest() {
        if (item != null) {
            if (mDialog != null) {
                mDialog.show();
            }
            // The detail result starts another plan-message request. For type "30", two message
            // responses can arrive, and the later one replaces the reply list.
            HttpCommClient.getInstance().getAnswerDetailNew(context, mHandler, GETANSWERDETAIL, item.getWarningRecord().getCareItemId(), answerSheetId, getQuestionType(), JumpHelper.method.getUserId(), patientId);
            if ("30".equals(type)) {
                layout_chart.setVisibility(View.VISIBLE);
                HttpCommClient.getInstance().getScoreCurveByPatient(context, mHandler, GETSCOREBYCAREITEMSOURCEID, lifeScaleId, version, patientId);
                HttpCommClient.getInstance().getMessagesByPatient(context, mHandler, GETPLANMESSAGE, lifeScaleId, version, patientId);

            }
        }
    }

    /**
     * Each case dismisses the progress dialog first. arg1 == 1 marks a completed call whose obj is
     * the response bean; any other arg1 is shown as a toast using obj as text, except for the
     * score curve, which then does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GETANSWERDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            AnswerDetailResponse response = (AnswerDetailResponse) msg.obj;
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    // The sheet id from the response is stored before the
                                    // plan-message request, so the request uses the sheet just
                                    // loaded. Later point taps and reply intents reuse this value.
                                    answerSheetId = response.getData().getId();
                                    HttpCommClient.getInstance().getPlanMessage(context, mHandler, GETPLANMESSAGE, item.getWarningRecord().getCareItemId(), answerSheetId);
                                    answerSheetId = response.getData().getId(); // 答卷id

                                    // A positive warning count shows how many abnormal items the
                                    // feedback has; zero or less hides the tip.
                                    if (response.getData().getWarningCount() > 0) {
                                        // 卡片异常消息数
                                        tv_tips.setVisibility(View.VISIBLE);
                                        tv_tips.setText("病情反馈详情出现" + response.getData().getWarningCount() + "个异常");
                                    } else {
                                        tv_tips.setVisibility(View.GONE);
                                    }
                                    tv_time.setText("记录反馈时间　" + response.getData().getCreateTimeStr());
                                    String markedWords = response.getData().getMarkedWords();// 标记语

                                    // The boxed marked-words layout is shown only while
                                    // tv_dati_result is hidden, that is outside the scale layout.
                                    // With no marked words, the scale layout's tv_markedWords1 is
                                    // hidden instead.
                                    if (!TextUtils.isEmpty(markedWords)) {
                                        if (tv_dati_result.getVisibility() == View.GONE) {
                                            layout_markedWords.setVisibility(View.VISIBLE);
                                        }
                                        tv_markedWords.setText(markedWords);
                                    } else {
                                        tv_markedWords1.setVisibility(View.GONE);
                                    }

                                    // The answer list replaces the condition adapter's data on
                                    // every load, so repeated onResume calls do not append
                                    // duplicates.
                                    conditionAdapter.setDataSet(response.getData().getAnswers());
                                    conditionAdapter.notifyDataSetChanged();
                                    status = response.getData().getWarningStatus();
                                    // The handling-button row is hidden after every detail load,
                                    // whatever the warning status.
                                    layout_handlerbtn.setVisibility(View.GONE);

                                    // The agent id from BaseAction decides whether the reply
                                    // button shows; the value "020" hides it.
                                    String agentId = BaseAction.getAgentInfo(getPackageName(), true);
                                    if ("020".equals(agentId)) {   // 该渠道不能回复
                                        tv_reply.setVisibility(View.GONE);
                                    } else {
                                        tv_reply.setVisibility(View.VISIBLE);
                                    }

                                    // Sums each non-empty string in an answer's getScores plus its
                                    // non-empty getScore. Each value goes through Integer.valueOf,
                                    // which throws NumberFormatException on non-integer text.
                                    // Example: scores ["2","3"] with score "1" give 6; a second
                                    // answer with score "4" makes 10.
                                    int totalScore = 0;
                                    for (AnswerDetailData d : response.getData().getAnswers()) {
                                        if (d != null && d.getScores() != null) {
                                            for (int i = 0; i < d.getScores().size(); i++) {
                                                if (d.getScores().get(i) != null && !d.getScores().get(i).equals("")) {
                                                    totalScore += Integer.valueOf(d.getScores().get(i));
                                                }
                                            }
                                        }
                                        if (d != null && !TextUtils.isEmpty(d.getScore())) {
                                            totalScore += Integer.valueOf(d.getScore());
                                        }
                                    }
                                    // A total of zero or less hides the result line. A positive
                                    // total is always written, e.g. creation time + "测试结果为10分",
                                    // but is made visible only when table_txt shows.
                                    if (totalScore <= 0) {
                                        tv_dati_result.setVisibility(View.GONE);
                                    } else {
                                        if (table_txt.getVisibility() == View.VISIBLE) {
                                            tv_dati_result.setVisibility(View.VISIBLE);
                                        }
                                        tv_dati_result.setText(response.getData().getCreateTimeStr() + "测试结果为" + totalScore + "分");
                                    }
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanFeedbackActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                // A successful message response replaces the reply adapter's list; a failed call
                // only toasts.
                case GETPLANMESSAGE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetMessageResponse response = (GetMessageResponse) msg.obj;
                            if (response.isSuccess()) {
                                replyAdapter.setDataSet(response.getData());
                                replyAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanFeedbackActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                // On success, sends the "action.help.receive.message" broadcast, toasts, closes
                // the current confirm dialog and reloads through sendRequest. Every path in this
                // class assigns helpConfirmDialog before its confirm button can post this code.
                case HELPCONFIRM:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        sendBroadcast(new Intent().setAction("action.help.receive.message"));
                        UIHelper.ToastMessage(context, "恭喜你，确认成功！");
                        if (helpConfirmDialog != null) {
                            helpConfirmDialog.dismiss();
                            sendRequest();
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
                // A failed call is ignored here after the progress dialog is dismissed, so the
                // chart keeps whatever it last showed.
                case GETSCOREBYCAREITEMSOURCEID:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1 && msg.obj != null) {
                        GetScoreByCareItemSourceIdResponse response = (GetScoreByCareItemSourceIdResponse) msg.obj;
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                // Non-null data draws the curve with the threshold scores. Null
                                // data hides both the chart container and the score result line.
                                generateData(response.getData().getDots(), response.getData().getScores(), chart, title);
                            } else {
                                layout_chart.setVisibility(View.GONE);
                                tv_dati_result.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Each dot becomes an entry with x = its index, y = its total score and the dot as data. The
     * selected index starts at the last point and moves to the last dot whose careItemId matches
     * the field. Example: with 4 dots and a match at index 1, point 1 is chosen; with no match,
     * point 3; with no dots it stays -1 and nothing is highlighted.
     */
    private void generateData(List<ScoreCurveParams> dots, List<score> scores, LineChart chart, String title) {
        float selectItemIndex = -1;
        final ArrayList<Entry> entries = new ArrayList<Entry>();
        if (dots != null && dots.size() > 0) {
            selectItemIndex = dots.size() - 1;
            for (int i = 0; i < dots.size(); i++) {
                entries.add(new Entry(i, dots.get(i).getTotalScore(), dots.get(i)));
                if (careItemId != null && careItemId.equals(dots.get(i).getCareItemId())) {
                    selectItemIndex = i;
                }
            }
        }


        // Granularity 1 keeps x labels on whole numbers, which are the only values the formatter
        // below can match to an entry index.
        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.rgb(196, 196, 196));
        xAxis.setTextColor(Color.rgb(196, 196, 196));
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(true);


        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Matches the axis value against entry x positions and returns characters 5 to 9
                // of the creation time string. A value like yyyy-MM-dd HH:mm becomes MM-dd.
                // Strings shorter than 10 characters, and positions with no entry, give an empty
                // label.
                for (Entry entry : entries) {
                    if (entry.getX() == value) {
                        String dateStr = ((ScoreCurveParams) entry.getData()).getCreateTimeStr();
                        if (!TextUtils.isEmpty(dateStr)) {
                            if (dateStr.length() >= 10) {
                                return dateStr.substring(5, 10);
                            }
                        }
                    }
                }
                return "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setGranularity(1f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setTextSize(10f);
        leftAxis.setAxisLineColor(Color.rgb(196, 196, 196));
        leftAxis.setTextColor(Color.rgb(196, 196, 196));
        leftAxis.setDrawLimitLinesBehindData(true);

        // Clearing first matters because generateData runs on each onResume for type "30"; without
        // it, the threshold lines would stack up.
        leftAxis.removeAllLimitLines();
        if (scores != null && scores.size() > 0) {
            for (int i = 0; i < scores.size(); i++) {
                // One thin grey horizontal line for each threshold's getRigthScore; the empty
                // label leaves the value text to the axis formatter.
                LimitLine ll1 = new LimitLine(scores.get(i).getRigthScore(), "");
                ll1.setLineWidth(.1f);
                ll1.setLineColor(Color.rgb(196, 196, 196));
                leftAxis.addLimitLine(ll1);
            }
        }

        // Labels only the axis ticks that land exactly on a threshold; all other ticks are blank.
        // Example: thresholds 10 and 20 label ticks 10 and 20 and leave tick 5 blank. A threshold
        // that no tick hits gets no label.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (scores == null || scores.size() <= 0) {
                    return "";
                }
                for (score params : scores) {
                    if (params.getRigthScore() == value) {
                        return String.valueOf(params.getRigthScore());
                    }
                }
                return "";
            }
        });

        // Only the left axis is used, because the thresholds are drawn on it.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(entries, title);

        set1.setLineWidth(3f);
        set1.setValueTextSize(10f);
        set1.setColor(Color.rgb(98, 217, 184));
        set1.setCircleRadius(5f);
        set1.setCircleColor(Color.rgb(98, 217, 184));
        set1.setHighLightColor(Color.rgb(98, 217, 184));

        // The later LineData.setDrawValues(true) sets the flag on every dataset, so values end up
        // drawn with the integer formatter below.
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        // Uses a gradient drawable fill from API 18 on and a plain color below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
        } else {
            set1.setFillColor(getResources().getColor(R.color.color_A6E6D5));
        }
        // set data

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(set1);

        LineData data = new LineData(sets);
        data.setDrawValues(true);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.rgb(86, 152, 166));

        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The cast drops the fraction toward zero, so 7.9 is shown as "7" and -0.5 as "0".
                int i = (int) value;
                return String.valueOf(i);
            }
        });

        // fitScreen resets any earlier viewport before the new data animates in on both axes over
        // 400 ms.
        chart.setData(data);
        chart.fitScreen();
        chart.animateXY(400, 400);
        chart.invalidate();
        int xAxisCount = entries.size();
        // Caps the visible window at 7 points. With 12 entries, 7 show and the rest are reached by
        // dragging; with 3 entries, all 3 fit.
        chart.setVisibleXRangeMaximum(xAxisCount >= 7 ? 7 : xAxisCount);
        // The highlight is built for x = the chosen index on dataset 0, with no stack index.
        // Passing true calls onValueSelected, which reloads the answer detail and the messages for
        // the selected point. moveViewToX then scrolls that point into view.
        if (selectItemIndex >= 0) {
            chart.highlightValue(new Highlight(selectItemIndex, 0, -1), true);
            chart.moveViewToX(selectItemIndex);
        }

        // The largest threshold is found by getRigthScore. If the computed axis maximum is
        // positive but below it, that threshold's line falls outside the drawn range, so tv_max
        // shows its value. Example: axis max 30 and top threshold 40 show "40".
        if (scores != null && !scores.isEmpty()) {
            score score = Collections.max(scores, new Comparator<score>() {
                @Override
                public int compare(score lhs, score rhs) {
                    return lhs.getRigthScore() < rhs.getRigthScore() ? -1 : (lhs.getRigthScore() == rhs.getRigthScore() ? 0 : 1);
                }
            });
            if (leftAxis.getAxisMaximum() < score.getRigthScore() && leftAxis.getAxisMaximum() > 0) {
                tv_max.setVisibility(View.VISIBLE);
                tv_max.setText(String.valueOf(score.getRigthScore()));
            }
        }
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The three reply buttons registered in onCreate share this handler and are told apart by
        // view id.
        int id = v.getId();
        if (id == R.id.tv_phoneReply) {
            // Index 0 of the sheet opens the patient call screen and index 1 opens
            // PlanReplyActivity. Both use request code 100, and any RESULT_OK from them opens the
            // confirm dialog in onActivityResult.
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("电话回复", "文字回复")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                if (item != null && item.getWarningRecord() != null) {
                                    // Passes the care item, order, group and patient ids with a
                                    // fixed help message. The from value names
                                    // PlanDoneHelpActivity, not this class.
                                    MedicalPaths.ActivityCallPatient.create()
                                            .setCareItemId(item.getWarningRecord().getCareItemId())
                                            .setFrom(PlanDoneHelpActivity.class.getSimpleName())
                                            .setGroupId(item.getmGroupId())
                                            .setHelpMessage("病情跟踪告警")
                                            .setOrderId(item.getWarningRecord().getOrderId())
                                            .setPatientId(patientId)
                                            .startForResult(mThis, 100);
                                }
                            }

                            if (index == 1) {
                                if (item != null && item.getWarningRecord() != null) {
                                    Intent i = new Intent(PlanFeedbackActivity.this, PlanReplyActivity.class);
                                    i.putExtra("careItemId", item.getWarningRecord().getCareItemId());
                                    i.putExtra("answerSheetId", answerSheetId);
                                    i.putExtra("questionType", getQuestionType());
                                    i.putExtra("orderId", orderId);
                                    i.putExtra("patientId", patientId);
                                    startActivityForResult(i, 100);
                                }
                            }
                        }
                    }).show();

        } else if (id == R.id.tv_textReply) {
            // 确认帮助
            helpConfirmDialog = new HealthHelpConfirmDialog(this, "", 4);
            // The confirm button shows progress and sends confirmDealWarning for the card with the
            // current user as doctor; the result returns as HELPCONFIRM.
            helpConfirmDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    String doctorId = JumpHelper.method.getUserId();
                    HttpCommClient.getInstance().confirmDealWarning(context, mHandler, HELPCONFIRM, item.getWarningRecord().getCareItemId(), doctorId);
                }
            });
            helpConfirmDialog.show();

        } else if (id == R.id.tv_reply) {

            // Unlike the sheet's text reply, this one starts PlanReplyActivity without a result,
            // so coming back never opens the confirm dialog; onResume still reloads.
            if (item != null && item.getWarningRecord() != null) {
                Intent i = new Intent(PlanFeedbackActivity.this, PlanReplyActivity.class);
                i.putExtra("careItemId", item.getWarningRecord().getCareItemId());
                i.putExtra("answerSheetId", answerSheetId);
                i.putExtra("questionType", getQuestionType());
                i.putExtra("orderId", orderId);
                i.putExtra("patientId", patientId);
                startActivity(i);
            }

        }
    }

    /**
     * Expects type to be set. It maps "30" to "1", "10" to "0" and "40" to "2"; any other type
     * gives an empty string.
     */
    private String getQuestionType() {
        if (type.equals("30")) {
            return "1";
        } else if (type.equals("10")) {
            return "0";
        } else if (type.equals("40")) {
            return "2";
        }
        return "";
    }

    /**
     * Reloading here means coming back from the call or reply screens refreshes the details, the
     * replies and, for type "30", the curve.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataChageReceiver != null) {
            unregisterReceiver(dataChageReceiver);
        }
        if (replyAdapter != null) {
            replyAdapter.stopPlay();
        }
    }

    /**
     * Returns early while a confirm dialog is visible, so repeated broadcasts do not stack
     * dialogs. Otherwise it opens the type-5 dialog, whose confirm posts HELPCONFIRM.
     */
    BroadcastReceiver dataChageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && REFRESH_ACTION.equals(action)) {
                if (helpConfirmDialog != null && helpConfirmDialog.isShowing()) {
                    return;
                }

                helpConfirmDialog = new HealthHelpConfirmDialog(PlanFeedbackActivity.this, "", 5);
                helpConfirmDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        String doctorId = JumpHelper.method.getUserId();
                        HttpCommClient.getInstance().confirmDealWarning(PlanFeedbackActivity.this.context, mHandler, HELPCONFIRM, item.getWarningRecord().getCareItemId(), doctorId);
                    }
                });
                helpConfirmDialog.show();
            }
        }
    };


    /**
     * Holds the most recently created confirm dialog. The button, the receiver and
     * onActivityResult all replace it, and the HELPCONFIRM success path dismisses whichever one is
     * current.
     */
    private HealthHelpConfirmDialog helpConfirmDialog;

    /**
     * Any child activity returning RESULT_OK opens the type-5 confirm dialog, whatever the request
     * code; other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 确认帮助
            helpConfirmDialog = new HealthHelpConfirmDialog(PlanFeedbackActivity.this, "", 5);
            helpConfirmDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    String doctorId = JumpHelper.method.getUserId();
                    HttpCommClient.getInstance().confirmDealWarning(context, mHandler, HELPCONFIRM, item.getWarningRecord().getCareItemId(), doctorId);
                }
            });
            helpConfirmDialog.show();
        }
    }
}
