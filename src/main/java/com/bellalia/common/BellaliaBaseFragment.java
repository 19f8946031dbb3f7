/*
 * Base for fragments that run numbered tasks through AsyncTaskManager with themselves as listener;
 * subclasses override doInBackground (null by default), onSuccess and onFailure. Context, activity
 * and dialog are set in onAttach, so showDialog, dismissDialog and request do nothing before
 * attach.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;

/**
 * Base fragment: its activity and context, a progress dialog and background tasks
 * (request(id) runs doInBackground, then onSuccess or onFailure).
 */
public class BellaliaBaseFragment extends Fragment implements OnDataListener {

    protected Activity mActivity;
    protected Context mContext;
    protected ProgressDialog mDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        // Built anew on each attach; taps outside it don't close it.
        mDialog = new ProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        // Asks the manager to cancel this fragment's requests before it goes away; skipped when
        // never attached.
        if (mContext != null) {
            AsyncTaskManager.getInstance(mContext).cancelRequest(this);
        }
        dismissDialog();
        super.onDestroy();
    }

    public void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    public void request(int taskId) {
        if (mContext != null) AsyncTaskManager.getInstance(mContext).request(taskId, this);
    }

    @Override
    public Object doInBackground(int taskId) throws HttpException {
        return null;
    }

    @Override
    public boolean onIntercept(int taskId, Object result) {
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            // Only a BaseResponse is checked, by its result code and message in NetCheckIntercept,
            // whose answer is returned; any other result gives false.
            return NetCheckIntercept.onIntercept(response.getResultCode(), response.getResultMsg());
        }
        return false;
    }

    @Override
    public void onSuccess(int taskId, Object result) {
    }

    @Override
    public void onFailure(int taskId, int errno, Object obj) {
        // Default failure handling only hides the dialog; an override that skips super leaves it
        // showing.
        dismissDialog();
    }
}
