/*
 * Relays each CommonUserUpdate posted on the default EventBus to a single listener. The first
 * getInstance call creates the instance and registers it with the bus, so no update is delivered
 * before then. setListener replaces any earlier listener rather than adding one.
 */
package com.bellalia.imsdk.service;

import com.bellalia.imsdk.entity.event.CommonUserUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Passes user info updates (CommonUserUpdate, e.g. from CommonUserInfoManager) to the one screen
 * listening.
 */
public class ImSimpleUserInfoManager {

    public interface SimpleUserChangeListener {
        void onUserChange();
    }

    private static ImSimpleUserInfoManager instance;
    private SimpleUserChangeListener listener;

    public static synchronized ImSimpleUserInfoManager getInstance() {
        if (instance == null) {
            instance = new ImSimpleUserInfoManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    public void setListener(SimpleUserChangeListener listener) {
        this.listener = listener;
    }

    @Subscribe
    public void onEvent(CommonUserUpdate event) {
        // The listener is read once into a local, so a concurrent setListener(null) cannot clear
        // it between the check and the call.
        SimpleUserChangeListener l = listener;
        if (l != null) {
            l.onUserChange();
        }
    }
}
