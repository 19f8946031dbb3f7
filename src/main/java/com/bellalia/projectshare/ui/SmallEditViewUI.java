package com.bellalia.projectshare.ui;

import android.content.Context;
import android.os.Bundle;

/**
 * The one-line edit screen of the IM module, with the screen's context at hand for subclasses.
 */
public class SmallEditViewUI extends com.bellalia.imsdk.activities.SmallEditViewUI {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }
}
