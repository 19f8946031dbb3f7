/*
 * Adds a non-cancelable progress dialog to a CommonCallBack, shown in onStart and dismissed in
 * onComplete, so the caller must invoke both hooks in that order.
 */
package com.bellalia.yiyaoren.videomeeting.utils.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

public abstract class LoadingCommonCallBack<T> extends CommonCallBack<T> {

    private ProgressDialog progressDialog;

    public LoadingCommonCallBack(Context context) {
        progressDialog = getProgressDialog(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        progressDialog.show();
    }

    public void onComplete() {
        super.onComplete();
        progressDialog.dismiss();
    }

    /**
     * Called from the constructor while the field is still null, so each callback builds its own
     * dialog.
     */
    private ProgressDialog getProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new BellaliaProgressDialog(context);
        }
        progressDialog.setCancelable(false);
        return progressDialog;
    }

}
