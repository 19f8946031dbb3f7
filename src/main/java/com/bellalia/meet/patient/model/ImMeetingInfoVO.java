package com.bellalia.meet.patient.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * Meeting detail payload. Codes are kept as sent: isBind and publicType are strings such as "0"
 * and "1", while status is an int.
 */
public class ImMeetingInfoVO extends BaseModel {

    /**
     * id : 微信群id
     * manageKey : 返回鉴权key，加入IM群视频需要
     * compereVos : 主持人用户对象
     * speakerVo : 讲话人用户对象
     * meetingId : 会议id
     * meetingUrl : 会议链接
     * imName : IM群名称
     * coverList : 封面图片集合
     * createTime : 创建时间
     * isBind : 是否绑定:0非绑定（解绑），1已绑定（绑定）
     * meetingName : 会议名称
     */

    public String id;
    public String manageKey;
    public List<UserVO> compereVos;
    public UserVO speakerVo;
    public String meetingId;
    public String meetingUrl;
    public String imName;
    public long createTime;
    public long beginTime;
    public long endTime;
    public String isBind;
    public String meetingName;
    public String publicType;// 会议性质,0:公开,1非公开,2:私密
    public String meetingNumber;
    public List<String> coverList;
    public List<OtherJoinDevice> bindDeviceList; // 绑定设备对象
    public List<UserVO> bindCompereList; // 绑定主持人对象
    public int status; // 0 未开播 1 进行中 2已结束 3 回看中
    public UserVO creatorVo;
    public String recordUrl;
    public float userJoinDuration; // 时长
    public List<WatchRecordItemModel> recordList;
    public String imGroupId;
    public String fromImGroupId;
    /**
     * This is an int here, but JoinImData and WatchLiveData carry recordingProcess as a string, so
     * compare each one with its own type.
     */
    public int recordingProcess;
}
