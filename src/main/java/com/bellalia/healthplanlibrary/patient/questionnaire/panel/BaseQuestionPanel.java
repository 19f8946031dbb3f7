package com.bellalia.healthplanlibrary.patient.questionnaire.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

/**
 * One question of a questionnaire as a panel: init inflates the subclass's layout, shows the
 * question and lets the subclass fill its answer widgets in initQuestionPanel. When an answer is
 * given, removeAnimView hides the answer view and asks the listener to fly it to the answer
 * bubble.
 */
public abstract class BaseQuestionPanel {

    private Context context;
    private Question question;
    private View questionView;
    private QuestionPanelListener questionPanelListener;

    protected void init(Context context, int layoutRes, Question question) {
        this.context = context;
        this.question = question;
        questionView = View.inflate(context, layoutRes, null);
        TextView questionTv = (TextView) questionView.findViewById(R.id.question_text);
        if (questionTv != null && question != null) {
            questionTv.setText(question.name);
        }
        initQuestionPanel(question);
    }

    public abstract void initQuestionPanel(Question question);

    /**
     * Runs once the panel has faded in; subclasses show then the answer views they kept hidden.
     */
    public void displayRealOption() {
        questionView.setVisibility(View.VISIBLE);
    }

    protected void changeButtonColor(boolean isChecked, TextView tv) {
        if (isChecked) {
            tv.setBackgroundResource(R.drawable.bg_option_s);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_option_text_s));
        } else {
            tv.setBackgroundResource(R.drawable.bg_option_n);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_option_text_n));
        }
    }

    /**
     * Hands the answer view to the listener's flight animation: where it sits in the window and
     * how far the options were scrolled (so going back can scroll there again), then hides it in
     * place. optionContainer may be null when the answer view is not in a scrolled list.
     */
    protected void removeAnimView(LinearLayout optionContainer, TextView answerView) {
        if (answerView == null || questionPanelListener == null) {
            return;
        }
        int[] location = new int[2];
        answerView.getLocationInWindow(location);
        int scrollY = 0;
        if (optionContainer != null) {
            ViewParent parent = optionContainer.getParent();
            while (parent != null && !(parent instanceof ScrollView)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                scrollY = ((ScrollView) parent).getScrollY();
            }
        }
        questionPanelListener.onAnimStart(answerView, location, scrollY);
        answerView.setVisibility(View.INVISIBLE);
    }

    public Context getContext() {
        return context;
    }

    public Question getQuestion() {
        return question;
    }

    public View getQuestionView() {
        return questionView;
    }

    public QuestionPanelListener getQuestionPanelListener() {
        return questionPanelListener;
    }

    public void setQuestionPanelListener(QuestionPanelListener questionPanelListener) {
        this.questionPanelListener = questionPanelListener;
    }

    public interface QuestionPanelListener {
        /** Whether the running animations are over, so a new answer may be taken. */
        boolean isAnimEnd();

        /** The answer view at startedLoc (window) leaves the panel; maxHeight is the options' scroll. */
        void onAnimStart(View view, int[] startedLoc, int maxHeight);

        void onEditOptionMark(Question.OptionsBean optionsBean);
    }
}
