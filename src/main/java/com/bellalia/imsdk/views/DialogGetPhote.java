/*
 * A title-less dialog pinned to the bottom of the screen at full width, with photo, camera and
 * cancel buttons. Any button closes it, and the first two then tell the listener which one was
 * chosen.
 */
package com.bellalia.imsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bellalia.imsdk.R;

/**
 * The bottom sheet to pick a picture from the album or take one.
 */
public class DialogGetPhote extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void btnPhotoClick(View view);

        void btnCameraClick(View view);
    }

    private final OnClickListener listener;

    public DialogGetPhote(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_dialog_get_photo);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener runs. Cancel therefore needs no branch of its own, and a
        // listener that opens the camera or album does so with the sheet already gone.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_photo) {
            listener.btnPhotoClick(v);
        } else if (v.getId() == R.id.btn_camera) {
            listener.btnCameraClick(v);
        }
    }
}
