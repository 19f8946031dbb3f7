/*
 * Free-text question panel that puts an answer box into the base option container and returns its
 * text as the answer.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire.panel;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

public class AskQuestionPanel extends BaseQuestionPanel {

    /**
     * Assigned in initOptionContainer during the superclass constructor; a field initializer here
     * would run afterwards and reset it.
     */
    private EditText answerEt;

    public AskQuestionPanel(Context context, Question question) {
        super(context, question);
    }

    @Override
    public void initOptionContainer(Question question) {
        View.inflate(getContext(), R.layout.hp_ask_question_panel_for_doctor, optionContainer);
        View inflate = optionContainer.findViewById(R.id.edit_answer);
        answerEt = (EditText) inflate;
    }

    @Override
    public String getAnswer() {
        return answerEt.getText().toString();
    }
}
