package com.bellalia.patientcircle.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.imsdk.entity.event.NewMsgEvent;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.AnyEventType;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.widget.MsgSessionListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bellalia.patient.login.utils.PatientLoginConstants;

/**
 * Message session list. It is registered with EventBus from onCreate to onDestroy, so its handlers
 * can fire while the fragment is hidden.
 */
public class MsgFragment extends BaseFragment {
    private static final String TAG = MsgFragment.class.getSimpleName();
    private int unreadPendCount = 0;
    private int meetingCount = 0;
    private MsgSessionListView lv;
    private View toolLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity.setTheme(R.style.ActionSheetStyleiOS7);
        initView(view);
        setData();
        EventBus.getDefault().post(new UnreadEvent(88002, 0));
    }

    private void initView(View view) {
        lv = (MsgSessionListView) view.findViewById(R.id.list_view);
        // A count set through updatePendingUnReadCount before the view existed is applied here.
        lv.updatePendingUnReadCount(unreadPendCount);
        lv.setDividerHeight(0);
        lv.noUseFolder = true;
        toolLayout = view.findViewById(R.id.toolLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBar();
            View statusLayout = view.findViewById(R.id.statusLayout);
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            // Sizes the statusLayout spacer to the status bar height, only on KitKat and later.
            layoutParams.height= StatusBarCompat.getStatusBarHeight(mActivity);
        }
    }

    private void setStatusBar() {
        setStatusBarModeLightFullScreen(false);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setData();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_msg;
    }

    public void onResume() {
        super.onResume();
        // onHiddenChanged also calls setData, so hidden fragments skip the refresh here and get it
        // when shown.
        if(!isHidden()){
            setData();
        }
        if(!LoginHelper.isGuest()){
            if(lv!=null)
                lv.updateView();
        }
    }

    private void setData() {
        setStatusBar();
        if (LoginHelper.isGuest()) {
            guestMode();
        } else {
            setUiData();
        }
    }

    /**
     * Guests get only the status bar change from setData: no unread events and no list update.
     */
    private void guestMode() {
        return;
    }

    private void setUiData() {
        EventBus.getDefault().post(new UnreadEvent(88005, 0));
        EventBus.getDefault().post(new UnreadEvent(88006, 0));
        lv.updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null) {
            return;
        }
        // Only event code EVENT_BUS_SIGN_IN reloads the list data and re-runs setData; other codes are
        // ignored.
        if (PatientLoginConstants.EVENT_BUS_SIGN_IN == event.what) {
            lv.updateDao();
            setData();
        }
    }

    /**
     * The count is kept so that initView can apply it later, and it is pushed to the list now only
     * when the view exists.
     */
    public void updatePendingUnReadCount(int count) {

        this.unreadPendCount = count;

        if (null != lv) {

            lv.updatePendingUnReadCount(this.unreadPendCount);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMsgEvent event){
        if(lv != null){
            lv.updateView();
        }
    }

}
