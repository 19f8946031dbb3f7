/*
 * Runs a question-by-question health questionnaire in a ViewPager, with one inflated page per
 * question. onCreate reads the ids from the Intent, builds the first page and sends the
 * GETFIRSTQUESTION request. doInBackground maps each request code to a PatientAction call, and
 * onSuccess or onFailure handle the result under the same code. An answer is built into the shared
 * examParam by a single-choice item click, the multiple-choice button or the fill-in button, then
 * sent with SAVEANDNEXT. Its response either renders the next question on a new or reused page, or
 * shows the submit bar once the sheet is finished. Submitting opens a dialog that either sends
 * SUBMITANSWERSHEET or opens the reply screen.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.HealthExam1Adapter;
import com.bellalia.healthplanlibrary.patient.adapter.ViewPagerAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.ExamParam;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionData;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.Question;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.widget.dialog.HealthPlanItemsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlanExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The view fields below are overwritten by every getQuestionView and doneQuestionView call, so
     * they point at the page inflated or rendered most recently, not at the visible page.
     */
    private TextView tv_title;
    private ImageView img_question;
    private TextView tv_item_num, tv_item_title;
    private TextView tv_item_total;
    /**
     * These ids come from the launching Intent, except answerSheetId, which is filled from each
     * successful SAVEANDNEXT response and then sent with later answers and the final submission.
     */
    private String title, careItemId, questionId, questionVersion, answerSheetId;
    private HealthExam1Adapter healthExamAdapter;
    private ListView item_listview;
    private EditText edit_answer;
    private PatientAction patientAction;
    private Button btn_next, btn_back;
    /**
     * Request codes passed to request(); doInBackground, onSuccess and onFailure switch on the
     * same values.
     */
    private final int GETFIRSTQUESTION = 23;
    private final int SAVEANDNEXT = 24;
    private Button next_question_btn;
    private ViewPager viewPager;
    /**
     * One inflated page per question, in pager order; each page's tag holds the
     * GetFirstQuestionData it shows, so onPageSelected can render it again.
     */
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    private TextView tv_imgnum;

    private LinearLayout layout_bottom;
    private LinearLayout layout_fill;
    private FrameLayout layout_img;
    private String patientId = "";
    private String orderId;
    /**
     * Kept as the string from the first-question response and shown as "/" plus this value next to
     * each question number.
     */
    private String totalCount = "0";
    /**
     * Index of the page being answered; it picks the page a response is rendered into and drives
     * the page trimming in onSuccess.
     */
    private int curPosition = 0;
    private Button btn_submit;
    private TextView tv_close;

    private LinearLayout text_desc_layout;
    private TextView text_desc;
    /**
     * Last answer built for sending; comparing its seq with a question's seq keeps the same
     * question from being sent twice, and it is cleared on failure and on page change so a resend
     * is possible.
     */
    private ExamParam examParam;
    private final int SUBMITANSWERSHEET = 45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_exam_layout);
        title = getIntent().getStringExtra("title");
        careItemId = getIntent().getStringExtra("careItemId");
        questionId = getIntent().getStringExtra("questionId");
        questionVersion = getIntent().getStringExtra("questionVersion");
        patientId = getIntent().getStringExtra("patientId");
        orderId = getIntent().getStringExtra("orderId");
        tv_title = (TextView) getViewById(R.id.tv_title);
        btn_submit = (Button) getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        layout_bottom = (LinearLayout) getViewById(R.id.layout_bottom);
        // btn_submit lives in the bottom bar, which stays hidden while questions remain and is
        // shown only once the server reports the sheet finished.
        btn_submit = (Button) getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        tv_close = (TextView) getViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        btn_back = (Button) getViewById(R.id.btn_back);
        pageViews = new ArrayList<>();
        // The first page is created empty here and filled by doneQuestionView when the first
        // question arrives.
        pageViews.add(getQuestionView());
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The limit equals the page count so the ViewPager keeps every page alive instead of
        // dropping views it would have to rebuild; it is reset whenever the list changes.
        viewPager.setOffscreenPageLimit(pageViews.size());
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            // When the title contains the substring "调查", the back button is hidden for this
            // questionnaire.
            if (title.indexOf("调查") > -1) {
                btn_back.setVisibility(View.GONE);
            }
        }
        patientAction = new PatientAction(context);
        // The progress dialog shown here is dismissed in onSuccess or onFailure for this request.
        mDialog.show();
        request(GETFIRSTQUESTION);
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        switch (what) {
            case GETFIRSTQUESTION:
                // Fetches the first question; the leading "2" matches the question type set on
                // every ExamParam sent later.
                return patientAction.getFirstQuestionNew("2", questionId, questionVersion, careItemId, patientId, JumpHelper.method.getUserId(), "");
            case SAVEANDNEXT:
                return patientAction.saveAnswerAndReturnNextQuestion(examParam);
            case SUBMITANSWERSHEET:
                return patientAction.submitAnswerSheetNew(careItemId, answerSheetId, orderId, JumpHelper.method.getUserId(), patientId, "2");
            default:
                return super.doInBackground(what);
        }

    }

    /**
     * Copies the parent question's name, seq and picture URLs onto each of its options, so that
     * onItemClick can build an answer from one tapped option by reading getParentSeq.
     */
    private void handlenData(GetFirstQuestionResponse obj) {
        if (obj.getData() != null) {
            List<Question> options = obj.getData().getOptions();
            if (options != null && options.size() > 0) {
                for (Question question : options) {
                    question.setParentName(obj.getData().getName());
                    question.setParentSeq(obj.getData().getSeq());
                    question.setParentPicUrls(obj.getData().getPicUrls());
                }
            }
        }
    }

    @Override
    public void onSuccess(int what, Object obj) {
        switch (what) {
            case GETFIRSTQUESTION:
                if (obj != null) {
                    GetFirstQuestionResponse response = (GetFirstQuestionResponse) obj;
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            handlenData(response);
                            GetFirstQuestionData data = response.getData();
                            totalCount = data.getTotalCount();
                            // curPosition is still 0 here, so the first question fills the page
                            // created in onCreate.
                            View view = pageViews.get(curPosition);
                            doneQuestionView(view, data);
                        }
                    } else {
                        UIHelper.ToastMessage(this, response.getResultMsg());
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case SAVEANDNEXT:
                if (obj != null) {
                    GetFirstQuestionResponse response = (GetFirstQuestionResponse) obj;
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            // Stored before rendering so that answers sent from the next page
                            // carry the sheet id the server just returned.
                            answerSheetId = response.getData().getAnswerSheetId();
                        }
                        handlenData(response);
                        // Any finished value other than 1 means more questions remain; a null data
                        // object falls to the finished branch.
                        if (response.getData() != null && response.getData().getFinished() != 1) {
                            Logger.e("TAG", "curPosition: " + curPosition + " size: " + pageViews.size());
                            // On the last page a new page is appended; otherwise the user has gone
                            // back and changed an earlier answer, so pages after curPosition+1 are
                            // dropped and page curPosition+1 is reused. With 5 pages and
                            // curPosition 1, indexes 4 and 3 are removed, leaving pages 0 to 2.
                            if (curPosition == pageViews.size() - 1) {
                                pageViews.add(getQuestionView());
                            } else {
                                for (int i = pageViews.size() - 1; i >= curPosition + 2; i--) {
                                    pageViews.remove(i);
                                }
                            }
                            pagerAdapter.setPageViews(pageViews);
                            pagerAdapter.notifyDataSetChanged();
                            // Setting the adapter again makes the ViewPager rebuild its pages from
                            // the changed list rather than keep views that were removed.
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setOffscreenPageLimit(pageViews.size());
                            layout_bottom.setVisibility(View.GONE);
                            // 获取最新一页
                            curPosition = pagerAdapter.getCount() - 1;
                            GetFirstQuestionData data = response.getData();
                            View view = pageViews.get(curPosition);
                            doneQuestionView(view, data);
                        } else {
                            // Finished: the submit bar is shown and both "next" buttons are
                            // hidden, so no further answer can be sent from this page.
                            layout_bottom.setVisibility(View.VISIBLE);
                            // next_question_btn is the button of the page rendered most recently,
                            // while btn_next is looked up again from the current page.
                            next_question_btn.setVisibility(View.GONE);
                            btn_next = (Button) pageViews.get(curPosition).findViewById(R.id.btn_next);
                            btn_next.setVisibility(View.GONE);
                            UIHelper.ToastMessage(this, "已经是最后一题");
                            //隐藏键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm.isActive() && getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(this, response.getResultMsg());
                        // Clearing examParam lets the same question be sent again after a
                        // server-side error.
                        examParam = null;
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case SUBMITANSWERSHEET:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Only a successful submission flags the plan list for refresh and closes this
                // screen; a failed one leaves the user on the page.
                if (obj != null && ((BaseResponse) obj).isSuccess()) {
                    PlanDoItemsActivity.needRefresh = true;
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates an empty question page and gives its list a fresh HealthExam1Adapter;
     * doneQuestionView later takes the adapter back from that list, so every page must be created
     * here.
     */
    public View getQuestionView() {
        View view = LayoutInflater.from(this).inflate(R.layout.health_exam_item, null);
        tv_item_num = (TextView) view.findViewById(R.id.tv_item_num);
        layout_img = (FrameLayout) view.findViewById(R.id.layout_img);
        img_question = (ImageView) view.findViewById(R.id.img_question);
        tv_imgnum = (TextView) view.findViewById(R.id.tv_imgnum);
        tv_item_total = (TextView) view.findViewById(R.id.tv_item_total);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        edit_answer = (EditText) view.findViewById(R.id.edit_answer);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        layout_fill = (LinearLayout) view.findViewById(R.id.layout_fill);
        item_listview = (ListView) view.findViewById(R.id.item_listview);

        next_question_btn = (Button) view.findViewById(R.id.next_question_btn);
        text_desc_layout = (LinearLayout) view.findViewById(R.id.text_desc_layout);
        text_desc = (TextView) view.findViewById(R.id.text_desc);

        healthExamAdapter = new HealthExam1Adapter(this);
        item_listview.setAdapter(healthExamAdapter);
        return view;
    }

    /**
     * Formats a question number for display: a value over 10000 is split into quotient and
     * remainder, so "20003" becomes "2-3", while "10000" and smaller values are returned
     * unchanged. Null or empty input is returned as is, and a non-numeric value makes
     * Long.parseLong throw NumberFormatException.
     */
    private String getSeqStr(String seq) {
        String seqStr = seq;
        if (!TextUtils.isEmpty(seq)) {
            Long msg = Long.parseLong(seq);
            if (msg > 10000) {
                Long before = msg / 10000;
                Long after = msg % 10000;
                seqStr = before + "-" + after;
            }
        }
        return seqStr;
    }

    /**
     * Renders one question into the given page and binds its listeners; it looks every child view
     * up again from this page, so it works on whichever page is passed, not on the cached fields.
     */
    public void doneQuestionView(View view, final GetFirstQuestionData data) {
        // The tag lets onPageSelected render this page again when the user swipes back to it.
        view.setTag(data);
        layout_img = (FrameLayout) view.findViewById(R.id.layout_img);
        img_question = (ImageView) view.findViewById(R.id.img_question);
        tv_imgnum = (TextView) view.findViewById(R.id.tv_imgnum);
        tv_item_num = (TextView) view.findViewById(R.id.tv_item_num);
        tv_item_total = (TextView) view.findViewById(R.id.tv_item_total);
        tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        edit_answer = (EditText) view.findViewById(R.id.edit_answer);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        layout_fill = (LinearLayout) view.findViewById(R.id.layout_fill);
        item_listview = (ListView) view.findViewById(R.id.item_listview);
        item_listview.setFocusable(false);
        next_question_btn = (Button) view.findViewById(R.id.next_question_btn);
        text_desc_layout = (LinearLayout) view.findViewById(R.id.text_desc_layout);
        text_desc = (TextView) view.findViewById(R.id.text_desc);

        healthExamAdapter = (HealthExam1Adapter) item_listview.getAdapter();
        healthExamAdapter.setData(data);
        item_listview.setOnItemClickListener(PlanExamActivity.this);
        tv_item_num.setText(getSeqStr(data.getSeq()));
        tv_item_total.setText("/" + totalCount);

        // The instruction text appears only on the first page, and only when the description is
        // non-empty.
        if (data.getDesc() != null && !data.getDesc().equals("") && curPosition == 0) {
            text_desc_layout.setVisibility(View.VISIBLE);
            text_desc.setText("指导语：" + data.getDesc());
        } else {
            text_desc_layout.setVisibility(View.GONE);
        }
        List<String> picUrls = data.getPicUrls();
        if (picUrls != null && picUrls.size() > 0) {
            layout_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(picUrls.get(0), img_question, CommonUitls.getOptions());
            tv_imgnum.setVisibility(View.VISIBLE);
            tv_imgnum.setText(picUrls.size() + "张图");
            // Alpha 100 out of 255 makes the badge background partly transparent over the image.
            tv_imgnum.getBackground().setAlpha(100);
        } else {
            layout_img.setVisibility(View.GONE);
        }

        // The listener is bound even when the image area is hidden; it opens the viewer at the
        // first picture with all URLs, which must be an ArrayList for the cast to succeed.
        layout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PlanExamActivity.this, MultiImageViewerActivity.class);
                i.putExtra("position", 0);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getPicUrls());
                startActivity(i);
            }
        });


        //填空
        if (data.getType() == 2 || data.getType() == 3) {
            layout_fill.setVisibility(View.VISIBLE);
            item_listview.setVisibility(View.GONE);
        } else if (data.getType() == 4) {
            //多选
            next_question_btn.setVisibility(View.VISIBLE);
        }

        //单选、多选
        if (data.getType() == 1 || data.getType() == 0 || data.getType() == 4) {
            layout_fill.setVisibility(View.GONE);
            healthExamAdapter.setDataSet(data.getOptions());
            healthExamAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(item_listview);
            item_listview.setVisibility(View.VISIBLE);
        }

        if (data.getType() == 4) {
            tv_item_title.setText(data.getName() + "（多选）");
            next_question_btn.setVisibility(View.VISIBLE);
        } else {
            tv_item_title.setText(data.getName());
            next_question_btn.setVisibility(View.GONE);
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fill-in answers are sent only when non-empty, and only if no answer for this
                // question's seq is already pending.
                String answer = edit_answer.getText().toString();
                if (TextUtils.isEmpty(answer)) {
                    UIHelper.ToastMessage(PlanExamActivity.this, "答案不能为空，请输入");
                } else if (examParam == null || !examParam.getSeq().equals(data.getSeq())) {
                    examParam = new ExamParam();
                    examParam.setSeq(data.getSeq());
                    examParam.setCareItemId(careItemId);
                    // Takes the sheet id from the field, which was set by the last SAVEANDNEXT
                    // response.
                    examParam.setAnswerSheetId(answerSheetId);
                    examParam.setUserId(JumpHelper.method.getUserId());
                    examParam.setAnswer(answer);
                    examParam.setPatientId(patientId);
                    examParam.setQuestionId(questionId);
                    examParam.setQuestionType("2");
                    examParam.setQuestionVersion(questionVersion);
                    request(SAVEANDNEXT);
                }
            }
        });

        next_question_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the seq of every selected option with a trailing comma each; if options
                // 1 and 3 are selected, "1,3," is trimmed to "1,3" below.
                StringBuffer optionSeqs = new StringBuffer();
                String optionSeqsStr = "";
                for (int i = 0; i < healthExamAdapter.getDataSet().size(); i++) {
                    if (healthExamAdapter.getDataSet().get(i).isSelect()) {
                        optionSeqs.append(healthExamAdapter.getDataSet().get(i).getSeq()).append(",");
                    }
                }
                // An empty buffer means nothing is selected, so the user is asked to choose and
                // nothing is sent.
                if(optionSeqs.toString().equals("")){
                    ToastUtil.showToast(context, "请选择！");
                } else if (examParam == null || !examParam.getSeq().equals(data.getSeq())) {
                    examParam = new ExamParam();
                    examParam.setSeq(data.getSeq());
                    // Unlike the fill-in and single-choice paths, this one takes the answer sheet
                    // id from the question data.
                    examParam.setAnswerSheetId(data.getAnswerSheetId());
                    optionSeqsStr = optionSeqs.toString().substring(0, optionSeqs.toString().lastIndexOf(","));
                    examParam.setOptionSeqs(optionSeqsStr);
                    examParam.setCareItemId(careItemId);
                    examParam.setUserId(JumpHelper.method.getUserId());
                    examParam.setPatientId(patientId);
                    examParam.setQuestionId(questionId);
                    examParam.setQuestionType("2");
                    examParam.setQuestionVersion(questionVersion);
                    request(SAVEANDNEXT);
                }
            }
        });
        // Keeps the pager on the page being answered after it is rendered.
        viewPager.setCurrentItem(curPosition);
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so
     * all rows show at once; for example, 3 rows of 120px with a 2px divider give 360 + 2 × 2 =
     * 364px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // Each row is built and measured unconstrained only to read its height; these views
            // are not the ones the list displays.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onFailure(int what, int error_code, Object obj) {
        // Both question requests clear examParam so that the user can answer the same question
        // again; a failed submission only runs the base handling.
        super.onFailure(what, error_code, obj);
        switch (what) {
            case GETFIRSTQUESTION:
            case SAVEANDNEXT:
                examParam = null;
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HealthExam1Adapter adapter = (HealthExam1Adapter) parent.getAdapter();
        Question question = adapter.getDataSet().get(position);
        // The tapped position is passed to the adapter before the check below, so a
        // multiple-choice tap only changes the selection and waits for the next button.
        adapter.setSelPostion(position);
        adapter.notifyDataSetChanged();
        // Single-choice questions, or a list with no question data, are sent as soon as an option
        // is tapped, unless an answer for the same parent question is already pending.
        if ((adapter.getData() == null || !(adapter.getData().getType() == 4)) &&
                !(examParam != null && examParam.getSeq().equals(question.getParentSeq()))) {
            examParam = new ExamParam();
            examParam.setSeq(question.getParentSeq());
            // The option's own seq is the answer and its parent seq, copied in by handlenData,
            // identifies the question.
            examParam.setOptionSeqs(question.getSeq());
            examParam.setCareItemId(careItemId);
            examParam.setAnswerSheetId(answerSheetId);
            examParam.setUserId(JumpHelper.method.getUserId());
            examParam.setPatientId(patientId);
            examParam.setQuestionId(questionId);
            examParam.setQuestionType("2");
            examParam.setQuestionVersion(questionVersion);
            request(SAVEANDNEXT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the page the user swiped to, so the next response is rendered after it.
        curPosition = position;
        if (pageViews == null)
            return;
        View view = pageViews.get(curPosition);
        if (view == null || view.getTag() == null) {
            return;
        }
        GetFirstQuestionData data = (GetFirstQuestionData) view.getTag();
        if (data == null) {
            return;
        }
        // Rendering again binds the field views and click listeners to this page, and clearing
        // examParam lets a revisited question be answered again.
        doneQuestionView(view, data);
        examParam = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // The confirmation dialog offers two outcomes: one callback submits the answer sheet
            // behind the progress dialog, the other opens PlanReplyActivity with the sheet id for
            // a follow-up message.
            HealthPlanItemsDialog builder = new HealthPlanItemsDialog.Builder(this, new HealthPlanItemsDialog.CustomClickEvent() {
                @Override
                public void onDismiss(HealthPlanItemsDialog dialog) {
                    dialog.dismiss();
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    request(SUBMITANSWERSHEET);
                }

                @Override
                public void onClick(HealthPlanItemsDialog dialog) {
                    dialog.dismiss();
                    Intent i = new Intent(context, PlanReplyActivity.class);
                    // The "from" extra carries the simple name of PlanExam1Activity, not of this
                    // class.
                    i.putExtra("from", PlanExam1Activity.class.getSimpleName());
                    i.putExtra("careItemId", careItemId);
                    i.putExtra("orderId", "");
                    i.putExtra("patientId", patientId);
                    i.putExtra("questionType", "2");
                    i.putExtra("answerSheetId", answerSheetId);
                    startActivityForResult(i, 100);
                }
            }).setTitle("提交成功！").setMessage("医生收到您的反馈会及时作出回复，您是否还有其他资料补充，马上留言给医生吧。").setPositive("留言").setNegative("暂不需要").setItemImg(R.drawable.health_plan_do_items_tick).create();
            // Not cancelable, so the user has to choose one of the two actions.
            builder.setCancelable(false);
            builder.show();
        } else if (id == R.id.tv_close) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK, such as the reply screen started with code 100,
        // closes this questionnaire as well.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

}
