package com.bellalia.agoravideo.entity;

import java.io.Serializable;

/**
 * Instances are held in VMeetingInfoVO.pluginInfoList, so this class must stay Serializable.
 * logoImg and pluginType do not appear in the sample below.
 */
public class PluginPackageInfoVO implements Serializable{

    /**
     * guestNotifyUrl : 通知动态地址
     * id : 插件包ID
     * name : 插件包名称
     * notifyUrl : 通知start|stop地址
     * url : 目前给的是demo地址
     * version :
     */

    public String guestNotifyUrl;
    public String id;
    public String logoImg;
    public String name;
    public String notifyUrl;
    public String url;
    public String version;
    public String pluginType;
}
