/*
 * Binds the full-screen alarm's content text and both of its buttons. Debounced clicks are
 * forwarded to onLeftBtnClick and onRightBtnClick. unbind undoes all of this exactly once.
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

public class AlarmDialogFullScreenActivity_ViewBinding implements Unbinder {
  private AlarmDialogFullScreenActivity target;

  private View view1312;

  private View view1470;

  @UiThread
  public AlarmDialogFullScreenActivity_ViewBinding(AlarmDialogFullScreenActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDialogFullScreenActivity_ViewBinding(final AlarmDialogFullScreenActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is missing or the view is not a TextView.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'onLeftBtnClick'");
    view1312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClick(p0);
      }
    });
    // The button is kept in a field so unbind can detach its listener.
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
    AlarmDialogFullScreenActivity target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;

    // Detaching listeners drops their references to the activity.
    view1312.setOnClickListener(null);
    view1312 = null;
    view1470.setOnClickListener(null);
    view1470 = null;
  }
}
