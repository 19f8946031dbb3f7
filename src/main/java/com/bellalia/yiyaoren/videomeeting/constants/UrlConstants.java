/*
 * Holds the relative server paths for the meeting, user, room, tag and web-page calls. Some paths
 * begin with '/' and some do not, so the base they are joined to must match each form. Entries
 * containing %s are templates that need String.format with one argument before use. Only
 * GET_HOME_CONFIG is referenced in the code shown, from Constants.getHomeConfig.
 */
package com.bellalia.yiyaoren.videomeeting.constants;

/**
 * url常量
 */
public class UrlConstants {
    //发送验证码
    public static final String SEND_AUTH_CODE = "/health/sms/common/sendSMSCode";
    //校验验证码
    public static final String VERIFY_RANDOM_CODE = "/health/sms/common/nologin/verify/verifyRandomCode";
    //验证手机号
    public static final String VERIFY_TELEPHONE = "/health/user/sms/verify/telephone";
    //用户通过手机号和密码或者验证码登陆
    public static final String LOGIN_BY_CAPTCHA = "/health/user/loginByCaptcha";
    //统一token校验接口
    public static final String VALIDATE_TOKEN = "auth2/v2/validateToken";

    //获取用户创建的会议室
    public static final String GET_MEETING_NUMBER_INFO = "/meeting/number/getMeetingNumberInfo/%s";
    public static final String GET_MEETING_NUMBER_DEDUCTION_BILL_PAGE = "meeting/number/getMeetingNumberDeductionBillPage";

    /**
     * The %s takes one value, which becomes the last path segment.
     */
    public static final String GET_USER_MEETING_NUMBER = "meeting/number/getUserMeetingNumber/%s";

    /**
     * The last two path segments are fixed in the string, so unlike the %s entries this path takes
     * no argument.
     */
    public static final String QUERY_UNALLOCATED_NUMBER = "meeting/number/manager/queryUnallocatedNumber/1/6";


    /**
     * Has a leading slash; VideoLinkUrls.getHomeConfig builds the same endpoint from a copy
     * without the slash for the Volley path.
     */
    public static final String GET_HOME_CONFIG = "/meeting/videocomm/app/getHomeConfig";
    public static final String USER_GET_USER_BY_ID = "/health/user/getUserById";
    public static final String GET_USER_BY_TEL = "/health/user/getUserByTel";

    /**
     * Has no leading slash and one %s placeholder that fills the final segment.
     */
    public static final String GET_COMPANY_INFO_ORGID = "sxt-facade/company/info/%s";
    //修改用户信息
    public static final String UPDATE_USER_INFO = "/health/user/updateUserInfo";
    /**
     * Shares the /health/ prefix with the user and SMS paths above, unlike the meeting and room
     * groups.
     */
    public static final String QR_CREATE_QR_IMAGE = "/health/qr/createQRImage";
    //微信公众号跳转地址（通用）
    public static final String QRCODE_WX="/scan/wx/";

    //企业信息授权列表
    public static final String GET_ACC_LIST_BY_REL_USER_ID = "/esy-account-manage/meeting/account/getAccListByRelUserId";

    //移动端新增云会议室
    public static final String MANAGE_ROOM_SAVE = "esy-equipment-manage/room/save";
    //移动端修改云会议室
    public static final String ROOM_UPDATE = "esy-equipment-manage/room/update";
    //获取当前机构下的会议室分页列表
    public static final String ROOM_GET_PAGE = "esy-equipment-manage/room/get/page";
    //获取会议室成员列表
    public static final String ROOM_GET_USER_LIST = "esy-equipment-manage/room/get/user/list";
    //移动端登出云会议室
    public static final String ROOM_LOGOUT = "esy-equipment-manage/room/logout";
    //移动端给当前云会议室授权用户
    public static final String ROOM_USER_ADD = "esy-equipment-manage/room/user/add";
    //移动端取消云会议室的用户授权
    public static final String ROOM_USER_REMOVE = "esy-equipment-manage/room/user/remove";
    //该机构下是否存在未停用的会议室
    public static final String ROOM_EXISTS_NOT_STOP = "esy-equipment-manage/room/existsNotStop/%s";
    /**
     * One of the paths that starts with '/', like the /health/ group.
     */
    public static final String DCORDER_ORDER_LIST="/dc-order/dcorder/orderList";

    public static final String GET_ALL_INDUSTRY="/health/base/getAllIndustry";

    // 视频留言
    public static final String VIDEO_COMMUNICATION_SEARCH = "/health/user/videoCommunication/search";
    public static final String VIDEO_COMMUNICATION_FRIENDS = "/health/user/videoCommunication/friends";

    // 好友邀请   生成短链接
    public static final String INVITATION_SHORT_URL = "/health/user/videoCom/invitation/shortUrl";

    //删除好友
    public static final String USER_DELETE_MY_FRIEND = "/health/user/delete/myFriend";

    // 自动登录
    public static final String USER_LORGIN_AUTO = "/health/user/login/auto";

    public static final String USER_FRIEND_RELATION_CHECK= "/health/user/friend/relation/check";

    /**
     * The five tag paths share the /meeting/user/tag/ prefix and differ only in the final action
     * segment.
     */
    public static final String USER_TAG_LIST="/meeting/user/tag/list";
    public static final String USER_TAG_ADD="/meeting/user/tag/add";
    public static final String USER_TAG_DELETE="/meeting/user/tag/delete";
    public static final String USER_TAG_MEMBER_DELETE="/meeting/user/tag/member/delete";
    public static final String USER_TAG_UPDATE="/meeting/user/tag/update";

    public static final String USER_FRIEND_APPLY="/health/user/friend/apply";
    /**
     * Listed among the /health/ friend paths but belongs to the /meeting/videocomm/app/ group, the
     * same as GET_HOME_CONFIG.
     */
    public static final String MEETING_ROOM_UPGRADE_LEAVE_WORD = "/meeting/videocomm/app/meetingRoomUpgradeLeaveWord";

    public static final String FRIEND_APPLY_PAGE="/health/user/my/friendApply/page";
    public static final String DEAL_FRIEND_APPLY="/health/user/deal/friendApply";
    /**
     * These three page paths hold a '#' fragment, so the part after it is a client-side route and
     * is not sent to the server when requested.
     */
    public static final String START_PRIVACY="/xgShiXunTong/web/dist/#/start-privacy";
    public static final String SERVICE_AGREEMENT="/xgShiXunTong/web/dist/#/service-agreement";
    public static final String PRIVACY_POLICY="/xgShiXunTong/web/dist/#/privacy-policy";
}
