package com.bellalia.meet.patient.model;

public class WatchRecordItemModel {

    /**
     * id : 512
     * cover : http://media.example/image/581c8b6399814ca98b034e6093297587.jpeg
     * createTime : 1531203036475
     * isRelease : 0
     * meetingId : Ml18155334
     * name : ISN
     * recordEndTime : 0
     * recordId : 29fb6cae6b334f028f55750a1ec30343
     * recordTime : 1531203032000
     * recordUrl : http://media.example/vod/d74d8340ff50 11e8b1613af95fdd3451/sec.m3u8
     * type : onetime
     */

    public String id;
    public String cover;
    public long createTime;
    /**
     * This is a string, while createTime, recordTime and recordEndTime are longs. The sample has
     * recordEndTime 0.
     */
    public String second;
    public String isRelease; // 0为准备中 1为未开播 或者已经完成 可开播
    public String meetingId;
    public String name; // 会议名称
    public String speakerName; // 主持人名称
    public long recordEndTime;
    public String recordId;
    public long recordTime;
    public String recordUrl;
    /**
     * Only "onetime" and "persist" are described.
     */
    public String type; // onetime 是单次会议 persist是长期会议
}
