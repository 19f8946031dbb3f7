/*
 * Relative endpoint paths for the live, meeting, chat, doctor-service and sharing requests, kept
 * as string constants that callers pass to their network layer. Most member endpoints have a twin
 * that inserts a "guest" segment, such as patient-meeting/meeting/... against
 * patient-meeting/guest/meeting/..., so a caller can pick the path by login state. Paths are
 * written both with and without a leading slash, so any code joining them to a base address has to
 * accept both forms.
 */
package com.bellalia.live;

public class LiveUrlConstants {

    /**
     * Path for the group invite QR code, next to the column-live invite QR path below.
     */
    public static final String INVITE_GROUP_QR = "patient-chat/invite/inviteGroupQr";
    /*好友跟群分享的二维码*/
    public static final String INVITE_COLUMN_LIVE_QR = "patient-chat/invite/inviteColumnLiveQr";
    /**
     * Paths for marking the chat user online and offline.
     */
    public static final String CHAT_ONLINE = "chat/online";
    public static final String CHAT_OFFLINE = "chat/offline";
    /*医桥分享的二维码*/
    public static String MEDICAL_GROUP_QR = "health/user/code/getJoinIMGroupCode";

    public static final String GET_DOCTOR_MEETING_LIST = "patient-meeting/meeting/doctorColumnMeetingList";//查询医生专栏的直播详情

    public static final String GET_DOCTOR_MEETING_LIST_GUEST = "patient-meeting/guest/meeting/doctorColumnMeetingList";//查询医生专栏的直播详情
    public static final String GET_COLUMN_MEETING_LIST = "patient-meeting/meeting/columnMeetingList";//查询专栏的直播详情
    public static final String GET_COLUMN_MEETING_LIST_GUEST = "patient-meeting/guest/meeting/columnMeetingList";//查询专栏的直播详情
    /**
     * Record listing under the im-live prefix, while LIST_ALL_RECORDS_FOR_COLUMN uses the same
     * tail under patient-meeting.
     */
    public static final String LIST_ALL_RECORDS = "im-live/record/listAllRecords";

    public static final String GET_COLUMN_CREATE_MEETING_LIST = "patient-meeting/meeting/columnCreateMeetingList";//查询专栏的直播详情
    public static final String GET_COLUMN_CREATE_MEETING_LIST_GUEST = "patient-meeting/guest/meeting/columnCreateMeetingList";//查询专栏的直播详情
    public static final String GET_DISEASE_METTING = "patient-meeting/meeting/columnDiseaseMeetingList";//查询专栏的病种+会议详情
    public static final String GET_DISEASE_METTING_GUEST = "patient-meeting/guest/meeting/columnDiseaseMeetingList";//查询专栏的病种+会议详情
    public static final String LIST_ALL_RECORDS_FOR_COLUMN = "patient-meeting/record/listAllRecords";
    /**
     * From here the paths start with a slash, while most of the earlier ones do not.
     */
    public static final String FIND_LIST_BY_ID = "/doctor/findListByUserIds";//查询医生列表
    public static final String MEET_QUERY_PAGE = "/im-live/live/imLiveList";//群组直播列表

    public static final String MEET_RECORD_LIST = "/im-live/live/liveList";//查询点播列表

    /**
     * Ends with a slash, so any value concatenated onto it becomes a further path segment.
     */
    public static final String QUERY_RECORD_LIST = "meeting/v2/info/getRecordFiles/";

    public static final String QUERY_APPOINTMENT_MENTLIST = "meeting/v3/info/queryAppointmentList";//查询预约直播列表

    /**
     * The same path as QUERY_APPOINTMENT_MENTLIST except for the leading slash.
     */
    public static final String MEET_QUERY_APPOINTMENT = "/meeting/v3/info/queryAppointmentList";//查询预约直播列表
    public static final String SHARE_CARD_2WX = "patient-meeting/meeting/shareCard2wx";//微信分享卡片

    /**
     * Member and guest forms of the push-detail lookup by meeting id.
     */
    public static final String PUSH_DETAIL_BY_MEETING_ID = "/patient-meeting/meeting/pushDetailByMeetingId";
    public static final String PUSH_DETAIL_BY_MEETING_ID_GUEST = "/patient-meeting/guest/meeting/pushDetailByMeetingId";
    public static final String IM_LIVE_LIST = "/patient-meeting/meeting/imLiveList";//查询会议列表
    public static final String UNBIND_IM_MEETING = "/patient-meeting/meeting/unbindImMeeting";//解绑

    public static final String MEETING_BANNER_LIST = "patient-meeting/banner/meetingBannerList";//查询轮播图列表
   public static final String MEETING_BANNER_LIST_GUEST = "patient-meeting/guest/banner/meetingBannerList";//查询轮播图列表
    public static final String MEETING_DOCTORS = "pack/getDoctorList";//会议中点击头像展示的医生列表
    public static final String MEETING_DOCTORS_SERVICES = "pack/getDoctorHadOpenPacks";//查看医生的健康关怀类别
    public static final String MEETING_DOCTORS_SERVICES_GUEST = "pack/guest/getDoctorHadOpenPacks";//查看医生的健康关怀类别

    /**
     * Path for adding a reservation to a meeting.
     */
    public static final String ADD_RESERVATION = "/patient-meeting/reservation/addReservation";

    public static final String LIVE_OTHER_PARAM_SEARCH = "/im-live/live/searchOtherByKey";//查看直播扩展参数中key对应的数据列表
    public static final String LIVE_OTHER_PARAM_SET = "/im-live/live/setOtherParams";//设置直播扩展参数中key对应的值
    public static final String LIVE_OTHER_PARAM_INFO = "/im-live/live/otherParamsInfo";//查看直播扩展参数中所有
    public static final String LIVE_OTHER_PARAM_REMOVE = "/im-live/live/removeOtherParams";//移出直播扩展参数中key对应的值
    public static final String LIVE_DETAIL = "/im-live/live/detail";//直播详情
    public static final String LIVE_DETAIL_SHARE = "/im-live/live/detail4Share";//直播详情
    public static final String LIVE_WATCH = "/im-live/live/watchLive";//进入直播间
    public static final String LIVE_CREATE = "/im-live/live/createLive";//创建直播
    public static final String LIVE_START = "/im-live/live/beginLive";//开始直播
    public static final String LIVE_UPDATE = "/im-live/live/updateLive";//更新直播
    public static final String LIVE_LIST_BY_STATUS = "/im-live/live/liveListByStatus";//查询直播列表
    public static final String LIVE_JOIN_GROUP = "/im-live/live/joinLiveGroup";//加入直播群
    public static final String LIVE_LIST_BY_IMGROUPIDS = "/im-live/live/liveListByImGroupIds";//根据IM群组id批量查询直播列表
}
