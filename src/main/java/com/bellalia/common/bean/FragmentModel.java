package com.bellalia.common.bean;

import androidx.fragment.app.Fragment;

/** A tab: its title and fragment. */
public class FragmentModel {
    public String title;
    public Fragment fragment;

    public FragmentModel(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
