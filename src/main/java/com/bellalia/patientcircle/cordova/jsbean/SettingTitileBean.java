/*
 * Groups the hide flags for close, back, title, progress and menu with three color strings for the
 * title and progress bar.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class SettingTitileBean {
    public boolean isHidClose;
    public boolean isHidBlack;
    public boolean isHidTitle;
    public boolean isHidProgress;
    public String titleColor;
    public String progressBColor;
    public String progressFColor;
    public boolean isHidMenu;

    /**
     * The titleColor field is printed under the label color, and isHidMenu comes last.
     */
    @Override
    public String toString() {
        return "SettingTitileBean{" +
                "isHidClose=" + isHidClose +
                ", isHidBlack=" + isHidBlack +
                ", isHidTitle=" + isHidTitle +
                ", isHidProgress=" + isHidProgress +
                ", color='" + titleColor + '\'' +
                ", progressBColor='" + progressBColor + '\'' +
                ", progressFColor='" + progressFColor + '\'' +
                ", isHidMenu=" + isHidMenu +
                '}';
    }
}
