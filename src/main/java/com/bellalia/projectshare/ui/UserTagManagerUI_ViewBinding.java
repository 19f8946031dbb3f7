/*
 * Connects UserTagManagerUI's three optional view fields and its back and save click handlers to a
 * view tree, and undoes this in unbind. The one-argument constructor binds against the activity's
 * decor view. A missing optional view leaves its field null. A missing back or save view throws
 * during binding. Clicks reach the activity through DebouncingOnClickListener, which ignores rapid
 * repeat clicks.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.common.widget.FlowLayout1;
import com.bellalia.yhzj.R;

public class UserTagManagerUI_ViewBinding implements Unbinder {
  private UserTagManagerUI target;

  /**
   * The back and save views are kept so unbind can remove their listeners.
   */
  private View view2131367958;

  private View view2131367962;

  @UiThread
  public UserTagManagerUI_ViewBinding(UserTagManagerUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTagManagerUI_ViewBinding(final UserTagManagerUI target, View source) {
    this.target = target;

    View view;
    target.ui_usertag_manager_flowLayout_usertag = Utils.findOptionalViewAsType(source, R.id.ui_usertag_manager_flowLayout_usertag, "field 'ui_usertag_manager_flowLayout_usertag'", FlowLayout1.class);
    target.ui_usertag_manager_flowLayout_input_usertag = Utils.findOptionalViewAsType(source, R.id.ui_usertag_manager_flowLayout_input_usertag, "field 'ui_usertag_manager_flowLayout_input_usertag'", EditText.class);
    target.ui_usertag_manager_flowLayout_alltag = Utils.findOptionalViewAsType(source, R.id.ui_usertag_manager_flowLayout_alltag, "field 'ui_usertag_manager_flowLayout_alltag'", FlowLayout1.class);
    view = Utils.findRequiredView(source, R.id.ui_usertag_manager_back, "method 'onClick_ui_usertag_manager_back'");
    view2131367958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_ui_usertag_manager_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ui_usertag_manager_save, "method 'onClick_ui_usertag_manager_save'");
    view2131367962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick_ui_usertag_manager_save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTagManagerUI target = this.target;
    // unbind can run once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ui_usertag_manager_flowLayout_usertag = null;
    target.ui_usertag_manager_flowLayout_input_usertag = null;
    target.ui_usertag_manager_flowLayout_alltag = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity.
    view2131367958.setOnClickListener(null);
    view2131367958 = null;
    view2131367962.setOnClickListener(null);
    view2131367962 = null;
  }
}
