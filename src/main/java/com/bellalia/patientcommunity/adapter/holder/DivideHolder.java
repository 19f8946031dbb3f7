/*
 * Holds a divider row that binds no data and looks up no views.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DivideHolder  extends RecyclerView.ViewHolder {
    public DivideHolder(View itemView) {
        super(itemView);
    }
}
