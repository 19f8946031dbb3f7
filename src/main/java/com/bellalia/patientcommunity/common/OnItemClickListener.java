/*
 * Single-method callback that reports a clicked item by an int identifier.
 */
package com.bellalia.patientcommunity.common;

public interface OnItemClickListener {
    void onItemClick(int id);
}
