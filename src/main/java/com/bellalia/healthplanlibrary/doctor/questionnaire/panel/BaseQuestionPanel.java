/*
 * Base for one doctor-side questionnaire screen. It inflates a shared layout holding the question
 * number and total, the title, an optional description, an optional picture preview and a next
 * button, then has the subclass fill optionContainer through initOptionContainer. That subclass
 * call runs inside the base constructor, before any subclass constructor body, so whatever state
 * it needs must be set before init. The next button's label and visibility depend on question
 * type, position and group-life-scale mode. Its click checks the answer before handing the
 * question to the QuestionPanelListener, and setType can later re-decide whether the description
 * shows.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire.panel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuestionPanel {

    private Context context;

    private QuestionPanelListener questionPanelListener;

    private Question question;
    private TextView tv_item_num;
    private TextView tv_item_total;
    private FrameLayout layout_img;
    private ImageView img_question;
    private TextView tv_imgnum;
    private TextView tv_item_title;
    protected Button next_question_btn;

    private LinearLayout text_desc_layout;
    private TextView text_desc;

    protected LinearLayout optionContainer;

    protected boolean isGroupLifeScaleQuestion;

    private View questionView;

    public BaseQuestionPanel(Context context, Question question) {
        init(context, question);
    }

    /**
     * The flag is assigned before init so that initOptionContainer, which init calls, already sees
     * the mode.
     */
    public BaseQuestionPanel(Context context, Question question, boolean isGroupLifeScaleQuestion) {
        this.isGroupLifeScaleQuestion = isGroupLifeScaleQuestion;
        init(context, question);
    }

    protected void init(Context context, final Question question) {
        this.context = context;
        questionView = View.inflate(context, R.layout.hp_base_question_panel_for_doctor, null);
        tv_item_num = (TextView) questionView.findViewById(R.id.tv_item_num);
        tv_item_total = (TextView) questionView.findViewById(R.id.tv_item_total);
        layout_img = (FrameLayout) questionView.findViewById(R.id.layout_img);
        img_question = (ImageView) questionView.findViewById(R.id.img_question);
        tv_imgnum = (TextView) questionView.findViewById(R.id.tv_imgnum);
        tv_item_title = (TextView) questionView.findViewById(R.id.tv_item_title);
        next_question_btn = (Button) questionView.findViewById(R.id.next_question_btn);

        text_desc_layout = questionView.findViewById(R.id.text_desc_layout);
        text_desc = questionView.findViewById(R.id.text_desc);

        optionContainer = questionView.findViewById(R.id.option_container);

        this.question = question;

        // The subclass fills optionContainer here, before its own constructor body has run.
        initOptionContainer(question);
        // Without a question, the header texts and the button keep their layout defaults, and no
        // click listeners are attached.
        if (question == null) {
            return;
        }
        tv_item_num.setText(String.valueOf(question.questionSeq));
        tv_item_total.setText("/" + question.totalCount);
        // type is still null during construction, so this test depends only on the description and
        // on seq being 1. setType repeats the same test once type is known. Example: a non-empty
        // desc with seq 1 shows here, then is hidden again if setType("10") is called.
        if (!TextUtils.isEmpty(question.desc) && question.seq == 1 && !"10".equals(type)) {
            text_desc_layout.setVisibility(View.VISIBLE);
            text_desc.setText(question.desc);
        } else {
            text_desc_layout.setVisibility(View.GONE);
        }
        final List<String> picUrls = question.picUrls;
        if (picUrls != null && picUrls.size() > 0) {
            layout_img.setVisibility(View.VISIBLE);
            GlideUtils.loadPic(context, picUrls.get(0), img_question, R.drawable.no_images);
            tv_imgnum.setVisibility(View.VISIBLE);
            // Example: three URLs show "3" followed by the count suffix. The badge background is
            // drawn partly transparent, at alpha 100 of 255.
            tv_imgnum.setText(picUrls.size() + "张图");
            tv_imgnum.getBackground().setAlpha(100);
        } else {
            layout_img.setVisibility(View.GONE);
        }
        // As in the option adapter, the cast needs question.picUrls to be an ArrayList at runtime.
        layout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseQuestionPanel.this.getContext(), MultiImageViewerActivity.class);
                //设置默认选中的图片
                intent.putExtra("position", 0);
                //主要为了这个地方，因为不在activity运行环境中，因此需要FLAG_ACTIVITY_NEW_TASK
                //否则报错如下：android.util.AndroidRuntimeException:
                //Calling startActivity() from outside of an Activity
                // context requires the FLAG_ACTIVITY_NEW_TASK flag.
                // Is this really what you want?
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //把图片的地址传递过去
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) question.picUrls);
                context.startActivity(intent);
            }
        });
        // Type 4 gets a suffix on its title and shows the next button, which is how a multi-select
        // answer is confirmed.
        if (question.type == 4) {
            tv_item_title.setText(question.name + "（多选）");
            next_question_btn.setVisibility(View.VISIBLE);
        } else {
            tv_item_title.setText(question.name);
        }
        // Outside group mode, type 1 hides the button. Any other type on the last question, where
        // seq equals totalCount, gets a new label and a visible button; for example, type 2 with
        // seq 5 of 5. In group mode the label never changes here and type 1 starts hidden, and
        // ChoiceQuestionPanel shows the button again when a fill-out option is picked.
        if (!isGroupLifeScaleQuestion) {
            if (question.type == 1) {
                next_question_btn.setVisibility(View.GONE);
            }
            if (question.type != 1 && question.seq == question.totalCount) {
                next_question_btn.setText("提交");
                next_question_btn.setVisibility(View.VISIBLE);
            }
        } else {
            if (question.type == 1) {
                next_question_btn.setVisibility(View.GONE);
            }
        }
        next_question_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing, validation included.
                if (questionPanelListener != null) {
                    // For types 2 and 3 the answer is stored in question.askAnswer before the
                    // check, so an empty answer is stored and then rejected.
                    if (question.type == 2 || question.type == 3) {
                        question.askAnswer = getAnswer();
                        if (TextUtils.isEmpty(question.askAnswer)) {
                            ToastUtil.showToast(getContext(), "请回答");
                            return;
                        }
                    }

                    // Type 1 needs a checked option and type 4 a non-empty multiple-answer string;
                    // any other type goes straight to onNextQuestion.
                    if (question.type == 1 && question.getCheckedPosition() == -1) { //必须有选中项
                        ToastUtil.showToast(getContext(), "请选择答案");
                    } else if (question.type == 4 && TextUtils.isEmpty(question.getMultipleQuestionAnswer())) { //必须有选中项
                        ToastUtil.showToast(getContext(), "请选择答案");
                    } else {
                        questionPanelListener.onNextQuestion(question);
                    }
                }
            }
        });
    }

    public abstract void initOptionContainer(Question question);

    /**
     * Switches a view between the selected and normal option styles by setting both its background
     * drawable and its text colour. It uses the context set in init.
     */
    protected void changeButtonColor(boolean isGreen, TextView tv) {
        if (isGreen) {
            tv.setBackgroundResource(R.drawable.bg_option_s);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_option_text_s));
        } else {
            tv.setBackgroundResource(R.drawable.bg_option_n);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_option_text_n));
        }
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

    public abstract String getAnswer();

    public QuestionPanelListener getQuestionPanelListener() {
        return questionPanelListener;
    }

    public void setQuestionPanelListener(QuestionPanelListener questionPanelListener) {
        this.questionPanelListener = questionPanelListener;
    }

    public interface QuestionPanelListener {
        void onNextQuestion(Question question);

        void onEditOptionMark(Question.OptionsBean optionsBean);
    }

    /**
     * Null until setType is called, which the description test in init depends on.
     */
    private String type;

    /**
     * Reads question without a null check, so call this only on a panel built with a question.
     */
    public void setType(String type) {
        this.type = type;
        if (!TextUtils.isEmpty(question.desc) && question.seq == 1 && !"10".equals(type)) {
            text_desc_layout.setVisibility(View.VISIBLE);
            text_desc.setText(question.desc);
        } else {
            text_desc_layout.setVisibility(View.GONE);
        }

    }
}
