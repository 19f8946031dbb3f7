package com.bellalia.openbridges.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog of the pay screens.
 */
public class CommentLoadingDialog extends ProgressDialog {

    public CommentLoadingDialog(Context context) {
        super(context);
    }
}
