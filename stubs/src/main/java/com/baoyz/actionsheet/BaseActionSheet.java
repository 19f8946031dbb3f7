// Shared part of the stand-ins for com.baoyz.actionsheet.ActionSheet and the app's VaribleActionSheet
// (ActionSheetForAndroid): a fragment that lays a dimmed panel over the activity window with one
// button per title and a cancel button below them.
package com.baoyz.actionsheet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public abstract class BaseActionSheet extends Fragment implements View.OnClickListener {

    static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final int CANCEL_BUTTON_ID = 100;

    private boolean mDismissed = true;
    private boolean isCancel = true;
    private View mView;
    private ViewGroup mGroup;

    abstract void onButtonClick(int index);

    abstract void onSheetDismiss(boolean isCancel);

    void show(FragmentManager manager, String tag) {
        if (!mDismissed || manager.isDestroyed()) {
            return;
        }
        mDismissed = false;
        manager.beginTransaction().add(this, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        getParentFragmentManager().popBackStack();
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Bundle args = requireArguments();
        FrameLayout parent = new FrameLayout(activity);
        View background = new View(activity);
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        background.setId(CANCEL_BUTTON_ID + 1);
        background.setOnClickListener(this);
        parent.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(10);
        panel.setPadding(padding, padding, padding, padding);
        ArrayList<String> titles = args.getStringArrayList(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                TextView button = createButton(titles.get(i));
                button.setId(CANCEL_BUTTON_ID + 2 + i);
                panel.addView(button);
            }
        }
        TextView cancel = createButton(args.getString(ARG_CANCEL_BUTTON_TITLE));
        cancel.setId(CANCEL_BUTTON_ID);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        panel.addView(cancel, lp);
        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The sheet appears and goes at once, and onDestroyView removes it with no animation,
        // while the library slides the panel up and fades the dim background in and out.
        mView = parent;
        mGroup = (ViewGroup) activity.getWindow().getDecorView();
        mGroup.addView(mView);
        return mView;
    }

    private TextView createButton(String title) {
        TextView button = new TextView(requireActivity());
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Text colour, text size and the white button background are fixed in this stub, while the
        // library takes the sheet's look from the actionSheetStyle theme attribute.
        button.setTextColor(Color.rgb(0, 122, 255));
        button.setBackground(new ColorDrawable(Color.WHITE));
        int padding = dp(12);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onDestroyView() {
        if (mGroup != null && mView != null) {
            mGroup.removeView(mView);
        }
        super.onDestroyView();
        onSheetDismiss(isCancel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CANCEL_BUTTON_ID + 1 && !requireArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        dismiss();
        if (id != CANCEL_BUTTON_ID && id != CANCEL_BUTTON_ID + 1) {
            onButtonClick(id - CANCEL_BUTTON_ID - 2);
            isCancel = false;
        }
    }
}
