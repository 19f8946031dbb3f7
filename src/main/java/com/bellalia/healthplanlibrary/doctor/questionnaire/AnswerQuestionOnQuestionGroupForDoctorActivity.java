package com.bellalia.healthplanlibrary.doctor.questionnaire;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.AnswerSheetParam;
import com.bellalia.healthplanlibrary.doctor.entity.GroupLifeScaleQuestionVO;
import com.bellalia.healthplanlibrary.doctor.entity.NextGroupLifeScaleQuestionVO;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.AskQuestionPanel;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.BaseQuestionPanel;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.ChoiceQuestionPanel;
import com.bellalia.healthplanlibrary.doctor.questionnaire.panel.DateQuestionPanel;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.adapter.ViewPagerAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.wechatpicker.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 问卷组小目录问题列表
 */
public class AnswerQuestionOnQuestionGroupForDoctorActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseQuestionPanel.QuestionPanelListener {

    /**
     * Sent with every request: the first-question fetch, each saved answer and the final submit.
     */
    private String careItemId;
    private String patientId = "";
    private String orderId = "";
    private ViewPager viewPager;
    /**
     * Backing list for the pager, one view per question in the order shown; it is cut back when an
     * earlier question is answered again.
     */
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    private BaseQuestionPanel questionPanel;
    /**
     * Index of the page on screen, which decides how many pages survive when an answer is saved.
     */
    private int curPosition;
    /**
     * Number given to each newly added question: doneQuestionView increments it and onPageSelected
     * resets it to position + 1.
     */
    private int questionSeq = 0;
    private Handler handler = new Handler();
    private Question currentQuestion;
    private TextView tv_title;
    private String todoId, type;
    private PopupWindow mPopWindow;
    private LinearLayout rootView;

    /**
     * Only careItemId is put in the intent, so type, patientId, orderId and title read in onCreate
     * come back null when the screen is opened this way.
     */
    public static void start(Context context, String careItemId) {
        Intent intent = new Intent(context, AnswerQuestionOnQuestionGroupForDoctorActivity.class);
        intent.putExtra("careItemId", careItemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_answer_question_for_doctor);

        findViewById(R.id.back_btn).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        this.careItemId = getIntent().getStringExtra("careItemId");
        // Handed to every question panel through setType.
        this.type = getIntent().getStringExtra("type");
        this.patientId = getIntent().getStringExtra("patientId");
        this.orderId = getIntent().getStringExtra("orderId");

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        pageViews = new ArrayList<View>();

        pagerAdapter = new ViewPagerAdapter(pageViews);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Routes page changes to onPageSelected, which resyncs the current panel and question.
        viewPager.setOnPageChangeListener(this);

        // Called last because doneQuestionView needs pageViews, the adapter and the pager to exist
        // already.
        requestFirstQuestion();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }


    /**
     * 请求首个问题
     */
    public void requestFirstQuestion() {
        showDilog();

        DcNet.with(context).doAsynRequest(
                new RequestBean.Builder().setMethod("GET")
                        .setUrl(HealthPatientUrlConstants.GET_QUESTION_GROUP_FIRST_QUESTION)
                        .putParam("careItemId", careItemId),
                new NormalResponseCallback<GroupLifeScaleQuestionVO>() {
                    @Override
                    public void onSuccessful(String message, GroupLifeScaleQuestionVO vo) {
                        // A null customQuestion still yields an empty Question, because the
                        // adapter method returns new Question() for null.
                        currentQuestion = QuestionAdaptUtil.adaptGroupLifeScaleQuestion(vo.customQuestion);
                        doneQuestionView(currentQuestion);
                    }

                    @Override
                    public void onFailure(int i, String s, String s1, ResponseBean<GroupLifeScaleQuestionVO> responseBean) {
                        ToastUtil.showToast(AnswerQuestionOnQuestionGroupForDoctorActivity.this, s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });

    }

    /**
     * Reads the field currentQuestion, which each caller assigns just before calling, and ignores
     * the parameter. It resets the question's options, numbers it and wraps it in a panel whose
     * view becomes the last page.
     */
    public void doneQuestionView(Question question) {
        currentQuestion.resetOption();
        questionSeq++;
        currentQuestion.questionSeq = questionSeq;
        // Types 1 and 4 get a choice panel; types 2 and 3 get a free-text panel when dataType is
        // empty and a date panel otherwise. For any other type, questionPanel keeps whatever it
        // held before.
        if (currentQuestion.type == 1 || currentQuestion.type == 4) {
            questionPanel = new ChoiceQuestionPanel(this, currentQuestion, true);
        } else if (currentQuestion.type == 2 || currentQuestion.type == 3) {
            if (TextUtils.isEmpty(currentQuestion.dataType))
                questionPanel = new AskQuestionPanel(this, currentQuestion);
            else
                questionPanel = new DateQuestionPanel(this, currentQuestion);
        }

        questionPanel.setType(type);
        questionPanel.setQuestionPanelListener(this);
        View view = questionPanel.getQuestionView();
        // The tag lets onPageSelected get the panel, and through it the question, back from a page
        // view.
        view.setTag(questionPanel);
        pageViews.add(view);
        pagerAdapter.setPageViews(pageViews);
        pagerAdapter.notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild its pages from the list that may have
        // just been cut back. Raising the offscreen limit to the page count keeps every earlier
        // page alive with its entered answers.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pageViews.size());
        // Jumps to the new last page; for example, with 3 pages curPosition becomes 2.
        curPosition = pagerAdapter.getCount() - 1;
        viewPager.setCurrentItem(curPosition);
    }

    /**
     * 提交答卷
     */
    public void requestSubmitAnswerSheet() {
        // Only careItemId is sent, because each answer was already saved by
        // requestSaveAndNextQuestion.
        showDilog();
        DcNet.with(context).doAsynRequest(
                new RequestBean.Builder().setMethod("JSON")
                        .setUrl(HealthPatientUrlConstants.SUBMIT_QUESTION_GROUP_ANSWERSHEET)
                        .putParam("careItemId", careItemId),

                new NormalResponseCallback<Object>() {
                    @Override
                    public void onSuccessful(String message, Object vo) {
                        // Posted before finish so that subscribers can refresh their to-do lists.
                        EventBus.getDefault().post(new TodoEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(int i, String s, String s1, ResponseBean<Object> responseBean) {
                        ToastUtil.showToast(AnswerQuestionOnQuestionGroupForDoctorActivity.this, s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * 保存当前答案并请求下一题
     */
    public void requestSaveAndNextQuestion(final Question question) {
        showDilog();
        // The body holds the care item, the question's groupLifeScaleId and its answer in submit
        // form, serialised to JSON with Gson.
        AnswerSheetParam param = new AnswerSheetParam();
        param.careItemId = careItemId;
        param.groupLifeScaleId = question.groupLifeScaleId;
        param.answer = question.getGroupLifeScaleAnswerForSubmit();
        String json = GsonUtil.getGson().toJson(param);
        DcNet.with(context).doAsynRequest(
                new RequestBean.Builder().setMethod("POST")
                        .setUrl(HealthPatientUrlConstants.SAVE_QUESTION_GROUP_ANSWERSHEET_RETURNNEXTQUESTION)
                        .putParamJson(json),
                new NormalResponseCallback<NextGroupLifeScaleQuestionVO>() {
                    @Override
                    public void onSuccessful(String message, NextGroupLifeScaleQuestionVO vo) {
                        // When hasNext is false, the answer just saved was the last one, and the
                        // whole sheet is submitted.
                        if (vo.hasNext) {
                            currentQuestion = QuestionAdaptUtil.adaptGroupLifeScaleQuestion(vo.customQuestion);
                            // If the user paged back and answered an earlier question, the pages
                            // after it no longer apply. Only pages 0 to curPosition are kept. For
                            // example, with 5 pages and curPosition 1, pages 0 and 1 stay and the
                            // new question becomes page 2.
                            if (curPosition != pageViews.size() - 1) {
                                List<View> list = new ArrayList<>();
                                for (int i = 0; i < pageViews.size() - 1; i++) {
                                    if (i <= curPosition) {
                                        list.add(pageViews.get(i));
                                    }
                                }
                                pageViews.clear();
                                pageViews.addAll(list);
                            }
                            doneQuestionView(currentQuestion);
                        } else {
                            // 结束答题
                            requestSubmitAnswerSheet();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s, String s1, ResponseBean<NextGroupLifeScaleQuestionVO> responseBean) {
                        ToastUtil.showToast(AnswerQuestionOnQuestionGroupForDoctorActivity.this, s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 翻页时
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Takes the panel and question from the selected page's tag, so later saves and remark
        // edits act on that page.
        curPosition = position;
        // Renumbers from the selected page, so a question added after answering page 0 again is
        // numbered 2.
        questionSeq = curPosition + 1;
        questionPanel = (BaseQuestionPanel) pageViews.get(position).getTag();
        currentQuestion = questionPanel.getQuestion();
        viewPager.setCurrentItem(curPosition);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onNextQuestion(Question question) {
        // The panel calls this when the user moves on; the answer is saved first, and the next
        // page is added only after the server replies.
        requestSaveAndNextQuestion(question);

    }

    @Override
    public void onEditOptionMark(Question.OptionsBean option) {

        // The panel asks for the remark on one option to be edited.
        showPopupWindow(option);
    }

    /**
     * 显示 PopupWindow
     */
    private void showPopupWindow(final Question.OptionsBean option) {
        // A fresh view and popup are built on each call. The popup is focusable, so the EditText
        // can take keyboard input.
        View contentView = LayoutInflater.from(this).inflate(R.layout.hp_pop_edit_option_mark, null);
        //设置弹出框的宽度和高度
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        // Makes the popup resize above the soft keyboard instead of being covered by it.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the remark popup opens.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        final EditText editText = (EditText) contentView.findViewById(R.id.tv_mark);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                setWindowAlpha(1f);
                KeyboardUtils.hideSoftInput(AnswerQuestionOnQuestionGroupForDoctorActivity.this);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text, even an empty one, is written straight into the option object held by
                // the question. The current panel then redraws its options from currentQuestion so
                // that the remark shows.
                String s = editText.getText().toString();
                option.optionMark = s;
                questionPanel.initOptionContainer(currentQuestion);
                mPopWindow.dismiss();
                setWindowAlpha(1f);
                KeyboardUtils.hideSoftInput(AnswerQuestionOnQuestionGroupForDoctorActivity.this);
            }
        });
        mPopWindow.setFocusable(true);
        // Covers closes that skip the buttons, such as touching outside the popup, by restoring
        // full window alpha and hiding the keyboard.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                KeyboardUtils.hideSoftInput(AnswerQuestionOnQuestionGroupForDoctorActivity.this);
            }
        });
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the activity behind the popup; every close path sets alpha back to 1.
        setWindowAlpha(0.7f);
        // Prefills the field with any remark saved earlier.
        if (!TextUtils.isEmpty(option.optionMark)) {
            editText.setText(option.optionMark);
        }
        editText.requestFocus();
    }

    /**
     * Changes the alpha of the whole activity window, not of a single view.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
