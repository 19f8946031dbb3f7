/*
 * Makes hide/show and user-visible changes act like pause and resume for subclasses by calling
 * onPause and onResume directly, but ignores such a change within one second of the last onResume.
 */
package com.bellalia.patientcircle.fragments;

import com.bellalia.common.BaseFragment;

public abstract class PatientBaseFragment extends BaseFragment {
    private long lastOnResume = 0;

    @Override
    public void onResume() {
        // The synthetic onResume calls below also refresh this timestamp. For example, a show at 0
        // ms resumes, and a hide at 500 ms is skipped because 500 < 1000.
        lastOnResume = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Changes that arrive before the view exists are ignored.
        if (getView() != null) {
            if(System.currentTimeMillis() - lastOnResume >= 1000) {
                if (hidden) {
                    onPause();
                } else {
                    onResume();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            if(System.currentTimeMillis() - lastOnResume >= 1000) {
                if (isVisibleToUser) {//对用户可见
                    onResume();//再次主动调用onresume
                } else {//对用户不可见了
                    onPause();//主动调用onpause
                }
            }
        }
    }
}
