package com.bellalia.openbridges.utils;

import android.content.Context;

import com.bellalia.common.http.BaseAction;

/**
 * The request layer of the pay screens.
 */
public class QAAction extends BaseAction {

    public QAAction(Context context) {
        super(context);
    }
}
