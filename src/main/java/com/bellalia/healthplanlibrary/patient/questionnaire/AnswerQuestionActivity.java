/*
 * Runs a questionnaire as a chat-like exchange. It loads one question at a time from the server,
 * shows a panel that matches the question's type, and animates the chosen answer from that panel
 * into an answer bubble. It then saves the answer and receives the next question. Answered
 * questions sit on a stack, so tapping the bubble pops the last one and animates back to answer it
 * again. Between and after questionnaires, an ExtraQuestionPanel whose state is held in panelState
 * drives three outcomes through listener callbacks: submitting the answer sheet, loading the next
 * unfinished entry by index, or finishing. Two animation flags block clicks while moves, fades or
 * save requests are in progress.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.activity.PlanReplyActivity;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.QuestionResponse;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.AskQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.BaseQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.DateQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.ExtraQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.MultipleChoiceQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.SingleChoiceQuestionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * page:提问方式
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener, BaseQuestionPanel.QuestionPanelListener,
        ExtraQuestionPanel.ExtraPanelListener {

    /**
     * Bubble that shows the latest saved answer. Clicking it steps back one question. It is hidden
     * whenever the answered stack is empty.
     */
    private TextView questionAnswer;  //回答占位文字
    private ImageView imageRight;  //问题右侧自己头像
    /**
     * Receives the pending answer text in onAnimStart so that, once laid out, its window location
     * can be the end point of the forward answer move. onClick clears it.
     */
    private TextView questionAnswerTemp;  //文字
    /**
     * Rebuilt in fillQuestion for every question shown, and registered with this activity as its
     * listener.
     */
    private BaseQuestionPanel questionPanel;  //问题面板（单选，多选，文字）-回答面板
    /**
     * The question on screen. It is replaced by a server response, by a deferred question in
     * onQuestionTip, or by the entry popped from questions in onClick.
     */
    private Question currentQuestion;  // 当前问题

    /**
     * A single view inflated once and reused only by the backward animation in onClick. Between
     * uses it is parked invisible, one width to the left of the root's origin.
     */
    private View answerAnimView;  // 选择了答案弹出的选项view
    private LinearLayout questionAreaLayout;  // 问题面板
    private ExtraQuestionPanel.ExtraPanelState panelState;  // 附加面板状态
    /**
     * Stack of answered questions in answer order. The save callback pushes onto it, onClick pops
     * from it, and initNextQuestionnaire empties it.
     */
    private List<Question> questions;  // 问题集合

    /**
     * isAnimEnd returns true only when both flags are true, so clicks and panel actions wait for
     * every running move and fade.
     */
    private boolean isOptionMoveAnimEnd = true;   // 问题回答动画（回答颜色布局移动，结束为true）
    /**
     * Besides the fade-in, this flag also stays false from the end of the forward move until the
     * save response arrives.
     */
    private boolean isQuestionAppearAnimEnd = true;  // 问题面板的动画
    private String patientId = "", orderId = "";
    /**
     * These values are passed to requestSubmitAnswerSheet and pick what happens after a successful
     * submit: finish the screen, or load the next questionnaire.
     */
    private final int AFTER_SUBMIT_ACTION_FINISH = 1;   //完成
    private final int AFTER_SUBMIT_ACTION_NEXT_QUESTIONNAIURE = 2; //下一份问卷

    private String careItemId;
    private String type;  //计划类型
    /**
     * A JSON list that getUnfinishedData parses again on every call. The entry used is chosen by
     * index.
     */
    private String popUnfinishedData;  //未完成问卷数据（JSON）
    private String questionId;  //问题id
    private String questionVersion;  //版本
    private String doctorPath;   //向导页面的头像
    /**
     * Emptied at the start of each questionnaire, then overwritten by every save response. It is
     * sent with later saves, with the sheet submit and to the addition screen.
     */
    private String answerSheetId;  // 答案id（提交答案时传递）
    private boolean isDisplayStartPage;
    /**
     * Position in the unfinished list. Only toExtraPageBeforeNextQuestionnaire changes it,
     * incrementing it before each lookup, so it never goes negative.
     */
    private int index = 0;
    private RelativeLayout rootLayout;

    /**
     * 700 ms is used for the answer moves and the panel fade-outs. 300 ms is used for the fade-in
     * in fillQuestion, and toExtraQuestionPanel uses the same value as a literal.
     */
    private final long animDuration = 700;  //动画时长
    private final long animAppearDuration = 300;  //面板出现的时长

    private String todoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData because it only binds views and does not depend on the
        // intent extras.
        setContentView(R.layout.activity_answer_question_mock);
        initView();
        initData();
        // Created before either branch, because initNextQuestionnaire clears it and the later save
        // callbacks push onto it.
        questions = new ArrayList<>();
        // With the start page, nothing is requested until the user starts from that panel, through
        // onQuestionStart. Otherwise the questionnaire at index 0 loads at once.
        if (isDisplayStartPage) {
            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_START;
            toExtraQuestionPanel(doctorPath, panelState);
        } else {
            initNextQuestionnaire();
        }
    }

    private void initData() {
        // Missing string extras come back as null, so the empty-string defaults of patientId and
        // orderId are replaced by null when those extras are absent. A missing start-page flag
        // reads as false.
        careItemId = getIntent().getStringExtra("careItemId");
        type = getIntent().getStringExtra("type");  //计划类型
        popUnfinishedData = getIntent().getStringExtra("popUnfinishedData");
        questionId = getIntent().getStringExtra("questionId");
        questionVersion = getIntent().getStringExtra("questionVersion");
        patientId = getIntent().getStringExtra("patientId");
        orderId = getIntent().getStringExtra("orderId");
        isDisplayStartPage = getIntent().getBooleanExtra("isdisplayStartPage", false);
        doctorPath = getIntent().getStringExtra("doctorPath");
        todoId = getIntent().getStringExtra("todoId");
    }


    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        imageRight = (ImageView) findViewById(R.id.img_right);

        questionAreaLayout = (LinearLayout) findViewById(R.id.layout_question_area);
        questionAnswer = (TextView) findViewById(R.id.question_answer);
        questionAnswerTemp = (TextView) findViewById(R.id.question_answer_temp);
        questionAnswer.setOnClickListener(this);

        // onClick casts this view to TextView, so the root of answer_layout must be a TextView. It
        // is added to the root once, here, and is never removed.
        answerAnimView = View.inflate(this, R.layout.answer_layout, null);
        answerAnimView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(answerAnimView);
        // Hiding it in a posted runnable lets the first layout pass measure it first. Its width is
        // later used to park it off-screen.
        answerAnimView.post(new Runnable() {
            @Override
            public void run() {
                answerAnimView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 代码执行顺序，fillQuestion先执行问题面板，在执行动画
     * 选择了答案后面板的动画执行，选择后从回答处点击 回到回答框，
     * 这个时候我们只把问题面板的内容刷新了，
     * 答案还不能减或者加当question对象此时传递的是新的对象的地址，我们还需要新的question 集合
     *
     * @param answerAnimView 在answerAnimView为null的情况下就直接显示questionAreaLayout，
     *                       在answerAnimView不为null的时候，就需要展示一个移动的动画了
     */
    private void fillQuestion(final View answerAnimView) {
        // A null panelState marks that a question panel, not an extra panel, is showing.
        // onBackPressed relies on this to use the default back behaviour.
        this.panelState = null;
        currentQuestion.resetOption();
        // Every fill reloads the patient avatar, including fills for questions popped back from
        // the stack.
        GlideUtils.loadCircleHead(this, currentQuestion.patientIconPath, imageRight);

        // Panel choice by question type: 1 gives single choice and 4 gives multiple choice. Types
        // 2 and 3 give text input: AskQuestionPanel when dataType is empty, DateQuestionPanel
        // otherwise. For example, type 3 with a non-empty dataType gets a DateQuestionPanel.
        if (currentQuestion.type == 1)  //单选问题面板
            questionPanel = new SingleChoiceQuestionPanel(this, currentQuestion);
        else if (currentQuestion.type == 4)  //多选问题面板
            questionPanel = new MultipleChoiceQuestionPanel(this, currentQuestion);
        else if (currentQuestion.type == 2 || currentQuestion.type == 3)  //文字输入
            if (TextUtils.isEmpty(currentQuestion.dataType))
                questionPanel = new AskQuestionPanel(this, currentQuestion);
            else
                questionPanel = new DateQuestionPanel(this, currentQuestion);

        //开启问题问题面板
        questionPanel.setQuestionPanelListener(this);
        // The listener is attached before the view is taken, so the panel can report answers back
        // through onAnimStart and query isAnimEnd.
        View questionView = questionPanel.getQuestionView();

        //将问题面板加入到LinearLayout中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the area first, so an earlier question panel or extra panel never stays beside
        // the new one.
        questionAreaLayout.removeAllViews();
        questionAreaLayout.addView(questionView, params);

        //问卷下一个问题进入，进行动画操作
        questionView.post(new Runnable() {
            @Override
            public void run() {
                //展示问题面板的时候，动画从alpha==0到1，面板就进入显示状态，alpha==0的时候是隐藏状态
                ObjectAnimator questionAppearAnim = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 0, 1);
                // Posting waits until the new panel is attached and laid out before the fade-in
                // starts.
                questionAppearAnim.setDuration(animAppearDuration);
                questionAppearAnim.start();

                // The flag is cleared right after start. Clicks stay blocked until this listener's
                // end callback sets it back.
                isQuestionAppearAnimEnd = false;
                questionAppearAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isQuestionAppearAnimEnd = true;
                        // Options are shown only after the fade-in ends, so they appear on a fully
                        // visible panel.
                        questionPanel.displayRealOption();  //单选和多选选项布局展示
                        //重置回头像位置
                        if (answerAnimView != null) {
                            answerAnimView.setVisibility(View.INVISIBLE);
                            answerAnimView.setX(-answerAnimView.getWidth());
                            answerAnimView.setY(0);
                        }
                    }
                });
            }
        });

    }

    /**
     * Applies the bg_option_n background and the color_option_text_n text colour to the given
     * view. onClick applies it to the reused answerAnimView before that view moves back.
     */
    private void changeButtonColor(boolean isClick, TextView button) {
        //页面未点击前，按钮为灰色，字体颜色为灰色
        if (!isClick) {
            button.setBackgroundResource(R.drawable.bg_option_n);
            button.setTextColor(ContextCompat.getColor(this, R.color.color_option_text_n));
        } else {
            button.setBackgroundResource(R.drawable.bg_option_n);
            button.setTextColor(ContextCompat.getColor(this, R.color.color_option_text_n));
        }
    }

    /**
     * Styles a view as an answer bubble. onAnimStart uses it on the temporary copy that flies
     * forward into the bubble.
     */
    private void changeOptionColor(TextView textView) {
        //答案布局的背景颜色和字体颜色
        textView.setBackgroundResource(R.drawable.bg_question_answer);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_question_answer_text));
    }

    /**
     * 是否获取答案的view 的动画是否完成的，回到回答框这个 问题面板动画完成 and 答案布局动画完成
     */
    @Override
    public boolean isAnimEnd() {
        //回到回答框这个动画的效果
        return isOptionMoveAnimEnd && isQuestionAppearAnimEnd;
    }

    //点击了回答布局，对应回答布局从左边进来的动画
    @Override
    public void onClick(final View view) {
        // Ignores taps while any move, fade or save is pending. This keeps the stack and
        // currentQuestion from changing in the middle of an animation.
        if (!isAnimEnd())
            return;
        if (view.getId() == R.id.question_answer) {
            final float[] mCurrentPosition = new float[2];
            final int[] questionAnswerLoc;  //答案布局位置
            final int[] optionsBeanStartLoc = new int[2];  //选项布局开始的位置

            // Pops the last answered question and makes it current again. For example, with stack
            // [Q1, Q2] and Q3 showing, a tap makes Q2 current, leaves [Q1], and puts Q1's answer
            // in the bubble.
            this.currentQuestion = questions.get(questions.size() - 1);
            questions.remove(currentQuestion);

            //获取答案回答的的回答的布局位置
            questionAnswerLoc = this.currentQuestion.questionAnswerLoc;
            // The move starts at the bubble's window position and ends at questionAnswerLoc.
            // onAnimStart stored that location on the question when the option was first picked,
            // so the answer flies back to where it came from.
            questionAnswer.getLocationInWindow(optionsBeanStartLoc);

            final AnimatorSet preQuestionAnimSet = new AnimatorSet();
            final List<Animator> anims = new ArrayList<>();

            //回去答题框后，回答框回填答案内容，回答框前移动画效果
            if (questions.size() == 0) {
                // If no earlier answer remains, the bubble and avatar are hidden instead of being
                // refilled.
                questionAnswer.setVisibility(View.INVISIBLE);
                imageRight.setVisibility(View.INVISIBLE);
            } else {  //回到回答框填充也没有，就把之前回答的答案展示出来
                Question lastAnswerQuestion = questions.get(questions.size() - 1);
                // The previous answer slides down from just above the parent's top edge, moving
                // from -(height + top) to 0. For example, with height 40 and top 100 it moves from
                // -140 to 0, which reverses the slide-up in onAnimStart.
                questionAnswer.setTranslationY(-(questionAnswer.getHeight() + questionAnswer.getTop()));
                questionAnswer.setText(lastAnswerQuestion.getAnswer());

                ObjectAnimator questionAnswerAnim = ObjectAnimator.ofFloat(questionAnswer, "translationY", -(questionAnswer.getHeight() + questionAnswer.getTop()), 0);
                questionAnswerAnim.setInterpolator(new LinearInterpolator());
                anims.add(questionAnswerAnim);
            }
            // The temporary text is cleared so it no longer holds the answer that is being
            // withdrawn.
            questionAnswerTemp.setText("");

            // A final local copy, so the posted runnable and listeners use this exact view.
            final View answerAnimView = this.answerAnimView;
            ((TextView) answerAnimView).setText(this.currentQuestion.getAnswer());
            //动画结束view的布局参数
            if (this.currentQuestion.type == 2 || this.currentQuestion.type == 3) {
                // Text answers get the same 46 dp right margin that onAnimStart gives its moving
                // copy, so the view keeps the same shape in both directions.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = DensityUtil.dip2px(this, 46);
                answerAnimView.setLayoutParams(lp);
            }
            final int[] parentLocation = new int[2];
            // Window coordinates minus the root's window position give root-relative coordinates,
            // which setX and setY expect for a child of the root.
            rootLayout.getLocationInWindow(parentLocation);
            changeButtonColor(true, (TextView) answerAnimView);

            //回到回答框的时候，问题面板的动画就是渐渐隐藏
            anims.add(ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0));
            // Posting waits for the layout that follows setText and the new layout params, so
            // getWidth reflects the new answer text.
            answerAnimView.post(new Runnable() {
                @Override
                public void run() {
                    answerAnimView.setX(-answerAnimView.getWidth());
                    answerAnimView.setVisibility(View.VISIBLE);
                    // Example: bubble at window (500, 300) and root at (0, 80) give a start point
                    // of (500, 220).
                    float startX = optionsBeanStartLoc[0] - parentLocation[0];
                    float startY = optionsBeanStartLoc[1] - parentLocation[1];

                    float endX = questionAnswerLoc[0] - parentLocation[0];
                    float endY = questionAnswerLoc[1] - parentLocation[1];
                    //创建路径
                    Path mPath = new Path();
                    mPath.moveTo(startX, startY);
                    mPath.lineTo(endX, endY);

                    // PathMeasure over a straight line turns an animated distance from 0 to the
                    // length into a point through getPosTan. The linear interpolator keeps the
                    // speed constant.
                    final PathMeasure mPathMeasure = new PathMeasure(mPath, false);
                    final ValueAnimator positionAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
                    positionAnimator.setInterpolator(new LinearInterpolator());
                    positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            mPathMeasure.getPosTan(value, mCurrentPosition, null);
                            answerAnimView.setX(mCurrentPosition[0]);
                            answerAnimView.setY(mCurrentPosition[1]);
                        }
                    });

                    //将答案布局到回答布局的动画流程
                    AnimatorSet.Builder builder = preQuestionAnimSet.play(positionAnimator);
                    // Every collected animation plays together with the position move. setDuration
                    // on the set gives all of them 700 ms.
                    for (int i = 0; i < anims.size(); i++)
                        builder.with(anims.get(i));
                    preQuestionAnimSet.setDuration(animDuration);
                    preQuestionAnimSet.start();
                    // Both flags stay false until the set ends. After that, fillQuestion's own
                    // fade-in controls isQuestionAppearAnimEnd.
                    isOptionMoveAnimEnd = false;
                    isQuestionAppearAnimEnd = false;
                    preQuestionAnimSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isOptionMoveAnimEnd = true;
                            // Rebuilds the panel for the popped question. The moving view is then
                            // parked again once the fade-in ends.
                            fillQuestion(answerAnimView);
                        }
                    });
                }
            });
        }
    }

    //当动画开始进入问答视图后，回答布局的跳转
    @Override
    public void onAnimStart(View view, final int[] startedLoc, int maxHeight) {
        final float[] mCurrentPosition = new float[2];
        // The answered question is captured here because currentQuestion may be replaced later.
        // The save request and the stack push still need this question.
        final Question preQuestion = currentQuestion;
        final int[] endLoc = new int[2];
        // Stores the option's start location and maxHeight on the question. onClick later uses the
        // stored location as the end point of the back animation.
        preQuestion.questionAnswerLoc = startedLoc;
        preQuestion.delta = maxHeight;
        final int[] location = new int[2];
        rootLayout.getLocationInWindow(location);

        // A fresh copy is made on every answer and removed when the move ends. This differs from
        // the reused answerAnimView of the back path.
        final TextView startView = (TextView) View.inflate(this, R.layout.answer_layout, null);
        startView.setText(((TextView) view).getText().toString());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Text answers get a 46 dp right margin. Choice answers keep plain wrap-content params.
        if (preQuestion.type == 2 || preQuestion.type == 3) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = DensityUtil.dip2px(this, 46);
        }
        startView.setLayoutParams(lp);

        final AnimatorSet set = new AnimatorSet();
        final ObjectAnimator animator = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0);
        final List<Animator> anims2 = new ArrayList<>();
        anims2.add(animator);

        rootLayout.addView(startView);
        changeOptionColor(startView);
        // Starts shifted left by the tapped view's width until the posted runnable places it on
        // the path.
        startView.setTranslationX(-view.getWidth());
        final String answer = preQuestion.getAnswer();
        // Putting the answer into the temporary view lets its laid-out window location serve as
        // the destination. The post below waits for that layout.
        questionAnswerTemp.setText(answer);

        // If an earlier answer is shown, it slides up out of view while the new one moves in, the
        // reverse of the slide-down in onClick.
        if (questions.size() > 0 && questionAnswer.getVisibility() == View.VISIBLE) {
            anims2.add(ObjectAnimator.ofFloat(questionAnswer, "translationY", 0, -(questionAnswer.getHeight() + questionAnswer.getTop())));
        }

        startView.post(new Runnable() {
            @Override
            public void run() {
                // Read inside the post, after the temporary text has been laid out. Reading it
                // earlier would return the old position.
                questionAnswerTemp.getLocationInWindow(endLoc);
                float startX = startedLoc[0] - location[0];
                float startY = startedLoc[1] - location[1];

                float endX = endLoc[0] - location[0];
                float endY = endLoc[1] - location[1];
                // 创建路径
                Path mPath = new Path();
                //利用path封装好的方法
                mPath.moveTo(startX, startY);
                mPath.lineTo(endX, endY);

                final PathMeasure mPathMeasure = new PathMeasure(mPath, false);
                final ValueAnimator positionAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
                positionAnimator.setInterpolator(new LinearInterpolator());
                positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        mPathMeasure.getPosTan(value, mCurrentPosition, null);
                        startView.setX(mCurrentPosition[0]);
                        startView.setY(mCurrentPosition[1]);
                    }
                });
                AnimatorSet.Builder builder = set.play(positionAnimator);

                for (int i = 0; i < anims2.size(); i++)
                    builder.with(anims2.get(i));
                // The position move, the panel fade-out and the optional bubble slide-up all share
                // the 700 ms duration.
                set.setDuration(animDuration);
                set.start();
                isOptionMoveAnimEnd = false;
                isQuestionAppearAnimEnd = false;
                System.currentTimeMillis();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // isQuestionAppearAnimEnd stays false here. Clicks remain blocked until
                        // the save callback sets it to true.
                        isOptionMoveAnimEnd = true;
                        // The bubble only moved when earlier answers existed, so its translation
                        // is reset only in that case.
                        if (questions.size() > 0)
                            questionAnswer.setTranslationY(0);
                        questionAnswer.setText(answer);
                        questionAnswer.setVisibility(View.VISIBLE);
                        imageRight.setVisibility(View.VISIBLE);
                        // The bubble now shows the answer, so the flying copy is removed before
                        // the save is sent.
                        rootLayout.removeView(startView);
                        requestSaveAndNextQuestion(preQuestion.getAnswerForSubmit());
                    }
                });
            }
        });

    }

    @Override
    public void onPageFinish() {
        switch (panelState) {
            case EXTRA_PANEL_START:
                finish();
                break;
            case EXTRA_PANEL_TRIGGER_MESSAGE:
                finish();
                break;
            case EXTRA_PANEL_CONTINUE:
                requestSubmitAnswerSheet(AFTER_SUBMIT_ACTION_FINISH);
                break;
            case EXTRA_PANEL_ADDITION:
                requestSubmitAnswerSheet(AFTER_SUBMIT_ACTION_FINISH);
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void onQuestionStart() {
        // START fades out and then loads the questionnaire at the current index. CONTINUE fades
        // out and then submits the current sheet, and its success loads the next questionnaire.
        // Other states start no animation and do nothing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0).setDuration(animDuration);
        switch (panelState) {
            case EXTRA_PANEL_START:
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        initNextQuestionnaire();
                    }
                });
                break;
            case EXTRA_PANEL_CONTINUE:
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        requestSubmitAnswerSheet(AFTER_SUBMIT_ACTION_NEXT_QUESTIONNAIURE);
                    }
                });
            default:
                break;
        }
    }

    @Override
    public void onQuestionAddition() {
        // Opens the reply screen with request code 100. onActivityResult closes this screen when
        // that screen returns RESULT_OK.
        Intent intent = new Intent(context, PlanReplyActivity.class);
        intent.putExtra("careItemId", careItemId);
        intent.putExtra("answerSheetId", answerSheetId);
        intent.putExtra("from", AnswerQuestionActivity.class.getSimpleName());
        intent.putExtra("orderId", orderId);
        intent.putExtra("patientId", patientId);
        // Maps type "30" to questionType "1" and any other type to "0", the same rule the requests
        // use.
        intent.putExtra("questionType", type.equals("30") ? "1" : "0");     //计划类型（1事项 ，0计划）
        intent.putExtra("todoId", todoId);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onEditOptionMark(Question.OptionsBean optionsBean) {

    }

    @Override
    public void onQuestionTip(final ExtraQuestionPanel.ExtraPanelState extraPanelState, final Question question) {
        // The current extra panel fades out before the next panel is chosen, so the switch runs in
        // the end callback.
        ObjectAnimator animator = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0).setDuration(animDuration);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switch (extraPanelState) {
                    case EXTRA_PANEL_TRIGGER_MESSAGE:
                        // Advances index, then shows either the continue panel or the addition
                        // panel, depending on whether a further entry exists.
                        toExtraPageBeforeNextQuestionnaire(question.doctorIconPath);
                        break;
                    case EXTRA_PANEL_AUTO_REPLY:
                        // finished != 1 means the questionnaire has more questions. Otherwise a
                        // closing message is shown when markedWords is non-empty, else the panel
                        // before the next questionnaire.
                        if (question.finished != 1) {
                            // Shows the question whose preTips were displayed first.
                            // requestSaveAndNextQuestion deferred this question into the
                            // auto-reply panel.
                            currentQuestion = question;
                            fillQuestion(null);
                        } else {
                            if (!TextUtils.isEmpty(question.markedWords)) {
                                panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_TRIGGER_MESSAGE;
                                toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                            } else {
                                toExtraPageBeforeNextQuestionnaire(question.doctorIconPath);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Parses the JSON list on every call. It returns null when the string is empty, when the
     * parsed list is null or empty, or when index is past the end. For example, with a list of 2
     * entries, index 2 returns null.
     */
    private PatientUnfinishedData getUnfinishedData(int index) {
        PatientUnfinishedData unfinishedData = null;
        if (!TextUtils.isEmpty(popUnfinishedData)) {
            List<PatientUnfinishedData> unfinishedDataList = JsonMananger.jsonToList(popUnfinishedData, PatientUnfinishedData.class);
            if (unfinishedDataList != null && unfinishedDataList.size() > 0) {
                if (index < unfinishedDataList.size()) {
                    unfinishedData = unfinishedDataList.get(index);
                }
            }
        }
        return unfinishedData;
    }

    private void initNextQuestionnaire() {
        // Resets the screen for a new questionnaire: the bubble and avatar are hidden, the stack
        // is emptied, and a new sheet id will come from the first save.
        questionAnswer.setVisibility(View.INVISIBLE);
        imageRight.setVisibility(View.INVISIBLE);
        questions.clear();
        answerSheetId = "";
        // With no entry at index, nothing is requested and the area keeps whatever it showed
        // before.
        PatientUnfinishedData unfinishedData = getUnfinishedData(index);   // 取出提问式问题
        if (unfinishedData != null) {
            type = "" + unfinishedData.getType();
            // Entries of type "30" supply careItemId and, when lifeScaleItem is present, the
            // question id and version. Type "10" supplies only careItemId. Any other type keeps
            // the values from the intent.
            if (type != null && type.equals("30")) {  //计划里面的问题
                careItemId = unfinishedData.getId();  //item id
                if (unfinishedData.getLifeScaleItem() != null) {
                    questionVersion = unfinishedData.getLifeScaleItem().getVersion();
                    questionId = unfinishedData.getLifeScaleItem().getLifeScaleId();  //计划里面的事项问题
                }
            }
            if (type != null && type.equals("10")) {
                careItemId = unfinishedData.getId();
            }
            requestFirstQuestion();
        }
    }


    //--------------------------------------------------------------------------------------接口
    public void requestFirstQuestion() {
        Map<String, String> maps = new HashMap<String, String>();
        // questionId and questionVersion are sent only for type "30". careItemId, patientId and
        // the logged-in user id are always sent.
        maps.put("questionType", type.equals("30") ? "1" : "0");  //计划类型（1事项 ，0计划）
        if ("30".equals(type)) {
            maps.put("questionId", questionId);  //提问式问题id
            maps.put("questionVersion", questionVersion);
        }
        maps.put("careItemId", careItemId);  //事项id
        maps.put("patientId", patientId);   //病人id
        maps.put("userId", JumpHelper.method.getUserId());  //用户id
        QuiclyHttpUtils.createMap(maps).post().
                request(HealthPatientUrlConstants.GET_FIRST_QUESTION, QuestionResponse.class, new QuiclyHttpUtils.Callback<QuestionResponse>() {
                    @Override
                    public void call(boolean success, QuestionResponse response, String msg) {
                        dismissDialog();
                        if (success) {
                            // The first question is shown without a back-animation view, so
                            // fillQuestion only fades the panel in.
                            currentQuestion = response.data;
                            fillQuestion(null);
                        } else {
                            // On failure, the server's message is shown as a toast and the area
                            // stays unchanged.
                            ToastUtil.showToast(AnswerQuestionActivity.this, response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * For text types 2 and 3, seq carries the answer text and is sent as answer. For the other
     * types it is sent as optionSeqs. currentQuestion is still the answered question when this
     * runs from onAnimStart.
     */
    public void requestSaveAndNextQuestion(String seq) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("questionType", type.equals("30") ? "1" : "0");   //计划类型（1事项 ，0计划）
        if ("30".equals(type)) {
            maps.put("questionId", questionId);
            maps.put("questionVersion", questionVersion);
        }
        maps.put("careItemId", careItemId);
        maps.put("answerSheetId", answerSheetId);
        maps.put("patientId", patientId);
        maps.put("userId", JumpHelper.method.getUserId());
        //问题序号
        maps.put("seq", currentQuestion.seq + "");

        if (currentQuestion.type == 2 || currentQuestion.type == 3)
            maps.put("answer", seq);
        else
            maps.put("optionSeqs", seq);
        QuiclyHttpUtils.createMap(maps).post().
                request(HealthPatientUrlConstants.SAVE_ANSWER_AND_RETURN_NEXT_QUESTION, QuestionResponse.class, new QuiclyHttpUtils.Callback<QuestionResponse>() {
                    @Override
                    public void call(boolean success, QuestionResponse response, String msg) {
                        dismissDialog();
                        // Set on success and on failure alike, so the screen does not stay locked
                        // after the request returns.
                        isQuestionAppearAnimEnd = true;
                        if (success) {
                            // Only a successful save pushes the answered question onto the stack
                            // that onClick pops.
                            questions.add(currentQuestion);
                            Question question = response.data;
                            answerSheetId = question.answerSheetId;
                            // If preTips exist, an auto-reply panel comes first, whether or not
                            // the questionnaire has finished. Without tips, an unfinished
                            // questionnaire shows the next question. A finished one shows the
                            // closing message when markedWords is non-empty, otherwise the panel
                            // before the next questionnaire. Example: finished 1, empty preTips
                            // and non-empty markedWords lead to the trigger-message panel.
                            if (question.finished != 1) {
                                if (!TextUtils.isEmpty(question.preTips)) {
                                    panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_AUTO_REPLY;
                                    toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                                } else {
                                    // currentQuestion is replaced only here, when no tip comes
                                    // first. On the auto-reply path, onQuestionTip sets it later.
                                    currentQuestion = response.data;
                                    fillQuestion(null);
                                }
                            } else {  //问题处理完成
                                if (!TextUtils.isEmpty(question.preTips)) {
                                    panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_AUTO_REPLY;
                                    toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                                } else {
                                    if (!(TextUtils.isEmpty(question.markedWords))) {
                                        panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_TRIGGER_MESSAGE;
                                        toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                                    } else {
                                        toExtraPageBeforeNextQuestionnaire(question.doctorIconPath);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showToast(AnswerQuestionActivity.this, response.getResultMsg());
                        }
                    }
                });
    }

    private void toExtraPageBeforeNextQuestionnaire(String doctorIconPath) {
        // Pre-increment: from index 0, entry 1 is checked. If it is missing, the state becomes
        // ADDITION; otherwise CONTINUE. index stays advanced, so a later initNextQuestionnaire
        // loads that entry.
        PatientUnfinishedData unfinishedData = getUnfinishedData(++index);
        if (unfinishedData == null) {
            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_ADDITION;
        } else {
            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_CONTINUE;
        }
        toExtraQuestionPanel(doctorIconPath, panelState);
    }

    private void toExtraQuestionPanel(String doctorIconPath, ExtraQuestionPanel.ExtraPanelState extraPanelState) {
        // Used for states that need no question data.
        toExtraQuestionPanel(doctorIconPath, extraPanelState, null);
    }

    private void toExtraQuestionPanel(
            String doctorIconPath,
            ExtraQuestionPanel.ExtraPanelState extraPanelState,
            Question question
    ) {
        // Callers set panelState before calling, since the extra panel's callbacks switch on that
        // field.
        ExtraQuestionPanel questionTopPanel = new ExtraQuestionPanel(this, doctorIconPath);
        questionTopPanel.setExtraPanelListener(this);
        questionTopPanel.setData(extraPanelState, question);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The extra panel replaces any question panel, and the area fades in from fully
        // transparent.
        questionAreaLayout.removeAllViews();
        View extraQuestionView = questionTopPanel.getExtraView();
        questionAreaLayout.addView(extraQuestionView, params);
        ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 0, 1).setDuration(300).start();
    }

    public void requestSubmitAnswerSheet(final int afterSubmitAction) {
        Map<String, String> maps = new HashMap();
        maps.put("questionType", type.equals("30") ? "1" : "0");  //计划类型（1事项 ，0计划）
        maps.put("careItemId", careItemId);
        maps.put("answerSheetId", answerSheetId);
        maps.put("orderId", orderId);
        maps.put("userId", JumpHelper.method.getUserId());
        maps.put("patientId", patientId);
        maps.put("todoId", todoId);
        QuiclyHttpUtils.createMap(maps).post().
                request(HealthPatientUrlConstants.SUBMIT_ANSWER_SHEET, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        dismissDialog();
                        if (success) {
                            if (afterSubmitAction == AFTER_SUBMIT_ACTION_FINISH) {
                                EventBus.getDefault().post(new TodoEvent());
                                finish();
                            } else if (afterSubmitAction == AFTER_SUBMIT_ACTION_NEXT_QUESTIONNAIURE) {
                                initNextQuestionnaire();
                            }
                        } else {
                            // A failed submit leaves the extra panel showing, so the user can try
                            // again.
                            ToastUtil.showToast(AnswerQuestionActivity.this, response.getResultMsg());
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // While a question panel is showing, back closes the screen at once. While an extra panel
        // is showing, onPageFinish decides, and it may submit the sheet first.
        if (panelState == null) {
            super.onBackPressed();
        } else {
            onPageFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes the screen. Request code 100 from onQuestionAddition is the only
        // request started here.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
