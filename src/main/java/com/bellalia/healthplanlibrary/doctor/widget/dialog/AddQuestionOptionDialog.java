/*
 * Shows a centred modal dialog where the user types the text of one question option and picks one
 * of three warning levels for it. setData loads an existing option, or resets to empty text at the
 * normal level when given null. It then copies those values into the views through initData, which
 * onCreate also calls once the views exist. Because of this, setData must be called only after
 * show() has run onCreate. On confirm, non-empty text and the chosen level are written into the
 * loaded option, or into a new one. That option is handed to the listener with a flag that tells
 * an edit from an add.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.IllnessTrackQuestionBean;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

/**
 * 添加问题选项
 */
public class AddQuestionOptionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView cancleTv;
    private TextView okTv;

    private EditText contentEt;

    private TextView limitTv;

    private RadioGroup rg;

    private QuestionOptionListener questionOptionListener;

    /**
     * Null means the next confirm adds a new option; otherwise confirm overwrites this object in
     * place. A newly created option is also stored here, so a second confirm without another
     * setData call reports it as an edit.
     */
    private IllnessTrackQuestionBean.OptionsBean option;   // 选项
    private int editPosition;

    private  String optionContent; // 选项的内容
    /**
     * Starts at the normal level and is then set by setData and by the radio listener; onClick
     * copies it into the option.
     */
    private int warnType = WarnType.TYPE_NORMAL; // 选项的预警类型


    public AddQuestionOptionDialog(Context mContext, QuestionOptionListener questionOptionListener) {
        super(mContext, R.style.health_dialog);

        this.mContext = mContext;
        this.questionOptionListener = questionOptionListener;


        // Together these stop the back key and outside taps from closing the dialog, so only the
        // cancel and sure buttons end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * A null option selects add mode with blank text and normal level. A non-null option preloads
     * its name and level, for example level 3 checks the danger button.
     */
    public void setData(IllnessTrackQuestionBean.OptionsBean option,int editPosition){
        if (option != null){
            this.warnType = option.level;
            this.optionContent = option.name;
        }else {
            this.warnType = WarnType.TYPE_NORMAL;
            this.optionContent = "";
        }
        this.option = option;
        this.editPosition = editPosition;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_question_option);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Assigning flags replaces every flag already on the window and leaves only dim-behind,
        // with the background darkened by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;


        window.setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        cancleTv = (TextView) findViewById(R.id.cancel);
        cancleTv.setOnClickListener(this);


        okTv = (TextView) findViewById(R.id.sure);
        okTv.setOnClickListener(this);


        limitTv = (TextView) findViewById(R.id.tv_limit);
        contentEt = (EditText) findViewById(R.id.et_content);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 10, for example "3/10"; this code only displays
                // the count and does not cut the text.
                limitTv.setText(contentEt.getText().length() + "/10");
            }
        });

        rg = (RadioGroup) findViewById(R.id.rg);
        // Maps the checked button to a level; an id matching none of the three leaves warnType
        // unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.warn_normal){
                    warnType =WarnType.TYPE_NORMAL;
                }else if (checkedId == R.id.warn_exception){
                    warnType = WarnType.TYPE_EXCEPTION;
                }else if (checkedId == R.id.warn_danger){
                    warnType = WarnType.TYPE_DANGER;
                }
            }
        });

        // Pans the window so the input stays above the keyboard, and asks for the keyboard to open
        // with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                |WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);



        // Runs last because initData needs contentEt, limitTv and rg to be assigned already.
        initData();


    }

    private void initData() {

        if (!TextUtils.isEmpty(optionContent)){
            contentEt.setText(optionContent);
            // Puts the cursor after the preloaded text so typing continues at the end.
            contentEt.setSelection(contentEt.getText().length());
        }else {
            contentEt.setText("");
        }
        limitTv.setText(contentEt.getText().length() + "/10");

        // A level outside 1 to 3 checks no button here, and the group keeps its previous choice.
        // Checking a button also fires the listener, which writes the same level back.
        if (warnType == WarnType.TYPE_NORMAL){
            rg.check(R.id.warn_normal);
        }else if(warnType == WarnType.TYPE_EXCEPTION){
            rg.check(R.id.warn_exception);
        }

        if (warnType == WarnType.TYPE_DANGER){
            rg.check(R.id.warn_danger);
        }

        contentEt.requestFocus();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.sure) {
            // Only zero-length text is rejected; text made only of spaces passes and is passed on
            // as typed.
            String content = contentEt.getText().toString();
            if (TextUtils.isEmpty(content)){
                ToastUtil.showToast(mContext, "请填写选项内容");
            }else {
                CommonUitls.hideKeyboard(contentEt);
                // With no listener the dialog still closes, and no option is created or changed.
                if (questionOptionListener != null){

                    boolean isEdit;
                    if (option == null){
                        isEdit = false;
                        option = new IllnessTrackQuestionBean.OptionsBean();
                        option.level = warnType;
                        option.name = content;
                    }else {
                        isEdit = true;
                        option.level = warnType;
                        option.name = content;
                    }
                    questionOptionListener.onAddOption(option, isEdit);
                }

                dismiss();
            }
        }
    }


    public interface QuestionOptionListener{
        void onAddOption(IllnessTrackQuestionBean.OptionsBean option, boolean isEdit);
    }

    /**
     * The int levels stored in OptionsBean.level and matched against the three radio buttons.
     */
    public static class WarnType{

        /** 正常 */
        public static final int TYPE_NORMAL = 1;

        /** 异常 */
        public static final int TYPE_EXCEPTION = 2;

        /** 危险 */
        public static final int TYPE_DANGER = 3;

    }

    /**
     * Consuming every touch that reaches the dialog keeps touches from closing it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
