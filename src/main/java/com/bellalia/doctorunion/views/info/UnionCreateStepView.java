/*
 * A four-step progress bar for creating a circle. Its icons and labels are declared inside it in
 * XML and looked up in onFinishInflate. showCreateStepView then switches steps two through the
 * given step to their selected icon and a dark label. Steps are only ever turned on, never back
 * off, and the first step is never changed here.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.doctorunion.R;

/**
 * describe：创建圈子步骤条
 */
public class UnionCreateStepView extends LinearLayout {
    protected ImageView firstImg;
    protected TextView firstText;
    protected RelativeLayout firstLayout;
    protected ImageView secondImg;
    protected TextView secondText;
    protected RelativeLayout secondLayout;
    protected ImageView thirdImg;
    protected TextView thirdText;
    protected RelativeLayout thirdLayout;
    protected ImageView endImg;
    protected TextView fourText;
    protected RelativeLayout fourLayout;
    protected UnionCreateStepView createStep;


    public UnionCreateStepView(Context context) {
        super(context);
    }

    public UnionCreateStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionCreateStepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need inflation to be finished, so they run here rather than in a
        // constructor.
        initView();
    }

    private void initView() {
        firstImg = (ImageView) findViewById(R.id.first_img);
        firstText = (TextView) findViewById(R.id.first_text);
        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        secondImg = (ImageView) findViewById(R.id.second_img);
        secondText = (TextView) findViewById(R.id.second_text);
        secondLayout = (RelativeLayout) findViewById(R.id.second_layout);
        thirdImg = (ImageView) findViewById(R.id.third_img);
        thirdText = (TextView) findViewById(R.id.third_text);
        thirdLayout = (RelativeLayout) findViewById(R.id.third_layout);
        endImg = (ImageView) findViewById(R.id.end_img);
        fourText = (TextView) findViewById(R.id.four_text);
        fourLayout = (RelativeLayout) findViewById(R.id.four_layout);
        createStep = (UnionCreateStepView) findViewById(R.id.create_step);
    }


    /**
     * 显示创建圈子的视图
     *
     * @param stepId 创建到的那一步
     */
    public void showCreateStepView(int stepId) {
        // Cases are cumulative: 3 highlights steps 2 and 3, and 4 highlights steps 2, 3 and 4.
        // Step 1, values above 4 and any other value match no case and change nothing. Calling
        // with a smaller step after a larger one leaves the later steps highlighted, since nothing
        // resets them.
        switch (stepId) {
            case 2:
                showSecondImg();
                break;

            case 3:
                showSecondImg();
                showThirdImg();
                break;

            case 4:
                showSecondImg();
                showThirdImg();
                showFourImg();
                break;
        }
    }

    /**
     * Each show method swaps one step's icon for its selected drawable and sets its label to
     * black_333333. The fourth step's icon is endImg. None of these methods restores the
     * unselected look.
     */
    private void showFourImg() {
        endImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.union_create_four_select_icon));
        fourText.setTextColor(getContext().getResources().getColor(R.color.black_333333));
    }

    private void showThirdImg() {
        thirdImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.union_create_third_select_icon));
        thirdText.setTextColor(getContext().getResources().getColor(R.color.black_333333));
    }

    private void showSecondImg() {
        secondImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.union_create_second_select_icon));
        secondText.setTextColor(getContext().getResources().getColor(R.color.black_333333));
    }
}
