/*
 * Reports this module's name, YiyaorenVideoMeeting, to the DApplicationLike base class and leaves
 * both application creation hooks empty.
 */
package com.bellalia.yiyaoren.videomeeting;

import android.app.Application;

import com.bellalia.router.simpleImpl.DApplicationLike;

public class YiyaorenVideoMeetingLike extends DApplicationLike {
    @Override
    public String getModuleName() {
        return "YiyaorenVideoMeeting";
    }

    @Override
    public void onCreateOnUI(Application application) {

    }

    @Override
    public void onCreateOnThread(Application application) {
    }

}
