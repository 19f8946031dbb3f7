/*
 * Callback that carries only the clicked item's position.
 */
package com.bellalia.meet.patient.base;

public interface OnItemClickListener {
    void onItemClick(int position);
}
