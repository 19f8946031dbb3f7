/*
 * Connects GetIntegralActivity's annotated fields and its click method to views in the inflated
 * layout, and clears those links again. The constructor looks up each id in the source view and
 * fails with the given description if a required view is missing or has the wrong type. It keeps
 * the button view so that unbind can detach its listener. unbind may run only once per instance.
 */
package com.bellalia.patientcircle.ui.doctor;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;

public class GetIntegralActivity_ViewBinding implements Unbinder {
  private GetIntegralActivity target;

  private View btnLeftView;

  @UiThread
  public GetIntegralActivity_ViewBinding(GetIntegralActivity target) {
    // The decor view is the search root, so this constructor only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetIntegralActivity_ViewBinding(final GetIntegralActivity target, View source) {
    this.target = target;

    View view;
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", Button.class);
    btnLeftView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already handled,
    // so a double tap calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetIntegralActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mBtnLeft = null;
    target.mLayoutHead = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
