package com.bellalia.agoravideo.entity;

import java.io.Serializable;

public class VMeetingPluginState implements Serializable {


    /**
     * meetingId : 会议ID
     * pluginId : 插件id
     * showPluginBigView：大屏显示状态 0不显示 1：显示
     * showPluginItem：插件图标显示状态 0不显示 1：显示
     */

    public String meetingId;
    public String pluginId;
    /**
     * Both values default to 0, which the codes above list as not shown.
     */
    public int showPluginItem;
    public int showPluginBigView;

}
