/*
 * Binds the three optional child views of a notification row to the fields of
 * SystemNotificationAdapter.ViewHolder, and clears them again on unbind.
 */
package com.bellalia.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalia.yhzj.R;

public class SystemNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SystemNotificationAdapter.ViewHolder target;

  @UiThread
  public SystemNotificationAdapter$ViewHolder_ViewBinding(SystemNotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType returns null instead of throwing when the id is absent, which matches
    // the @Nullable fields; otherwise it casts the view to the given class.
    target.avatarImageView = Utils.findOptionalViewAsType(source, R.id.im_system_notification_listview_imageView, "field 'avatarImageView'", ImageView.class);
    target.mNameView = Utils.findOptionalViewAsType(source, R.id.im_system_notification_listview_name, "field 'mNameView'", TextView.class);
    target.mMsgView = Utils.findOptionalViewAsType(source, R.id.im_system_notification_listview_content, "field 'mMsgView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemNotificationAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.mNameView = null;
    target.mMsgView = null;
  }
}
