/*
 * Binds the views of a TransportInfoActivity layout to the activity's fields and sends clicks on
 * the back button and the look view to its onClick. unbind reverses this. The constructor searches
 * for each view by id under a source root. It keeps the two clickable views in view7f0a0175 and
 * view7f0a142a so that unbind can detach their listeners later. Call unbind once, after
 * construction: a second call finds target null and throws.
 */
package com.bellalia.patientcircle.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;

public class TransportInfoActivity_ViewBinding implements Unbinder {
  private TransportInfoActivity target;

  private View view7f0a0175;

  private View view7f0a142a;

  @UiThread
  public TransportInfoActivity_ViewBinding(TransportInfoActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransportInfoActivity_ViewBinding(final TransportInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when back_btn is absent, so a layout
    // without it fails at binding time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
    view7f0a0175 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled,
    // so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTransportPic = Utils.findRequiredViewAsType(source, R.id.transport_pic, "field 'mTransportPic'", ImageView.class);
    target.mTransportName = Utils.findRequiredViewAsType(source, R.id.transport_name, "field 'mTransportName'", TextView.class);
    target.mTransportNum = Utils.findRequiredViewAsType(source, R.id.transport_num, "field 'mTransportNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.transport_look, "field 'mTransportLook' and method 'onClick'");
    target.mTransportLook = Utils.castView(view, R.id.transport_look, "field 'mTransportLook'", TextView.class);
    view7f0a142a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of running twice.
    this.target = null;

    target.mBackBtn = null;
    target.mTvTitle = null;
    target.mTransportPic = null;
    target.mTransportName = null;
    target.mTransportNum = null;
    target.mTransportLook = null;

    // Removing the listeners drops the anonymous classes, which still reference the activity
    // through target.
    view7f0a0175.setOnClickListener(null);
    view7f0a0175 = null;
    view7f0a142a.setOnClickListener(null);
    view7f0a142a = null;
  }
}
