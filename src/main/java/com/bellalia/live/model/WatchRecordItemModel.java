package com.bellalia.live.model;

/**
 * 点播相关
 */
public class WatchRecordItemModel {
    public String id;
    public String recordId;//直播间id,即直播码
    public String meetingId;
    public String recordUrl;//录制地址
    public String cover;//录制封面图
    public int second;//视频时长
    public long createTime;//创建时间
    public String name;//视频名字
    public int type;//视频类型  0课程,1希707,2三月计划
    /**
     * No unit is stated here; MeetingInfoPushVO.RecordListBean documents its recordTime as
     * seconds.
     */
    public long recordTime;
    public long recordEndTime;
    public int isRelease;//0是未发布 1是已发布 2是过期的课程
}
