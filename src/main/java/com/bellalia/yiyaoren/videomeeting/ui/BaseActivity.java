/*
 * Base activity that wraps the window's content root in a view holder for subclasses and swaps
 * fragments inside one container. The previous fragment is hidden and the next one is shown, or
 * added on first use, with the tag of the shown fragment recorded in curFragTag.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.ViewHolder;

public class BaseActivity extends BellaLiaBaseActivity {

    public ViewHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = findViewById(android.R.id.content);
        // The holder is built from android.R.id.content once super.onCreate has run, so subclasses
        // can use mHolder after their own onCreate calls super.
        mHolder = ViewHolder.get(mThis, view);
    }

    public String curFragTag;

    public void changeFragment(@IdRes int containerId, Fragment lastFragment, Fragment curFragment, String newFragTag) {
        // Passing the same instance, or null for both, returns early, so no transaction runs and
        // curFragTag keeps its old value.
        if (lastFragment == curFragment) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (lastFragment != null && lastFragment.isAdded()) {
            transaction.hide(lastFragment);
        }
        if (curFragment != null) {
            if (curFragment.isAdded()) {
                transaction.show(curFragment);
            } else {
                // A fragment not yet added is added under newFragTag, which lets
                // getFragment(newFragTag) find it later.
                transaction.add(containerId, curFragment, newFragTag);
            }
        }
        // Committing with state loss allowed avoids an exception when called after the state is
        // saved, but this change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        curFragTag = newFragTag;
    }

    public Fragment getFragment(String fragTag){
        return getSupportFragmentManager().findFragmentByTag(fragTag);
    }


    public void onLeftClick(View v) {
        onBackPressed();
    }
}
