/*
 * Attaches DrugRemindDetailsActivity's text views and two click handlers to views found under a
 * layout root, and detaches them again in unbind. The one-argument constructor uses the activity's
 * window decor view as that root. The two-argument constructor looks up each required view by id,
 * stores it in the target's field, and keeps the two clickable views in view1201 and view14b5 so
 * unbind can remove their listeners. unbind may run only once, because it clears target and a
 * second call throws.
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

public class DrugRemindDetailsActivity_ViewBinding implements Unbinder {
  private DrugRemindDetailsActivity target;

  private View view1201;

  private View view14b5;

  @UiThread
  public DrugRemindDetailsActivity_ViewBinding(DrugRemindDetailsActivity target) {
    // The decor view only holds these ids once the activity's content view is set, so construction
    // has to come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugRemindDetailsActivity_ViewBinding(final DrugRemindDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The right menu is both a field and a click source, so it is found once as a plain View, cast
    // for the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.right_menu, "field 'mRightMenu' and method 'onRightMenuClick'");
    target.mRightMenu = Utils.castView(view, R.id.right_menu, "field 'mRightMenu'", TextView.class);
    view1201 = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a fast
    // double tap runs onRightMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightMenuClick();
      }
    });
    target.mRepeatPeriod = Utils.findRequiredViewAsType(source, R.id.repeat_period, "field 'mRepeatPeriod'", TextView.class);
    target.mRepeatDay = Utils.findRequiredViewAsType(source, R.id.repeat_day, "field 'mRepeatDay'", TextView.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'mPatientName'", TextView.class);
    target.mDrugName = Utils.findRequiredViewAsType(source, R.id.drug_name, "field 'mDrugName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view14b5 = view;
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
    DrugRemindDetailsActivity target = this.target;
    // The first call nulls this.target, so a repeated call lands here and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRightMenu = null;
    target.mRepeatPeriod = null;
    target.mRepeatDay = null;
    target.mPatientName = null;
    target.mDrugName = null;
    target.mTime = null;

    // Removing the listeners drops the views' references to the anonymous classes that still hold
    // the target.
    view1201.setOnClickListener(null);
    view1201 = null;
    view14b5.setOnClickListener(null);
    view14b5 = null;
  }
}
