/*
 * Shows one patient's answers to a health-plan item (condition feedback, scale or survey) with the
 * replies to it and, when opened with a "from" extra, a line chart of that patient's scores over
 * time. Intent extras fill the id fields in onCreate. Each onResume queues requests by integer
 * code. doInBackground maps each code to a PatientAction call, and onSuccess or onFailure handles
 * the result under the same code. Tapping a chart point swaps careItemId and answerSheetId, then
 * reloads the answers and replies for that point, so the chart also acts as a picker over past
 * records.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.HealthConditionAdapter;
import com.bellalia.healthplanlibrary.patient.adapter.HealthReplyAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageData;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdData;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.ScoreCurveParams;
import com.bellalia.healthplanlibrary.patient.http.bean.score;
import com.bellalia.healthplanlibrary.patient.widget.MyMarkerView;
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

public class PlanFeedbackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes shared by request, doInBackground, onSuccess and onFailure; each value must
	 * stay distinct so results reach the right branch.
	 */
	private final int GETANSWERDETAIL = 2401;
	private final int GETMESSAGE = 2402;
	private final int GETALLMESSAGE = 2403;
	private final int GETSCORECURVESBYPATIENT = 23;
	private String title;
	private String careItemId;
	private String careItemSourceId;
	private String answerSheetId;
	private String type;
	private String lifeScaleId;
	private String version;
	private TextView tv_title;
	private TextView tv_time;
	private TextView help_tv;
	private TextView reply_tv;
	TextView tv_dati_result;
	private TextView tv_tips;

	private TextView reply_txt;
	private TextView table_txt;
	private LineChart chart;
	private TextView btn_right;
	LinearLayout layout_ystishi;
	FrameLayout layout_chart;
	NoScrollerListView refreshlistview;
	HealthConditionAdapter conditionAdapter;
	HealthReplyAdapter replyAdapter;

	/**
	 * Chart points from the latest score-curve response, in the order the server returned them.
	 */
	List<ScoreCurveParams> params;
	private TextView tv_remind;
	private TextView tv_remind1;
	/**
	 * Static, so every instance of this screen shares it; onResume clears it each time the screen
	 * comes back.
	 */
	public static boolean needRefresh = false;

	/**
	 * The same list instance is handed to conditionAdapter, so onSuccess clears and refills it in
	 * place rather than replacing it.
	 */
	List<AnswerDetailData> answerList = new ArrayList<AnswerDetailData>();
	NoScrollerListView replylistview;
	/**
	 * Shared with replyAdapter the same way as answerList; GETMESSAGE and GETALLMESSAGE both
	 * overwrite it.
	 */
	List<GetMessageData> messageList = new ArrayList<GetMessageData>();
	private String patientId;
	private String from;
	private TextView tv_max;
	private boolean isFromIm = false;
	/**
	 * True while the reply list holds the patient-wide replies from GETALLMESSAGE. An
	 * answer-detail success then skips its own GETMESSAGE so that list is not replaced.
	 */
	private boolean allMessages = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_feedback);
		title = getIntent().getStringExtra("title");
		careItemId = getIntent().getStringExtra("careItemId");
		careItemSourceId = getIntent().getStringExtra("careItemSourceId");
		type = getIntent().getStringExtra("type");
		answerSheetId = getIntent().getStringExtra("answerSheetId");
		lifeScaleId = getIntent().getStringExtra("lifeScaleId");
		version = getIntent().getStringExtra("version");
		patientId = getIntent().getStringExtra("patientId");
		from = getIntent().getStringExtra("from");
		isFromIm = getIntent().getBooleanExtra("isFromIm", false);
		initView();
	}

	/**
	 * Reloads on every resume, not only on create, so returning from the reply or exam screens
	 * shows fresh data. The chart and its request only apply when a caller passed "from".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		needRefresh = false;
		mDialog.show();
		// Resets to per-sheet replies; a chart tap on a type "30" item turns it back on.
		allMessages = false;
		request(GETANSWERDETAIL);
		request(GETMESSAGE);
		if(!TextUtils.isEmpty(from)) {
			layout_chart.setVisibility(View.VISIBLE);
			tv_time.setVisibility(View.GONE);
			// The right button opens a new exam; it stays hidden when the screen was opened with
			// isFromIm.
			if(!isFromIm) {
				btn_right.setVisibility(View.VISIBLE);
			}
			request(GETSCORECURVESBYPATIENT);
		}
	}

	/**
	 * Binds views, wires both list adapters to their backing lists and configures the chart once.
	 * Labels and panels depend first on keywords in the title, then on the type code.
	 */
	private void initView() {
		tv_title = getViewById(R.id.tv_title);
		tv_time = getViewById(R.id.tv_time);
		tv_tips = getViewById(R.id.tv_tips);
		tv_tips.setVisibility(View.GONE);
		tv_dati_result = getViewById(R.id.tv_dati_result);
		layout_ystishi = getViewById(R.id.layout_ystishi);
		layout_ystishi.setVisibility(View.GONE);
		conditionAdapter = new HealthConditionAdapter(this);
		conditionAdapter.setDataSet(answerList);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(conditionAdapter);
		conditionAdapter.notifyDataSetChanged();
		btn_right = getViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		reply_txt = getViewById(R.id.reply_txt);
		reply_tv = getViewById(R.id.reply_tv);
		reply_tv.setOnClickListener(this);
		help_tv = getViewById(R.id.help_tv);
		help_tv.setOnClickListener(this);
		help_tv.setText(Html.fromHtml(getString(R.string.health_plan_help_desp)));
		help_tv.setVisibility(View.GONE);
		tv_remind = getViewById(R.id.tv_remind);
		tv_remind1 = getViewById(R.id.tv_remind1);
		replyAdapter = new HealthReplyAdapter(this);
		replyAdapter.setDataSet(messageList);
		replylistview = (NoScrollerListView) getViewById(R.id.replylistview);
		replylistview.setAdapter(replyAdapter);
		replyAdapter.notifyDataSetChanged();
		table_txt = getViewById(R.id.table_txt);
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
			if (title.indexOf("病情") > -1) {
				layout_ystishi.setVisibility(View.VISIBLE);
				table_txt.setText("病情反馈详情");
			}
			if (title.indexOf("量表") > -1) {
				tv_remind1.setVisibility(View.VISIBLE);
				layout_ystishi.setVisibility(View.GONE);
				table_txt.setText("答题详情");
			}
			if (title.indexOf("调查") > -1) {
				table_txt.setText("调查表详情");
			}
		}
		// Runs after the title checks, so the type code overrides them. A title containing "调查"
		// with type "30" ends with table_txt set to "答题详情" and tv_remind1 visible.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("10")) {
				layout_ystishi.setVisibility(View.VISIBLE);
				table_txt.setText("病情反馈详情");
			}
			if (type.equals("30")) {
				tv_remind1.setVisibility(View.VISIBLE);
				layout_ystishi.setVisibility(View.GONE);
				table_txt.setText("答题详情");
			}
			if (type.equals("40")) {
				table_txt.setText("调查表详情");
			}
		}
		tv_max = getViewById(R.id.tv_max);
		tv_max.setVisibility(View.GONE);
		layout_chart = getViewById(R.id.layout_chart);
		layout_chart.setVisibility(View.GONE);
		/******************************* MP chart 初始化 ****************************************/
		chart = (LineChart) getViewById(R.id.chart);

		// no description text
		chart.setDrawGridBackground(false);
		chart.getDescription().setEnabled(false);

		// enable touch gestures
		chart.setTouchEnabled(true);

		// enable dragging, disable scaling
		chart.setDragEnabled(true);
		// Both scale axes are off, so the visible window set in generateData is the only way the
		// x-range is limited; the user pans by dragging.
		chart.setScaleXEnabled(false);
		chart.setScaleYEnabled(false);
		chart.setDrawBorders(false);
		// if disabled, scaling can be done on x- and y-axis separately
		chart.setPinchZoom(false);

		// Lets the y-range follow the points currently in view while the user drags.
		chart.setAutoScaleMinMaxEnabled(true);

		chart.setNoDataText("暂无数据");

		chart.getLegend().setEnabled(false);

		// The marker drawn over a highlighted point; setChartView keeps it inside the chart
		// bounds.
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		mv.setChartView(chart); // For bounds control
		chart.setMarker(mv); // Set the marker to the chart

		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {
				// Each point carries its ScoreCurveParams, whose care item and answer sheet are
				// loaded. Type "30" reloads replies for the whole scale by patient; other types
				// reload replies for the answer sheet.
				if (e.getData() != null) {
					ScoreCurveParams params = (ScoreCurveParams) e.getData();
					careItemId = params.getCareItemId();
					answerSheetId = params.getAnswerSheetId();
					if (TextUtils.isEmpty(params.getShowInfo())) {
						tv_remind1.setVisibility(View.GONE);
						tv_remind1.setText(params.getShowInfo());
					} else {
						tv_remind1.setVisibility(View.VISIBLE);
						tv_remind1.setText(params.getShowInfo());
					}
					mDialog.show();
					request(GETANSWERDETAIL);
					if(type!=null&&type.equals("30")){
						allMessages = true;
						request(GETALLMESSAGE);
					}else {
						allMessages = false;
						request(GETMESSAGE);
					}
				}
			}

			@Override
			public void onNothingSelected() {
			}
		});
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
	}

	/**
	 * Selects the PatientAction call for a request code and returns its raw response for onSuccess
	 * to cast. Unknown codes fall through to BaseActivity.
	 */
	@Override
	public Object doInBackground(int what) throws HttpException {
		Object result = null;
		PatientAction action = new PatientAction(this.context);
		switch (what) {
		case GETANSWERDETAIL:
			// Uses whatever careItemId and answerSheetId hold now, which a chart tap may have
			// replaced since onCreate.
			result = action.getAnswerDetailNew(careItemId, answerSheetId, getQuestionType(), JumpHelper.method.getUserId(), patientId);
			break;
		case GETMESSAGE:
			result = action.getMessage(careItemId, answerSheetId);
			break;
		case GETSCORECURVESBYPATIENT:
			result = action.getScoreCurveById(lifeScaleId, version, patientId);
			break;
			case GETALLMESSAGE:
				// Fetches replies by scale id, version and patient rather than by one answer
				// sheet.
				result = action.getMessagesByPatient(lifeScaleId,version,patientId);
				break;
			default:
				result = super.doInBackground(what);
				break;
		}
		return result;
	}

	/**
	 * Maps the type code to the questionType the server expects: "30" to "1", "10" to "0", "40" to
	 * "2", anything else to an empty string. The type extra must be present, since equals is
	 * called on it.
	 */
	private String getQuestionType() {
		if(type.equals("30")){
			return "1";
		}else
		if(type.equals("10")){
			return "0";
		}else
		if(type.equals("40")){
			return "2";
		}else {
			return "";
		}
	}

	@Override
	public void onSuccess(int what, Object result) {
		switch (what) {
		// Refreshes the header and answer list. It also resends GETMESSAGE with the answerSheetId
		// taken from the response, so replies match the sheet the server actually returned.
		case GETANSWERDETAIL:
			if (result != null) {
				AnswerDetailResponse response = (AnswerDetailResponse) result;
				if (response.isSuccess() && response.getData() != null) {
					answerSheetId = response.getData().getId();
					if (!allMessages) {
						request(GETMESSAGE);
					}
					tv_time.setText("记录反馈时间：" + response.getData().getCreateTimeStr());
					tv_remind.setText(response.getData().getMarkedWords());
					answerSheetId = response.getData().getId();
					if (response.getData().getAnswers() != null) {
						answerList.clear();
						// Sums every numeric score string in each answer's scores list plus its
						// single score field. Answers with scores ["2","3"] and score "1" add 6.
						// Entries must parse as integers.
						int total = 0;
						for (AnswerDetailData answerdata : response.getData().getAnswers()) {
							answerList.add(answerdata);
							if (answerdata != null) {
								if (answerdata.getScores() != null) {
									for (int i = 0; i < answerdata.getScores().size(); i++) {
										if (answerdata.getScores().get(i) != null && !answerdata.getScores().get(i).equals("")) {
											total += Integer.valueOf(answerdata.getScores().get(i));
										}
									}
								}
							}
							if (answerdata != null && !TextUtils.isEmpty(answerdata.getScore())) {
								total += Integer.valueOf(answerdata.getScore());
							}
						}
						// The total line appears only for the two named callers and a positive
						// total; otherwise both the result line and tv_remind1 are hidden.
						if ((PlanOderActivity.class.getSimpleName().equals(from) || "MyHealthIndexActivity".equals(from)) && total > 0) {
							tv_dati_result.setVisibility(View.VISIBLE);
							tv_dati_result.setText(response.getData().getCreateTimeStr() + "测试结果为" + total + "分");
						} else {
							tv_dati_result.setVisibility(View.GONE);
							tv_remind1.setVisibility(View.GONE);
						}
						conditionAdapter.notifyDataSetChanged();
					}
				} else {
					UIHelper.ToastMessage(PlanFeedbackActivity.this, response.getResultMsg());
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		// Replaces the reply list only when the response has data. A successful response with null
		// data shows its message instead. The dialog is dismissed only when a result object
		// arrived.
		case GETMESSAGE:
			if (result != null) {
				GetMessageResponse response = (GetMessageResponse) result;
				if (response.isSuccess()) {
					if (response.getData() != null) {
						messageList.clear();
						for (GetMessageData messagedata : response.getData()) {
							messageList.add(messagedata);
						}
						replyAdapter.notifyDataSetChanged();
					} else {
						UIHelper.ToastMessage(PlanFeedbackActivity.this, response.getResultMsg());
					}
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			break;
			// Same handling as GETMESSAGE; both write into messageList, so whichever finishes last
			// decides what the list shows.
			case GETALLMESSAGE:
				if (result != null) {
					GetMessageResponse response = (GetMessageResponse) result;
					if (response.isSuccess()) {
						if (response.getData() != null) {
							messageList.clear();
							for (GetMessageData messagedata : response.getData()) {
								messageList.add(messagedata);
							}
							replyAdapter.notifyDataSetChanged();
						} else {
							UIHelper.ToastMessage(PlanFeedbackActivity.this, response.getResultMsg());
						}
					}
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
		// Keeps the points and the whole response. The response is later needed by btn_right for
		// the scale id and version. No points or a failed response hides the chart area.
		case GETSCORECURVESBYPATIENT:
			if (result != null) {
				GetScoreByCareItemSourceIdResponse response = (GetScoreByCareItemSourceIdResponse) result;
				if (response.isSuccess() && response.getData() != null) {
					if (response.getData().getDots() != null && response.getData().getDots().size() > 0) {
						params = response.getData().getDots();
						data=response.getData();
						generateData(params, response.getData().getScores(), chart, title);
					} else {
						layout_chart.setVisibility(View.GONE);
					}
				} else {
					layout_chart.setVisibility(View.GONE);
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Null until a score-curve response with points arrives; until then the right button does
	 * nothing.
	 */
	GetScoreByCareItemSourceIdData data;

	/**
	 * Builds one line dataset with x as the point index, y as the total score, and the point's
	 * ScoreCurveParams attached as entry data. It then configures both axes, sets the visible
	 * window and highlights the current record.
	 */
	private void generateData(List<ScoreCurveParams> values, List<score> scores, LineChart chart, String title) {
		ArrayList<Entry> entries = new ArrayList<>();
        // Defaults to the last point, then moves to the last point whose careItemId matches the
        // one shown. With 5 points and a match at index 2 it is 2; with no match it is 4; with no
        // points it stays -1 and nothing is highlighted.
        float highlightXValue = -1;

        if (values != null && values.size() > 0) {
            highlightXValue = values.size() - 1;
            for (int i = 0; i < values.size(); i++) {
                entries.add(new Entry(i, values.get(i).getTotalScore(), values.get(i)));
                if (careItemId != null && careItemId.equals(values.get(i).getCareItemId())) {
                    highlightXValue = i;
                }
            }
        }

		// 修改x轴显示时间
		XAxis xAxis = chart.getXAxis();
		xAxis.setGranularity(1f);
		xAxis.setTextSize(10f);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(Color.rgb(196, 196, 196));
		xAxis.setTextColor(Color.rgb(196, 196, 196));
		xAxis.setDrawGridLines(false);
		xAxis.setTextSize(10f);
		xAxis.setDrawAxisLine(true);
		// Labels an x position with characters 5 to 9 of the matching point's createTimeStr.
		// Positions without a point, or times shorter than 10 characters, get an empty label.
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				for (Entry entry : entries) {
					if (entry.getX() == value && entry.getData() != null) {
						ScoreCurveParams data = (ScoreCurveParams) entry.getData();
						if (data != null) {
							String time = data.getCreateTimeStr();
							if (!TextUtils.isEmpty(time) && time.length() >= 10) {
								return time.substring(5, 10);
							}
						}
					}
				}
				return "";
			}
		});

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextSize(10f);
		leftAxis.setGranularity(1f);
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setAxisLineColor(Color.rgb(196, 196, 196));
		leftAxis.setTextColor(Color.rgb(196, 196, 196));
		leftAxis.setDrawLimitLinesBehindData(true);
		// 左边右侧设置限制线（临床分数）
        leftAxis.removeAllLimitLines();
		if (scores != null && scores.size() > 0) {
            for (int i = 0; i < scores.size(); ++i) {
                // One horizontal line per score threshold at its getRigthScore value, drawn behind
                // the data.
                LimitLine ll1 = new LimitLine(scores.get(i).getRigthScore(), "");
                ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                ll1.setLineWidth(0.1f);
                ll1.setLineColor(Color.rgb(196, 196, 196));
                ll1.setTextSize(10f);
                leftAxis.addLimitLine(ll1);
            }
		}

		// Only y values that equal a threshold get a label, so the axis shows the thresholds and
		// nothing else.
		leftAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				if (scores != null && scores.size() > 0) {
					for (score score : scores) {
						if (score.getRigthScore() == value) {
							return String.valueOf(score.getRigthScore());
						}
					}
				} 
				return "";
			}
		});

		chart.getAxisRight().setEnabled(false);
		LineDataSet set1;
		set1 = new LineDataSet(entries, title);
		set1.setLineWidth(3f);
		set1.setValueTextSize(10f);
		set1.setColor(Color.rgb(98, 217, 184));
		set1.setCircleRadius(5f);
		set1.setCircleColor(Color.rgb(98, 217, 184));
		set1.setHighLightColor(Color.rgb(98, 217, 184));
		set1.setDrawValues(false);
		set1.setDrawFilled(true); // 填充曲线下面的区域
		// From API 18 the area under the line is filled with a drawable; older devices get a flat
		// colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.patient_fade_red));
		} else {
			set1.setFillColor(getResources().getColor(R.color.color_A6E6D5));
		}

		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData linedata = new LineData(dataSets);
		linedata.setDrawValues(true);
		linedata.setValueTextSize(10f);
		linedata.setValueTextColor(Color.rgb(86, 152, 166));
		// Value labels show the score truncated to an int, so 7.8 reads "7".
		linedata.setValueFormatter(new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.valueOf((int) value);
			}
		});
		// set data
		chart.setData(linedata);
		// Resets any earlier zoom or pan before the new window is applied.
		chart.fitScreen();
		chart.animateXY(400, 400);
		chart.invalidate();
		int size = entries.size();
		// Shows at most 7 points at a time: 10 entries give a 7-point window the user drags
		// through, 3 entries show all 3.
		int visibleRange = size >= 7 ? 7 : size;
		chart.setVisibleXRangeMaximum(visibleRange);
		if (highlightXValue >= 0) {
			// Passing true fires onValueSelected. Building the chart therefore also reloads the
			// answers and replies for the highlighted point, and for type "30" switches to the
			// patient-wide replies.
			chart.highlightValue(new Highlight(highlightXValue, 0, -1), true);
			chart.moveViewToX(highlightXValue);
		}
		if (scores != null && scores.size() > 0) {
			// Picks the threshold with the highest getRigthScore; the guard above keeps
			// Collections.max off an empty list.
			score maxScore = Collections.max(scores, new Comparator<score>() {
				@Override
				public int compare(score o1, score o2) {
					int result = 0;
					if (o1.getRigthScore() < o2.getRigthScore()) {
						result = -1;
					} else {
						if (o1.getRigthScore() == o2.getRigthScore()) {
							result = 0;
						} else {
							result = 1;
						}
					}
					return result;
				}
			});
			// If the axis top, set from the data, sits below the highest threshold, that threshold
			// cannot appear on the axis. Its value is shown in tv_max instead. A non-positive axis
			// maximum leaves tv_max hidden.
			if (leftAxis.getAxisMaximum() < maxScore.getRigthScore() && leftAxis.getAxisMaximum() > 0) {
				tv_max.setVisibility(View.VISIBLE);
				tv_max.setText(String.valueOf(maxScore.getRigthScore()));
			}
		}
	}

	/**
	 * Runs the base failure handling, then closes the progress dialog for any of the four request
	 * codes so a failed call does not leave it open.
	 */
	@Override
	public void onFailure(int what, int error, Object msg) {
		super.onFailure(what, error, msg);
		switch (what) {
		case GETSCORECURVESBYPATIENT:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETMESSAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETALLMESSAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETANSWERDETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	public void onLeftClick(View v) {
		finish();
	}

	/**
	 * Stops any reply the adapter is playing so it does not go on after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (replyAdapter != null) {
			replyAdapter.stopPlay();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.reply_tv) {
			// Opens the reply screen for the record now shown, which may be a point picked on the
			// chart. questionType follows the same mapping as getQuestionType but is left out for
			// other types.
			Intent it3 = new Intent(this, PlanReplyActivity.class);
			it3.putExtra("careItemId", careItemId);
			it3.putExtra("answerSheetId", answerSheetId);
			it3.putExtra("orderId", "");
			it3.putExtra("patientId", patientId);
			if(type.equals("30")){
				it3.putExtra("questionType","1");
			}else if(type.equals("10")){
				it3.putExtra("questionType","0");
			}else  if(type.equals("40")){
				it3.putExtra("questionType","2");
			}
			startActivity(it3);
		} else if (id == R.id.help_tv) {
			// Returns "help" to the caller as an OK result and closes, leaving the caller to act
			// on it.
			Intent it = new Intent();
			it.putExtra("help", "help");
			setResult(Activity.RESULT_OK, it);
			finish();
		} else if (id == R.id.btn_right) {
			// Starts a new exam for this scale. The scale id and version come from the score-curve
			// response, not from the intent extras.
			if(data!=null){
				Intent intent=new Intent(this, PlanExam1Activity.class);
				intent.putExtra("careItemId",careItemId);
				intent.putExtra("type",type);
				intent.putExtra("title",title);
				intent.putExtra("questionId",data.getLifeScaleId());
				intent.putExtra("questionVersion",data.getVersion());
				intent.putExtra("patientId",patientId);
				startActivity(intent);
			}
		}
	}
}
