/*
 * Builds, in code, a scrolling view of one questionnaire question taken from the launching intent:
 * the question text, then its pictures, then each option with a divider, a lettered label and that
 * option's own pictures. start puts the Question into the intent as an extra, and onCreate reads
 * it back under the same key. Every view is added to one container in turn, so the screen shows
 * them in the order they are added. Tapping any picture opens the multi-image viewer on that
 * picture's own list at its index, and the tip view or onLeftClick closes the screen.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionPicInfoActivity extends BaseActivity
{

    /**
     * Parent for every view built in onCreate; views stack in the order addView is called.
     */
    private LinearLayout contentContainer;

    public static final String KEY_QUESTION = "key_question";
    private Question currentQuestion;

    /**
     * The Question is passed as an intent extra under KEY_QUESTION, and onCreate casts
     * getSerializableExtra back to Question, so it must travel as a Serializable.
     */
    public static void start(Context context, Question question)
    {
        Intent intent = new Intent(context, QuestionPicInfoActivity.class);
        intent.putExtra(KEY_QUESTION,question);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_pic_info);
        // The intent must carry KEY_QUESTION: name, picUrls and options are read from this below
        // with no null check on the object itself.
        currentQuestion = (Question) getIntent().getSerializableExtra(KEY_QUESTION);
        contentContainer = findViewById(R.id.container);
        findViewById(R.id.question_pic_tip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        List<String> questionPics = currentQuestion.picUrls;
        // Question heading at 22sp in black, with 15dp of space above and below.
        final TextView questionTextView = new TextView(this);
        questionTextView.setTextColor(Color.parseColor("#000000"));
        questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        LinearLayout.LayoutParams questionTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        questionTextParams.topMargin = DensityUtil.dip2px(QuestionPicInfoActivity.this,15);
        questionTextParams.bottomMargin = DensityUtil.dip2px(QuestionPicInfoActivity.this,15);
        questionTextView.setText(currentQuestion.name);
        contentContainer.addView(questionTextView,questionTextParams);
        // A null or empty picture list skips this block, so the first option divider follows the
        // heading directly.
        if(questionPics != null && questionPics.size() > 0){
            for(int i = 0;i < questionPics.size(); i++){
                ImageView iv = new ImageView(this);
                // A fresh copy on each pass, so every listener keeps its own index; the third
                // picture opens the viewer at position 2.
                int questionPosition = i;
                iv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(QuestionPicInfoActivity.this, MultiImageViewerActivity.class);
                        intent.putExtra("position", questionPosition);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The cast needs picUrls to be an ArrayList at runtime. The whole list is
                        // passed so the viewer can page through all of the question's pictures,
                        // starting at the tapped one.
                        intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) questionPics);
                        startActivity(intent);
                    }
                });
                iv.setScaleType(ImageView.ScaleType.CENTER);
                // Glide loads each URL asynchronously and shows no_images while loading and if
                // loading fails. The GlideCropRoundTransform is built with 6.
                Glide.with(QuestionPicInfoActivity.this)
                        .load(questionPics.get(i))
                        .placeholder(R.drawable.no_images)
                        .error(R.drawable.no_images)
                        .transform(new GlideCropRoundTransform(QuestionPicInfoActivity.this, 6))
                        .into(iv);
                // Each picture fills the width at a fixed 194dp height, with 20dp below it.
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(QuestionPicInfoActivity.this,194));
                ivParams.bottomMargin = DensityUtil.dip2px(QuestionPicInfoActivity.this,20);
                contentContainer.addView(iv,ivParams);
            }
        }
        // Options are laid out after all question pictures; null or empty options leave only the
        // heading and pictures.
        if(currentQuestion.options != null && currentQuestion.options.size() > 0){
            for(int i = 0;i < currentQuestion.options.size(); i++){
                // A 1px grey divider goes above every option, including the first, which separates
                // it from the question block.
                View line = new View(this);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
                contentContainer.addView(line,lineParams);
                Question.OptionsBean optionsBean = currentQuestion.options.get(i);
                final TextView optionTextView = new TextView(this);
                optionTextView.setTextColor(Color.parseColor("#222222"));
                optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                optionParams.bottomMargin = DensityUtil.dip2px(QuestionPicInfoActivity.this,11);
                optionParams.topMargin = DensityUtil.dip2px(QuestionPicInfoActivity.this,16);
                // getOptionString counts from 1, so index 0 becomes "A、" plus the option name.
                optionTextView.setText(getOptionString(i+1,optionsBean.name));
                contentContainer.addView(optionTextView,optionParams);
                List<String> optionPics = optionsBean.picUrls;
                if(optionPics != null && optionPics.size() > 0){
                    for(int j = 0;j < optionPics.size(); j++){
                        ImageView iv = new ImageView(this);
                        // Same per-pass copy as for question pictures, but indexed within this
                        // option's list only.
                        int optionPosition = j;
                        iv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                Intent intent = new Intent(QuestionPicInfoActivity.this, MultiImageViewerActivity.class);
                                intent.putExtra("position", optionPosition);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // This option's own list is passed, so the viewer pages only
                                // through its pictures and not through the question's.
                                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) optionPics);
                                startActivity(intent);
                            }
                        });
                        iv.setScaleType(ImageView.ScaleType.CENTER);
                        Glide.with(QuestionPicInfoActivity.this)
                                .load(optionPics.get(j))
                                .placeholder(R.drawable.no_images)
                                .error(R.drawable.no_images)
                                .transform(new GlideCropRoundTransform(QuestionPicInfoActivity.this, 6))
                                .into(iv);
                        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(QuestionPicInfoActivity.this,194));
                        ivParams.bottomMargin = DensityUtil.dip2px(QuestionPicInfoActivity.this,20);
                        contentContainer.addView(iv,ivParams);
                    }
                }
            }
        }
    }
    /**
     * Closes the screen the same way as the tip view's click listener.
     */
    public void onLeftClick(View v) {
        finish();
    }
    /**
     * Maps positions 1 to 7 to the prefixes "A、" to "G、". Any other value leaves the prefix empty,
     * so an eighth option shows only its text. A null rawText is joined as the text "null" by
     * string concatenation.
     */
    private String getOptionString(int i, String rawText){
        String str = "";
        switch (i){
            case 1:
                str = "A、";
                break;
            case 2:
                str = "B、";
                break;
            case 3:
                str = "C、";
                break;
            case 4:
                str = "D、";
                break;
            case 5:
                str = "E、";
                break;
            case 6:
                str = "F、";
                break;
            case 7:
                str = "G、";
                break;
        }
        return str + rawText;
    }
}
