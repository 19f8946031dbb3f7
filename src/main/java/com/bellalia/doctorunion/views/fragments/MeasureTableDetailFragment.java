/*
 * Shows one questionnaire's score history as a combined chart and, when a point is chosen, that
 * day's check time, score, suggestion and question list. A QuestionnaireInfo and a questionnaire
 * count arrive as arguments. onCreateView finds the views, reads the arguments, draws the chart
 * and attaches touch handling, in that order. A single tap becomes a highlight, and the
 * value-selected listener takes the DayResultInfo attached to the point to fill the text fields
 * and rebuild the question adapter.
 */
package com.bellalia.doctorunion.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.BloodPressureChatUtils;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.DayResultInfo;
import com.bellalia.doctorunion.model.bean.QuestionnaireInfo;
import com.bellalia.doctorunion.views.adapters.EvaluationQuestionItemAdapter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class MeasureTableDetailFragment extends BellaliaBaseFragment {

    /**
     * Read from the extra_info argument; when arguments are absent it stays null and the chart is
     * left unconfigured.
     */
    private QuestionnaireInfo info;
    protected View topLine;
    protected TextView checkTimeTxt, scoreTxt, tipTxt, questionCountTxt;
    protected CombinedChart chart;
    protected RecyclerView recyclerView;
    /**
     * Read from extra_int and used only in a comparison against 1 to decide whether the top line
     * shows.
     */
    private int questionnaireCount;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.union_measure_table_detail, container, false);
        initView(view);
        // Must run after initView and before updateView, which reads info and questionnaireCount
        // and uses the views found in initView.
        initData();
        updateView();
        initListener();
        return view;
    }

    private void initView(View view) {
        topLine = view.findViewById(R.id.top_line);
        checkTimeTxt = view.findViewById(R.id.check_time_txt);
        scoreTxt = view.findViewById(R.id.score_txt);
        tipTxt = view.findViewById(R.id.tip_txt);
        chart = view.findViewById(R.id.chart);
        questionCountTxt = view.findViewById(R.id.question_count_txt);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initData() {
        // Without arguments both fields keep their defaults, info null and count 0, so updateView
        // hides the top line and returns early.
        if (getArguments() == null) {
            return;
        }
        info = (QuestionnaireInfo) getArguments().getSerializable("extra_info");
        questionnaireCount = getArguments().getInt("extra_int");
    }

    private void updateView() {
        // Set before the null check, so the top line is shown or hidden even when info is missing;
        // it shows only for a count of 2 or more.
        topLine.setVisibility(questionnaireCount > 1 ? View.VISIBLE : View.GONE);
        if (info == null) {
            return;
        }
        // minScore and maxScore are parsed with CommonUtils.parseFloat and passed to
        // setCombineChat, and the data is loaded afterwards.
        BloodPressureChatUtils.INSTANCE.setCombineChat(getContext(), chart, true, CommonUtils.parseFloat(info.minScore), CommonUtils.parseFloat(info.maxScore));
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only entries that carry data are handled, and the cast below requires that data
                // to be a DayResultInfo.
                if (e.getData() == null) {
                    return;
                }
                // This local variable shadows the info field for the rest of the callback.
                DayResultInfo info = (DayResultInfo) e.getData();
                selectChart(info);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The data comes from info.dayResults and is loaded after the selection listener is
        // attached.
        BloodPressureChatUtils.INSTANCE.combineChartLBData(getActivity(), chart, info.dayResults);
    }

    private void initListener() {
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (me == null) return;
                // Maps the tap coordinates to a highlight; passing true makes the chart call the
                // value-selected listener, which is how a tap reaches selectChart.
                Highlight highlight = chart.getHighlightByTouchPoint(me.getX(), me.getY());
                chart.highlightValue(highlight, true);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    private void selectChart(DayResultInfo info) {
        if (info == null) {
            return;
        }
        // Each field shows the result of DiagnosisRecordUtils.isEmpty rather than the raw value.
        checkTimeTxt.setText(DiagnosisRecordUtils.isEmpty(info.title));
        scoreTxt.setText(DiagnosisRecordUtils.isEmpty(info.score));
        tipTxt.setText(DiagnosisRecordUtils.isEmpty(info.suggestion));
        // The count line is always updated and shows 0 when questions is null; with 5 questions,
        // the format string gets 5.
        questionCountTxt.setText(String.format(getResources().getString(R.string.union_m_t_question_count_str), info.questions == null ? 0 : info.questions.size()));
        // Null or empty questions hide the list and return before any adapter is built, so a
        // previously set adapter stays attached but hidden.
        if (info.questions == null || info.questions.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built for each selection rather than updating the old one.
        EvaluationQuestionItemAdapter adapter = new EvaluationQuestionItemAdapter(getContext(), info.questions);
        recyclerView.setAdapter(adapter);
    }
}
