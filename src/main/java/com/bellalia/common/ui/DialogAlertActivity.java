/*
 * Shows a one-button alert from any code path by starting this activity with the message and type
 * as extras. The activity only hosts the dialog and finishes when the dialog is dismissed, whether
 * by the button, back, or a touch outside it.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;

/** Shows a message in a dialog from anywhere, over whatever screen is on top. */
public class DialogAlertActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TYPE = "type";

    /** type travels with the message, for screens that tell kinds of alert apart. */
    public static void openDialog(String message, int type) {
        // Starts from the top activity when there is one, otherwise from the application. The
        // application is not an Activity, so that launch needs FLAG_ACTIVITY_NEW_TASK.
        Context context = AppManager.getAppManager().currentActivity();
        if (context == null) context = BellaLiaApplication.getUniqueInstance();
        Intent intent = new Intent(context, DialogAlertActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_MESSAGE))
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Finishing on dismiss stops an empty host activity from staying on screen
                        // once the dialog closes.
                        finish();
                    }
                })
                .show();
    }
}
