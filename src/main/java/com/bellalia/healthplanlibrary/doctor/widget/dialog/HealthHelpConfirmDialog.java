/*
 * Shows a centered confirmation dialog whose title, body text and button labels depend on an
 * integer type given at construction. onCreate sets fixed texts for types 1, 2, 4 and 5. Type 3
 * also changes the image and the confirm label, and renders message as HTML. Confirm only forwards
 * to confirmListener; cancel forwards to cancelListener and then closes the dialog.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HealthHelpConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button btn_confirm, btn_cancel;
    private TextView tv_tips_txt, tv_tips_title;
    private View.OnClickListener confirmListener, cancelListener;
    private ImageView img_tips;
    /**
     * 弹窗类型: 1-确定处理弹出框 2-处理完成弹窗 3-咨询记录弹窗 4-确定处理弹出框2 5-处理完成弹窗2
     */
    private int type = 1;
    /**
     * Only read for type 3; the other types ignore it.
     */
    private String message;

    /**
     * type picks the texts onCreate applies, and message is the HTML body used for type 3.
     */
    public HealthHelpConfirmDialog(Context context, String message, int type) {
        super(context, R.style.health_dialog);
        this.mContext = context;
        this.message = message;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_health_helpconfrim);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags keeps only dim-behind; dimAmount 0.5 darkens what is behind to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Sized to its content in both directions and centered.
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        img_tips = (ImageView) this.findViewById(R.id.img_tips);
        tv_tips_txt = (TextView) this.findViewById(R.id.tv_tips_txt);
        tv_tips_title = (TextView) this.findViewById(R.id.tv_tips_title);

        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        // The checks are independent, so a type outside 1 to 5 keeps every text from the layout.
        // Only type 3 changes the confirm label and the image; types 1, 2, 4 and 5 keep the
        // layout's confirm text.
        if (type == 1) {
            tv_tips_title.setText("确定处理");
            btn_cancel.setText("取消");
            tv_tips_txt.setText("您确定解决了患者本次的求助了吗？确定后，系统将代表您发一条消息给患者。");
        }
        // Types 2 and 5 label cancel with a postpone wording instead of a plain cancel.
        if (type == 2) {
            tv_tips_title.setText("处理完成");
            btn_cancel.setText("暂不处理");
            tv_tips_txt.setText("您刚才拨打了患者的电话，是否确定处理了患者的“求助/病情跟踪告警”问题。");
        }
        if (type == 4) {
            tv_tips_title.setText("确定处理");
            btn_cancel.setText("取消");
            tv_tips_txt.setText("您确定解决了患者病情反馈问题吗？确定后，系统将代表您发一条消息给患者。");
        }
        if (type == 5) {
            tv_tips_title.setText("处理完成");
            btn_cancel.setText("暂不处理");
            tv_tips_txt.setText("您刚才回复了患者，是否确定处理了患者的“求助/病情跟踪告警”问题。");
        }
        if (type == 3) {
            img_tips.setBackgroundResource(R.drawable.illness_following);
            tv_tips_title.setText("咨询记录");
            btn_cancel.setText("返回文本提示");
            btn_confirm.setText("电话联系");
            // message is parsed as HTML, so markup in it is rendered as styled text.
            tv_tips_txt.setText(Html.fromHtml(message));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching the dialog outside its views closes it and is consumed.
        dismiss();
        return true;
    }

    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("HealthHelpConfirmDialog.java", HealthHelpConfirmDialog.class);
        // Static descriptor of onClick, reused for each click's join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthHelpConfirmDialog", "android.view.View", "v", "", "void"), 121);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

        try {
            int id = v.getId();
            // Confirm does not close the dialog; confirmListener must dismiss it if it should
            // close.
            if (id == R.id.btn_confirm) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            } else if (id == R.id.btn_cancel) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                // Runs after cancelListener and even when none is set, so cancel always closes the
                // dialog.
                dismiss();
            }
        } finally {
            // Reports the click to ViewTrack even when a listener throws.
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }


    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    /**
     * Read at click time, so it can be set before or after the dialog is shown.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

}
