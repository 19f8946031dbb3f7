/*
 * Bottom-anchored dialog that lets the user pick one of three group-join modes: anyone may join,
 * administrator review, or registration information required. The constructor stores the current
 * mode as display text and whether the third option is offered. onCreate matches that text against
 * localized strings to show the matching check mark and record its index. Tapping a different row
 * reports the new and initial indexes to the listener from setOnDialogResultListener. Tapping the
 * row already selected just dismisses. onClick calls the listener unchecked, so it has to be set
 * before the dialog is shown.
 */
package com.bellalia.imsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellalia.imsdk.R;

public class SelectAddGroupTypeDialog extends Dialog implements View.OnClickListener {

    private LinearLayout rootLayout;
    private RelativeLayout all_add_ray;
    private RelativeLayout check_add_ray;
    private RelativeLayout sign_up_add_ray;

    private ImageView all_iv_select;
    private ImageView check_iv_select;
    private ImageView sign_up_iv_select;

    private TextView tv_all_add_group;
    private TextView tv_check_add_group;
    private TextView tv_sign_up_add_group;
    private TextView cancel_text_view;

    private TextView cancelTextView;
    private String mSelect;
    private Context mContext;
    private boolean mShowGroupSeniorAudit;
    /**
     * Index of the mode matching mSelect: 0 anyone, 1 administrator review, 2 registration. It
     * stays -1 when mSelect is null or matches none of them, so any row tapped then counts as a
     * change.
     */
    private int mInitPostion = -1;

    public SelectAddGroupTypeDialog(@NonNull Context context) {
        super(context,R.style.AddGroupDialogTheme);
        mContext = context;
    }

    /**
     * select is compared by text to localized resource strings, so it must be the display string
     * in the current locale, not a code.
     */
    public SelectAddGroupTypeDialog(@NonNull Context context,String select,boolean showGroupSeniorAudit) {
        super(context,R.style.AddGroupDialogTheme);
        mContext = context;
        mSelect = select;
        mShowGroupSeniorAudit = showGroupSeniorAudit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_add_group_type);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        all_add_ray = (RelativeLayout) findViewById(R.id.all_add_ray);
        all_add_ray.setOnClickListener(this);
        all_iv_select = (ImageView) findViewById(R.id.all_iv_select);
        tv_all_add_group = (TextView) findViewById(R.id.tv_all_add_group);
        check_add_ray = (RelativeLayout) findViewById(R.id.check_add_ray);
        check_add_ray.setOnClickListener(this);
        check_iv_select = (ImageView) findViewById(R.id.check_iv_select);
        tv_check_add_group = (TextView) findViewById(R.id.tv_check_add_group);
        sign_up_add_ray = (RelativeLayout) findViewById(R.id.sign_up_add_ray);
        sign_up_add_ray.setOnClickListener(this);
        sign_up_iv_select = (ImageView) findViewById(R.id.sign_up_iv_select);
        tv_sign_up_add_group = (TextView) findViewById(R.id.tv_sign_up_add_group);
        cancel_text_view = findViewById(R.id.cancel_text_view);
        // GONE rather than INVISIBLE, so the hidden third row takes no space in the sheet.
        if (mShowGroupSeniorAudit){
            sign_up_add_ray.setVisibility(View.VISIBLE);
        }else{
            sign_up_add_ray.setVisibility(View.GONE);
        }
        // Mark the currently selected join type
        if (mContext.getString( R.string.im_allow_anyone_to_add_groups).equals(mSelect)){
            all_iv_select.setVisibility(View.VISIBLE);
            check_iv_select.setVisibility(View.GONE);
            sign_up_iv_select.setVisibility(View.GONE);
            mInitPostion = 0;
        }else if (mContext.getString( R.string.im_audited_by_the_administrator).equals(mSelect)){
            all_iv_select.setVisibility(View.GONE);
            check_iv_select.setVisibility(View.VISIBLE);
            sign_up_iv_select.setVisibility(View.GONE);
            mInitPostion = 1;
        }else if (mContext.getString( R.string.im_registration_information_required).equals(mSelect)){
            all_iv_select.setVisibility(View.GONE);
            check_iv_select.setVisibility(View.GONE);
            sign_up_iv_select.setVisibility(View.VISIBLE);
            mInitPostion = 2;
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning flags replaces any window flags the theme set, leaving dimming as the only
        // one; dimAmount 0.5 darkens the screen behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        // Anchors the sheet to the bottom, full width and as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancel only dismisses; no result reaches the listener.
        cancel_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Example: the initial mode is administrator review (1). Tapping all_add_ray calls
        // onDialogResult(0, 1), and the dialog stays open. Tapping check_add_ray instead dismisses
        // without a callback.
        int id = view.getId();
        if (id == R.id.all_add_ray) {
            if (mInitPostion != 0) {
                onDialogResultListener.onDialogResult(0,mInitPostion);
            }else {
                dismiss();
            }
        } else if (id == R.id.check_add_ray) {
            if (mInitPostion != 1) {
                onDialogResultListener.onDialogResult(1,mInitPostion);
            }else {
                dismiss();
            }
        } else if (id == R.id.sign_up_add_ray) {
            if (mInitPostion != 2) {
                onDialogResultListener.onDialogResult(2,mInitPostion);
            }else {
                dismiss();
            }
        }
    }

    private OnDialogResultListener onDialogResultListener;
    /**
     * select is the tapped index, and inti is the initial index, which can be -1.
     */
    public interface OnDialogResultListener{
        public void onDialogResult(int select,int inti);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener){
        this.onDialogResultListener = onDialogResultListener;
    }
}
