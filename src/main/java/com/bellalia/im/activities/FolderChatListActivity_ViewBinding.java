/*
 * Wires FolderChatListActivity's views by id after its layout is set. The constructor finds the
 * title, list and empty-view TextView, and any missing or wrongly typed view raises an error
 * naming the field. It also attaches a debounced click listener to the back button that calls
 * onBackBtnClicked. unbind clears those fields and the listener again.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.widget.DoctorSessionListViewV2ForFolder;
import com.bellalia.yhzj.R;

public class FolderChatListActivity_ViewBinding implements Unbinder {
  private FolderChatListActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View view7f0a0175;

  @UiThread
  public FolderChatListActivity_ViewBinding(FolderChatListActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderChatListActivity_ViewBinding(final FolderChatListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.msglistview, "field 'lv'", DoctorSessionListViewV2ForFolder.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, com.bellalia.live.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClicked'");
    view7f0a0175 = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not call finish
    // twice.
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
    FolderChatListActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.lv = null;
    target.tvEmpty = null;

    view7f0a0175.setOnClickListener(null);
    view7f0a0175 = null;
  }
}
