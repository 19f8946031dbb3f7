package com.bellalia.common;

import android.app.Application;

import com.bellalia.router.DcApplication;

/**
 * Base of the app's Application: gives every module the application instance.
 */
public abstract class BellaliaBaseApplication extends DcApplication {

    public static Application getApplicationInstance() {
        return app;
    }
}
