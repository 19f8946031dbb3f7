/*
 * Fragment base that carries a typed data payload and tracks, in one static field shared by all
 * subclasses, the fragment most recently built by newInstance.
 */
package com.bellalia.community.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment<D> extends Fragment {
    protected D data;
    private static BaseFragment fragment;

    public void setData(D data) {
        this.data = data;
    }

    public static <T extends BaseFragment> BaseFragment newInstance(Bundle bundle,Class<T> cls) throws Fragment.InstantiationException, IllegalAccessException, java.lang.InstantiationException {
        // cls needs an accessible no-argument constructor; reflection exceptions propagate to the
        // caller.
        fragment = cls.newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void release() {
        // Clears the shared field whichever instance calls it.
        if (fragment != null) {
            fragment = null;
        }
    }

    public static BaseFragment getBaseFragment() {
        if (fragment != null) {
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
