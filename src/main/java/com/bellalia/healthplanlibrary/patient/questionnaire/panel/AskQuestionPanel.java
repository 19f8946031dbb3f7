/*
 * Shows a free-text question: initQuestionPanel, run from init in the constructor, labels the
 * panel, fills in any earlier answer and wires send. Send stores the trimmed text in
 * question.askAnswer and passes the EditText itself to removeAnimView, which flies it off.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

/**
 * Panel whose answer is free text; send takes the typed text as the answer.
 */
public class AskQuestionPanel extends BaseQuestionPanel {

    private EditText answerEt;
    private TextView sendTv;

    public AskQuestionPanel(Context context, Question question) {
        init(context, R.layout.panel_ask_question, question);
    }

    @Override
    public void initQuestionPanel(final Question question) {
        View view = getQuestionView();
        TextView leftBtn = (TextView) view.findViewById(R.id.ope_btn_left);
        leftBtn.setText("填空");
        answerEt = (EditText) view.findViewById(R.id.edit_answer);
        sendTv = (TextView) view.findViewById(R.id.tv_send);
        // Shows an answer already stored on the question, if there is one.
        if (!TextUtils.isEmpty(question.askAnswer)) {
            answerEt.setText(question.askAnswer);
        }
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a flight animation runs, so one answer is not sent twice.
                if (getQuestionPanelListener() != null && !getQuestionPanelListener().isAnimEnd()) {
                    return;
                }
                String answer = answerEt.getText().toString().trim();
                // Text made only of spaces trims to empty and is refused with a toast.
                if (TextUtils.isEmpty(answer)) {
                    ToastUtil.showToast(getContext(), "请回答");
                    return;
                }
                question.askAnswer = answer;
                // A null container gives a scroll offset of 0, since the answer field is not in a
                // scrolled list.
                removeAnimView(null, answerEt);
            }
        });
    }
}
