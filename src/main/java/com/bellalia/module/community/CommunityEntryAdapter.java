/*
 * A singleton CommunityEntry for the community module that forwards meet clicks, with their action
 * and parameter unchanged, to AppImMsgHandler.handleMeet2. A holder class creates the single
 * instance on the first getInstance call.
 */
package com.bellalia.module.community;

import android.content.Context;

import com.bellalia.patientcircle.im.AppImMsgHandler;
import com.bellalia.patientcommunity.enter.CommunityEntry;

public class CommunityEntryAdapter extends CommunityEntry {
    private CommunityEntryAdapter(){
    }

    private static class CommunityEntryInner {
        private static final CommunityEntryAdapter INSTANCE = new CommunityEntryAdapter();
    }

    public static CommunityEntryAdapter getInstance(){
        return CommunityEntryAdapter.CommunityEntryInner.INSTANCE;
    }

    @Override
    public void onClickMeet(Context context, String action, String param) {
        AppImMsgHandler.handleMeet2(context, action, param);
    }
}
