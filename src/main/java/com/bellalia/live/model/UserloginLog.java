/*
 * Last login details for a user: time, place and coordinates, client device and version data, and
 * a first-login flag, all as strings.
 */
package com.bellalia.live.model;

public class UserloginLog {

    /**最新登录时间*/
    public String loginTime;
    public String location;
//    地址
    public String address;
    public String  longitude;
    public String latitude ;

    public String apiVersion;

    public String offlineTime ;
    public String model ;
    public String osVersion ;
    public String serial ;
//    是否首次登录
    public String isFirstLogin ;
}
