/*
 * Connects an AddDurgRemindActivity to the views of its window and undoes that link later. The
 * constructor looks up each required view by id and assigns it to an activity field. It also wraps
 * each clickable view in a debouncing listener that calls the matching activity handler. The
 * clicked views are kept in fields here so unbind can detach their listeners. unbind must come
 * after construction and may run only once; it clears the activity's view fields and the
 * listeners.
 */
package com.bellalia.patientcircle.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Holds the target and the six clicked views between construction and unbind; a non-null target
 * marks the binding as still live.
 */
public class AddDurgRemindActivity_ViewBinding implements Unbinder {
  private AddDurgRemindActivity target;

  private View view1099;

  private View view18b0;

  private View view18c0;

  private View view18c1;

  private View view18c2;

  private View view18c3;

  @UiThread
  public AddDurgRemindActivity_ViewBinding(AddDurgRemindActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDurgRemindActivity_ViewBinding(final AddDurgRemindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error if the id is missing or the view is not of the
    // given type; the quoted text names the field in that error.
    target.mNumberPicker1 = Utils.findRequiredViewAsType(source, R.id.numberPicker1, "field 'mNumberPicker1'", NumberPicker.class);
    target.mNumberPicker2 = Utils.findRequiredViewAsType(source, R.id.numberPicker2, "field 'mNumberPicker2'", NumberPicker.class);
    target.mNumberPicker3 = Utils.findRequiredViewAsType(source, R.id.numberPicker3, "field 'mNumberPicker3'", NumberPicker.class);
    target.mNumberPicker4 = Utils.findRequiredViewAsType(source, R.id.numberPicker4, "field 'mNumberPicker4'", NumberPicker.class);
    target.mRepeatPeriod = Utils.findRequiredViewAsType(source, R.id.repeat_period, "field 'mRepeatPeriod'", TextView.class);
    target.mRepeatDay = Utils.findRequiredViewAsType(source, R.id.repeat_day, "field 'mRepeatDay'", TextView.class);
    target.mPatientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'mPatientName'", TextView.class);
    target.mDrugName = Utils.findRequiredViewAsType(source, R.id.drug_name, "field 'mDrugName'", EditText.class);
    target.mRemidSound = Utils.findRequiredViewAsType(source, R.id.remid_sound, "field 'mRemidSound'", TextView.class);
    target.mAlarm1 = Utils.findRequiredViewAsType(source, R.id.alarm1, "field 'mAlarm1'", TextView.class);
    target.mAlarm2 = Utils.findRequiredViewAsType(source, R.id.alarm2, "field 'mAlarm2'", TextView.class);
    target.mAlarm3 = Utils.findRequiredViewAsType(source, R.id.alarm3, "field 'mAlarm3'", TextView.class);
    target.mAlarm4 = Utils.findRequiredViewAsType(source, R.id.alarm4, "field 'mAlarm4'", TextView.class);
    // Each click binding follows the same steps: find the view, remember it for unbind, then
    // attach a DebouncingOnClickListener so rapid repeat taps do not fire the handler twice.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view1099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_menu, "method 'onRightMenuClick'");
    view18c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onRightMenuClick takes no argument, so the clicked view is not passed on here, unlike
        // the other handlers.
        target.onRightMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_period_layout, "method 'onRepeatPeriodClick'");
    view18c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatPeriodClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_day_layout, "method 'onRepeatDayClick'");
    view18c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatDayClick(p0);
      }
    });
    // The handler name is used as it appears on the activity; the quoted text only labels the
    // lookup error.
    view = Utils.findRequiredView(source, R.id.select_patient_layout, "method 'onSelectPatienClick'");
    view18b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPatienClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_remind_sound_layout, "method 'onSelectRemindSoundClick'");
    view18c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRemindSoundClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDurgRemindActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views of a layout that has been torn
    // down.
    target.mNumberPicker1 = null;
    target.mNumberPicker2 = null;
    target.mNumberPicker3 = null;
    target.mNumberPicker4 = null;
    target.mRepeatPeriod = null;
    target.mRepeatDay = null;
    target.mPatientName = null;
    target.mDrugName = null;
    target.mRemidSound = null;
    target.mAlarm1 = null;
    target.mAlarm2 = null;
    target.mAlarm3 = null;
    target.mAlarm4 = null;

    // Removing each listener drops the anonymous class's reference to the activity, which would
    // otherwise stay reachable from the view.
    view1099.setOnClickListener(null);
    view1099 = null;
    view18c0.setOnClickListener(null);
    view18c0 = null;
    view18c1.setOnClickListener(null);
    view18c1 = null;
    view18c2.setOnClickListener(null);
    view18c2 = null;
    view18b0.setOnClickListener(null);
    view18b0 = null;
    view18c3.setOnClickListener(null);
    view18c3 = null;
  }
}
