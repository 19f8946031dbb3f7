package com.bellalia.imsdk.activities;

import android.view.View;

import com.bellalia.common.BaseActivity;

/**
 * Base of the IM screens.
 */
public class ImBaseActivity extends BaseActivity {

    /** The title bar's left (back) button. */
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /** The title bar's right button, for the screens that have one. */
    public void onRightClick(View v) {
    }
}
