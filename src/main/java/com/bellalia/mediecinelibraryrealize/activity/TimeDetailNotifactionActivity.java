package com.bellalia.mediecinelibraryrealize.activity;

import com.bellalia.patientcircle.ui.me.AlarmDialogFullScreenActivity;

/**
 * The reminder screen a drug reminder's notification opens (or that opens over the lock screen):
 * the full-screen reminder with its snooze and "taken" buttons, for the "alarm" extra.
 */
public class TimeDetailNotifactionActivity extends AlarmDialogFullScreenActivity {
}
