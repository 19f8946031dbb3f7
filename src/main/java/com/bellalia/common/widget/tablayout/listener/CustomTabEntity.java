/*
 * Describes one tab: its title and the drawable resources for its selected and unselected icons.
 */
package com.bellalia.common.widget.tablayout.listener;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
