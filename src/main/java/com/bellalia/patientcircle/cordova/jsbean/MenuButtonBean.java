/*
 * Describes one menu button with a title, color, type, callback id, a back flag, a click flag and
 * optional share data.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class MenuButtonBean {
    public boolean isBack;
    public String title;
    public String callBackId;
    public String color;
    public String type;
    /**
     * Null when no share data is given; the nested class has its own title, description, app name,
     * url, logo and isShowExt strings.
     */
    public ShareDataBean shareData;
    public boolean focuceClick;
    public static class ShareDataBean {
        public String title;
        public String description;
        public String appName;
        public String url;
        public String appLogo;
        public String isShowExt;
    }

    /**
     * ShareDataBean defines no toString, so shareData prints as the default Object form, or as
     * null.
     */
    @Override
    public String toString() {
        return "MenuButtonBean{" +
                "isBack=" + isBack +
                ", title='" + title + '\'' +
                ", callBackId='" + callBackId + '\'' +
                ", color='" + color + '\'' +
                ", type='" + type + '\'' +
                ", shareData=" + shareData +
                '}';
    }
}
