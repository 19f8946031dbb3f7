package com.bellalia.common;

import android.app.Application;

import com.bellalia.router.simpleImpl.DApplicationLike;
import com.pqixing.annotation.LaunchAppLike;

/**
 * The common module's entry for the router's module start-up; CommonAppLike.app is the
 * application.
 */
@LaunchAppLike
public class CommonAppLike extends DApplicationLike {

    @Override
    public void onCreateOnUI(Application application) {
    }

    @Override
    public void onCreateOnThread(Application application) {
    }

    @Override
    public void onVirtualCreate(Application application) {
    }

    @Override
    public String getModuleName() {
        return "CommonAppLike";
    }
}
