package com.bellalia.patientcircle.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.HttpCommClient;

/**
 * Sends a patient's check result (check item, time, note, pictures) to the order's chat.
 * One shared instance until onDestory.
 */
public class CheckProjectHelper {

    private static final int COMMIT_CHECK_PROJECT = 2;

    private static CheckProjectHelper helper;

    private final Context context;
    private CheckProjectListener.SetCheckProject listener;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != COMMIT_CHECK_PROJECT || listener == null) {
                return;
            }
            if (msg.arg1 == 1) {
                if (msg.obj instanceof BaseResponse) {
                    listener.commitCheckProject(((BaseResponse) msg.obj).isSuccess());
                } else {
                    listener.onFailed(context.getResources().getString(R.string.data_failed));
                }
            } else {
                listener.onFailed(msg.obj instanceof String ? (String) msg.obj
                        : context.getResources().getString(R.string.data_failed));
            }
        }
    };

    private CheckProjectHelper(Activity activity, CheckProjectListener.SetCheckProject listener) {
        this.context = activity;
        this.listener = listener;
    }

    /** The shared helper; once it exists later calls keep the first activity and listener. */
    public static CheckProjectHelper getHelper(Activity activity, CheckProjectListener.SetCheckProject listener) {
        if (helper == null) {
            synchronized (CheckProjectHelper.class) {
                if (helper == null) {
                    helper = new CheckProjectHelper(activity, listener);
                }
            }
        }
        return helper;
    }

    /** checkTime in epoch milliseconds; pics the picture addresses joined with commas. */
    public void commitCheckProject(String gid, String orderId, String checkupId, String checkupName,
                                   long checkTime, String result, String pics) {
        HttpCommClient.getInstance().commitCheckProject(context, handler, COMMIT_CHECK_PROJECT,
                gid, orderId, checkupId, checkupName, checkTime, result, pics);
    }

    public void onDestory() {
        listener = null;
        helper = null;
    }
}
