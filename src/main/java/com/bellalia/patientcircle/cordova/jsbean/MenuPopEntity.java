/*
 * Describes a popup menu with a title and callback id, a color, a list of entries with text,
 * callback id and type, and optional share data.
 */
package com.bellalia.patientcircle.cordova.jsbean;

import java.util.List;

public class MenuPopEntity {
    public boolean isBack;
    public String popTitle;
    public String popTitleCallBackId;
    public String color;
    /**
     * Null until assigned, and entries keep the order of the list.
     */
    public List<MenuListBean> menuList;
    public ShareDataBean shareData;

    public static class MenuListBean {
        public String text;
        public String callBackId;
        public String type;
    }

    /**
     * This class is separate from MenuButtonBean.ShareDataBean even though the two have the same
     * fields.
     */
    public static class ShareDataBean {
        public String title;
        public String description;
        public String appName;
        public String url;
        public String appLogo;
        public String isShowExt;
    }
}
