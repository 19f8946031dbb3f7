/*
 * Holds the single TextView with id textView, used by ServiceSearchAdapter for its title, more and
 * finish rows.
 */
package com.bellalia.patientcircle.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcircle.R;

public class TextHolder extends RecyclerView.ViewHolder {
    TextView textView;
    public TextHolder(View itemView) {
        super(itemView);
        textView=(TextView) itemView.findViewById(R.id.textView);
    }
}
