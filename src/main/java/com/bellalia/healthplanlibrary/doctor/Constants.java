/*
 * Holds the server URLs as mutable static strings and moves them all to a new host at runtime. At
 * class load each field is built once from IP. Because each string is concatenated when it is
 * assigned, changing IP alone leaves every derived field pointing at the old host. changeIp is the
 * entry point: it resets the cloud SDK account values, stores the new host and calls
 * changeNetType. changeNetType picks a port layout by whether the host has "https" and a CDN
 * suffix by AppConfig environment markers. It then sets the base URLs, pushes three of them to Cts
 * and the raw host to ImSdk, and rebuilds each endpoint field from those bases.
 */
package com.bellalia.healthplanlibrary.doctor;

import com.bellalia.common.AppConfig;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.imsdk.ImSdk;

/**
 * Every member is static and non-final, so the class has no instance state: any code in the
 * process can read or overwrite these values, and all readers share the same copy.
 */
public class Constants {
    public static boolean IS_DEBUG = true;
    public static String TAG = "DebugInfo";
    public static String currentPackageName = "com.bellalia.dgroupdoctor";
    public static String currentServiceName = "";
    public static int currentUserType = 3;


    /**
     * These two start as test-account values, and changeIp writes the same test values back before
     * every switch; only the two production branches of changeNetType replace them.
     */
    public static String QCLOUD_SDK_ACCOUNT_TYPE = "YOUR_TEST_ACCOUNT_TYPE";
    public static int QCLOUD_SDK_APP_ID = 0;
    /**
     * SK_BASE_URL does not come from IP, and changeNetType reassigns neither it nor
     * SK_GET_FRIENDS_LIST, so both keep their initial values whatever host changeIp is given.
     */
    public static String SK_BASE_URL = "http://www.sk-im.example";
    public static String SK_GET_FRIENDS_LIST = SK_BASE_URL + "/friends/list";

    /**
     * Initial host that every URL field below is built from. Assigning IP directly changes nothing
     * else; use changeIp so the derived fields are rebuilt.
     */
    public static String IP = "http://192.168.3.7";

    /**
     * Static initializers run in textual order, so each base here reads IP as already set above
     * and becomes IP plus a fixed path or port; changeNetType later rebuilds the same set of
     * bases.
     */
    public static String DOCUMENT_URL = IP + "/health/web/";
    public static String API_BASE_URL = IP + "/health/";
    public static String HEALTH_API_BASE_URL= IP + "/careplan/";
    public static String API_BASE_COMMUNITY_URL = IP + "/";
    public static String API_ENTERPRISE_URL = IP + "/drugorg/";
    //im
    public static String IM_BASE_URL = IP + ":8090/";
    public static String API_BASE_WEB_URL = IP + "/health/web/";
    /**
     * The initial values use the plain-http non-production layout from changeNetType: downloads
     * and avatars on port 8081, uploads on 9000, instant messaging on 8090.
     */
    public static String DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
    public static String DOWNLOAD_URL = IP + ":8081/";
    public static String UPLOAD_URL = IP + ":9000/";
    /**
     * Endpoint fields like this one copy API_BASE_URL's value when assigned. Reassigning
     * API_BASE_URL later does not reach them, which is why changeNetType reassigns each of them
     * after it sets the bases.
     */
    public static String GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";
    public static String GET_USER_DETAIL = API_BASE_URL + "user/getUserDetail";
    /**
     * changeNetType rebuilds MEDIC_RUL and MEDIC_RUL_CODE from IP, so they follow the current
     * host.
     */
    public static String MEDIC_RUL = IP + ":9002/web/api";
    public static String MEDIC_RUL_CODE = IP + ":9002";


    public static String SEL_SERV_PACKAGE = API_BASE_URL + "pack/pack/query";
    public static String PACKDELETE = API_BASE_URL + "pack/pack/delPack";


    public static String HANDEL_ORDER = API_BASE_URL + "pack/order/handelOrder";

    public static String CREAT_TREATMENT_RECORD = API_BASE_URL + "cureRecord/createCurrecord";


    public static String APPOINT_TIME = API_BASE_URL + "orderSession/appointTime";
    public static String BEGIN_SERVER = API_BASE_URL + "orderSession/beginService";
    public static String CREATE_CARE_SUMMARY = API_BASE_URL + "careSummary/createCareSummary";
    /**
     * This value has no host part, so it does not depend on IP; changeNetType resets it to the
     * same literal, and it reads the same in every environment.
     */
    public static String Get_USAGE_BYID = "health/cureRecord/getUsageByDrugId";
    public static String FIND_CARE_SUMMARY_BY_ORDER = API_BASE_URL + "careSummary/findByOrder";


    /**
     * Like Get_USAGE_BYID, these start with a bare "careplan/" path and no host; nothing in this
     * class joins them to a base URL.
     */
    public static String UPDATE_SCHEDULEDATE = "careplan/m/carePlan/updateScheduleDate";
    public static String UPDATE_STARTTIME = "careplan/m/carePlan/updateStartTime";

    /**
     * Fields built on HEALTH_API_BASE_URL follow whatever host changeIp last set, because
     * changeNetType rebuilds each of them after reassigning that base.
     */
    public static String GET_DOCTOR_UNFINISHED = HEALTH_API_BASE_URL+"pack/carenew/getDoctorUnfinished";//查询医生未处理数量
    public static String GETMESSAGE = "careplan/m/leaveMessage/getMessage";//查询今日留言
    public static String GET_MESSAGES_BYPATIENT = HEALTH_API_BASE_URL+"m/leaveMessage/getMessagesByPatient";//查询会话的今日留言

    public static String GETANSWERDETAIL = HEALTH_API_BASE_URL+"pack/carenew/getAnswerDetail";//查询帮助详情
    public static String GETANSWERDETAILNEW = HEALTH_API_BASE_URL+"m/qa/getAnswerDetail";//查询帮助详情
    public static String LEAVEMESSAGE = HEALTH_API_BASE_URL+"pack/carenew/leaveMessage2";//留言
    public static String LEAVEMESSAGENEW = HEALTH_API_BASE_URL+"m/qa/addLeaveMessage";//留言
    public static String GETCAREITEMDETAIL = HEALTH_API_BASE_URL+"m/carePlan/getCareItemDetail";//查询随访内容详情
    public static String GETMEDICALCAREDETAIL = HEALTH_API_BASE_URL+"pack/carenew/getMedicalCareDetail";//查询复诊医嘱详情
    public static String GETCHECKITEMDETAIL = HEALTH_API_BASE_URL+"m/carePlan/getCheckItemDetail";//查询患者提供资料详情
    public static String HELPCONFIRM = HEALTH_API_BASE_URL+"pack/carenew/confirm";//对帮助进行确认
    public static String CONFIRMDEALWARNING = HEALTH_API_BASE_URL+"pack/carenew/confirmDealWarning";//对患者问题进行一键确认
    public static String HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";//看医生是否已完善病历夹
    public static String GETHELPRECORD = HEALTH_API_BASE_URL+"pack/carenew/getHelpRecord";//取帮助历史记录
    public static String FINDMEDICALCARE = HEALTH_API_BASE_URL+"m/carePlan/findMedicalCare";
    public static String SAVEMEDICALBYPACK = HEALTH_API_BASE_URL+"/pack/carenew/saveMedicalByPack";
    public static String GET_ALL_MYPATIENTS = API_BASE_URL+"doctor/getAllMyPatients";


    public static String SEND_MESSAGE_TO_PATIENT = API_BASE_URL + "doctor/sendSms";


    public static String FINDBYPACK = HEALTH_API_BASE_URL+"m/carePlan/findByPack";
    public static String FINDBYORDER = HEALTH_API_BASE_URL+"m/carePlan/findCarePlanByOrder";
    public static String FINDPAGE = HEALTH_API_BASE_URL+"m/careItem/findPage";
    public static String FINDBYTEMPLATEID = HEALTH_API_BASE_URL+"m/carePlan/findByTemplateId";
    public static String QUERYCAREPLANBYORDER = HEALTH_API_BASE_URL+"pack/carePlan/queryCarePlanByOrder";
    public static String QUERYCAREPLANBYONE = HEALTH_API_BASE_URL+"pack/carePlan/queryCarePlanByOne";
    public static String FINDCAREORDERGROUPBYDATE = HEALTH_API_BASE_URL+"pack/carePlan/findCareOrderGroupByDate";

    public static String QUERYCARETEMPLATEDETAIL = HEALTH_API_BASE_URL+"pack/care/queryCareTemplateDetail";
    public static String FINDCARETEMPLATEBYID = HEALTH_API_BASE_URL+"pack/care/findCareTemplateById";
    public static String QUERYCAREPLANITEM = HEALTH_API_BASE_URL+"pack/care/queryCarePlanItem";
    public static String QUERYCAREPLANITEMPREVIEW = HEALTH_API_BASE_URL+"pack/care/queryCarePlanItemPreview";
    public static String QUERYCARETEMPLATESTORE = HEALTH_API_BASE_URL+"pack/care/queryCareTemplateStore";

    //管理随访方案
    public static String QUERYFOLLOWTEMPLATE = API_BASE_URL+"pack/follow/queryFollowTemplate";
    public static String FINDFOLLOWUPTEMPLATES = HEALTH_API_BASE_URL+"pack/care/queryFollowStore";
    public static String SAVECARETEMPLATEBYCARE = API_BASE_URL+"pack/follow/saveCareTemplateByCare";
    //会诊专家
    public static String QUERYFOLLOWDOCTOR = API_BASE_URL+"pack/follow/queryFollowDoctor";
    public static String ADDFOLLOWDOCTOR = API_BASE_URL+"pack/follow/addFollowDoctor";
    //我的患者
    public static String QUERYFOLLOWPATIENT = API_BASE_URL+"pack/follow/queryFollowPatient";
    public static String SAVEFOLLOWPATIENT = API_BASE_URL+"pack/follow/saveFollowPatient";
    public static String APPENDCAREURL = API_BASE_URL+"pack/follow/appendCareUrl";

    //配置服务包
    public static String UPDATEFOLLOWUP = API_BASE_URL+"pack/follow/updateFollowUp";
    public static String GETDISEASE = API_BASE_URL+"base/getOneLevelDisease";
    public static String SAVEPACKDOCTOR = API_BASE_URL+"pack/pack/savePackDoctor";

    //随访计划
    public static String ADJUSTORDERCAREDATE = API_BASE_URL+"pack/order/adjustOrderCareDate";
    public static String GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL+"pack/carePlan/generateLinkByCarePlan";
    public static String SENDPAYORDERBYNOTICE = HEALTH_API_BASE_URL+"pack/carePlan/sendPayOrderByNotice";
    public static String FINDDOCTORINFOGROUP = HEALTH_API_BASE_URL+"pack/carePlan/findDoctorInfoGroup";
    public static String ADDSENDORDERNOTIFY = HEALTH_API_BASE_URL+"pack/carePlan/sendOrderNotify";

    //复诊相关
    public static String FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL+"pack/followReForm/findFollowUpTemplateDetail";
    public static String FINDFOLLOWUPTEMPLATE = API_BASE_URL+"pack/followReForm/findFollowUpTemplate";
    public static String FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL+"pack/followReForm/findFollowUpTemplateDetailByOrderId";
    public static String ADJUSTORDERFOLLOWDATE = API_BASE_URL+"pack/order/adjustOrderFollowDate";
    public static String SAVEPACKDRUG = API_BASE_URL+"/pack/pack/savePackDrug";
    public static String FINDPACKDRUGVIEW = API_BASE_URL+"/pack/pack/findPackDrugView";
    public static String ADDORDERDRUG = HEALTH_API_BASE_URL+"pack/carePlan/addOrderDrug";
    public static String FINDORDERDRUG = HEALTH_API_BASE_URL+"pack/carePlan/findOrderDrug";

    /**
     * These are built under HEALTH_API_BASE_URL's pack/carePlan path, beside sendPayOrderByNotice.
     * changeNetType rebuilds both on the same path, so they follow the host after changeIp.
     */
    public static String SENDPAYORDERBYNOTICE2 = HEALTH_API_BASE_URL+"pack/carePlan/sendPayOrderByNotice2";
    public static String SENDPAYORDERBYNOTICE3 = HEALTH_API_BASE_URL+"pack/carePlan/sendPayOrderByNotice3";

    /**
     * Built on API_BASE_URL and rebuilt from the new base in changeNetType, like the other group
     * endpoints.
     */
    public static String GET_NORNALGROUPS = API_BASE_URL+"group/doctor/getMyNormalGroups";//查询医生普通群组


    /*------------------------------------------资料收集相关------------------------------------------------*/
    public static String CHECK_TARGET = API_BASE_URL + "base/getCheckSuggestItemList";//查询资料收集指标
    public static String COMMIT_CHECK_PROJECT = API_BASE_URL + "pack/illHistory/sendCheckItem";//提交需要检查的项目
    public static String GET_CHECK_PROJECT = API_BASE_URL + "checkbill/getCheckItem";//获取检查项目


    public static String CALL_BY_ORDER = API_BASE_URL + "voip/callByOrder";//根据订单号做个电话

    public static String GET_CHECKITEM_BYCLASSIFY = "careplan/m/careItem/getCheckItemByClassify";//检查列表
    public static String GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";
    public static String ADD_CHECK_ITEM = API_BASE_URL + "pack/illHistory/addCheckItem";//修改检查项状态为已完成
    public static String IS_CHECK_BILL_FINISH = "careplan/m/careItem/isCheckItemFinish";//检查项是否全部完成
    public static String GET_ILL_RECORDS_BY_PATIENTID = API_BASE_URL + "illcase/getIllRecordsByPatientId";//历史记录列表
    /**
     * changeNetType rebuilds getGroupNameByOrderId and createOrGetInfoByOrderId, so both follow
     * the host after changeIp.
     */
    public static String getGroupNameByOrderId = API_BASE_URL + "pack/order/getGroupNameByOrderId";
    public static String createOrGetInfoByOrderId = API_BASE_URL + "illcase/createOrGetInfoByOrderId";//如果病员信息为空那么创建

    /**
     * OVER_SERVER is defined here and reassigned in changeNetType next to APPOINT_TIME and
     * BEGIN_SERVER, on the same API_BASE_URL base.
     */
    public static String OVER_SERVER = API_BASE_URL + "orderSession/finishService";

    public static String UPDATE_SERV_PACKAGE = API_BASE_URL + "pack/pack/update";
    public static String ADD_SERV_PACKAGE = API_BASE_URL + "pack/pack/add";
    public static String GETSCORECURVEBYPATIENT  = HEALTH_API_BASE_URL+"pack/care/lifeScale/getScoreCurveByPatient";

    //费用相关描述
    public static String GET_GROUP_FEE=API_BASE_URL+"group/fee/get";//获取我的图文咨询费
    public static String SEND_FEE_BILL=API_BASE_URL+ "pack/feebill/sendFeeBill";//发起收费

    //智能管理
    public static String FIND_ACTIVE_LIST_BYDOCTOR = HEALTH_API_BASE_URL+"m/lifeScale/findListByDoctor";//查询活跃量表列表
    public static String FIND_BYLIFESCALEID = HEALTH_API_BASE_URL+"m/lifeScale/findByLifeScaleId";//查询量表详情
    public static String FIND_GROUPLIFESCALE_LIST_BYDOCTOR = HEALTH_API_BASE_URL+"m/lifeScale/findGroupLifeScaleListByDoctor";//查询群量表列表
    public static String ADD_TO_DOCTOR = HEALTH_API_BASE_URL+"m/lifeScale/addToDoctor";//添加到我的量表库
    public static String DOCTOR_SEND_TO_ORDER = HEALTH_API_BASE_URL+"m/lifeScale/doctorSendToOrder";//发送给订单
    public static String LIFESCALE_DELETE  = HEALTH_API_BASE_URL+"m/lifeScale/delete";//删除模版



    /** 按当前 IP 所属环境更新各接口地址 */
    private static void changeNetType( String ip) {
        // The https test reads the argument, while the environment tests below read IP. changeIp
        // assigns IP = ip before calling, so both refer to the same string. Plain-http branches
        // append explicit ports to the bases. The https branches replace those ports with a bare
        // "/" and keep the same path suffixes.
        if (!ip.contains("https")) {//不含https时带端口访问
            // Markers are matched as substrings of the whole URL. The demo marker is listed in
            // both the plain-http and the https branch.
            if (IP.contains(AppConfig.devEnviIp) || IP.contains(AppConfig.testEnviIp)
                    || IP.contains(AppConfig.proTestEnviIp)|| IP.contains(AppConfig.demoEnviIp)) {//开发、测试、体验、演示环境
                // Exactly one CDN call fires here, because the outer test guarantees one of the
                // four markers is present. The dev marker is checked first, so a host containing
                // both the dev and test markers gets the dev suffix. The test and demo markers
                // share the test suffix.
                if (IP.contains(AppConfig.devEnviIp)) {//开发环境
                    QiNiuUtils.changeEnv(".dev.file.clinic-cdn.example");
                }else if (IP.contains(AppConfig.testEnviIp)||IP.contains(AppConfig.demoEnviIp)) {//测试环境
                    QiNiuUtils.changeEnv(".test.file.clinic-cdn.example");
                }else if (IP.contains(AppConfig.proTestEnviIp)) {//体验环境
                    QiNiuUtils.changeEnv(".file.clinic-cdn.example");
                }
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL= IP + "/drugorg/";
                IM_BASE_URL = IP + ":8090/";
                API_BASE_WEB_URL = IP + "/health/web/";


                // In plain-http non-production layouts, downloads and avatars use port 8081,
                // separate from the upload port 9000.
                DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
                DOWNLOAD_URL = IP + ":8081/";


                UPLOAD_URL = IP + ":9000/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            } else if (IP.contains(AppConfig.proEnviIp)) {//生产环境
                // Only the production branches overwrite the SDK values that changeIp reset to the
                // test account.
                QCLOUD_SDK_APP_ID= 0;//生产环境 SDK_APP_ID
                QCLOUD_SDK_ACCOUNT_TYPE="YOUR_PROD_ACCOUNT_TYPE";//生产环境ACCOUNT_TYPE
                QiNiuUtils.changeEnv(".file.clinic-cdn.example");
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL= IP + "/drugorg/";
                IM_BASE_URL = IP + ":8090/";
                API_BASE_WEB_URL = IP + "/health/web/";
                // In production over plain http, downloads and avatars share port 9000 with
                // uploads instead of using 8081.
                DOWNLOAD_AVATAR_BASE_URL = IP + ":9000/";
                DOWNLOAD_URL = IP + ":9000/";
                UPLOAD_URL = IP + ":9000/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            } else {//其他环境
                // A host matching no known marker falls back to the dev CDN suffix and the
                // non-production port layout, so an unrecognised server still gets complete,
                // usable bases.
                QiNiuUtils.changeEnv(".dev.file.clinic-cdn.example");
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL= IP + "/drugorg/";
                IM_BASE_URL = IP + ":8090/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + ":8081/";
                DOWNLOAD_URL = IP + ":8081/";
                UPLOAD_URL = IP + ":9000/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            }
        } else {//包含https时不带端口
            if (IP.contains(AppConfig.devEnviIp) || IP.contains(AppConfig.testEnviIp)
                    || IP.contains(AppConfig.proTestEnviIp)|| IP.contains(AppConfig.demoEnviIp)) {//开发、测试、体验环境
                if (IP.contains(AppConfig.devEnviIp)) {//开发环境
                    QiNiuUtils.changeEnv(".dev.file.clinic-cdn.example");
                }else if (IP.contains(AppConfig.testEnviIp)||IP.contains(AppConfig.demoEnviIp)) {//测试环境
                    QiNiuUtils.changeEnv(".test.file.clinic-cdn.example");
                }else if (IP.contains(AppConfig.proTestEnviIp)) {//体验环境
                    QiNiuUtils.changeEnv(".file.clinic-cdn.example");
                }
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL= IP + "/drugorg/";
                // Instant messaging, downloads and uploads all share the host root over https,
                // where plain http separated them by port.
                IM_BASE_URL = IP + "/";
                API_BASE_WEB_URL = IP + "/health/web/";


                DOWNLOAD_AVATAR_BASE_URL = IP + "/";
                DOWNLOAD_URL =  IP + "/";


                UPLOAD_URL = IP + "/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            } else if (IP.contains(AppConfig.proEnviIp)) {
                QCLOUD_SDK_APP_ID= 0;//生产环境 SDK_APP_ID
                QCLOUD_SDK_ACCOUNT_TYPE="YOUR_PROD_ACCOUNT_TYPE";//生产环境ACCOUNT_TYPE
                QiNiuUtils.changeEnv(".file.clinic-cdn.example");
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL= IP + "/drugorg/";
                IM_BASE_URL = IP + "/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + "/";
                // Unlike every other branch, DOWNLOAD_URL gets no trailing "/" here, so it equals
                // IP exactly, while DOWNLOAD_AVATAR_BASE_URL still ends in "/".
                DOWNLOAD_URL =  IP ;
                UPLOAD_URL = IP + "/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            } else {//其他环境
                // The https fallback mirrors the plain-http one: dev CDN suffix and root-path
                // bases for any unrecognised host.
                QiNiuUtils.changeEnv(".dev.file.clinic-cdn.example");
                API_BASE_URL = IP + "/health/";
                HEALTH_API_BASE_URL = IP + "/careplan/";
                API_ENTERPRISE_URL= IP + "/drugorg/";
                IM_BASE_URL = IP + "/";
                API_BASE_WEB_URL = IP + "/health/web/";
                DOWNLOAD_AVATAR_BASE_URL = IP + "/";
                DOWNLOAD_URL =  IP + "/";
                UPLOAD_URL = IP + "/";
                DOCUMENT_URL = IP + "/health/web/";
                API_BASE_COMMUNITY_URL = IP + "/";
            }
        }
        //社区
        Cts.API_BASE_COMMUNITY_URL = API_BASE_COMMUNITY_URL;
        // Cts receives the String references current at this moment. Any later change to these
        // Constants fields reaches Cts only through another changeNetType call. The copy must come
        // after the branch so Cts gets the new bases, not the previous host's.
        Cts.API_BASE_URL = API_BASE_URL;
        Cts.HEALTH_API_BASE_URL = HEALTH_API_BASE_URL;
        // ImSdk is handed the raw IP, not IM_BASE_URL, so it receives the host without the
        // ":8090/" or "/" the branches add.
        ImSdk.getInstance().changeIpWithDCSocket(IP);
        // From here each endpoint is rebuilt from the bases just assigned. These lines must stay
        // after the branch; moved above it, they would be rebuilt from the previous host's bases.
        GET_USER_DETAIL = API_BASE_URL + "user/getUserDetail";



        // Each care-plan rebuild mirrors its field initializer exactly, so the paths after the
        // base must be kept in step with the declarations when either side is edited.
        FINDBYPACK = HEALTH_API_BASE_URL+"m/carePlan/findByPack";
        FINDBYORDER = HEALTH_API_BASE_URL+ "m/carePlan/findCarePlanByOrder";
        FINDPAGE = HEALTH_API_BASE_URL+"m/careItem/findPage";
        FINDBYTEMPLATEID = HEALTH_API_BASE_URL+"m/carePlan/findByTemplateId";
        QUERYCAREPLANBYORDER = HEALTH_API_BASE_URL+"pack/carePlan/queryCarePlanByOrder";
        QUERYCAREPLANBYONE = HEALTH_API_BASE_URL+ "pack/carePlan/queryCarePlanByOne";
        FINDCAREORDERGROUPBYDATE = HEALTH_API_BASE_URL+ "pack/carePlan/findCareOrderGroupByDate";

        QUERYCARETEMPLATEDETAIL = HEALTH_API_BASE_URL+"pack/care/queryCareTemplateDetail";
        FINDCARETEMPLATEBYID = HEALTH_API_BASE_URL+ "pack/care/findCareTemplateById";
        QUERYCAREPLANITEM = HEALTH_API_BASE_URL+"pack/care/queryCarePlanItem";
        QUERYCAREPLANITEMPREVIEW = HEALTH_API_BASE_URL+"pack/care/queryCarePlanItemPreview";
        QUERYCARETEMPLATESTORE = HEALTH_API_BASE_URL+"pack/care/queryCareTemplateStore";

        //管理随访方案
        QUERYFOLLOWTEMPLATE = API_BASE_URL+ "pack/follow/queryFollowTemplate";
        FINDFOLLOWUPTEMPLATES = HEALTH_API_BASE_URL+"pack/care/queryFollowStore";
        SAVECARETEMPLATEBYCARE = API_BASE_URL+ "pack/follow/saveCareTemplateByCare";
        //会诊专家
        QUERYFOLLOWDOCTOR = API_BASE_URL+"pack/follow/queryFollowDoctor";
        ADDFOLLOWDOCTOR = API_BASE_URL+ "pack/follow/addFollowDoctor";
        //我的患者
        QUERYFOLLOWPATIENT = API_BASE_URL+"pack/follow/queryFollowPatient";
        SAVEFOLLOWPATIENT = API_BASE_URL+ "pack/follow/saveFollowPatient";
        APPENDCAREURL = API_BASE_URL+"pack/follow/appendCareUrl";

        //配置服务包
        UPDATEFOLLOWUP = API_BASE_URL+"pack/follow/updateFollowUp";
        GETDISEASE = API_BASE_URL+"base/getOneLevelDisease";
        SAVEPACKDOCTOR = API_BASE_URL+"pack/pack/savePackDoctor";

        //随访计划
        ADJUSTORDERCAREDATE = API_BASE_URL+"pack/order/adjustOrderCareDate";
        GENERATELINKBYCAREPLAN = HEALTH_API_BASE_URL+"pack/carePlan/generateLinkByCarePlan";
        SENDPAYORDERBYNOTICE = HEALTH_API_BASE_URL+ "pack/carePlan/sendPayOrderByNotice";
        FINDDOCTORINFOGROUP = HEALTH_API_BASE_URL+"pack/carePlan/findDoctorInfoGroup";
        ADDSENDORDERNOTIFY = HEALTH_API_BASE_URL+ "pack/carePlan/sendOrderNotify";

        //复诊相关
        FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL+"pack/followReForm/findFollowUpTemplateDetail";
        FINDFOLLOWUPTEMPLATE = API_BASE_URL+"pack/followReForm/findFollowUpTemplate";
        FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL+"pack/followReForm/findFollowUpTemplateDetailByOrderId";
        ADJUSTORDERFOLLOWDATE = API_BASE_URL+"pack/order/adjustOrderFollowDate";
        SAVEPACKDRUG = API_BASE_URL+ "/pack/pack/savePackDrug";
        FINDPACKDRUGVIEW = API_BASE_URL+ "/pack/pack/findPackDrugView";
        ADDORDERDRUG = HEALTH_API_BASE_URL+"pack/carePlan/addOrderDrug";
        FINDORDERDRUG = HEALTH_API_BASE_URL+ "pack/carePlan/findOrderDrug";
        GET_DOCTOR_UNFINISHED = HEALTH_API_BASE_URL+"pack/carenew/getDoctorUnfinished";//查询医生未处理数量
        // Host-less literals such as this one are reassigned to the value they already hold, so
        // switching hosts does not alter them.
        GETMESSAGE = "careplan/m/leaveMessage/getMessage";//查询今日留言
        GETANSWERDETAIL = HEALTH_API_BASE_URL+"pack/carenew/getAnswerDetail";//查询帮助详情
        GETANSWERDETAILNEW = HEALTH_API_BASE_URL+"m/qa/getAnswerDetail";//查询帮助详情
        GETCAREITEMDETAIL = HEALTH_API_BASE_URL+"m/carePlan/getCareItemDetail";//查询随访内容详情
        GETMEDICALCAREDETAIL = HEALTH_API_BASE_URL+"pack/carenew/getMedicalCareDetail";//查询复诊医嘱详情
        GETCHECKITEMDETAIL = HEALTH_API_BASE_URL+"m/carePlan/getCheckItemDetail";//查询患者提供资料详情
        HELPCONFIRM = HEALTH_API_BASE_URL+ "pack/carenew/confirm";//对帮助进行确认
        CONFIRMDEALWARNING = HEALTH_API_BASE_URL+ "pack/carenew/confirmDealWarning";//对患者问题进行一键确认
        GET_MESSAGES_BYPATIENT = HEALTH_API_BASE_URL+"m/leaveMessage/getMessagesByPatient";//查询会话的今日留言
        // The service-package and order-session endpoints are rebuilt on API_BASE_URL.
        // UPDATE_SCHEDULEDATE and UPDATE_STARTTIME among them stay host-less literals.
        ADD_SERV_PACKAGE = API_BASE_URL + "pack/pack/add";
        UPDATE_SERV_PACKAGE = API_BASE_URL + "pack/pack/update";
        SEL_SERV_PACKAGE = API_BASE_URL + "pack/pack/query";
        HANDEL_ORDER = API_BASE_URL + "pack/order/handelOrder";
        APPOINT_TIME = API_BASE_URL + "orderSession/appointTime";
        BEGIN_SERVER = API_BASE_URL + "orderSession/beginService";
        UPDATE_SCHEDULEDATE = "careplan/m/carePlan/updateScheduleDate";
        UPDATE_STARTTIME = "careplan/m/carePlan/updateStartTime";
        OVER_SERVER = API_BASE_URL + "orderSession/finishService";


        // Rebuilt on the same pack/carePlan path as SENDPAYORDERBYNOTICE above, so all three
        // send-pay-order endpoints share one base.
        SENDPAYORDERBYNOTICE2 = HEALTH_API_BASE_URL+ "pack/carePlan/sendPayOrderByNotice2";
        SENDPAYORDERBYNOTICE3 = HEALTH_API_BASE_URL+ "pack/carePlan/sendPayOrderByNotice3";
        LEAVEMESSAGE = HEALTH_API_BASE_URL+ "pack/carenew/leaveMessage2";//留言
        LEAVEMESSAGENEW = HEALTH_API_BASE_URL+  "m/qa/addLeaveMessage";//留言
        HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";//看医生是否已完善病历夹
        GETHELPRECORD = HEALTH_API_BASE_URL+"pack/carenew/getHelpRecord";//取帮助历史记录
        /*------------------------------------------资料收集相关------------------------------------------------*/
        CHECK_TARGET = API_BASE_URL + "base/getCheckSuggestItemList";//查询资料收集指标
        COMMIT_CHECK_PROJECT = API_BASE_URL + "pack/illHistory/sendCheckItem";//提交需要检查的项目
        GET_CHECK_PROJECT = API_BASE_URL + "checkbill/getCheckItem";//获取检查项目
        CALL_BY_ORDER = API_BASE_URL + "voip/callByOrder";//根据订单号做个电话
        GET_CHECKITEM_BYCLASSIFY = "careplan/m/careItem/getCheckItemByClassify";//检查列表
        ADD_CHECK_ITEM = API_BASE_URL + "pack/illHistory/addCheckItem";//修改检查项状态为已完成
        IS_CHECK_BILL_FINISH = "careplan/m/careItem/isCheckItemFinish";//检查项是否全部完成

        GET_ILL_RECORDS_BY_PATIENTID = API_BASE_URL + "illcase/getIllRecordsByPatientId";//历史记录列表
        PACKDELETE = API_BASE_URL + "pack/pack/delPack";
        CREAT_TREATMENT_RECORD = API_BASE_URL + "cureRecord/createCurrecord";
        GET_ALL_MYPATIENTS = API_BASE_URL+"doctor/getAllMyPatients";
        FINDMEDICALCARE = HEALTH_API_BASE_URL+  "m/carePlan/findMedicalCare";
        // Kept byte-for-byte in step with the SAVEMEDICALBYPACK initializer, including its leading
        // "/", like SAVEPACKDRUG and FINDPACKDRUGVIEW.
        SAVEMEDICALBYPACK = HEALTH_API_BASE_URL+  "/pack/carenew/saveMedicalByPack";
        GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";
        GET_NORNALGROUPS = API_BASE_URL+"group/doctor/getMyNormalGroups";
        CREATE_CARE_SUMMARY = API_BASE_URL + "careSummary/createCareSummary";
        FIND_CARE_SUMMARY_BY_ORDER = API_BASE_URL + "careSummary/findByOrder";
        // Reset to its unchanged host-less literal, like GETMESSAGE.
        Get_USAGE_BYID = "health/cureRecord/getUsageByDrugId";
        GET_CHECKSUGGEST = API_BASE_URL + "base/getCheckSuggest";
        GETSCORECURVEBYPATIENT  = HEALTH_API_BASE_URL+"pack/care/lifeScale/getScoreCurveByPatient";
        //费用相关描述
        GET_GROUP_FEE=API_BASE_URL+"group/fee/get";
        SEND_MESSAGE_TO_PATIENT = API_BASE_URL + "doctor/sendSms";
        SEND_FEE_BILL=API_BASE_URL+ "pack/feebill/sendFeeBill";


        // The life-scale endpoints all use HEALTH_API_BASE_URL, so they move to the new host with
        // the care-plan group.
        FIND_ACTIVE_LIST_BYDOCTOR = HEALTH_API_BASE_URL+"m/lifeScale/findListByDoctor";//查询活跃量表列表
        FIND_BYLIFESCALEID = HEALTH_API_BASE_URL+"m/lifeScale/findByLifeScaleId";//查询量表详情
        FIND_GROUPLIFESCALE_LIST_BYDOCTOR = HEALTH_API_BASE_URL+"m/lifeScale/findGroupLifeScaleListByDoctor";//查询群量表列表
        ADD_TO_DOCTOR = HEALTH_API_BASE_URL+"m/lifeScale/addToDoctor";//添加到我的量表库

        DOCTOR_SEND_TO_ORDER = HEALTH_API_BASE_URL+"m/lifeScale/doctorSendToOrder";//发送给订单

        LIFESCALE_DELETE  = HEALTH_API_BASE_URL+"m/lifeScale/delete";//删除模版
        MEDIC_RUL = IP + ":9002/web/api";
        MEDIC_RUL_CODE = IP + ":9002";
        // The last two rebuilds use API_BASE_URL like their declarations, which completes the set
        // of host-dependent fields.
        getGroupNameByOrderId = API_BASE_URL + "pack/order/getGroupNameByOrderId";
        createOrGetInfoByOrderId = API_BASE_URL + "illcase/createOrGetInfoByOrderId";//如果病员信息为空那么创建
    }

    /**
     * Public entry point for moving to another server. The order is fixed: reset the SDK values,
     * store IP, then rebuild everything. A null ip is stored in IP and then makes changeNetType
     * throw NullPointerException at the contains call, with no bases rebuilt.
     */
    public static void changeIp(String ip) {
        // Writing the test values on every call means a switch away from production does not keep
        // the production SDK values, since only the production branches set them again.
        QCLOUD_SDK_APP_ID=0;//测试环境 SDK_APP_ID
        QCLOUD_SDK_ACCOUNT_TYPE="YOUR_TEST_ACCOUNT_TYPE";//测试环境ACCOUNT_TYPE
        IP = ip;

        // Every branch in changeNetType sets this again.
        HEALTH_API_BASE_URL = IP + "/careplan/";
        changeNetType( ip);
    }
}
