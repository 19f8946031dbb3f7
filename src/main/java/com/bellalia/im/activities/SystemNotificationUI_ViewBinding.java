/*
 * Connects SystemNotificationUI's annotated fields and back-button handler to the views in its
 * layout, and undoes the link in unbind. The list and text view lookups are optional and may leave
 * the fields null, while the back button is required and its clicks reach onBackBtnClicked through
 * a DebouncingOnClickListener.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.yhzj.R;

public class SystemNotificationUI_ViewBinding implements Unbinder {
  private SystemNotificationUI target;

  private View view7f0a014d;

  @UiThread
  public SystemNotificationUI_ViewBinding(SystemNotificationUI target) {
    // Looks views up under the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemNotificationUI_ViewBinding(final SystemNotificationUI target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findOptionalViewAsType(source, R.id.im_system_notification_ui_listView, "field 'mListView'", ListView.class);
    target.mTextView = Utils.findOptionalViewAsType(source, R.id.clear_txt, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authPatientReqActivity_back_btn, "method 'onBackBtnClicked'");
    view7f0a014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNotificationUI target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTextView = null;

    // Removing the listener drops the button's reference to the activity.
    view7f0a014d.setOnClickListener(null);
    view7f0a014d = null;
  }
}
