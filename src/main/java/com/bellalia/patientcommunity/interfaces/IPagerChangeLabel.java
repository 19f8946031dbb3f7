/*
 * Selects a pager tab either by its position or by its tab name.
 */
package com.bellalia.patientcommunity.interfaces;

public interface IPagerChangeLabel {
   void setPagerTabItem(int index);

    void setPagerTabItem(String tabName);
}
