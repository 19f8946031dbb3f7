/*
 * Runs a server-driven questionnaire for a patient one question at a time, each question shown as
 * a page in a ViewPager. The first entry of a JSON list passed in the intent decides the
 * questionnaire type and care item, and the first question is then fetched and built into a panel
 * page. Each answer from a panel is posted with the shared answer sheet id. The server replies
 * with either the next question, which is appended as a new page, or a finished flag, which
 * submits the whole sheet and closes the screen. Paging back lets an earlier answer be changed,
 * and saving it drops every later page; the page listener and the page builder keep curPosition,
 * currentQuestion and questionSeq in step.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.AskQuestionPanel;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.BaseQuestionPanel;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.ChoiceQuestionPanel;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.DateQuestionPanel;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.adapter.ViewPagerAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.QuestionResponse;
import com.bellalia.wechatpicker.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own page-change listener, back-button handler and panel listener, so panel
 * answers and page swipes all flow into the methods below.
 */
public class AnswerQuestionForDoctorActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseQuestionPanel.QuestionPanelListener {
    private BaseQuestionPanel questionPanel;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Backing list handed to pagerAdapter. Index i holds the page for question number i + 1, and
     * each view's tag is the Question it shows, which onPageSelected reads back.
     */
    private List<View> pageViews;
    /**
     * The question whose answer is saved next. It is replaced by each server response, and by
     * onPageSelected when the user swipes to another page.
     */
    private Question currentQuestion;
    /**
     * Index of the visible page. requestSaveAndNextQuestion compares it with the last index to
     * decide whether later pages must be discarded.
     */
    private int curPosition;

    /**
     * Running question number given to each new page. onPageSelected resets it to position + 1, so
     * the next page built after going back gets the right number.
     */
    private int questionSeq = 0;

    /**
     * Empty until the first save returns an id; every later save and the final submit send the id
     * the server last returned.
     */
    private String answerSheetId;
    private String careItemId;
    private String type;
    private String questionId;
    private String questionVersion;
    /**
     * JSON array of unfinished items; only its first entry is read, in initNextQuestionnaire.
     */
    private String popUnfinishedData;
    private String todoId;

    private String patientId = "", orderId = "";

    private TextView tv_title;
    private ViewPager viewPager;
    private Handler handler = new Handler();
    private LinearLayout rootView;
    private RelativeLayout bottom_layout;

    private PopupWindow mPopWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hp_act_answer_question_for_doctor);

        findViewById(R.id.back_btn).setOnClickListener(this);

        tv_title = findViewById(R.id.title);
        rootView = findViewById(R.id.root_view);

        // These intent values are defaults only; initNextQuestionnaire replaces type, and for
        // types 30 and 10 also careItemId, from the unfinished data.
        careItemId = getIntent().getStringExtra("careItemId");
        type = getIntent().getStringExtra("type");
        popUnfinishedData = getIntent().getStringExtra("popUnfinishedData");
        questionId = getIntent().getStringExtra("questionId");
        questionVersion = getIntent().getStringExtra("questionVersion");

        patientId = getIntent().getStringExtra("patientId");
        orderId = getIntent().getStringExtra("orderId");

        answerSheetId = getIntent().getStringExtra("answerSheetId");
        todoId = getIntent().getStringExtra("todoId");
        String title = getIntent().getStringExtra("title");

        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        pageViews = new ArrayList<>();

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);


        // Swipes report through onPageSelected, which keeps currentQuestion matched to the visible
        // page.
        viewPager.setOnPageChangeListener(this);

        // Without unfinished data this requests nothing, and the pager stays empty.
        initNextQuestionnaire();
    }

    private void initNextQuestionnaire() {
        // Cleared so the first save starts a new answer sheet rather than continuing one given in
        // the intent.
        answerSheetId = "";
        PatientUnfinishedData data = getUnfinishedData(0);
        if(data!=null){
            // Concatenation turns the numeric type into text such as "30" or "10", which is
            // compared as a string from here on.
            type = data.getType() + "";
            if(type != null && type.equals("30")){
                careItemId = data.getId();
                // Type 30 also needs the scale's id and version; if lifeScaleItem is absent, the
                // intent's questionId and questionVersion are kept.
                if(data.getLifeScaleItem()!=null){
                    questionVersion = data.getLifeScaleItem().getVersion();
                    questionId = data.getLifeScaleItem().getLifeScaleId();
                }
            }
            if(type != null && type.equals("10")){
                careItemId = data.getId();
            }
            requestFirstQuestion();
        }
    }

    private PatientUnfinishedData getUnfinishedData(int position) {
        if(!TextUtils.isEmpty(popUnfinishedData)) {
            // The JSON is parsed again on each call; an empty string, an empty list or a position
            // past the end all give null.
            List<PatientUnfinishedData> datas = JsonMananger.jsonToList(popUnfinishedData, PatientUnfinishedData.class);
            if (datas != null && datas.size() > 0 && position < datas.size()) {
                return datas.get(position);
            }
        }
        return null;
    }


    @Override
    public void onClick(View v){
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    public void requestFirstQuestion() {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        // The server's questionType is "1" for type 30 and "0" for every other type; only type 30
        // also sends the scale id and version.
        params.put("questionType", type.equals("30") ? "1":"0");
        if("30".equals(type)){
            params.put("questionId",questionId);
            params.put("questionVersion",questionVersion);
        }
        params.put("careItemId", careItemId);
        params.put("patientId", patientId);
        params.put("userId", JumpHelper.method.getUserId());
        QuiclyHttpUtils.createMap(params).post().request(HealthPatientUrlConstants.GET_FIRST_QUESTION, QuestionResponse.class,new QuiclyHttpUtils.Callback<QuestionResponse>() {
            @Override
            public void call(boolean isSuccess, QuestionResponse response, String s) {
                dismissDialog();
                if (isSuccess) {
                    // Stored before building the page, because doneQuestionView configures the
                    // panel from currentQuestion, not from its argument.
                    currentQuestion = response.data;
                    doneQuestionView(response.data);
                } else {
                    ToastUtil.showToast(AnswerQuestionForDoctorActivity.this, response.getResultMsg());
                }
            }
        });
    }

    public void doneQuestionView(Question question){
        // At both call sites currentQuestion and the argument are the same object, so the reset
        // clears the options of the question being shown.
        currentQuestion.resetOption();
        // With two pages built, questionSeq goes from 2 to 3 and the new page is numbered 3.
        questionSeq++;
        currentQuestion.questionSeq = questionSeq;
        // Types 1 and 4 get a choice panel. Types 2 and 3 get a free-text panel when dataType is
        // empty and a date panel when it is set.
        if (currentQuestion.type == 1 || currentQuestion.type == 4) {
            questionPanel = new ChoiceQuestionPanel(this, currentQuestion);
        } else if (currentQuestion.type == 2 || currentQuestion.type == 3) {
            if (TextUtils.isEmpty(currentQuestion.dataType)) {
                questionPanel = new AskQuestionPanel(this, currentQuestion);
            } else {
                questionPanel = new DateQuestionPanel(this, currentQuestion);
            }
        }
        questionPanel.setType(type);
        questionPanel.setQuestionPanelListener(this);
        View view = questionPanel.getQuestionView();
        // The tag lets onPageSelected recover the Question behind a page when the user swipes back
        // to it.
        view.setTag(question);
        pageViews.add(view);

        pagerAdapter.setPageViews(pageViews);
        pagerAdapter.notifyDataSetChanged();
        // Setting the adapter again after notifyDataSetChanged forces the pager to rebuild its
        // pages from the updated list.
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every earlier page stays alive and keeps its entered
        // state when revisited.
        viewPager.setOffscreenPageLimit(pageViews.size());
        // Jumps to the page just added; with three pages, curPosition becomes 2.
        curPosition = pagerAdapter.getCount() - 1;
        viewPager.setCurrentItem(curPosition);
    }

    public void requestSubmitAnswerSheet() {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("questionType", type.equals("30") ? "1":"0");
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("orderId", orderId);
        params.put("userId", JumpHelper.method.getUserId());
        params.put("patientId", patientId);
        params.put("todoId", todoId);
        QuiclyHttpUtils.createMap(params).post().request(HealthPatientUrlConstants.SUBMIT_ANSWER_SHEET, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse response, String s) {
                dismissDialog();
                if (isSuccess) {
                    EventBus.getDefault().post(new TodoEvent());
                    finish();
                } else {
                    ToastUtil.showToast(AnswerQuestionForDoctorActivity.this, response.getResultMsg());
                }
            }
        });
    }

    public void requestSaveAndNextQuestion(String optionSeqs) {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("questionType", type.equals("30") ? "1":"0");
        if("30".equals(type)){
            params.put("questionId",questionId);
            params.put("questionVersion",questionVersion);
        }
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("patientId", patientId);
        params.put("userId", JumpHelper.method.getUserId());
        // The seq of the question being answered, which may be an earlier page if the user swiped
        // back before answering.
        params.put("seq", currentQuestion.seq + "");
        // Free-text and date questions (types 2 and 3) send their text as answer; choice questions
        // send selected option sequences as optionSeqs.
        if(currentQuestion.type == 2 || currentQuestion.type == 3){
            params.put("answer", optionSeqs);
        } else {
            params.put("optionSeqs", optionSeqs);
        }

        QuiclyHttpUtils.createMap(params).post().request(HealthPatientUrlConstants.SAVE_ANSWER_AND_RETURN_NEXT_QUESTION, QuestionResponse.class, new QuiclyHttpUtils.Callback<QuestionResponse>() {
            @Override
            public void call(boolean isSuccess, QuestionResponse response, String s) {
                dismissDialog();
                if (isSuccess) {
                    Question prevQuestion = currentQuestion;
                    currentQuestion = response.data;
                    // Taken from each response so the next save and the final submit reuse the
                    // sheet the server created.
                    answerSheetId = currentQuestion.answerSheetId;
                    // Any finished value other than 1 means another question follows.
                    if (currentQuestion.finished != 1) {
                        // Answering an earlier page drops the pages after it before appending the next question
                        if(curPosition != pageViews.size()-1) {
                            List<View> views = new ArrayList<>();
                            // Example: with pages 0 to 3 and curPosition 1, indices 0 and 1 are
                            // kept, pages 2 and 3 are dropped, and the new question becomes page
                            // 2.
                            for (int i = 0; i < pageViews.size() - 1; i++) {
                                if(i > curPosition){
                                    continue;
                                }
                                View view = pageViews.get(i);
                                views.add(view);
                            }

                            pageViews.clear();
                            pageViews.addAll(views);
                        }
                        doneQuestionView(response.data);
                    } else {
                        // When the server marks the questionnaire finished, the whole sheet is
                        // submitted instead of adding a page.
                        requestSubmitAnswerSheet();
                    }
                } else {
                    ToastUtil.showToast(AnswerQuestionForDoctorActivity.this, response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // questionSeq is set to position + 1, so the next page added after the truncation in
        // requestSaveAndNextQuestion is numbered right after this one.
        curPosition = position;
        questionSeq = curPosition + 1;
        // Taking the question from the page tag means the next save sends this page's seq rather
        // than that of the latest page.
        Question question = (Question) pageViews.get(position).getTag();
        currentQuestion = question;
        viewPager.setCurrentItem(curPosition);
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onNextQuestion(Question mQuestion) {
        // The panel supplies its answer already formatted for submission, as text or option
        // sequences.
        requestSaveAndNextQuestion(mQuestion.getAnswerForSubmit());
    }

    @Override
    public void onEditOptionMark(Question.OptionsBean optionsBean) {
        // Opens the note editor; the option passed in is not used by the popup.
        showPopupWindow();
    }

    private void showPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.hp_pop_edit_option_mark, null);

        // Full width and content height; the true flag makes the popup focusable so its EditText
        // can receive typing.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);

        // ADJUST_RESIZE lets the popup move up above the soft keyboard instead of being covered by
        // it.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager m = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling the input method here is what brings the keyboard up together with the popup.
        m.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);

        final EditText editText = (EditText) view.findViewById(R.id.tv_mark);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each close path sets alpha back to 1 and hides the keyboard, so the activity is
                // not left dimmed.
                mPopWindow.dismiss();
                setWindowAlpha(1);
                KeyboardUtils.hideSoftInput(AnswerQuestionForDoctorActivity.this);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                mPopWindow.dismiss();
                setWindowAlpha(1);
                KeyboardUtils.hideSoftInput(AnswerQuestionForDoctorActivity.this);
            }
        });

        mPopWindow.setFocusable(true);
        // Also covers dismissal by back press or an outside touch, which skip the cancel and
        // confirm handlers.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
                KeyboardUtils.hideSoftInput(AnswerQuestionForDoctorActivity.this);
            }
        });
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the activity behind the popup; setWindowAlpha(1) on dismiss undoes it.
        setWindowAlpha(0.7f);
        editText.requestFocus();
    }

    /**
     * Changes the alpha of the whole activity window: 0.7 dims it while the popup is open, and 1
     * restores full opacity.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
