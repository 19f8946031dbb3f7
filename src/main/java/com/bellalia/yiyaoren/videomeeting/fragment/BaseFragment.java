/*
 * Fragment base that stores its host activity and a progress dialog in onCreate for subclasses.
 */
package com.bellalia.yiyaoren.videomeeting.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

public class BaseFragment extends Fragment {

    public Activity act;
    public Dialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null until onCreate runs; the dialog is built but not shown.
        act = getActivity();
        mDialog = new BellaliaProgressDialog(act);
    }
}
