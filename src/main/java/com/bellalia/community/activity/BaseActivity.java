/*
 * Gives each screen a shared shell: setContentView wraps the content in a vertical layout under a
 * title bar built in code, and onClick routes taps on that bar to finish, rightClick or
 * rightImgClick. onCreate prepares the action object, the task manager and a progress dialog that
 * subclasses show and dismiss around requests. request hands an id to the task manager with this
 * activity as listener, so subclasses override doInBackground, onSuccess and onFailure per id. The
 * title-bar fields stay null until setContentView has run.
 */
package com.bellalia.community.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.community.R;
import com.bellalia.community.http.action.CommunityAction;

/**
 * Base of the community screens: a title bar (back, title, a right text button and a right icon)
 * above the content, a progress dialog, and background requests by id through
 * {@link #doInBackground(int)} / {@link #onSuccess(int, Object)}.
 */
public class BaseActivity extends FragmentActivity implements OnDataListener, View.OnClickListener {

    protected Context mContext;
    protected CommunityAction mAction;
    protected ProgressDialog mDialog;

    protected TextView tv_title;
    protected Button btn_left;
    protected Button btn_right;
    protected ImageView img_right;

    private AsyncTaskManager mAsyncTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAction = new CommunityAction(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(this);
        mDialog = new BellaliaProgressDialog(this);
        // Taps outside the dialog do not close it.
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's root loses its own layout parameters; the
        // overload below gives it new ones.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is fixed at 48dp; the content gets height 0 with weight 1, so it fills all the
        // height left under the bar.
        root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /**
     * Assigns btn_left, tv_title, btn_right and img_right, which is why they are null before
     * setContentView. Each clickable view gets the id that onClick matches.
     */
    private View createTitleBar() {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.WHITE);

        btn_left = new Button(this);
        btn_left.setId(R.id.btn_left);
        btn_left.setText("<");
        btn_left.setBackgroundColor(Color.TRANSPARENT);
        btn_left.setOnClickListener(this);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(btn_left, leftLp);

        tv_title = new TextView(this);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setGravity(Gravity.CENTER);
        // Takes the title as it is now; later setTitle calls reach the view through
        // onTitleChanged.
        tv_title.setText(getTitle());
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tv_title, titleLp);

        btn_right = new Button(this);
        btn_right.setId(R.id.btn_right);
        btn_right.setBackgroundColor(Color.TRANSPARENT);
        btn_right.setVisibility(View.GONE);
        btn_right.setOnClickListener(this);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(btn_right, rightLp);

        img_right = new ImageView(this);
        img_right.setId(R.id.img_right);
        img_right.setScaleType(ImageView.ScaleType.CENTER);
        img_right.setVisibility(View.GONE);
        img_right.setOnClickListener(this);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        // img_right and btn_right both align to the right edge and share the same spot; both start
        // GONE and would overlap if both were shown.
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(img_right, iconLp);
        return bar;
    }

    private int dp(float value) {
        // Converts dp to whole pixels, truncating; 48dp at density 3.0 gives 144px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can run before setContentView has built the bar, so a null tv_title is
        // skipped.
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /** Shows the icon on the right of the title bar; 0 hides it. */
    protected void setBtnRight(int iconRes) {
        // Does nothing while the bar has not been built.
        if (img_right == null) {
            return;
        }
        if (iconRes == 0) {
            img_right.setVisibility(View.GONE);
        } else {
            img_right.setImageResource(iconRes);
            img_right.setVisibility(View.VISIBLE);
        }
    }

    /** A tap on the right button of the title bar (and, unless rightImgClick is overridden, the icon). */
    protected void rightClick(View v) {
    }

    /** A tap on the right icon of the title bar. */
    public void rightImgClick(View v) {
        rightClick(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // The left button closes the screen with no further check.
            finish();
        } else if (v.getId() == R.id.btn_right) {
            rightClick(v);
        } else if (v.getId() == R.id.img_right) {
            rightImgClick(v);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // The cast is unchecked, so a mismatch with the caller's variable type throws
        // ClassCastException at the caller's assignment, not here.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View v, int id) {
        return (T) v.findViewById(id);
    }

    /** Runs doInBackground(id) on a worker thread and hands the result to onSuccess or onFailure. */
    public void request(int id) {
        mAsyncTaskManager.request(id, this);
    }

    @Override
    public Object doInBackground(int id) throws HttpException {
        return null;
    }

    @Override
    public boolean onIntercept(int id, Object result) {
        // Only BaseResponse results are checked: their code and message go to NetCheckIntercept,
        // whose answer is returned. Any other result, null included, is not intercepted.
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            return NetCheckIntercept.onIntercept(response.getResultCode(), response.getResultMsg());
        }
        return false;
    }

    @Override
    public void onSuccess(int id, Object result) {
    }

    /** -999, -400 and -200 tell the user the request failed; other codes are silent. */
    @Override
    public void onFailure(int id, int errno, Object obj) {
        switch (errno) {
            case -999:
                ToastUtil.showToast(this, R.string.common_request_error);
                break;
            case -400:
                ToastUtil.showToast(this, R.string.common_network_unavailable);
                break;
            case -200:
                ToastUtil.showToast(this, R.string.common_network_error);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed, so its window is
        // not left attached to a finished activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
