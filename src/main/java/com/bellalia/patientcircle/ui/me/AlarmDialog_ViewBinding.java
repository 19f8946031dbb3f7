/*
 * Binds AlarmDialog's content text and its two buttons, sending debounced clicks to onLeftBtnClick
 * and onRightBtnClick. unbind reverses this once.
 */
package com.bellalia.patientcircle.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;

public class AlarmDialog_ViewBinding implements Unbinder {
  private AlarmDialog target;

  private View view1312;

  private View view1470;

  @UiThread
  public AlarmDialog_ViewBinding(AlarmDialog target) {
    // The decor view is the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDialog_ViewBinding(final AlarmDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a TextView fails with an error naming mContent.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'onLeftBtnClick'");
    view1312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClick(p0);
      }
    });
    // Kept in a field so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'onRightBtnClick'");
    view1470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDialog target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;

    // Clearing listeners releases the anonymous classes' references to the activity.
    view1312.setOnClickListener(null);
    view1312 = null;
    view1470.setOnClickListener(null);
    view1470 = null;
  }
}
