/*
 * Adapts AdapterView.OnItemClickListener so that subclasses implement onItemClick2, which receives
 * each item click with its parent, view, position and id passed through unchanged.
 */
package com.bellalia.healthplanlibrary.patient.utils;

import android.view.View;
import android.widget.AdapterView;

public abstract class CustomOnItemClickListener implements AdapterView.OnItemClickListener {

    private AdapterView<?> mParent;
    private View mView;
    private int mPosition;
    private long mId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick2(parent, view, position, id);
    }

    public abstract void onItemClick2(AdapterView<?> parent, View view, int position, long id);
}
