package com.bellalia.common.widget;

import android.view.View;

import com.bellalia.common.toolbox.CommonUiTools;

/**
 * Click listener that runs its delegate only for a logged-in user; otherwise it opens the login
 * screen.
 */
public class LoginClick implements View.OnClickListener {

    private final View.OnClickListener delegate;

    private LoginClick(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public static LoginClick newClick(View.OnClickListener delegate) {
        return new LoginClick(delegate);
    }

    @Override
    public void onClick(View v) {
        if (!CommonUiTools.jumpToLoginIfNot(v.getContext())) {
            delegate.onClick(v);
        }
    }
}
