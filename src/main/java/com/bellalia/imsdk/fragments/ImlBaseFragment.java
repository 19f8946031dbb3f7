/*
 * Base fragment for the IM screens: it creates a progress dialog in onCreate, inflates the layout
 * returned by the overridable getLayoutResource, and turns hide/show and user-visibility changes
 * into onResume or onPause calls. Five lifecycle methods build an AspectJ join point and hand it
 * to a tracking aspect, so the static block must fill the join point parts before any of them run.
 * lastOnResume is shared by these methods as a one-second guard against doubled resume and pause.
 */
package com.bellalia.imsdk.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bellalia.analysis.track.FragmentStartTimeTack;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.imsdk.R;

import bellalia.aspectjx.track.FragmentTack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public abstract class ImlBaseFragment extends BellaliaBaseFragment {

    /**
     * Created in onCreate, so it is null before then; showDilog and dismissDialog skip it while
     * null.
     */
    public ProgressDialog mDialog;
    /**
     * Milliseconds of the last onResume; starting at 0 means the first hide or visibility change
     * always passes the one-second check.
     */
    private long lastOnResume = 0;

    static {
        // Runs once at class load to set the join point parts the methods below use.
        ajc$preClinit();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // Set before super.onResume, so a resume triggered by onHiddenChanged or
            // setUserVisibleHint also restarts the one-second window.
            lastOnResume = System.currentTimeMillis();
            super.onResume();
            Log.d("MadicalBaseFragment", "onResume: name = " + getClass().getSimpleName() + " time = " + System.currentTimeMillis());
        } finally {
            // In finally, so the tracking aspect is told even if super.onResume throws.
            FragmentStartTimeTack.aspectOf().onResume(point);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        // Called after super.onCreate, because the dialog needs the fragment's context.
        initProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        // The aspect is called before inflating, so it sees the call even when inflation then
        // fails.
        FragmentStartTimeTack.aspectOf().onCreateView(point);
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Subclasses override this to supply their own layout; the default is the shared IM base
     * layout.
     */
    public int getLayoutResource() {
        return R.layout.im_fragment_base_layout;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, Conversions.booleanObject(hidden));
        try {
            super.onHiddenChanged(hidden);
            // Skipped before the view exists and within one second of the last onResume. Example:
            // resumed at 5000 ms, hidden at 5600 ms gives 600 < 1000, so no onPause; hidden at
            // 6200 ms gives 1200, so onPause runs.
            if (getView() != null && (System.currentTimeMillis()
                - lastOnResume) >= 1 * 1000) {// 错层操作onResume无效，模拟Resume以及pause事件
                if (hidden) {
                    onPause();
                } else {
                    onResume();
                }
            }
        } finally {
            FragmentTack.aspectOf().onHiddenChanged(point);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.booleanObject(isVisibleToUser));
        try {
            super.setUserVisibleHint(isVisibleToUser);
            // Same guard as onHiddenChanged; becoming visible maps to onResume, which also resets
            // lastOnResume.
            if (getView() != null && (System.currentTimeMillis() - lastOnResume) >= 1 * 1000) {
                if (isVisibleToUser) {
                    onResume();
                } else {
                    onPause();
                }
            }
        } finally {
            FragmentTack.aspectOf().setUserVisibleHint(point);
        }
    }

    public void initViews() {
    }

    protected FragmentManager getSupportFragmentManager() {
        // Uses the host activity's manager; getActivity is null while detached, so call this only
        // while attached.
        return getActivity().getSupportFragmentManager();
    }

    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        // Tracking runs before super.onDestroyView, while the view still exists.
        FragmentStartTimeTack.aspectOf().onDestroyView(point);
        super.onDestroyView();
    }

    /**
     * Builds one static join point part per tracked method, recording its modifier flags, name,
     * declaring class, parameter types and names, and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ImlBaseFragment.java",
            ImlBaseFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onResume",
                "com.bellalia.imsdk.fragments.ImlBaseFragment", "", "",
                "", "void"), 26
        );
        ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onCreateView",
                "com.bellalia.imsdk.fragments.ImlBaseFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "",
                "android.view.View"), 40
        );
        ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onHiddenChanged",
                "com.bellalia.imsdk.fragments.ImlBaseFragment",
                "boolean", "hidden", "", "void"), 50
        );
        ajc$tjp_3 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "setUserVisibleHint",
                "com.bellalia.imsdk.fragments.ImlBaseFragment",
                "boolean", "isVisibleToUser", "", "void"), 59
        );
        ajc$tjp_4 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onDestroyView",
                "com.bellalia.imsdk.fragments.ImlBaseFragment", "", "",
                "", "void"), 79
        );
    }

    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(getContext());
        // Touches outside the dialog do not close it.
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismissDialog() {
        // The isShowing check makes repeated calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showDilog() {
        // Shows only when not already showing, so repeated calls don't stack.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Static join point parts, one per tracked method, each set once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

}
