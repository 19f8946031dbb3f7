/*
 * Collects a drug quantity through an EditText in a centered modal dialog. Neither the back key
 * nor a touch outside closes it; only the cancel and sure buttons do. On open, the field takes
 * focus and the soft keyboard is requested. Sure with non-empty text hides the keyboard, dismisses
 * the dialog, clears the field and passes MiscUitl.parseInt of the text to InputNumberListener.
 * The drug and initNumber values are only stored for callers to read back; the dialog never uses
 * them itself.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ToOrderVO2;

public class InputDrugNumberDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView cancleTv, okTv;
    private EditText contentEt;
    private InputNumberListener inputNumberListener;

    public void setInputNumberListener(InputNumberListener inputNumberListener) {
        this.inputNumberListener = inputNumberListener;
    }

    /**
     * Lets a caller tie the dialog to the drug being edited and get it back in its number
     * callback.
     */
    private ToOrderVO2.DrugsBean drug;
    public void setDrug(ToOrderVO2.DrugsBean drug){
        this.drug = drug;
    }
    public ToOrderVO2.DrugsBean getDrug(){
        return drug;
    }

    /**
     * Stored and returned only; the field is not prefilled from it.
     */
    private int initNumber;

    public int getInitNumber() {
        return initNumber;
    }

    public void setInitNumber(int initNumber) {
        this.initNumber = initNumber;
    }
    // 在构造方法里进行基础设置
    public InputDrugNumberDialog(Context context) {
        super(context, R.style.union_dialog);
        this.mContext = context;
        // With cancelable false, the back key does nothing.
        setCancelable(false);// 点击外部不可dismiss
        setCanceledOnTouchOutside(false);
    }


    /***创建对话框布局时回调**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_number);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assignment overwrites any existing window flags, so only the background dim remains.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancleTv = (TextView) findViewById(R.id.cancel);
        cancleTv.setOnClickListener(this);
        okTv = (TextView) findViewById(R.id.sure);
        okTv.setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.et_content);
        // STATE_VISIBLE asks for the keyboard once the window gains focus, and ADJUST_PAN moves
        // the window rather than resizing it. Together with requestFocus in initData, the field is
        // ready for typing on open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initData();
    }

    private void initData() {
        contentEt.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();
        } else if (i == R.id.sure) {
            String content = contentEt.getText().toString();
            // Empty text only shows a toast and keeps the dialog open; any non-empty text goes to
            // parseInt as typed.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(mContext, "请输入药品数量");
            } else {
                hideKeyboard(contentEt);
                dismiss();
                // Cleared after dismiss so a reused instance reopens with an empty field.
                contentEt.setText("");
                if(inputNumberListener != null){
                    // The listener runs after dismiss, so it can safely show this dialog again.
                    inputNumberListener.onInputNumber(MiscUitl.parseInt(content));
                }
            }
        }
    }

    public interface InputNumberListener{
        void onInputNumber(int number);
    }

    /**
     * Static helper that takes the input service from the view's context; it does nothing when
     * that service is missing.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Consumes every touch the dialog's own views do not handle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


}
