/*
 * Wraps another fragment so it is attached only once this placeholder has a view and an activity.
 * The placeholder inflates a layout holding an fl_root container. setUpRealFragment stores the
 * wrapped fragment, and replaceFragment swaps it into fl_root through a single child-fragment
 * transaction, then latches realReplace. Until the swap happens, replaceFragment retries on the
 * main looper every 20 ms. After the swap, visibility-hint and hidden-state changes are passed on
 * to the wrapped fragment.
 */
package com.bellalia.doctorunion.views.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellalia.doctorunion.R;

public class UnionProxyFragment extends Fragment {

    /**
     * Wrapped fragment; accepted once, and later calls to setUpRealFragment cannot replace it.
     */
    private Fragment realFragment;
    private int position;
    /**
     * Latches true after a successful commit, so the transaction runs at most once and the
     * forwarding below only starts after the swap.
     */
    private boolean realReplace;
    private Handler handler;
    /**
     * Retry counter that is never reset, so the 20-retry limit covers the whole life of this
     * fragment and not each attempt.
     */
    private int count = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSetUp(){
        return realFragment != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.union_proxy_framment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        replaceFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        replaceFragment();
        // Before the swap the wrapped fragment is not attached yet, so the hint is not forwarded.
        if (realReplace && realFragment != null) {
            realFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        replaceFragment();
        if (realReplace && realFragment != null) {
            realFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Returns true only the first time a non-null fragment is given; it then tries the swap at
     * once.
     */
    public boolean setUpRealFragment(Fragment fragment) {
        if (realFragment == null && fragment != null) {
            realFragment = fragment;
            replaceFragment();
            return true;
        }
        return false;
    }

    private void replaceFragment() {
        if (realReplace) return;
        if (getView() != null && getActivity() != null) {
            // Dropping the handler lets a later retry build a fresh one on the main looper.
            handler = null;
            try {
                ViewGroup viewGroup = (ViewGroup) getView().findViewById(R.id.fl_root);
                // Clears any views already in fl_root so only the wrapped fragment's view is left
                // in it.
                if (viewGroup != null) viewGroup.removeAllViews();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_root, realFragment);
                transaction.show(realFragment);
                transaction.commit();
                realReplace = true;
            } catch (Exception e) {
            }
        } else {
            // view not ready yet: retry a limited number of times
            if(count >= 20 )return;
            // With no view yet, it re-posts itself after 20 ms; for example, if getView() becomes
            // available on the third retry, the swap happens about 60 ms later.
            if(handler == null) handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    count++;
                    replaceFragment();
                }
            }, 20);
        }
    }
}
