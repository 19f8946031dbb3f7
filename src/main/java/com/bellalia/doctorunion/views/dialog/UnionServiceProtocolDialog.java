/*
 * Displays a centered text dialog for a service protocol that closes only through its close image.
 * onCreate sets the layout, copies protocolStr into the content view in initView and then sizes
 * the window; setProtocolStr can replace the text later. The back and search keys, and touches
 * that reach the dialog itself, are consumed, so neither the back key nor a tap outside cancels
 * it.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.doctorunion.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionServiceProtocolDialog extends Dialog implements View.OnClickListener{
    // Join point metadata used for click tracking
    private static JoinPoint.StaticPart onClickStaticPart = null;

    protected ImageView closeImg;
    protected TextView titleText;
    protected TextView contentText;
    private Context context;
    private String protocolStr;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("UnionServiceProtocolDialog.java", UnionServiceProtocolDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.views.dialog.UnionServiceProtocolDialog",
                        "android.view.View", "view", "", "void"), 46);
    }

    public UnionServiceProtocolDialog(@NonNull Context context,String protocol) {
        super(context, R.style.union_dialog);
        this.context = context;
        this.protocolStr = protocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_dialog_doc_patient_service);
        View view = getWindow().getDecorView();
        initView(view);
        initWindow();
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // The close image is the only view registered with this listener, so this branch
            // handles every click that arrives here.
            if(view.getId() == R.id.close_img){
                dismiss();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and search, so they never cancel the dialog; every other
        // key gets the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode ==KeyEvent.KEYCODE_SEARCH ){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initView(View view){
        closeImg = (ImageView) view.findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);
        contentText = (TextView) view.findViewById(R.id.content_text);
        contentText.setText(protocolStr);
    }

    /**
     * Call only after onCreate has run, since contentText is assigned in initView and is null
     * before then.
     */
    public void setProtocolStr(String protocolStr){
        this.protocolStr = protocolStr;
        contentText.setText(protocolStr);
    }

    private void initWindow(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment replaces all existing window flags with the dim flag alone; the dialog
        // sits centered and sized to its content.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Never calls the superclass, so Dialog's default cancel-on-touch-outside handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
