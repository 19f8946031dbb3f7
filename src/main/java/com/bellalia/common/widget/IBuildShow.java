package com.bellalia.common.widget;

import android.content.Context;

/**
 * Something a debug build shows on screen.
 */
public interface IBuildShow {
    void show(Context context);
}
