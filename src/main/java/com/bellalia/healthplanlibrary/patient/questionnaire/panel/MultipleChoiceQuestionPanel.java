/*
 * Builds one row per option in optionContainer and keeps each option's check state in isCheck on
 * the Question itself, which confirm later reads through getMultipleQuestionAnswer and getAnswer.
 * A row tap toggles isCheck and recolours the row; in a group life scale, an option with
 * hasFillOut also makes the whole panel rebuild through initQuestionPanel so its note row follows
 * the new state, and once checked the listener is asked for a note. Confirm flies the confirm
 * button, carrying the answer text, off through removeAnimView.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.QuestionPicInfoActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

import java.util.List;

/**
 * Panel of a multiple choice question: taps toggle options, confirm takes the checked ones as the
 * answer (at least one). In a group life scale a checked option that takes a note shows its note
 * row, and checking it asks for the note.
 */
public class MultipleChoiceQuestionPanel extends BaseQuestionPanel {

    private LinearLayout optionContainer;
    private TextView confirmTv;
    /**
     * False unless the three-argument constructor sets it; it decides whether note rows show and
     * whether taps rebuild the panel.
     */
    private boolean isGroupLifeScaleQuestion;

    public MultipleChoiceQuestionPanel(Context context, Question question) {
        init(context, R.layout.panel_multiple_choice_question, question);
    }

    public MultipleChoiceQuestionPanel(Context context, Question question, boolean isGroupLifeScaleQuestion) {
        // Set before init, because init runs initQuestionPanel, which reads this flag.
        this.isGroupLifeScaleQuestion = isGroupLifeScaleQuestion;
        init(context, R.layout.panel_multiple_choice_question, question);
    }

    @Override
    public void initQuestionPanel(final Question question) {
        View questionView = getQuestionView();
        optionContainer = (LinearLayout) questionView.findViewById(R.id.layout_option);
        confirmTv = (TextView) questionView.findViewById(R.id.multiple_option_ok);
        TextView leftBtn = (TextView) questionView.findViewById(R.id.ope_btn_left);
        TextView rightBtn = (TextView) questionView.findViewById(R.id.ope_btn_right);
        leftBtn.setText("多选");
        // The picture button shows only when the question includes pictures, and it opens
        // QuestionPicInfoActivity with the question.
        rightBtn.setVisibility(question.isIncludePic() ? View.VISIBLE : View.GONE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionPicInfoActivity.start(getContext(), question);
            }
        });

        List<Question.OptionsBean> options = question.options;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 18 is raw pixels, not dp.
        lp.bottomMargin = 18;
        // Cleared first because a tap on a note option runs initQuestionPanel again; without this
        // the rows would be added twice.
        optionContainer.removeAllViews();
        if (options != null) {
            for (final Question.OptionsBean option : options) {
                View itemView = View.inflate(getContext(), R.layout.item_option_text, null);
                final TextView optionTv = (TextView) itemView.findViewById(R.id.option_text);
                LinearLayout markLayout = (LinearLayout) itemView.findViewById(R.id.ll_option_mark);
                // The note row needs all three: a group life scale, the option checked, and an
                // option that takes a note.
                boolean showMark = isGroupLifeScaleQuestion && option.isCheck && option.hasFillOut;
                markLayout.setVisibility(showMark ? View.VISIBLE : View.GONE);
                TextView markTv = (TextView) itemView.findViewById(R.id.tv_mark);
                // With no note, the text view keeps the text from its layout.
                if (!TextUtils.isEmpty(option.optionMark)) {
                    markTv.setText(option.optionMark);
                }
                // The edit link asks the listener for a new note for this option; nothing here
                // writes optionMark.
                itemView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getQuestionPanelListener() != null) {
                            getQuestionPanelListener().onEditOptionMark(option);
                        }
                    }
                });
                optionTv.setText(option.name);
                changeButtonColor(option.isCheck, optionTv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getQuestionPanelListener() != null && !getQuestionPanelListener().isAnimEnd()) {
                            return;
                        }
                        // The tap changes the option bean inside the question itself, so both a
                        // rebuild and confirm see the new state.
                        option.isCheck = !option.isCheck;
                        changeButtonColor(option.isCheck, optionTv);
                        if (isGroupLifeScaleQuestion && option.hasFillOut) {
                            // Rebuilt so the note row follows the new check state.
                            initQuestionPanel(question);
                            // Asked only after checking; unchecking hides the note row without a
                            // request.
                            if (option.isCheck && getQuestionPanelListener() != null) {
                                getQuestionPanelListener().onEditOptionMark(option);
                            }
                        }
                    }
                });
                optionContainer.addView(itemView, lp);
            }
        }

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQuestionPanelListener() != null && !getQuestionPanelListener().isAnimEnd()) {
                    return;
                }
                // An empty answer is refused with a toast, and nothing flies.
                String answer = question.getMultipleQuestionAnswer();
                if (TextUtils.isEmpty(answer)) {
                    ToastUtil.showToast(getContext(), "请选择答案");
                    return;
                }
                // The flying bubble shows the picked options.
                confirmTv.setText(question.getAnswer());
                // Passing optionContainer lets removeAnimView record the enclosing ScrollView's
                // offset along with the button's window position.
                removeAnimView(optionContainer, confirmTv);
            }
        });
    }
}
