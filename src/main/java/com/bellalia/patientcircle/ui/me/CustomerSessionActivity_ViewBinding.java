/*
 * Assigns CustomerSessionActivity's list, title and right-menu fields from its layout and sends
 * back-button clicks to onBackClick. unbind nulls those fields and detaches the click handler.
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

public class CustomerSessionActivity_ViewBinding implements Unbinder {
  private CustomerSessionActivity target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view7f0a0175;

  @UiThread
  public CustomerSessionActivity_ViewBinding(CustomerSessionActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerSessionActivity_ViewBinding(final CustomerSessionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type, naming the field in the message.
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'mRightMenu'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view7f0a0175 = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous click is
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSessionActivity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.mTitle = null;
    target.mRightMenu = null;

    view7f0a0175.setOnClickListener(null);
    view7f0a0175 = null;
  }
}
