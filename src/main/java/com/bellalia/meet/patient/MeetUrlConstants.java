/*
 * Collects the relative request paths used by the patient-side meeting module. They cover listing,
 * searching and viewing live sessions; creating, updating, starting and watching them; live-number
 * accounts and activation; recordings; appointments; and group QR codes. Every entry is a string
 * constant, and the class holds no logic and builds no requests itself.
 */
package com.bellalia.meet.patient;

/**
 * All members are static, so the class carries no instance state and is read only through its
 * constants.
 */
public class MeetUrlConstants {
    //查询直播信息
    public static final String MEET_QUERY_PAGE = "/im-live/live/imLiveList";                            //分页查询直播列表
    public static final String LIVE_LIST_BY_STATUS = "/im-live/live/liveListByStatus";
    public static final String LIVE_LIST_BY_IMGROUPIDS = "/im-live/live/liveListByImGroupIds";
    public static final String LIVE_OTHER_PARAM_SEARCH = "/im-live/live/searchOtherByKey";
    public static final String LIVE_OTHER_PARAM_INFO = "/im-live/live/otherParamsInfo";

    public static final String LIVE_DETAIL = "/im-live/live/detail";
    public static final String LIVE_DETAIL_SHARE = "/im-live/live/detail4Share";
    public static final String LIVE_JOIN_GROUP = "/im-live/live/joinLiveGroup";                       //加入会议小组
    //会议操作
    public static final String LIVE_CREATE = "/im-live/live/createLive";                              //创建直播
    public static final String LIVE_UPDATE = "/im-live/live/updateLive";                               //更新直播
    public static final String LIVE_START = "/im-live/live/beginLive";                               //开始直播
    public static final String LIVE_WATCH = "/im-live/live/watchLive";                            //观看直播

    public static final String MEET_RECORD_LIST = "/im-live/live/liveList";
    public static final String LIVE_OTHER_PARAM_SET = "/im-live/live/setOtherParams";                  //添加房间扩展字段
    public static final String LIVE_OTHER_PARAM_REMOVE = "/im-live/live/removeOtherParams";

    public static final String MEET_ROOM_MANAGE = "/appversion/function/get";

    /**
     * Names the same path as MEET_QUERY_APPOINTMENT but without the leading slash, so the two
     * strings are not equal text.
     */
    public static final String QUERY_APPOINTMENT_MENTLIST = "meeting/v3/info/queryAppointmentList";

    public static final String MEET_QUERY_APPOINTMENT = "/meeting/v3/info/queryAppointmentList";       //病人按时间段查询会议列表

    /**
     * Like QUERY_APPOINTMENT_MENTLIST and MEDICAL_GROUP_QR, this path has no leading slash.
     */
    public static final String INVITE_GROUP_QR = "patient-chat/invite/inviteGroupQr";//讨论组二维码

    /**
     * Declared static but not final, so unlike the other entries it can be reassigned while the
     * app runs, and every reader then sees the new value.
     */
    public static String MEDICAL_GROUP_QR = "health/user/code/getJoinIMGroupCode"; //医疗小组二维码

    public static final String QUERY_RECORD_LIST = "/im-live/record/listAllRecords";                //获取录播列表

    public static final String UPDATE_MEETING_NAME = "/meeting/number/updateMeetingName";            //修改音视频会议房间号
    public static final String LIVE_NUMBER_LIST = "/im-live/number/list";                             //直播号列表
    /**
     * This, LIVE_NUMBER_CHECK_CODE and MEETING_ROOM_NOTIFY_CHARGE end with a slash, so a value
     * appended to them directly becomes the final path segment without another separator.
     */
    public static final String LIVE_NUMBER_INFO = "/im-live/number/info/";                            //查询音视频账号详情
    public static final String LIVE_NUMBER_ACTIVATE = "/im-live/number/activate";                     //激活音视频账号
    public static final String LIVE_NUMBER_CHECK_CODE = "/im-live/number/checkCode/";                 //校验激活码正确性
    public static final String MEETING_ROOM_NOTIFY_CHARGE = "/online-meeting/meeting/room/notifyCharge/";     //房间到期站内信通知

    public static final String LIVE_NUMBER_PAGE_URL = "/im-live/number/billPageUrl";



    /**
     * Unlike most entries, this and FIND_LIST_BY_ID use path prefixes outside im-live, meeting and
     * online-meeting.
     */
    public static final String CONSUMER_RECORD = "/duration-account/account/duration/consumerRecord";   //录播转在线消耗时间记录

    public static final String FIND_LIST_BY_ID = "/doctor/findListByUserIds";                           //获取讲师信息

}
