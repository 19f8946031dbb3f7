package com.bellalia.live.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * 直播返回的会议字段消息实体
 */
public class ImMeetingInfoVO extends BaseModel{

    /**
     * 开始时间
     */
    public long beginTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 会议创建者
     */
    public UserVO creatorVo;
    /**
     * 直播id
     */
    public String id;
    /**
     * 直播名称
     */
    public String meetingName;
    /**
     * 主持人列表
     */
    public List<UserVO> compereVos;
    /**
     * 录制地址
     */
    public String recordUrl;
    /**
     * 直播id
     */
    public String meetingId;
    /**
     * 是否直播状态 0待开始,1进行中,2 已结束
     */
    public int status;
    /**
     * 公开类型
     */
    public String publicType;
    /**
     * 会议图片
     */
    public List<String> coverList;
    /**
     * 分享的圈子的Id
     */
    public String imGroupId;

    /**
     * 预告时间
     */
    public long createTime;
    /**
     * 直播码
     */
    public String meetingNumber;

    public String imName;
    /**
     * 分享来源类型
     * SOURCE_TYPE_BUSINESS_LIVE=1;//业务方直播
     * SOURCE_TYPE_GROUP_LIVE=2;//IM圈子直播
     */
    public int sourceType;

    /**
     * This is the top-level UserVO, which extends OtherJoinBean, unlike the nested UserVO classes
     * elsewhere.
     */
    public UserVO speakerVo;

    public String manageKey;

    /**
     * 系列课预告广播接收的imgroupId
     */
    public String fromImGroupId;

    /**
     * An int here, while JoinImData and WatchLiveData carry the recording state as a String.
     */
    public int recordingProcess;

    /**
     * 别人的直播绑定的直播组
     */
    public List<UserVO> bindCompereList;

    /**
     * 1:有绑定设备
     * 0: 无绑定设备
     * 1:开启绑定
     * 0：关闭绑定
     */
    public String isBind;

    /**
     * 别人绑定的设备
     */
    public List<OtherJoinDevice> bindDeviceList;

    public String meetingUrl;

    public int isReservation;//是否预告
//  status  0未开始 1直播中 2直播结束

    public static class LiveSourceType{
        /**
         * Same codes as the sourceType comment above. These are static but not final, so compare
         * against them rather than assigning them.
         */
        public static int  SOURCE_TYPE_BUSINESS_LIVE = 1;//业务方直播
        public static int SOURCE_TYPE_GROUP_LIVE = 2;//IM圈子直播
    }
}
