package com.bellalia.patientcircle.utils;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.entity.AnyEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bellalia.patient.login.utils.PatientLoginConstants;

/**
 * listview的item点击事件通用类
 */
public abstract  class CustomOnItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Guests are sent to LoginActivity instead of running onItemClick2; the click arguments
        // are kept so the same click can be replayed when event EVENT_BUS_SIGN_IN arrives.
        if (LoginHelper.isGuest()){
            mParent = parent;
            mView = view;
            mPosition = position;
            mId = id;
            // EventBus refuses a second registration of the same subscriber, so repeated guest
            // clicks must not register again.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
                // A list whose screen closes without a sign-in (the user backs out of the login
                // screen) lets go of the bus and its views, so nothing holds the closed screen.
                parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        if (EventBus.getDefault().isRegistered(CustomOnItemClickListener.this)) {
                            EventBus.getDefault().unregister(CustomOnItemClickListener.this);
                        }
                        mParent = null;
                        mView = null;
                    }
                });
                // Back on the list's screen, the login screen has closed: a sign-in has replayed
                // the click by then, so one still waiting is dropped and no later sign-in replays it.
                parent.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus) {
                            parent.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            if (EventBus.getDefault().isRegistered(CustomOnItemClickListener.this)) {
                                EventBus.getDefault().unregister(CustomOnItemClickListener.this);
                            }
                            mParent = null;
                            mView = null;
                        }
                    }
                });
            }
            Intent intent = new Intent(parent.getContext(), LoginActivity.class);
            intent.putExtra("nextStep", true);
            parent.getContext().startActivity(intent);
        }else {
            onItemClick2(parent, view, position, id);
        }
    }

    /**
     * Runs directly for logged-in users, and through the replayed click for guests once event
     * EVENT_BUS_SIGN_IN is received.
     */
    public abstract void onItemClick2(AdapterView<?> parent, View view, int position, long id);


    private AdapterView<?> mParent;
    private View mView;
    private int mPosition;
    private long mId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null) {
            return;
        }
        switch (event.what) {
            case PatientLoginConstants.EVENT_BUS_SIGN_IN:
                // Unregister before replaying, because performItemClick goes back through
                // onItemClick and may register again if the user is still a guest.
                EventBus.getDefault().unregister(this);
                if (null!= mParent){
                    mParent.performItemClick(mView, mPosition, mId);
                    mParent = null;
                    mView = null;
                }
                break;
            default:
                break;

        }
    }
}
