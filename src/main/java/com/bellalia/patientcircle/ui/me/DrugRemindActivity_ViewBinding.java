/*
 * Connects DrugRemindActivity's annotated fields and click handlers to its views, and undoes that
 * on unbind. The constructor looks up the list, title and right-menu views in the source view and
 * stores them on the target. It also attaches debounced listeners that call onRightMenuClick and
 * onBackClick. unbind nulls those fields and detaches the listeners.
 */
package com.bellalia.patientcircle.ui.me;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DrugRemindActivity_ViewBinding implements Unbinder {

    private DrugRemindActivity target;

    private View rightMenuView;
    private View backBtnView;

    @UiThread
    public DrugRemindActivity_ViewBinding(DrugRemindActivity target) {
        // The activity form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrugRemindActivity_ViewBinding(final DrugRemindActivity target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing or of the wrong type, and the quoted
        // field name appears in the message.
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        View mRightMenuView = Utils.findRequiredView(source, R.id.right_menu, "field 'mRightMenu' and method 'onRightMenuClick'");
        target.mRightMenu = Utils.castView(mRightMenuView, R.id.right_menu, "field 'mRightMenu'", ImageButton.class);
        rightMenuView = mRightMenuView;
        // The debouncing listener drops rapid repeat taps, so the alert screen is not started
        // twice.
        mRightMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightMenuClick();
            }
        });
        View mBackBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        backBtnView = mBackBtnView;
        mBackBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrugRemindActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshListView = null;
        target.mTitle = null;
        target.mRightMenu = null;

        // The view references are kept only so their listeners can be removed here.
        rightMenuView.setOnClickListener(null);
        rightMenuView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
