/*
 * Builds the view for one single-choice question and handles taps on its options.
 * initQuestionPanel looks up the views, decides whether the confirm button and the picture button
 * show, then calls initOptionContainer, which adds one row per option in list order, so a row's
 * child index equals its option index. getCheckedTextView and displayRealOption rely on that
 * match. A tap marks the option checked. In group life-scale mode, an option with hasFillOut
 * rebuilds the panel and asks the listener to edit the option's mark. Otherwise the tapped row
 * goes to removeAnimView.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.QuestionPicInfoActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

import java.util.List;

public class SingleChoiceQuestionPanel extends BaseQuestionPanel {
    private ScrollView scrollView;
    private LinearLayout optionContainer;
    private boolean isGroupLifeScaleQuestion; //是否是组合生活量表中的题目
    private TextView confirmTv;

    public SingleChoiceQuestionPanel(Context context, Question question) {
        init(context, R.layout.panel_single_choice_question, question);
    }

    public SingleChoiceQuestionPanel(Context context, Question question, boolean isGroupLifeScaleQuestion) {
        this.isGroupLifeScaleQuestion = isGroupLifeScaleQuestion;
        init(context, R.layout.panel_single_choice_question, question);
    }

    @Override
    public void initQuestionPanel(final Question question) {
        View questionView = getQuestionView();
        optionContainer = (LinearLayout) questionView.findViewById(R.id.layout_option);
        scrollView = (ScrollView) questionView.findViewById(R.id.scrollview);
        confirmTv = (TextView) questionView.findViewById(R.id.single_option_ok);
        // The confirm button is hidden outside group mode. In group mode it shows only when an
        // option is checked and that option has hasFillOut; for example, position 2 checked with
        // hasFillOut true makes it visible.
        if (!isGroupLifeScaleQuestion)
            confirmTv.setVisibility(View.GONE);
        else {
            int checkedPosition = question.getCheckedPosition();
            if (checkedPosition != -1 && question.options.get(checkedPosition).hasFillOut) {
                confirmTv.setVisibility(View.VISIBLE);
            } else {
                confirmTv.setVisibility(View.GONE);
            }
        }
        // The listener is attached whatever the visibility. On a click it passes the checked row's
        // text view, found through the checked index.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQuestionPanelListener() != null) {
                    removeAnimView(optionContainer, getCheckedTextView());
                }
            }
        });

        TextView leftBtn = (TextView) questionView.findViewById(R.id.ope_btn_left);//题型
        TextView rightBtn = (TextView) questionView.findViewById(R.id.ope_btn_right);//获取图片说明
        leftBtn.setText("单选");

        // The picture-info button appears only for questions that include pictures, and opens
        // QuestionPicInfoActivity for this question.
        if (question.isIncludePic()) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionPicInfoActivity.start(getContext(), question);
            }
        });

        initOptionContainer(question, false);
        // The scroll is posted so it runs after the new rows are laid out and the content has
        // height. It restores the offset saved in question.delta.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, question.delta);
            }
        });
    }

    private TextView getCheckedTextView() {
        int checkedPosition = getQuestion().getCheckedPosition();
        // A result of -1 means no option is checked, so there is no row to return.
        if (checkedPosition == -1) return null;
        // This works because initOptionContainer adds the rows in the same order as
        // question.options.
        LinearLayout optionItem = (LinearLayout) optionContainer.getChildAt(checkedPosition);
        return (TextView) optionItem.findViewById(R.id.option_text);
    }

    private void initOptionContainer(final Question question, boolean isCheckedButton) {
        List<Question.OptionsBean> options = question.options;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so the gap between rows is 18 pixels on every screen
        // density.
        lp.bottomMargin = 18;
        // Old rows are cleared first, so the rebuild from the row click listener does not add
        // duplicate rows.
        optionContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final Question.OptionsBean questionItem = options.get(i);
            View itemView = View.inflate(getContext(), R.layout.item_option_text, null);
            final TextView optionTv = (TextView) itemView.findViewById(R.id.option_text);
            optionTv.setTag(questionItem);
            // Outside group mode the checked option's text starts invisible. displayRealOption
            // makes it visible again later.
            if (!isGroupLifeScaleQuestion && questionItem.isCheck)
                optionTv.setVisibility(View.INVISIBLE);
            optionTv.setText(questionItem.name);
            LinearLayout ll_option_mark = (LinearLayout) itemView.findViewById(R.id.ll_option_mark);
            // The mark row shows only for a checked option, in group mode, when that option has
            // hasFillOut. Every other case hides it.
            if (questionItem.isCheck) {
                if (isGroupLifeScaleQuestion && questionItem.hasFillOut)
                    ll_option_mark.setVisibility(View.VISIBLE);
                else
                    ll_option_mark.setVisibility(View.GONE);
            } else {
                ll_option_mark.setVisibility(View.GONE);
            }
            TextView editTv = (TextView) itemView.findViewById(R.id.tv_edit);
            TextView markTv = (TextView) itemView.findViewById(R.id.tv_mark);
            editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getQuestionPanelListener() != null) {
                        getQuestionPanelListener().onEditOptionMark(questionItem);
                    }
                }
            });

            // The mark text is set only when it is non-empty. Otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(questionItem.optionMark))
                markTv.setText(questionItem.optionMark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isClick = true;//记录是否可以点击
                    if (getQuestionPanelListener() != null) {
                        // Taps are ignored while the listener reports that its animation has not
                        // ended. With no listener, every tap is accepted.
                        isClick = getQuestionPanelListener().isAnimEnd();
                    }
                    if (isClick) {
                        // The reset runs before this option's isCheck is set to true, so this
                        // option ends up checked.
                        question.resetOption();
                        questionItem.isCheck = true;
                        changeButtonColor(true, optionTv);
                        if (isGroupLifeScaleQuestion && questionItem.hasFillOut) {
                            // The whole panel is rebuilt so the confirm button and the mark row
                            // reflect the new choice before the mark editor is requested.
                            initQuestionPanel(question);
                            if (getQuestionPanelListener() != null) {
                                getQuestionPanelListener().onEditOptionMark(questionItem);
                            }
                        } else {
                            if (getQuestionPanelListener() != null) {
                                removeAnimView(optionContainer, optionTv);
                            }
                        }
                    }
                }
            });
            optionContainer.addView(itemView, lp);
        }
    }

    @Override
    public void displayRealOption() {
        super.displayRealOption();
        //显示已选中的选项
        final int checkedPosition = getQuestion().getCheckedPosition();
        // With nothing checked there is no row to reveal.
        if (checkedPosition == -1) return;
        final View checkedView = optionContainer.getChildAt(checkedPosition);
        // The row and its text are both set visible, which undoes the INVISIBLE that
        // initOptionContainer set on the text.
        checkedView.setVisibility(View.VISIBLE);
        checkedView.findViewById(R.id.option_text).setVisibility(View.VISIBLE);
    }
}
