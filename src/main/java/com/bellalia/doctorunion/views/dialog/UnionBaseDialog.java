/*
 * Provides a bottom-anchored action sheet with up to four labeled buttons and a cancel button, for
 * direct use or for subclasses. The constructors only store the labels. onCreate sets the layout
 * and the window, then initView looks up the views, routes every button to onClick and shows only
 * the rows whose label is non-empty. onClick forwards each button click to the listener stored
 * through the matching setter, when one is set, and reports every click to ViewTrack. Only cancel
 * closes the dialog by itself; the four row buttons leave closing to their listeners.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.doctorunion.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionBaseDialog extends Dialog implements View.OnClickListener{
    // Join point metadata used for click tracking
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * These protected views are assigned only in initView, so they are null until onCreate has
     * run; a subclass can use them after calling super.onCreate.
     */
    protected TextView bottomTitleTxt;
    protected View titleLineView;

    protected LinearLayout titleLayout;
    protected LinearLayout firstLayout;
    protected Button firstBtn;
    protected LinearLayout secondLayout;
    protected Button secondBtn;
    protected LinearLayout thirdLayout;
    protected Button thirdBtn;
    protected LinearLayout fourLayout;
    protected Button fourBtn;
    protected Button cancelBtn;

    /**
     * Read at click time, so a listener can be set before or after the dialog is shown; while one
     * is null, its button only produces a tracking report.
     */
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;
    private View.OnClickListener thirdListener;
    private View.OnClickListener fourListener;
    private View.OnClickListener cancelListener;

    protected View rootView;
    /**
     * No setter changes these labels and only initView reads them, so a row's text and visibility
     * are fixed once the dialog has been created.
     */
    private String firstStr;
    private String secondStr;
    private String thirdStr;
    private String fourStr;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("UnionBaseDialog.java", UnionBaseDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.views.dialog.UnionBaseDialog",
                        "android.view.View", "view", "", "void"), 96);
    }

    /**
     * With no labels all four rows are hidden and only the cancel button shows.
     */
    public UnionBaseDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
    }

    public UnionBaseDialog(@NonNull Context context,String first) {
        super(context, R.style.bottom_dialog);
        this.firstStr = first;
    }

    /**
     * For example, ("Camera", "Album") shows the first and second rows and hides the third and
     * fourth.
     */
    public UnionBaseDialog(@NonNull Context context,String first,String second) {
        super(context, R.style.bottom_dialog);
        this.firstStr = first;
        this.secondStr = second;
    }

    public UnionBaseDialog(@NonNull Context context,String first,String second,String third) {
        super(context, R.style.bottom_dialog);
        this.firstStr = first;
        this.secondStr = second;
        this.thirdStr = third;
    }

    public UnionBaseDialog(@NonNull Context context,String first,String second,String third,String four) {
        super(context, R.style.bottom_dialog);
        this.firstStr = first;
        this.secondStr = second;
        this.thirdStr = third;
        this.fourStr = four;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_base_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment replaces all existing window flags with the dim flag alone; 0.5 darkens
        // the content behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because initView looks up views in that layout.
        initView();
    }

    @Override
    public void onClick(View view) {
        // Created before any branch so that the finally block reports every click, whichever view
        // it came from.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // None of the four row branches calls dismiss; a listener must close the dialog itself
            // if it should close.
            if(view.getId() == R.id.first_btn){
                if(firstListener != null){
                    firstListener.onClick(view);
                }
            }else if(view.getId() == R.id.second_btn){
                if(secondListener != null){
                    secondListener.onClick(view);
                }
            }else if(view.getId() == R.id.third_btn){
                if(thirdListener != null){
                    thirdListener.onClick(view);
                }
            }else if(view.getId() == R.id.four_btn){
                if(fourListener != null){
                    fourListener.onClick(view);
                }
            }else if(view.getId() == R.id.cancelBtn){
                // The cancel listener runs before dismiss, so it still sees the dialog as showing.
                if(cancelListener != null){
                    cancelListener.onClick(view);
                }
                dismiss();
            }
        } finally {
            // Inside finally, so tracking still runs when a listener throws.
            ViewTrack.aspectOf().onClick(point);
        }
    }

    private void initView(){
        bottomTitleTxt = (TextView) findViewById(R.id.bottom_title_txt);
        titleLineView = findViewById(R.id.title_line_view);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);

        firstBtn = (Button) findViewById(R.id.first_btn);
        firstBtn.setOnClickListener(this);
        firstLayout = (LinearLayout) findViewById(R.id.first_layout);

        secondBtn = (Button) findViewById(R.id.second_btn);
        secondBtn.setOnClickListener(this);
        secondLayout = (LinearLayout) findViewById(R.id.second_layout);

        thirdBtn = (Button) findViewById(R.id.third_btn);
        thirdBtn.setOnClickListener(this);
        thirdLayout = (LinearLayout) findViewById(R.id.third_layout);

        fourBtn = (Button) findViewById(R.id.four_btn);
        fourBtn.setOnClickListener(this);
        fourLayout = (LinearLayout) findViewById(R.id.four_layout);

        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);

        // TextUtils.isEmpty is true for both null and "", so an omitted or empty label hides its
        // row with GONE, which also frees its space.
        if(TextUtils.isEmpty(firstStr)){
            firstLayout.setVisibility(View.GONE);
        }else{
            firstLayout.setVisibility(View.VISIBLE);
            firstBtn.setText(firstStr);
        }
        if(TextUtils.isEmpty(secondStr)){
            secondLayout.setVisibility(View.GONE);
        }else{
            secondLayout.setVisibility(View.VISIBLE);
            secondBtn.setText(secondStr);
        }
        if(TextUtils.isEmpty(thirdStr)){
            thirdLayout.setVisibility(View.GONE);
        }else{
            thirdLayout.setVisibility(View.VISIBLE);
            thirdBtn.setText(thirdStr);
        }
        if(TextUtils.isEmpty(fourStr)){
            fourLayout.setVisibility(View.GONE);
        }else{
            fourLayout.setVisibility(View.VISIBLE);
            fourBtn.setText(fourStr);
        }
    }

    public View.OnClickListener getFirstListener() {
        return firstListener;
    }

    public void setFirstListener(View.OnClickListener firstListener) {
        this.firstListener = firstListener;
    }

    /**
     * These access the second button's listener that onClick reads.
     */
    public View.OnClickListener getSencodListener() {
        return secondListener;
    }

    public void setSencodListener(View.OnClickListener secondListener) {
        this.secondListener = secondListener;
    }

    public View.OnClickListener getThirdListener() {
        return thirdListener;
    }

    public void setThirdListener(View.OnClickListener thirdListener) {
        this.thirdListener = thirdListener;
    }

    public View.OnClickListener getFourListener() {
        return fourListener;
    }

    public void setFourListener(View.OnClickListener fourListener) {
        this.fourListener = fourListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
