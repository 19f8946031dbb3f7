package com.bellalia.patientcircle.utils;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.entity.AnyEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bellalia.patient.login.utils.PatientLoginConstants;

/**
 * 需要登录的点击事件通用类: a guest goes to the login screen first, and the click is replayed
 * once login succeeds (event EVENT_BUS_SIGN_IN).
 */
public abstract class CustomOnClickListener implements View.OnClickListener {

    private View mView;

    @Override
    public void onClick(View v) {
        if (LoginHelper.isGuest()) {
            mView = v;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                // A view whose screen closes without a sign-in (the user backs out of the login
                // screen) lets go of the bus and the view, so nothing holds the closed screen.
                v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        view.removeOnAttachStateChangeListener(this);
                        if (EventBus.getDefault().isRegistered(CustomOnClickListener.this)) {
                            EventBus.getDefault().unregister(CustomOnClickListener.this);
                        }
                        mView = null;
                    }
                });
                // Back on the tapped screen, the login screen has closed: a sign-in has replayed
                // the click by then, so one still waiting is dropped and no later sign-in replays it.
                v.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            v.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            if (EventBus.getDefault().isRegistered(CustomOnClickListener.this)) {
                                EventBus.getDefault().unregister(CustomOnClickListener.this);
                            }
                            mView = null;
                        }
                    }
                });
            }
            Intent intent = new Intent(v.getContext(), LoginActivity.class);
            intent.putExtra("nextStep", true);
            v.getContext().startActivity(intent);
        } else {
            onClick2(v);
        }
    }

    public abstract void onClick2(View v);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null || event.what != PatientLoginConstants.EVENT_BUS_SIGN_IN) {
            return;
        }
        EventBus.getDefault().unregister(this);
        if (mView != null) {
            View view = mView;
            mView = null;
            onClick(view);
        }
    }
}
