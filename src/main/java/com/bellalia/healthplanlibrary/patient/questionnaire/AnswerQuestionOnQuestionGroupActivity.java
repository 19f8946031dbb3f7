/*
 * Runs a one-question-at-a-time questionnaire for a care item. It fetches the first question,
 * builds a panel for that question's type inside questionAreaLayout, and when the panel reports a
 * chosen answer (onAnimStart) it flies a copy of the answer text up to the answer line, then saves
 * the answer and receives the next question. The server reply decides whether an extra panel (auto
 * reply, trigger message, addition) appears first, and the ExtraQuestionPanel callbacks continue,
 * submit or close the screen. Answered questions pile up in questions, and tapping the answer line
 * pops the last one and flies its answer back down for re-editing. Two animation flags block taps
 * until the current animation finishes.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.AnswerSheetParam;
import com.bellalia.healthplanlibrary.doctor.entity.GroupLifeScaleQuestionVO;
import com.bellalia.healthplanlibrary.doctor.entity.NextGroupLifeScaleQuestionVO;
import com.bellalia.healthplanlibrary.doctor.questionnaire.QuestionAdaptUtil;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.activity.PlanReplyActivity;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.AskQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.BaseQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.DateQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.ExtraQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.MultipleChoiceQuestionPanel;
import com.bellalia.healthplanlibrary.patient.questionnaire.panel.SingleChoiceQuestionPanel;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.wechatpicker.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回答问题页面(以问卷组的维度)
 *
 */
public class AnswerQuestionOnQuestionGroupActivity extends BaseActivity implements View.OnClickListener, BaseQuestionPanel.QuestionPanelListener, ExtraQuestionPanel.ExtraPanelListener {
    /**
     * 问题面板区域
     */
    private LinearLayout questionAreaLayout;
    /**
     * 可以是用户头像
     */
    private ImageView imageRight;

    /**
     * 问题顺序排列的填写结果
     */
    private TextView questionAnswer;
    /**
     * 记录用来飞入动画的问题值
     */
    private View answerAnimView;

    /**
     * Parent for every flying answer view. Its window location is subtracted from window
     * coordinates to turn them into positions inside this layout.
     */
    private RelativeLayout rootLayout;
    /**
     * 当前问题
     */
    private Question currentQuestion;
    /**
     * 问题列表
     */
    private List<Question> questions;

    /**
     * Panel for currentQuestion, replaced by each fillQuestion call. The option-mark popup's
     * confirm button rebuilds it through initQuestionPanel so an edited mark is redrawn.
     */
    private BaseQuestionPanel questionPanel;

    /**
     * Null while a normal question panel is shown, because fillQuestion resets it. Otherwise it
     * holds the state of the extra panel on screen, and onBackPressed, onPageFinish and
     * onQuestionStart branch on it.
     */
    private ExtraQuestionPanel.ExtraPanelState panelState;
    /**
     * 问题文本选项向上飞入动画动画时长
     */
    private final long animDuration = 700;
    /**
     * 选择后,补充说明或者显示下一条问题的动画时长
     */
    private final long animAppearDuration = 300;
    /**
     * 选项移动到问题区域的动画是否已完成
     */
    private boolean isOptionMoveAnimEnd = true;
    /**
     * 替换问题部分的动画是否完成
     */
    private boolean isQuestionAppearAnimEnd = true;
    /**
     * Read from the intent and sent with every request, and also forwarded to PlanReplyActivity.
     */
    private String careItemId;
    private int index = 0;
    /**
     * Popup for editing an option's mark; showPopupWindow creates a new one each time.
     */
    private PopupWindow mPopWindow;
    /**
     * Read from the "isdisplayStartPage" extra. It stays false when the screen is opened through
     * start(), which does not put that extra.
     */
    private boolean isDisplayStartPage;
    /**
     * Icon path passed to the start panel when isDisplayStartPage is true.
     */
    private String doctorPath;
    /**
     * initData overwrites this with getStringExtra, which yields null when the extra is absent;
     * the value is only forwarded to PlanReplyActivity.
     */
    private String patientId = "";
    private String orderId = "";


    /**
     * 跳转到答题页面
     *
     * @param context
     */
    public static void start(Context context, String careItemId) {
        // Only careItemId is put here, so initData reads null for the other string extras and
        // false for the start-page flag.
        Intent intent = new Intent(context, AnswerQuestionOnQuestionGroupActivity.class);
        intent.putExtra("careItemId", careItemId);
        context.startActivity(intent);
    }

    /**
     * Landing marker for the forward flight: onAnimStart sets its text to the new answer and reads
     * its window location as the end point. onClick clears it again.
     */
    private TextView questionAnswerTemp;
    private String type;
    private String todoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question_mock);
        initView();
        initData();
        // Must exist before initNextQuestionnaire runs, because that method clears it, and before
        // any answered question is pushed.
        questions = new ArrayList<>();

        // With a start page, an EXTRA_PANEL_START panel is shown first and its onQuestionStart
        // callback loads the first question later. Otherwise the first question is fetched
        // straight away.
        if (isDisplayStartPage) {
            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_START;
            toExtraQuestionPanel(doctorPath, panelState);
        } else {
            initNextQuestionnaire();
        }
    }

    private void initData() {
        careItemId = getIntent().getStringExtra("careItemId");
        type = getIntent().getStringExtra("type");
        patientId = getIntent().getStringExtra("patientId");
        orderId = getIntent().getStringExtra("orderId");
        // The key is matched exactly, lowercase "d" included, and defaults to false.
        isDisplayStartPage = getIntent().getBooleanExtra("isdisplayStartPage", false);
        doctorPath = getIntent().getStringExtra("doctorPath");
        todoId = getIntent().getStringExtra("todoId");
    }

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        imageRight = findViewById(R.id.img_right);
        questionAreaLayout = findViewById(R.id.layout_question_area);
        questionAnswer = findViewById(R.id.question_answer);
        questionAnswerTemp = findViewById(R.id.question_answer_temp);
        questionAnswer.setOnClickListener(this);

        // One reusable view for the backward flight in onClick. It is added at the layout's
        // top-left corner so it gets measured before its first use.
        answerAnimView = View.inflate(this, R.layout.answer_layout, null);
        answerAnimView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(answerAnimView);
        // Posted so the view is hidden only after a layout pass, which leaves it with a real width
        // for the first setX(-width) in onClick.
        answerAnimView.post(new Runnable() {
            @Override
            public void run() {
                answerAnimView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Shows currentQuestion in a new panel and fades the question area in. When animView is
     * passed, it also parks that view off screen once the fade ends. Setting panelState to null
     * marks that a normal question, not an extra panel, is on screen.
     */
    private void fillQuestion(final View animView) {
        panelState = null;
        //头像
        GlideUtils.loadCircleHead(this, currentQuestion.patientIconPath, imageRight);
        // Type 1 gets a single-choice panel and type 4 a multiple-choice panel. Types 2 and 3 get
        // an ask panel when dataType is empty, and a date panel otherwise.
        if (currentQuestion.type == 1) {
            questionPanel = new SingleChoiceQuestionPanel(this, currentQuestion, true);
        } else if (currentQuestion.type == 4) {
            questionPanel = new MultipleChoiceQuestionPanel(this, currentQuestion, true);
        } else if (currentQuestion.type == 2 || currentQuestion.type == 3) {
            if (TextUtils.isEmpty(currentQuestion.dataType)) {
                questionPanel = new AskQuestionPanel(this, currentQuestion);
            } else
                questionPanel = new DateQuestionPanel(this, currentQuestion);
        }
        questionPanel.setQuestionPanelListener(this);
        View layoutView = questionPanel.getQuestionView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps at most one panel in the area; the previous question or extra panel is dropped
        // here.
        questionAreaLayout.removeAllViews();
        questionAreaLayout.addView(layoutView, layoutParams);
        // Posted so the fade starts after the new panel is laid out.
        layoutView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fly = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 0, 1).setDuration(animAppearDuration);
                fly.start();
                // Blocks taps (isAnimEnd) for the 300 ms fade; the listener restores the flag when
                // the fade ends.
                isQuestionAppearAnimEnd = false;
                fly.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isQuestionAppearAnimEnd = true;
                        // Real options are shown only once the area is fully visible.
                        questionPanel.displayRealOption();
                        // animView is non-null only when onClick brings back an earlier question.
                        // The view is hidden and moved to x = -width, y = 0, so it sits just off
                        // the left edge for its next flight.
                        if (animView != null) {
                            animView.setVisibility(View.INVISIBLE);
                            animView.setX(-animView.getWidth());
                            animView.setY(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * 改变指定按钮页面
     *
     * @param isAllAnswer          是否回答完所有问题
     * @param changeButtonTextView 更改的按钮
     */
    private void changeButtonColor(boolean isAllAnswer, TextView changeButtonTextView) {
        // Gives the view the normal option background and text color. onClick uses it to style the
        // answer flying back into the panel.
        changeButtonTextView.setBackgroundResource(R.drawable.bg_option_n);
        changeButtonTextView.setTextColor(ContextCompat.getColor(this, R.color.color_option_text_n));
    }

    /**
     * 将该选项设置为答案的背景和文字颜色
     *
     * @param changeOptionTextView
     */
    private void changeOptionColor(TextView changeOptionTextView) {
        // Gives the view the answer-line background and text color. It is used on the copy that
        // flies up in onAnimStart.
        changeOptionTextView.setBackgroundResource(R.drawable.bg_question_answer);
        changeOptionTextView.setTextColor(ContextCompat.getColor(this, R.color.color_question_answer_text));
    }

    @Override
    public boolean isAnimEnd() {
        // Also exposed to the panels through the listener interface. It is true only when neither
        // the option flight nor the question fade is running.
        return isOptionMoveAnimEnd && isQuestionAppearAnimEnd;
    }

    @Override
    public void onClick(View v) {
        // Taps arriving during any animation are ignored.
        if (isAnimEnd()) {
            if (v.getId() == R.id.question_answer) {
                final float mCurrentPosition[] = new float[2];
                // 获取上一题,移除上一题的回答
                final Question preQuestion = questions.get(questions.size() - 1);
                currentQuestion = preQuestion;
                questions.remove(preQuestion);
                final int[] startLoc = new int[2];
                // Window location that onAnimStart saved when this answer left its option, so the
                // backward flight lands where the answer came from.
                final int[] endLoc = preQuestion.questionAnswerLoc;
                questionAnswer.getLocationInWindow(startLoc);
                //　动画集合类
                AnimatorSet set = new AnimatorSet();
                List<Animator> animList = new ArrayList<>();
                // With no earlier answer left, the answer line and avatar are hidden. Otherwise
                // the previous answer is placed just above the top edge, at translationY =
                // -(height + top), and slides down to 0. For example, a height of 40 and a top of
                // 60 start it at -100.
                if (questions.size() == 0) {
                    questionAnswer.setVisibility(View.INVISIBLE);
                    imageRight.setVisibility(View.INVISIBLE);
                } else {
                    Question prePreQuestion = questions.get(questions.size() - 1);
                    questionAnswer.setTranslationY(-(questionAnswer.getHeight() + questionAnswer.getTop()));
                    questionAnswer.setText(prePreQuestion.getAnswer());
                    ObjectAnimator flyUp = ObjectAnimator.ofFloat(questionAnswer, "translationY", -(questionAnswer.getHeight() + questionAnswer.getTop()), 0);
                    flyUp.setInterpolator(new LinearInterpolator());
                    animList.add(flyUp);
                }

                // Clears the landing marker, since no forward flight is pending.
                questionAnswerTemp.setText("");
                ((TextView) answerAnimView).setText(preQuestion.getAnswer());
                // Types 2 and 3 get a 46 dp right margin, matching the copy built in onAnimStart.
                if (preQuestion.type == 2 || preQuestion.type == 3) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = DensityUtil.dip2px(this, 46);
                    answerAnimView.setLayoutParams(params);
                }
                final int[] parentLoc = new int[2];
                rootLayout.getLocationInWindow(parentLoc);
                // The flying view takes the normal option style because it is returning into the
                // panel.
                changeButtonColor(true, (TextView) answerAnimView);
                final View startView = answerAnimView;
                // The current question area fades out during the same 700 ms set.
                ObjectAnimator fly = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0);
                animList.add(fly);
                // Posted so the view is measured with its new text before getWidth is used to park
                // it off screen.
                startView.post(new Runnable() {
                    @Override
                    public void run() {
                        startView.setX(-startView.getWidth());
                        startView.setVisibility(View.VISIBLE);
                        // 获取起点坐标
                        final float startPosX = startLoc[0] - parentLoc[0];
                        final float startPosY = startLoc[1] - parentLoc[1];
                        // 获取结束坐标
                        final float toPosX = endLoc[0] - parentLoc[0];
                        final float toPosY = endLoc[1] - parentLoc[1];

                        final android.graphics.Path mPath = new android.graphics.Path();
                        mPath.moveTo(startPosX, startPosY);
                        mPath.lineTo(toPosX, toPosY);
                        // mPathMeasure用来计算路径的长度和路径中间插值的坐标，
                        // 如果是true，path会形成一个闭环
                        final PathMeasure mPathMeasure = new PathMeasure(mPath, false);
                        // Animates the distance travelled along the straight line, from 0 to its
                        // length, and the listener turns each distance into a point. From (500,
                        // 220) to (100, 620) the length is about 565.7, and a value of 282.8 gives
                        // (300, 420).
                        ValueAnimator valueAnim = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
                        valueAnim.setInterpolator(new LinearInterpolator());
                        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // 获取当前点坐标封装到mCurrentPosition
                                // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                                // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距
                                // 离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                                // mCurrentPosition此时就是中间距离点的坐标值
                                float value = (Float) animation.getAnimatedValue();
                                // 获取当前点坐标封装到mCurrentPosition
                                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                                // 移动的答案视图的坐标设置为该中间点的坐标
                                startView.setX(mCurrentPosition[0]);
                                startView.setY(mCurrentPosition[1]);
                            }
                        });


                        // Every animator in animList runs together with the path animator. The
                        // set's duration of 700 ms overrides each child's duration.
                        AnimatorSet.Builder builder = set.play(valueAnim);
                        for (int k = 0; k < animList.size(); k++) {
                            builder.with(animList.get(k));
                        }
                        set.setDuration(animDuration);
                        set.start();
                        // Both flags stay false until the end. isQuestionAppearAnimEnd is restored
                        // only when the fade in fillQuestion completes.
                        isOptionMoveAnimEnd = false;
                        isQuestionAppearAnimEnd = false;
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isOptionMoveAnimEnd = true;
                                // Rebuilds the panel for the popped question, and then parks
                                // startView, which is the shared answerAnimView, off screen again.
                                fillQuestion(startView);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onAnimStart(final View original, final int[] startLoc, final int delta) {
        // Called by the panel when an option is chosen. original is the tapped option view,
        // startLoc is its window location and delta is stored with the question. A fresh copy of
        // the option text flies from startLoc to the landing marker, and when it lands the answer
        // is saved and the next question is requested.
        final Question preQuestion = currentQuestion;
        final float mCurrentPosition[] = new float[2];
        final int[] endLoc = new int[2];

        // Kept on the question so a later tap on the answer line can fly the answer back to this
        // spot.
        preQuestion.questionAnswerLoc = startLoc;
        preQuestion.delta = delta;
        final int[] parentLoc = new int[2];
        rootLayout.getLocationInWindow(parentLoc);
        final TextView startView = (TextView) View.inflate(this, R.layout.answer_layout, null);
        startView.setText(((TextView) original).getText().toString());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Types 2 and 3 get fresh params with a 46 dp right margin; other types keep plain
        // wrap-content params.
        if (preQuestion.type == 2 || preQuestion.type == 3) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtil.dip2px(this, 46);
        }
        startView.setLayoutParams(params);

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator fly = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0);
        final List<Animator> animList = new ArrayList<>();
        animList.add(fly);


        // Added to rootLayout so that setX and setY work in the same coordinates as the computed
        // path.
        rootLayout.addView(startView);
        changeOptionColor(startView);
        // Shifted left by the option's width before the first frame is drawn.
        startView.setTranslationX(-original.getWidth());
        final String answer = preQuestion.getAnswer();
        // The marker takes the answer text so that, after layout, its location is where the copy
        // should land. The location is read inside the post below.
        questionAnswerTemp.setText(answer);
        // The current answer line slides up out of view only if an earlier answer is showing,
        // using the same -(height + top) offset as onClick.
        if (questions.size() > 0 && questionAnswer.getVisibility() == View.VISIBLE) {
            ObjectAnimator flyUp = ObjectAnimator.ofFloat(questionAnswer, "translationY", 0, -(questionAnswer.getHeight() + questionAnswer.getTop()));
            animList.add(flyUp);
        }

        // Posted so questionAnswerTemp has been laid out with the new text before its window
        // location is read.
        startView.post(new Runnable() {
            @Override
            public void run() {
                // 获取起点坐标
                final float startPosX = startLoc[0] - parentLoc[0];
                final float startPosY = startLoc[1] - parentLoc[1];
                // 获取终点坐标
                questionAnswerTemp.getLocationInWindow(endLoc);
                final float toPosX = endLoc[0] - parentLoc[0];
                final float toPosY = endLoc[1] - parentLoc[1];
                final Path mPath = new Path();
                mPath.moveTo(startPosX, startPosY);
                mPath.lineTo(toPosX, toPosY);
                // mPathMeasure用来计算路径的长度和路径中间插值的坐标，
                // 如果是true，path会形成一个闭环
                final PathMeasure mPathMeasure = new PathMeasure(mPath, false);
                ValueAnimator valueAnim = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
                valueAnim.setInterpolator(new LinearInterpolator());
                valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 获取当前点坐标封装到mCurrentPosition
                        // boolean getPosTan(float distance, float[] pos, float[] tan) ：
                        // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距
                        // 离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                        // mCurrentPosition此时就是中间距离点的坐标值
                        float value = (Float) animation.getAnimatedValue();
                        // 获取当前点坐标封装到mCurrentPosition
                        mPathMeasure.getPosTan(value, mCurrentPosition, null);
                        // 移动的答案视图的坐标设置为该中间点的坐标
                        startView.setX(mCurrentPosition[0]);
                        startView.setY(mCurrentPosition[1]);
                    }
                });

                AnimatorSet.Builder builder = set.play(valueAnim);
                for (int i = 0; i < animList.size(); i++) {
                    builder.with(animList.get(i));
                }
                set.setDuration(animDuration);
                set.start();
                // isQuestionAppearAnimEnd stays false after the flight and is set back to true in
                // the save request's onFinish, which keeps taps blocked until the server answers.
                isOptionMoveAnimEnd = false;
                isQuestionAppearAnimEnd = false;
                long currentTimeMillis = System.currentTimeMillis();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isOptionMoveAnimEnd = true;
                        // Returns a slid-up answer line to its resting position before it shows
                        // the new answer.
                        if (questions.size() > 0) {
                            questionAnswer.setTranslationY(0);
                        }
                        questionAnswer.setText(answer);
                        questionAnswer.setVisibility(View.VISIBLE);
                        imageRight.setVisibility(View.VISIBLE);
                        // Each forward flight uses its own temporary view, which is removed once
                        // it lands.
                        rootLayout.removeView(startView);
                        // preQuestion is pushed onto questions inside this request's onFinish, so
                        // a failed save still lets the user tap back to it.
                        requestSaveAndNextQuestion(preQuestion);
                    }
                });
            }
        });

    }

    @Override
    public void onPageFinish() {
        // EXTRA_PANEL_START simply closes the screen. CONTINUE and ADDITION first submit the whole
        // answer sheet and close only on success. Any other state closes the screen.
        switch (panelState) {
            case EXTRA_PANEL_START:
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
        // Fades the area out over 700 ms. For START it then loads the first question, and for
        // CONTINUE it submits the sheet and starts the next questionnaire. Any other state starts
        // no fade and does nothing.
        ObjectAnimator fly = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0).setDuration(animDuration);
        switch (panelState) {
            case EXTRA_PANEL_START:
                fly.start();
                fly.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        initNextQuestionnaire();
                    }
                });
                break;
            case EXTRA_PANEL_CONTINUE:
                fly.start();
                fly.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        requestSubmitAnswerSheet(AFTER_SUBMIT_ACTION_NEXT_QUESTIONNAIURE);
                    }
                });
                break;
            default:

                break;
        }
    }

    @Override
    public void onQuestionAddition() {
        // Opens PlanReplyActivity with request code 100; onActivityResult closes this screen when
        // it returns RESULT_OK.
        Intent intent = new Intent(context, PlanReplyActivity.class);
        intent.putExtra("careItemId", careItemId);
        intent.putExtra("from", AnswerQuestionOnQuestionGroupActivity.class.getSimpleName());
        intent.putExtra("orderId", orderId);
        intent.putExtra("patientId", patientId);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onQuestionTip(final ExtraQuestionPanel.ExtraPanelState extraPanelState, final Question question) {
        // Runs after the tip panel fades out over 700 ms. When the question has finished != 1 it
        // is shown. For AUTO_REPLY, a finished question then shows a trigger-message panel if
        // markedWords is set, or otherwise the addition panel. For TRIGGER_MESSAGE, a finished
        // question goes straight to the addition panel, so the chain is auto reply, then message,
        // then question or addition.
        ObjectAnimator fly = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 1, 0).setDuration(animDuration);
        fly.start();
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switch (extraPanelState) {
                    case EXTRA_PANEL_AUTO_REPLY:
                        if (question.finished != 1) {
                            currentQuestion = question;
                            fillQuestion(null);
                        } else if (!TextUtils.isEmpty(question.markedWords)) {
                            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_TRIGGER_MESSAGE;
                            toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                        } else {
                            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_ADDITION;
                            toExtraQuestionPanel(question.doctorIconPath, panelState);
                        }

                        break;
                    case EXTRA_PANEL_TRIGGER_MESSAGE:
                        if (question.finished != 1) {
                            currentQuestion = question;
                            fillQuestion(null);
                        } else {
                            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_ADDITION;
                            toExtraQuestionPanel(question.doctorIconPath, panelState);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 获取第一个问卷题目
     */
    private void initNextQuestionnaire() {
        // Resets the answer line, avatar and answered stack so a new questionnaire starts empty,
        // and then fetches its first question.
        questionAnswer.setVisibility(View.INVISIBLE);
        imageRight.setVisibility(View.INVISIBLE);
        questions.clear();
        requestFirstQuestion();
    }

    /**
     * GET request with careItemId. On success the returned customQuestion is adapted into a
     * Question and shown. On failure only a toast appears and the area stays as it was; the dialog
     * is dismissed in either case.
     */
    public void requestFirstQuestion() {
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET")
                .setUrl(HealthPatientUrlConstants.GET_QUESTION_GROUP_FIRST_QUESTION)
                .putParam("careItemId", careItemId), new NormalResponseCallback<GroupLifeScaleQuestionVO>() {
            @Override
            public void onSuccessful(String message, GroupLifeScaleQuestionVO data) {
                currentQuestion = QuestionAdaptUtil.adaptGroupLifeScaleQuestion(data.customQuestion);
                fillQuestion(null);
            }

            @Override
            public void onFailure(int resultCode, String errorMsg, String originalData, ResponseBean<GroupLifeScaleQuestionVO> responseBean) {
                ToastUtil.showToast(AnswerQuestionOnQuestionGroupActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * 提交上一题的答案并且获取下一题
     *
     * @param preQuestion
     */
    public void requestSaveAndNextQuestion(final Question preQuestion) {
        // Posts the previous question's answer as JSON, with careItemId, groupLifeScaleId and the
        // answer in submit form. The reply carries the next question, a message and a hasNext
        // flag.
        AnswerSheetParam answerSheetParam = new AnswerSheetParam();
        answerSheetParam.careItemId = careItemId;
        answerSheetParam.groupLifeScaleId = preQuestion.groupLifeScaleId;
        answerSheetParam.answer = preQuestion.getGroupLifeScaleAnswerForSubmit();
        String json = GsonUtil.getGson().toJson(answerSheetParam);

        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("POST")
                .setUrl(HealthPatientUrlConstants.SAVE_QUESTION_GROUP_ANSWERSHEET_RETURNNEXTQUESTION)
                .putParamJson(json), new NormalResponseCallback<NextGroupLifeScaleQuestionVO>() {
            @Override
            public void onSuccessful(String message, NextGroupLifeScaleQuestionVO nextGroupLifeScaleQuestionVO) {
                // The auto-reply text of the question just answered travels on the next question
                // as preTips. The server's msg becomes its markedWords.
                String preTips = preQuestion.getGroupLifeScaleAutoReply();
                Question question = QuestionAdaptUtil.adaptGroupLifeScaleQuestion(nextGroupLifeScaleQuestionVO.customQuestion);
                question.preTips = preTips;
                question.markedWords = nextGroupLifeScaleQuestionVO.msg;
                // When there is a next question, preTips shows AUTO_REPLY first, otherwise msg
                // shows TRIGGER_MESSAGE, and otherwise the question is shown directly. With no
                // next question, finished is set to 1 and the same two checks apply, falling back
                // to the ADDITION panel. onQuestionTip later reads finished to choose between the
                // question and the addition panel.
                if (nextGroupLifeScaleQuestionVO.hasNext) {
                    if (!TextUtils.isEmpty(question.preTips)) {
                        panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_AUTO_REPLY;
                        toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                    } else {
                        if (!TextUtils.isEmpty(question.markedWords)) {
                            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_TRIGGER_MESSAGE;
                            toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                        } else {
                            currentQuestion = question;
                            fillQuestion(null);
                        }
                    }
                } else {
                    question.finished = 1;
                    if (!TextUtils.isEmpty(question.preTips)) {
                        panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_AUTO_REPLY;
                        toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                    } else {
                        if (!TextUtils.isEmpty(question.markedWords)) {
                            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_TRIGGER_MESSAGE;
                            toExtraQuestionPanel(question.doctorIconPath, panelState, question);
                        } else {
                            panelState = ExtraQuestionPanel.ExtraPanelState.EXTRA_PANEL_ADDITION;
                            toExtraQuestionPanel(question.doctorIconPath, panelState);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int resultCode, String errorMsg, String originalData, ResponseBean<NextGroupLifeScaleQuestionVO> responseBean) {
                ToastUtil.showToast(AnswerQuestionOnQuestionGroupActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                // onFinish runs after both success and failure. It unblocks taps and records the
                // answered question for back navigation.
                isQuestionAppearAnimEnd = true;
                questions.add(preQuestion);
            }
        });
    }

    /**
     * Values for requestSubmitAnswerSheet: 1 closes the screen after submitting, and 2 starts the
     * next questionnaire.
     */
    private final int AFTER_SUBMIT_ACTION_FINISH = 1;
    private final int AFTER_SUBMIT_ACTION_NEXT_QUESTIONNAIURE = 2;


    /**
     * 转到额外问题Panel界面
     *
     * @param iconPath
     * @param extraPanelState
     */
    private void toExtraQuestionPanel(String iconPath, ExtraQuestionPanel.ExtraPanelState extraPanelState) {
        // Shorthand for extra panels that carry no question.
        toExtraQuestionPanel(iconPath, extraPanelState, null);
    }

    /**
     * 转到额外问题Panel界面
     *
     * @param iconPath
     * @param extraPanelState
     * @param question
     */
    private void toExtraQuestionPanel(String iconPath, ExtraQuestionPanel.ExtraPanelState extraPanelState, Question question) {
        // Callers set panelState before calling this method. A new ExtraQuestionPanel replaces the
        // area's contents and fades in over 300 ms.
        ExtraQuestionPanel extraQuestionPanel = new ExtraQuestionPanel(this, iconPath);
        extraQuestionPanel.setExtraPanelListener(this);
        extraQuestionPanel.setData(extraPanelState, question);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        questionAreaLayout.removeAllViews();
        View layoutView = extraQuestionPanel.getExtraView();
        questionAreaLayout.addView(layoutView, layoutParams);
        ObjectAnimator fly = ObjectAnimator.ofFloat(questionAreaLayout, "alpha", 0, 1).setDuration(animAppearDuration);
        fly.start();
    }

    /**
     * 提交填写问卷答案
     *
     * @param afterSubmitAction
     */
    public void requestSubmitAnswerSheet(final int afterSubmitAction) {
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("JSON")
                .setUrl(HealthPatientUrlConstants.SUBMIT_QUESTION_GROUP_ANSWERSHEET)
                .putParam("careItemId", careItemId), new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String message, Object data) {
                if (afterSubmitAction == AFTER_SUBMIT_ACTION_FINISH) {
                    EventBus.getDefault().post(new TodoEvent());
                    finish();
                } else if (afterSubmitAction == AFTER_SUBMIT_ACTION_NEXT_QUESTIONNAIURE) {
                    initNextQuestionnaire();
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg, String originalData, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(AnswerQuestionOnQuestionGroupActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    @Override
    public void onEditOptionMark(Question.OptionsBean option) {
        // The panel asks to edit a note attached to one option.
        showPopupWindow(option);
    }

    /**
     * Shows a focusable popup at the bottom and dims the window to 0.7, prefilled with any
     * existing mark. Cancel, confirm and dismiss each restore the alpha to 1.0 and hide the
     * keyboard. Confirm stores the typed text on the option and rebuilds the panel from
     * currentQuestion so the mark shows.
     */
    private void showPopupWindow(final Question.OptionsBean option) {
        View view = LayoutInflater.from(this).inflate(R.layout.hp_pop_edit_option_mark, null);
        mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);

        final EditText editText = view.findViewById(R.id.tv_mark);
        if (!TextUtils.isEmpty(option.optionMark)) {
            editText.setText(option.optionMark);
        }
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                setWindowAlpha(1.0f);
                KeyboardUtils.hideSoftInput(AnswerQuestionOnQuestionGroupActivity.this);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionMark = editText.getText().toString();
                option.optionMark = optionMark;
                // The option object belongs to currentQuestion's options, so rebuilding the panel
                // from currentQuestion picks up the new mark.
                questionPanel.initQuestionPanel(currentQuestion);
                mPopWindow.dismiss();
                setWindowAlpha(1.0f);
                KeyboardUtils.hideSoftInput(AnswerQuestionOnQuestionGroupActivity.this);
            }
        });

        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                KeyboardUtils.hideSoftInput(AnswerQuestionOnQuestionGroupActivity.this);
            }
        });
        mPopWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
        editText.requestFocus();
    }

    /**
     * Changes the alpha of the whole activity window through its layout attributes.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // During a normal question, back behaves as usual. On an extra panel it goes through
        // onPageFinish, so CONTINUE and ADDITION submit the sheet before closing.
        if (panelState == null) {
            super.onBackPressed();
        } else {
            onPageFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code; only PlanReplyActivity is
        // started for a result here.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
