/*
 * Collects endpoint paths and a few web-page routes as public static strings. Many endpoints come
 * in pairs whose guest variant adds a "guest" segment, e.g. QUERY_UNION_LIST
 * "/doctor-union/patient/unions" versus "/doctor-union/guest/patient/unions". Paths ending in '/'
 * expect a value appended as the last segment. Some fields are not final, so any code may reassign
 * them, and callers read their current value at run time. The final ones are compile-time
 * constants that get inlined into callers.
 */
package com.bellalia.patientcircle;

/**
 * Has only static fields and the implicit public constructor, so nothing here needs an instance.
 */
public class UrlConstants {
    // 获取最新app版本
    public static final String GET_LATEST_APP_VERSION = "/appService/getLatestAppVersion";
    // 是否绑定家庭账号
    public static final String HAS_BIND_BY_USER_ID = "/health/user/hasBindByUserId/";
    // 获取家庭帐户信息
    public static final String GET_FAMILY_NUMBER_LIST = "/health/user/getFamAccApply";
    // 处理家庭帐户消息: 接受被邀请/拒绝邀请
    public static final String HANDLE_FAMILY_NUMBER = "/health/user/handleFamAccApply";
    // 获取正在处理中的教授空间服务
    public static final String PROCESS_ING_SERVICE = "/order/session/myProgressOrderList";
    // 名医服务--图文咨询-结束服务
    public static final String PIC_CONSULT_END_SERVICE = "/order/session/endService";
    // 学术 - 搜索联合体内容
    public static final String SEARCH_UNION_LIST = "/homepage/doctor/searchUnions";
    // 学术 - 搜索联合体内容 -- 游客
    public static final String SEARCH_UNION_LIST_GUEST = "/homepage/guest/searchUnions";
    // 添加教授时查询文章或者视频内容
    public static final String SEARCH_ALL_LIST = "/homepage/doctor/search/";
    // 添加教授时查询文章或者视频内容 -- 游客
    public static final String SEARCH_ALL_LIST_GUEST = "/homepage/guest/search/";
    // 添加教授时查询文章或者视频内容new
    public static final String SEARCH_DOCTOR_LIST = "/homepage/doctor/searchDoctors";
    /**
     * Guest twin of SEARCH_DOCTOR_LIST. Here "guest" goes before the "doctor" segment instead of
     * replacing it, unlike SEARCH_UNION_LIST_GUEST.
     */
    public static final String SEARCH_DOCTOR_LIST_GUEST = "/homepage/guest/doctor/searchDoctors";
    // 疾病诊断添加教授 -- 用于查询文章或视频
    public static final String DISEASE_SEARCH_DOCTORS = "/homepage/doctor/diseaseType/searchDoctors";
    // 疾病诊断添加教授 -- 用于查询文章或视频 -- 游客
    public static final String DISEASE_SEARCH_DOCTORS_GUEST = "/homepage/guest/doctor/diseaseType/searchDoctors";
    // 查询联合体列表doctorId
    public static final String DOCTOR_UNION_LIST = "doctor-union/patient/unions/doctorId";
    // 查询联合体列表
    public static final String QUERY_UNION_LIST = "/doctor-union/patient/unions";
    // 查询联合体列表 -- 游客
    public static final String QUERY_UNION_LIST_GUEST = "/doctor-union/guest/patient/unions";
    // 查询联合体列表doctorId -- 游客
    public static final String GUEST_DOCTOR_UNION_LIST = "doctor-union/guest/unions/doctorId";
    // 获取医生主页信息
    public static final String DOCTOR_INFO = "/health/m/circle/doctor/getDoctorHomePage";
    // 获取医生主页信息 -- 游客
    public static final String DOCTOR_INFO_GUEST = "/health/guest/getDoctorHomePage";
    // 是否关注医生
    public static final String IS_ATTENTION_DOCTOR = "health/follow/existsFollow";
    // 关注取消关注医生
    public static final String OPERATION_DOCTOR = "health/follow/followDoctor";
    // 联合体开设服务
    public static final String DOCTOR_UNION_SERVICE = "pack/getDoctorUnionPacks";
    // 联合体开设服务 -- 游客
    public static final String DOCTOR_UNION_SERVICE_GUEST = "pack/guest/getDoctorUnionPacks";
    // 联合体开设服务设置信息
    public static final String GET_UNION_PACK_INFO = "pack/union/getPackSetting/";
    /**
     * Has no leading or trailing slash, unlike GET_UNION_PACK_INFO just above, which ends in '/'
     * for an appended value.
     */
    public static final String PACK_GET_LATEST_DOCTOR_UNION_PACK = "pack/union/getDoctorUnionPack";
    // 获取联合体详情（公用）
    public static final String GET_SIMPLE_UNION = "doctor-union/unions/simpleUnion/";
    // 获取联合体成员地区
    public static final String UNION_MEMBER_AREA = "/doctor-union/union/members/getAllArea/";

    /**
     * 直接查询用户数据
     */
    public static final String GET_PATIENT_BY_ID = "/health/user/getPatientById/";
    /**
     * 我的联合体列表
     */
    public static final String GET_URL_UNION_LIST = "/member-manage/myDoctor/myUnionList";

    //我的联合体医生列表
    public static final String GET_URL_MY_UNION_DOCTORS = "/member-manage/myDoctor/myUnionDoctorList";

    /**
     * 我的教授
     */
    public static final String GET_MY_DOCTORS = "/member-manage/myDoctor/myRelateAndFollowDoctors";
    /**
     * 我的关联、关注联合体
     */
    public static final String GET_MY_UNION_LIST = "/member-manage/myDoctor/myRelateAndFollowUnions";
    /**
     * 新图文 - 推荐支持图文的医生
     */
    public static final String GRAPHIC_CONSULT_RECOMMAND = "pack/stat/recommend";
    /**
     * 服务市场 -- 展示所有开启市场服务包的联合体
     */
    public static final String GET_OPEN_SERVICE_DOCTOR_LIST = "/pack/getUnionDoctors";
    /**
     * 服务市场（医患关系内服务） -- 展示患者相关的关联或关注联合体中开设了服务包的医生
     */
    public static final String PATIENT_RELATED_DOCTOR_LIST = "/pack/relatedDoctorList";
    /**
     * 服务简介 -- 通过servicePackId获取服务包信息
     */
    public static final String PACK_SERVICE_BY_ID = "pack/getPackById";
    /**
     * 服务简介 -- 通过联合体id和doctorId获取服务包信息
     */
    public static final String PACK_SERVICE_BY_UNION_DOCTOR = "pack/getPack";
    /**
     * 获取邀请好友的URL
     */
    public static final String INVITATION_FRIENDS_URL = "/patientWechat/web/#/invite?VNK=0cbd4360";
    /**
     * 我的病历夹
     */
    public static final String MY_MEDICAL_FOLDER = "/medicalRecords/web/#/router/patientMedicalRecord";
    /**
     * Written without a leading slash, like the other medicalrecord paths here,
     * INPUT_MEASURE_TABLE and GET_SHOPPING_MALL_URL.
     */
    public static final String PATIENT_RECORD_IS_EXISTS = "medicalrecord/patientRecord/isExists";
    /**
     * 购物中心跳转链接
     */
    public static String GET_SHOPPING_MALL_URL = "medicalrecord/xg/shop-url";
    /**
     * 获取测评表单结果地址
     */
    public static final String INPUT_MEASURE_TABLE = "medicalrecord/patient-inspection-items/evaluations";
    /**
     * 通过getDrugOrderId 获取用药订单状态
     */
    public static final String GET_DRUG_ORDER_DONE = "/drug-order/prescription/getDrugOrderDone";
    /**
     * 获取服务包列表
     */
    public static final String GET_SERVICE_PACKAGE_LIST = "service-package/servicePackage/patient/getUnionServicePackageList";
    /**
     * 游客模式 获取服务包列表
     */
    public static final String GET_SERVICE_PACKAGE_LIST_GUEST = "service-package/guest/servicePackage/getUnionServicePackageList";
    /**
     * 根据订单Id获取当前订单状态
     */
    public static final String GET_BILL_STATUS_BY_SOURCEID = "/service-package/diagnoseBill/patient/getBillStatusBySourceId";
    /**
     * 创建确认单
     */
    public static final String ADD_CONFIRM_SHEET = "service-package/diagnoseBill/patient/addDiagnoseBill";
    /**
     * 小管家服务获取药事列表
     */
    public static final String GET_HISTORY_LIST = "/drug-order/prescription/getHistoryList";
    /**
     * 获取优惠券状态数目
     */
    public static final String GET_COUPON_STATUS_COUNT = "discount-coupon/couponRecord/getStatusCount";

    /**
     * 马上定制弹窗 - 获取关联联合体最新的购买或约过的就诊人医生对象
     */
    public static final String GET_DOCTOR_HEALTH_CARE_LIST = "pack/getDoctorCarePlan";
    /**
     * 游客模式 马上定制弹窗 - 获取关联联合体最新的购买或约过的就诊人医生对象
     */
    public static final String GET_DOCTOR_HEALTH_CARE_LIST_GUEST = "pack/guest/getDoctorCarePlan";
    /**
     * 马上定制弹窗 - 获取联合体内最新的购买或约过的就诊人医生对象
     */
    public static final String GET_DRUG_SERVICE_FOR_UNION = "pack/getRenewalDrugPackDoctorList";
    /**
     * 游客模式 马上定制弹窗 - 获取联合体内最新的购买或约过的就诊人医生对象
     */
    public static final String GET_DRUG_SERVICE_FOR_UNION_GUEST = "pack/guest/getRenewalDrugPackDoctorList";
    /**
     * 获取优惠券列表信息
     */
    public static final String GET_COUPON_LIST = "discount-coupon/couponRecord/getListByStatus";
    /**
     * 查询用户已支出的健康豆数量
     */
    public static final String HEALTHY_BEANS_DEDUCTION = "/healthybeans/deduction";

    // 获取我所有在进行中的服务包
    public static final String GET_MY_DOING_SERVICE_LIST = "/order/session/myProgressOrderList";
    // 获取医学定制弹窗
    public static final String DOCTOR_ALL_SERVICE_LIST = "pack/getDoctorUnionAllPacks";
    @Deprecated
    public static final String GET_URL_MY_TEAMS_RESULT = "/member-manage/unionPatientManager/memberUnions";
    /**
     * Also deprecated, so new uses draw a compiler warning. It is still public and final, so
     * existing uses keep compiling.
     */
    @Deprecated
    public static final String GET_URL_SCHEDULE_RESULT = "/order/schedule/top2";
    /**
     * 游客模式	获取医学定制弹窗
     */
    public static final String DOCTOR_ALL_SERVICE_LIST_GUEST = "pack/guest/getDoctorUnionAllPacks";
    /**
     * 马上定制弹窗	获取联合体受邀服务的列表
     */
    public static final String DOCTOR_SERVICE = "pack/getDoctorOpenPacks";
    /**
     * Ends in '/', so a key appended directly becomes the last segment: GET_UNION_DISEASE_LIST +
     * "k1" gives "/member-manage/diseaseLabelAuth/getDiseaseLabelByKey/k1".
     */
    public static final String GET_UNION_DISEASE_LIST = "/member-manage/diseaseLabelAuth/getDiseaseLabelByKey/";


    /**
     * 游客模式	马上定制弹窗	获取联合体受邀服务的列表
     */
    public static final String DOCTOR_SERVICE_GUEST = "pack/guest/getDoctorOpenPacks";

    // 判断患者是否需要癌症预测报告
    public static final String PATIENT_HAS_REPORT = "/member-manage/diseaseLabelAuth/patientHasReport";
    // 消息中心未读红点
    public static final String UNREAD_RED_POINT = "/todo/reddot/my";
    // 工作台未读红点
    public static final String UNREAD_RED_POINT_FOR_HEALTH_CARE = "/todo/reddot/userRedDot";
    // 未读红点减一
    public static final String UNREAD_RED_POINT_REDUCE = "/todo/reddot/reduce";
    // 消息中心提醒气泡弹窗
    public static final String REQUEST_NOTIFY_DIALOG = "/todo/bouncedRemind/findBouncedRemindList";
    // 更改消息中提醒弹窗状态
    public static final String REQUEST_COMPLETE_DIALOG = "/todo/bouncedRemind/complete";
    // 获取短信验证码
    public static String SET_PHONE_GET_SMS_CODE = "health/user/nologin/sendSMSCodeV2";
    // 获取语音验证码
    public static String SET_PHONE_GET_VOCIE_CODE = "health/user/nologin/sendVoiceCodeV2";
    // 校验验证码
    public static String SET_PHONE_VERIFY_CODE = "health/user/verifyCode";
    // 获取联合体认证成员列表
    @Deprecated
    public static final String UNION_AUTH_MEMBER_LIST = "/member-manage/unionAuthMember/list";
    // 提交联合体认证成员
    public static final String UNION_AUTH_MEMBER_ADD = "/member-manage/unionAuthMember/add";
    // 提交购买联合体会员费用
    @Deprecated
    public static final String SUBMIT_UNION_PAY_MEMBER = "/member-manage/unionPayMember/submitUnionPayMember";
    // 通过联合体id和orderId查询购买联合体会员的订单信息
    public static final String UNION_PAY_MEMBER_INFO = "/member-manage/unionPayMember/getByPayOrderId";
    /**
     * Deprecated. It shares the /member-manage/unionPayMember prefix with the non-deprecated
     * UNION_PAY_MEMBER_INFO above.
     */
    @Deprecated
    public static final String GET_PATIENT_BY_UNION = "/member-manage/unionPayMember/getPayPatient";
    // 通过联合体id获取购买联合体会员的费用
    public static final String GET_VIP_UNION_FEE = "/doctor-union/union/fee";
    // 通过联合体id获取购买联合体会员的费用 -- 游客
    public static final String GET_VIP_UNION_FEE_GUEST = "/doctor-union/guest/unions/fee";
    // 获取小管家历史订单列表
    public static String GET_HISTORY_DRUG_ADVICE_LIST = "drug-order/prescription/getListByPatientId";
    // 获取小管家首页自定义模块
    public static final String GET_FEATURE_DOCTOR_SERVICE = "/pack/v2/features/doctorServicePage/all";
    /**
     * 游客模式获取医生首页三大金刚自定义模块
     */
    public static final String GET_FEATURE_DOCTOR_SERVICE_GUEST = "/pack/guest/v2/features/doctorServicePage/all";
    // 查询 Banner
    public static final String SERVICE_TAB_BANNER = "dap-community/banner/listBanners";
    /**
     * 查询 Banner -- 游客
     */
    public static final String SERVICE_TAB_BANNER_GUEST = "dap-community/guest/banner/listBanners";
    // 开屏 Banner
    public static final String OPEN_SCREEN_BANNER = "dap-community/openScreenBanner/getOpenScreenBanner";
    // 开屏 Banner -- 游客
    public static final String OPEN_SCREEN_BANNER_GUEST = "dap-community/guest/openScreenBanner/getOpenScreenBanner";
    //----------------------- 服务包首页 -----------------------
    // 服务包首页--获取首条记录
    public static final String GET_FIRST_RECORD = "member-manage/diseaseLabelAuth/getFirstRecord";
    // 病历详情
    public static final String WEB_MEDICALRECORDS_EDIT = "/medicalRecords/web/#/router/detail";
    // 服务包医嘱推送获取信息（首条病历的最新消息）
    public static final String GET_ALL_USER_TOD_LIST = "careplan/todo/getAllUserTodoList";
    // 服务包——护理计划红点
    public static final String CARE_PLAN_ALL_USER_TODO_MSG_COUNT = "/careplan/todo/allUserTodoMsgCount";
    // 服务包——个人病历夹
    public static final String WEB_MEDICALRECORDS_CREATE = "/medicalRecords/web/#/router/create";
    /**
     * 扫码登陆接口
     */
    public static final String AUTH_VIDEO_LOGIN = "auth2/scanLogin/confirm";
    /**
     * 获取默认的unionId
     */
    public static final String GET_DEFAULT_UNIONID = "doctor-union/unions/getDefaultUnionId";
    /**
     * 获取单个可用优惠券并弹窗
     */
    public static final String GET_ONE_CAN_USE_COUPON_DIALOG = "discount-coupon/couponRecord/getOneCanUseCouponByUserId";
    // 注销账号
    public static String USER_WRITTEN_OFF = "/health/user/writtenOff";
    // 退出登录
    public static final String URL_LOG_OUT = "/health/user/logout";
    /**
     * 搜索列表切换即时预约界面
     */
    public static final String SEARCH_DOCTOR_LIST2 = "/homepage/doctor/searchDoctors2";
    /**
     * Guest twin of SEARCH_DOCTOR_LIST2, built like SEARCH_DOCTOR_LIST_GUEST with "guest" inserted
     * before "doctor".
     */
    public static final String SEARCH_DOCTOR_LIST_GUEST2 = "/homepage/guest/doctor/searchDoctors2";
    /**
     * 获取医生信息界面“获取联合体”，“马上定制”功能所有联合体信息列表
     */
    public static final String QUERY_UNION_COMMUNITY_LIST = "/doctor-union/unions/getUnionByColumnId";
    /**
     * 获取医生信息界面“获取联合体”，“马上定制”功能所有联合体信息列表  游客
     */
    public static final String QUERY_UNION_COMMUNITY_LIST_GUEST = "/doctor-union/guest/getUnionByColumnId";
    /**
     * 点击马上定制时拉取一条优惠券
     */
    public static final String GET_ONE_CAN_USE_COUPON = "discount-coupon/couponRecord/getOneCanUseCoupon";
    /**
     * 拉取未使用的优惠券更多列表
     */
    public static final String GET_UNUSE_LIST = "discount-coupon/couponRecord/getUnUseList";
    /**
     * 我的健康豆界面
     */
    public static final String HEALTHY_BEAN_SOURCE_TASK = "patient-activity/healthybeansource/beansTaskList";
    /**
     * Guest twin of HEALTHY_BEAN_SOURCE_TASK. The guest path swaps the healthybeansource segment
     * for guest and keeps beansTaskList.
     */
    public static final String HEALTHY_BEAN_SOURCE_TASK_GUEST = "patient-activity/guest/beansTaskList";
    /**
     * 界面获取联合体邀请码，并显示二维码
     */
    public static final String INVITE_GROUP_QR_URL = "/patient-chat/invite/inviteGroupQr";
    /**
     * Guest twin of INVITE_GROUP_QR_URL, with "guest" inserted right after /patient-chat.
     */
    public static final String INVITE_GROUP_QR_URL_GUEST = "/patient-chat/guest/invite/inviteGroupQr";
    /**
     * Has no leading slash, unlike the INVITE_GROUP_QR_URL pair above it.
     */
    public static final String INVITE_WX_QR_JUMP = "patient-chat/invite/wxQrJumpUrl";
    /**
     * Guest form of INVITE_WX_QR_JUMP. Its name puts GUEST first instead of the _GUEST suffix used
     * elsewhere.
     */
    public static final String GUEST_INVITE_WX_QR_JUMP = "patient-chat/guest/invite/wxQrJumpUrl";
    /**
     * Shares the pack/ prefix with DOCTOR_ALL_SERVICE_LIST and DOCTOR_SERVICE but has no guest
     * twin in this class.
     */
    public static final String GET_HEALTH_CARE_BY_DOCTOR = "pack/getPacks";
    /**
     * 邀请注册活动状态
     */
    public static String GET_ACTIVITY_STATUS_BY_ME = "patient-activity/healthybeansource/inviteRegister";
    /**
     * 邀请注册活动状态(游客模式)
     */
    public static String GET_ACTIVITY_STATUS_BY_ME_GUEST = "patient-activity/guest/inviteRegister";
    /**
     * 获取服务包市场用户关联联合体信息
     */
    public static String PATIENT_UNION_INFO = "doctor-union/unions";
    /**
     * Guest twin of PATIENT_UNION_INFO. Both are non-final, so either can be reassigned at run
     * time, and every later reader sees the new path.
     */
    public static String GUEST_PATIENT_UNION_INFO = "doctor-union/guest/unions";
    /**
     * 获取药品用药类型树
     */
    public static final String GET_DRUG_TYPE_LIST = "/drug/goods2/medicationTypes/tree";
    /**
     * Non-final like the verification-code paths, so callers read its value at run time instead of
     * having it inlined.
     */
    public static String GET_DOCTOR_INTRO = "/health/doctor/basicInfo";
    /**
     * 用药服务说明页
     */
    public static String WEB_DRUG_SERVICE = "/patientWechat/web/#/serviceExplain?unionId=%1s&packType=9";

    /**
     * Non-final, so a reassignment anywhere changes the path every later caller reads.
     */
    public static String CREATE_EXT_ORDER = "/order/session/ext/createOrder";
    /**
     * Final and without a leading slash, whereas its /order/session neighbours all start with '/'.
     */
    public static final String GET_SERVER_CURRENT_TIME = "order/session/getTime";

    /**
     * Holds the same text as ExtraConstans.EXTRA_SCAN_KEY but is non-final, so a reassignment
     * would make the two differ.
     */
    public static String QRCODE_2018 = "/scan/qrcode/";
    /**
     * Ends in '/', so a code appended directly forms the last segment, e.g. QRCODE_WX + "abc"
     * gives "/scan/wx/abc".
     */
    public static final String QRCODE_WX = "/scan/wx/";
    /**
     * 药品推广扫码页面
     */
    public static final String WEB_DRUGPROMOTION_SCANCODE = "/drugPromotion/web/#/router/scanCode";

    /**
     * Contains a nologin segment, as the SMS and voice code paths do, and is non-final like them.
     */
    public static String NEED_HOT_FIX = "integration/versionStatusConfig/nologin/isNeedHotUpdate";
    /**
     * Shares the integration/versionStatusConfig/nologin prefix with NEED_HOT_FIX, and it is
     * non-final too.
     */
    public static String VERSION_STATUS_CONFIG = "integration/versionStatusConfig/nologin/getVersionStatus";
    /**
     * Non-final, unlike GET_ORDER_URL below, so its current value is read at each use.
     */
    public static String GET_ORDER_ADDRESS = "/health/user/getOrderAddress";
    /**
     * Non-final. It shares /order/session with CREATE_EXT_ORDER and ORDER_INVITE_FAMILY_MEMBER.
     */
    public static String GET_COPY_ORDER = "/order/session/copyOrder";
    /**
     * 添加家人
     */
    public static final String ORDER_INVITE_FAMILY_MEMBER = "/order/session/addFamilyMember";
    /**
     * 获取订单地址
     */
    public static final String GET_ORDER_URL = "/drug-order/url/getOrderUrl";
    /**
     * Sits under /member-manage/unionPatientManager, the same prefix as the deprecated
     * GET_URL_MY_TEAMS_RESULT.
     */
    public static final String GET_MEMBER_CENTER_LAST = "/member-manage/unionPatientManager/getMyLatestMemberRecord";
    /**
     * Has no leading slash, unlike GET_DRUG_ILL_DESC_TAGS on the next line, which also lives under
     * order.
     */
    public static final String ORDER_GET_ALL_HISTORY_ILL_DES = "order/disease/getAllHistoryIllDesc";
    public static final String GET_DRUG_ILL_DESC_TAGS = "/order/drugIllDescTags";
    /**
     * 是否有其它未完成的护理计划
     */
    public static String HAS_CARE_PLAN = "/careplan/m/carePlan/hasCarePlan";
    /**
     * 獲取該聯合體的醫療服務包匯總
     */
    public static final String GET_CONSULT_TYPE_LIST = "pack/stat/getUnionImagePrice";
    /**
     * Starts a group where each base path has a guest twin with "guest" inserted after pack/, e.g.
     * "pack/stat/getDoctorGroupByUser" and "pack/guest/stat/getDoctorGroupByUser".
     */
    public static final String GET_HEALTH_CARE = "pack/stat/getDoctorGroupByUser";
    public static final String GET_HEALTH_CARE_GUEST = "pack/guest/stat/getDoctorGroupByUser";
    /**
     * Same pack/stat prefix as GET_HEALTH_CARE with a different final segment, paired with the
     * guest path on the next line.
     */
    public static final String GET_HEALTH_CARE_FOR_UNION = "pack/stat/findUnionPackDoctors";
    public static final String GET_HEALTH_CARE_FOR_UNION_GUEST = "pack/guest/stat/findUnionPackDoctors";
    /**
     * 馬上定制支持服務項的醫生數量
     */
    public static final String HEALTH_CARE_RECOMMEND_DOCTORS = "/pack/recommendDoctors";
    /**
     * Guest twin of HEALTH_CARE_RECOMMEND_DOCTORS, keeping the leading slash.
     */
    public static final String HEALTH_CARE_RECOMMEND_DOCTORS_GUEST = "/pack/guest/recommendDoctors";
    /**
     * Same path as TUWEN_SEND_MSG_OK apart from the leading slash.
     */
    public static final String HEALTH_CARE_SEND_MSG = "/order/session/sendMsg";
    /**
     * Like HEALTH_CARE_RECOMMEND_ATTENTION_DOCTORS on the next line, this has no guest twin in
     * this class.
     */
    public static final String HEALTH_CARE_GET_EXT_PACKS = "/pack/getExtPacks";
    public static final String HEALTH_CARE_RECOMMEND_ATTENTION_DOCTORS = "/pack/recommendAttentionDoctors";
    /**
     * 圖文發送消息
     */
    public static final String TUWEN_SEND_MSG_OK = "order/session/sendMsg";
    /**
     * Points at a static .html page, where the other /patientWechat/web pages here use a '#'
     * route.
     */
    public static final String HEALTH_CARE_SERVICE_INTRODUCE = "/patientWechat/web/h5/healthCare.html";
    /**
     * Ends in '/', so appending an id gives e.g. "/health/user/getFamAccApplyByAppId/7". It sits
     * under /health/user beside GET_FAMILY_NUMBER_LIST.
     */
    public static final String GET_FAMILY_NUMBER_ITEM = "/health/user/getFamAccApplyByAppId/";
}
