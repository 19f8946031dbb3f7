/*
 * Uses ButterKnife's Utils.findRequiredViewAsType to find the five views of a
 * ChooseCaseFolderAdapter.ViewHolder by id and assign them to its fields, and clears those fields
 * again on unbind.
 */
package com.bellalia.patientcircle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;

public class ChooseCaseFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseCaseFolderAdapter.ViewHolder target;

    @UiThread
    public ChooseCaseFolderAdapter$ViewHolder_ViewBinding(ChooseCaseFolderAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
        target.illNameText = Utils.findRequiredViewAsType(source, R.id.ill_name_text, "field 'illNameText'", TextView.class);
        target.illDesText = Utils.findRequiredViewAsType(source, R.id.ill_des_text, "field 'illDesText'", TextView.class);
        target.illTimeText = Utils.findRequiredViewAsType(source, R.id.ill_time_text, "field 'illTimeText'", TextView.class);
        target.editImage = Utils.findRequiredViewAsType(source, R.id.edit_image, "field 'editImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCaseFolderAdapter.ViewHolder target = this.target;
        // Unbinding works only once, and a second call fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later unbind sees the cleared
        // state.
        this.target = null;

        target.check = null;
        target.illNameText = null;
        target.illDesText = null;
        target.illTimeText = null;
        target.editImage = null;
    }
}
