/*
 * Bottom-anchored dialog with one action button whose label and background reflect a record
 * status, reporting button clicks and back presses to an optional ProfileStateListener.
 * setRecordStatus stores the status that a click later passes on, and it writes to the button
 * view, so onCreate must have run before it is called.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.patientcircle.R;

public class ProfileStateForHealthManageDialog extends Dialog implements View.OnClickListener {
    private TextView tipTv, statvTv;
    private Context mContext;
    private int recordStatus;
    private ProfileStateListener profileStateListener;

    public ProfileStateForHealthManageDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
        // Only 1 and 2 change the button; any other value is still stored and reported on click
        // but leaves the text and background as they were.
        if (recordStatus == 1) {
            statvTv.setText("提交档案");
            statvTv.setBackgroundResource(R.drawable.bg_btn_blue_18);
        } else if (recordStatus == 2) {
            statvTv.setText("等待医生接受档案");
            statvTv.setBackgroundResource(R.drawable.bg_btn_gray_18);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profile_state_for_health_manage_);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(windowParams);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height of the content.
        window.setLayout(-1, -2);

        tipTv = findViewById(R.id.tv_tip);
        statvTv = findViewById(R.id.tv_state);
        statvTv.setOnClickListener(this);
        setCancelable(true);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Without a listener this returns false and back cancels the dialog as usual; with
                // one, both down and up events are consumed and onBack fires once, on ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_BACK && profileStateListener != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) profileStateListener.onBack();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_state) {
            if (profileStateListener != null) {
                profileStateListener.onClickProfileState(recordStatus);
            }
        }
    }

    public void setProfileStateListener(ProfileStateListener profileStateListener) {
        this.profileStateListener = profileStateListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch skips Dialog's own outside-touch handling, so a tap outside the
        // window does not cancel it even though the dialog is cancelable.
        return true;
    }

    public interface ProfileStateListener {
        void onBack();

        void onClickProfileState(int recordStatus);
    }
}
