package com.bellalia.healthplanlibrary.patient.questionnaire.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

/**
 * The doctor's page between questions: the doctor's picture with a message and one or two
 * buttons, by state. START and CONTINUE start (the next) questionnaire, ADDITION offers to add a
 * message for the doctor, AUTO_REPLY shows the reply to the last answer and TRIGGER_MESSAGE the
 * doctor's note; those two go on through onQuestionTip. The other button closes the page.
 */
public class ExtraQuestionPanel {

    public enum ExtraPanelState {
        EXTRA_PANEL_START,
        EXTRA_PANEL_CONTINUE,
        EXTRA_PANEL_ADDITION,
        EXTRA_PANEL_AUTO_REPLY,
        EXTRA_PANEL_TRIGGER_MESSAGE
    }

    private final View extraView;
    private final TextView messageTv;
    private final TextView positiveTv;
    private final TextView negativeTv;
    private ExtraPanelListener extraPanelListener;

    public ExtraQuestionPanel(Context context, String doctorIconPath) {
        extraView = View.inflate(context, R.layout.panel_extra_question, null);
        ImageView doctorIv = (ImageView) extraView.findViewById(R.id.img_doctor);
        GlideUtils.loadCircleHead(context, doctorIconPath, doctorIv);
        messageTv = (TextView) extraView.findViewById(R.id.tv_message);
        positiveTv = (TextView) extraView.findViewById(R.id.tv_positive);
        negativeTv = (TextView) extraView.findViewById(R.id.tv_negative);
    }

    public void setExtraPanelListener(ExtraPanelListener extraPanelListener) {
        this.extraPanelListener = extraPanelListener;
    }

    public View getExtraView() {
        return extraView;
    }

    /** question is needed for AUTO_REPLY and TRIGGER_MESSAGE only. */
    public void setData(final ExtraPanelState state, final Question question) {
        negativeTv.setVisibility(View.VISIBLE);
        negativeTv.setText("退出");
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraPanelListener != null) {
                    extraPanelListener.onPageFinish();
                }
            }
        });
        switch (state) {
            case EXTRA_PANEL_START:
                messageTv.setText("您好，请花几分钟回答下面的问题，方便医生了解您的情况。");
                positiveTv.setText("开始答题");
                break;
            case EXTRA_PANEL_CONTINUE:
                messageTv.setText("本份问卷已完成，还有问卷需要填写。");
                positiveTv.setText("继续答题");
                break;
            case EXTRA_PANEL_ADDITION:
                messageTv.setText("问卷已完成，您还有其他情况要告诉医生吗？");
                positiveTv.setText("补充留言");
                negativeTv.setText("完成");
                break;
            case EXTRA_PANEL_AUTO_REPLY:
                messageTv.setText(question == null ? "" : question.preTips);
                positiveTv.setText("继续");
                negativeTv.setVisibility(View.GONE);
                break;
            case EXTRA_PANEL_TRIGGER_MESSAGE:
                messageTv.setText(question == null ? "" : question.markedWords);
                positiveTv.setText("知道了");
                negativeTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraPanelListener == null) {
                    return;
                }
                switch (state) {
                    case EXTRA_PANEL_START:
                    case EXTRA_PANEL_CONTINUE:
                        extraPanelListener.onQuestionStart();
                        break;
                    case EXTRA_PANEL_ADDITION:
                        extraPanelListener.onQuestionAddition();
                        break;
                    default:
                        extraPanelListener.onQuestionTip(state, question);
                        break;
                }
            }
        });
    }

    public interface ExtraPanelListener {
        /** The page is closed (questionnaire left or done). */
        void onPageFinish();

        /** Start the first or the next questionnaire. */
        void onQuestionStart();

        /** Add a message for the doctor after the questionnaire. */
        void onQuestionAddition();

        /** Go on after the auto reply or the doctor's note. */
        void onQuestionTip(ExtraPanelState extraPanelState, Question question);
    }
}
