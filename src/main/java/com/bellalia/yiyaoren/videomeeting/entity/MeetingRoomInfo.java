/*
 * Serializable meeting room record with public fields, plus helpers that classify the room by its
 * volumeType and type strings. makeName builds a display name with localized suffixes, taking its
 * Context from the ImSdk singleton.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

import android.content.Context;

import com.bellalia.agoravideo.R;
import com.bellalia.imsdk.ImSdk;

import java.io.Serializable;

public class MeetingRoomInfo implements Serializable {
    public String meetingNumber;    //会议号
    public String name;             //房间名字
    public int activation;          //是否激活了
    public int allowLongTermUse;    //是否长期使用
    public long expireTime;         //过期时间
    public String type;             //账户类型
    public String volumeType;       //方扩容 或者 时长
    public int cubeVolume;          //扩容了多少方
    public long timeVolume;         //使用会议室时长

    public String companyId;        //企业 id
    public String companyName;      //企业 名称
    public int systemCode;
    public long serverTime;         //服务器时间
    public int upgradeEnable;

    /**
     * The comparison is called on the constant, so a null volumeType gives false instead of
     * throwing.
     */
    public boolean isTimeRoom() {
        return "time".equals(volumeType);
    }

    public boolean isCubeRoom() {
        return "cube".equals(volumeType);
    }

    /**
     * A cube room with cubeVolume 0 fails the first test and the time test, so it gets the bare
     * name. For a time room, integer division turns a timeVolume of 150 into 2.
     */
    public String makeName() {
        Context context = ImSdk.getInstance().context;
        if (isCubeRoom() && cubeVolume > 0) {
            return name + context.getString(R.string.vchat_format_room_cube_vol, cubeVolume);
        } else  if(isTimeRoom()) {
            // timeVolume is shown in minutes
            return name + context.getString(R.string.vchat_format_room_remaining_time, (timeVolume / 60));
        } else {
            return name;
        }
    }

    public boolean isPersonal() {
        return "personal".equals(type);
    }
}
