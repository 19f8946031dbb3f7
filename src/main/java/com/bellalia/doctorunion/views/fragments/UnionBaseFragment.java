/*
 * Gives MVP fragments a typed presenter, created once in onCreate from getRealPresenter through
 * PresenterInitUtil. It also replays onResume and onPause when the fragment is shown or hidden
 * through hide and show or through pager visibility hints. lastOnResume records when onResume last
 * ran, and both visibility paths skip a resume that comes less than 1000 ms after it.
 */
package com.bellalia.doctorunion.views.fragments;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.PresenterInitUtil;
import com.bellalia.common.views.fragment.MVPBaseFragment;

public abstract class UnionBaseFragment<P extends BaseContract.IPresenter> extends MVPBaseFragment {
    protected P mPresenter;
    private long lastOnResume = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast is unchecked, so if the created object does not match P, the error shows up
        // where mPresenter is used.
        mPresenter = (P) PresenterInitUtil.createPresenter(this, getRealPresenter());
    }

    @Override
    public void onResume() {
        // Stamped before super.onResume, so a resume triggered by the visibility handlers also
        // refreshes the time.
        lastOnResume = System.currentTimeMillis();
        super.onResume();
        Log.d("MedicalBaseFragment", "onResume: name = " + getClass().getSimpleName() + " time = " + System.currentTimeMillis());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The one-second guard applies only to onResume; hiding always triggers onPause, and a
        // pause clears the timestamp so the next show resumes again.
        if (getView() != null && (hidden || System.currentTimeMillis() - lastOnResume >= 1000)) {  //距上次onResume不足1秒时不再重复触发
            if (hidden) {
                onPause();
                lastOnResume = 0;
            } else {
                onResume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors onHiddenChanged with the flag inverted, and nothing is replayed before the view
        // exists. Becoming invisible always pauses and zeroes the stamp, while becoming visible
        // 400 ms after onResume is skipped.
        if (getView() != null && (!isVisibleToUser || System.currentTimeMillis() - lastOnResume >= 1000)) {  //距上次onResume不足1秒时不再重复触发
            if (isVisibleToUser) {
                onResume();
            } else {
                onPause();
                lastOnResume = 0;
            }
        }
    }
}
