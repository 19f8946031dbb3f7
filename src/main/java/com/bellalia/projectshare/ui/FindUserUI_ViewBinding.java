/*
 * Connects FindUserUI's fields and click methods to the views of a layout. The constructor fills
 * the two optional fields, which may end up null, and requires both buttons, whose clicks reach
 * the activity's handlers through debouncing listeners. unbind undoes this once, clearing the
 * fields and the listeners, and a second call throws.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.yhzj.R;

public class FindUserUI_ViewBinding implements Unbinder {
  private FindUserUI target;

  private View view7f0a1809;

  private View view7f0a180b;

  @UiThread
  public FindUserUI_ViewBinding(FindUserUI target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindUserUI_ViewBinding(final FindUserUI target, View source) {
    this.target = target;

    View view;
    target.ui_find_user_title = Utils.findOptionalViewAsType(source, R.id.ui_find_user_title,
        "field 'ui_find_user_title'", TextView.class);
    target.ui_find_user_editText = Utils.findOptionalViewAsType(source, R.id.ui_find_user_editText,
        "field 'ui_find_user_editText'", EditText.class);
    // findRequiredView throws when the id is missing and names the method in its message.
    view = Utils.findRequiredView(source, R.id.ui_find_user_back, "method 'onClick_ui_find_user_back'");
    view7f0a1809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_ui_find_user_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ui_find_user_ok, "method 'onClick_ui_find_user_ok'");
    view7f0a180b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_ui_find_user_ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindUserUI target = this.target;
    // target is set to null right after this check, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ui_find_user_title = null;
    target.ui_find_user_editText = null;

    // Clearing the listeners drops their references to the activity.
    view7f0a1809.setOnClickListener(null);
    view7f0a1809 = null;
    view7f0a180b.setOnClickListener(null);
    view7f0a180b = null;
  }
}
