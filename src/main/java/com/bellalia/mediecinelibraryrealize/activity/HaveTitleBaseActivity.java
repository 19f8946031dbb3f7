package com.bellalia.mediecinelibraryrealize.activity;

import android.view.View;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;

/**
 * Drug screen with the title bar of its layout: a back button (leftBack closes the screen), a title
 * and an optional text button on the right (rightClick). Subclasses handle their own clicks after
 * super.onClick.
 */
public abstract class HaveTitleBaseActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTitleTv;
    protected TextView mBtnRight;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mTitleTv = (TextView) findViewById(R.id.title);
        mBtnRight = (TextView) findViewById(R.id.right_btn);
        View back = findViewById(R.id.back_btn);
        if (back != null) {
            back.setOnClickListener(this);
        }
        if (mBtnRight != null) {
            mBtnRight.setOnClickListener(this);
        }
    }

    public void setTitle(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /** Shows the right button with this text. */
    public void setBtnRight(String text) {
        if (mBtnRight != null) {
            mBtnRight.setText(text);
            mBtnRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            leftBack();
        } else if (view.getId() == R.id.right_btn) {
            rightClick(view);
        }
    }

    /** The back button was clicked: the screen closes. */
    public void leftBack() {
        finish();
    }

    /** Shows the loading dialog. */
    public void showDialog() {
        showLoadingDialog();
    }

    /** Closes the loading dialog. */
    public void dismissDialog() {
        closeLoadingDialog();
    }

    /** The right button was clicked. */
    protected void rightClick(View v) {
    }
}
