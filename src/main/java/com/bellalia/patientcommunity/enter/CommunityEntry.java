package com.bellalia.patientcommunity.enter;

import android.content.Context;

/**
 * Hooks the app supplies to the community screens.
 */
public abstract class CommunityEntry {

    /**
     * A tap on a meeting or live entry: action is the meeting or live id, param its group id.
     */
    public abstract void onClickMeet(Context context, String action, String param);
}
