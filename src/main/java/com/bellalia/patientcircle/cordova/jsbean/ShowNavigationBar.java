/*
 * Holds the navigation bar visibility flag, which stays true with the no-argument constructor.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class ShowNavigationBar {
    public boolean isShow = true;

    public ShowNavigationBar(boolean isShow) {
        this.isShow = isShow;
    }

    public ShowNavigationBar() {
    }
}
