/*
 * Single- or multi-select question panel that fills the base option container with a RecyclerView
 * of the question's options, bound by QuestionOptionForDoctorAdapter. A tap updates the options'
 * isCheck flags and refreshes the list; for type 1 it may also move to the next question at once.
 * Remark edits from the adapter are forwarded to the panel listener's onEditOptionMark.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire.panel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.questionnaire.QuestionOptionForDoctorAdapter;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

public class ChoiceQuestionPanel extends BaseQuestionPanel {

    private RecyclerView optionRv;
    private QuestionOptionForDoctorAdapter optionAdapter;

    public ChoiceQuestionPanel(Context context, Question question) {
        super(context, question);
    }

    /**
     * The boolean argument selects whether group-scale mode is enabled.
     */
    public ChoiceQuestionPanel(Context context, Question question, boolean isGroupLifeScaleQuestion) {
        super(context, question, isGroupLifeScaleQuestion);
    }

    @Override
    public void initOptionContainer(final Question question) {
        View.inflate(getContext(), R.layout.hp_choice_question_panel_for_doctor, optionContainer);
        final View inflate = optionContainer.findViewById(R.id.rv_option);
        optionRv = (RecyclerView) inflate;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        optionRv.setLayoutManager(manager);
        optionRv.setItemAnimator(new DefaultItemAnimator());
        // isGroupLifeScaleQuestion is already set here because the three-argument base constructor
        // assigns it before init.
        optionAdapter = new QuestionOptionForDoctorAdapter(getContext(), isGroupLifeScaleQuestion);
        optionAdapter.setOptionMarkEditListener(new QuestionOptionForDoctorAdapter.OptionMarkEditListener() {
            @Override
            public void onOptionMarkEdit(Question.OptionsBean optionsBean) {
                if (getQuestionPanelListener() != null) {
                    getQuestionPanelListener().onEditOptionMark(optionsBean);
                }

            }
        });
        optionAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Question.OptionsBean optionsBean = optionAdapter.getList().get(position);
                if (question.type == 1) {
                    // For type 1, tapping the already selected option is ignored, so it can
                    // neither be deselected nor advance twice. Otherwise resetOption clears the
                    // old choice before the new one is checked. Other types simply toggle the
                    // tapped option.
                    if (optionsBean.isCheck) {
                        return;
                    }
                    question.resetOption();
                    optionsBean.isCheck = true;
                } else {
                    optionsBean.isCheck = !optionsBean.isCheck;
                }

                // A full refresh is needed because a type 1 choice may have unchecked another row.
                optionAdapter.notifyDataSetChanged();
                if (isGroupLifeScaleQuestion) {
                    // In group mode, selecting a fill-out option opens its remark editor right
                    // away.
                    if (optionsBean.isCheck && optionsBean.hasFillOut) {
                        if (optionAdapter.optionMarkEditListener != null) {
                            optionAdapter.optionMarkEditListener.onOptionMarkEdit(optionsBean);
                        }
                    }
                    if (question.type == 1) {
                        // getCheckedPosition points at the option just checked, since a type 1 tap
                        // that gets here always checks one. The button shows only for a fill-out
                        // option, so the doctor can advance after writing the remark.
                        if (question.options.get(question.getCheckedPosition()).hasFillOut) {
                            next_question_btn.setVisibility(View.VISIBLE);
                        } else {
                            next_question_btn.setVisibility(View.GONE);
                        }
                    }
                    // A type 1 option without fill-out advances at once, as it does outside group
                    // mode.
                    if (question.type == 1 && !optionsBean.hasFillOut) {
                        if (getQuestionPanelListener() != null) {
                            getQuestionPanelListener().onNextQuestion(question);
                        }
                    }
                } else {
                    if (question.type == 1) {
                        if (getQuestionPanelListener() != null) {
                            getQuestionPanelListener().onNextQuestion(question);
                        }
                    }
                }
            }
        });
        optionRv.setAdapter(optionAdapter);
        // The options are set after the adapter is attached, and the tap handler reads them back
        // through getList().
        optionAdapter.setList(question.options);
    }

    /**
     * The base panel reads getAnswer only for types 2 and 3; choice answers are checked through
     * the options' flags instead.
     */
    @Override
    public String getAnswer() {
        return "1";
    }
}
