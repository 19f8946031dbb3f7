/*
 * Builds and shows loading dialogs. Show and dismiss act only when the dialog's activity is not
 * finishing. The activity is found by unwrapping the dialog's context.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class ProgressDialogUtil {

    public static ProgressDialog init(Context context) {
        // Uses no title and the default loading message.
        return init(context, null, "加载中...");
    }

    public static ProgressDialog init(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) dialog.setTitle(title);
        dialog.setMessage(message);
        // Touching outside does not close it; the back key still can, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Creates a loading dialog for the context and shows it. */
    public static ProgressDialog show(Context context) {
        ProgressDialog dialog = init(context);
        show(dialog);
        return dialog;
    }

    public static void show(ProgressDialog dialog) {
        // Calling show on a visible dialog or one whose activity is finishing does nothing.
        if (dialog == null || dialog.isShowing() || !alive(dialog)) return;
        dialog.show();
    }

    public static void show(ProgressDialog dialog, String message) {
        if (dialog == null) return;
        dialog.setMessage(message);
        show(dialog);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && alive(dialog)) {
            dialog.dismiss();
        }
    }

    private static boolean alive(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps ContextWrappers until an Activity is found or the chain ends.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            Context base = ((android.content.ContextWrapper) context).getBaseContext();
            // Stops when a wrapper returns itself as its base, which would otherwise loop forever.
            if (base == context) break;
            context = base;
        }
        // A context that is not an Activity counts as alive.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
