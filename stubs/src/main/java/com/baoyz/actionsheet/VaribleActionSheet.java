// Stand-in for com.baoyz.actionsheet.VaribleActionSheet (the app's addition to ActionSheetForAndroid):
// the same sheet of buttons, built from a list of titles.
package com.baoyz.actionsheet;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class VaribleActionSheet extends BaseActionSheet {

    public interface ActionSheetListener {
        void onDismiss(VaribleActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(VaribleActionSheet actionSheet, int index);
    }

    private ActionSheetListener mListener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    void onButtonClick(int index) {
        if (mListener != null) {
            mListener.onOtherButtonClick(this, index);
        }
    }

    @Override
    void onSheetDismiss(boolean isCancel) {
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private List<String> mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(List<String> titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public VaribleActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            args.putStringArrayList(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles == null ? new ArrayList<String>()
                    : new ArrayList<>(mOtherButtonTitles));
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            VaribleActionSheet sheet = new VaribleActionSheet();
            sheet.setArguments(args);
            sheet.mListener = mListener;
            sheet.show(mFragmentManager, "actionSheet");
            return sheet;
        }
    }
}
