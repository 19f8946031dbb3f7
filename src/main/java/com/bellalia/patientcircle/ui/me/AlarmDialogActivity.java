/*
 * Keeps all of the full-screen alarm's behaviour but inflates the activity_alarm_dialog layout
 * instead.
 */
package com.bellalia.patientcircle.ui.me;

import com.bellalia.patientcircle.R;

public class AlarmDialogActivity extends AlarmDialogFullScreenActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarm_dialog;
    }
}
